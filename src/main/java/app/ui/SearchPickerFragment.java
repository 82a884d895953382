/*
 * Shows the given ArrayAdapter in a full-size, padded ListView and returns the tapped item to the
 * hosting activity. The item's String.valueOf text goes into the object_name extra with RESULT_OK,
 * and then the activity finishes.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cylano.astrolapp.R;

/**
 * This fragment fills a self-contained tab in the search tab bar with a list
 */
public final class SearchPickerFragment extends Fragment implements AdapterView.OnItemClickListener {
    public final ArrayAdapter adapter;

    public SearchPickerFragment(ArrayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(requireContext());
        // -1 is MATCH_PARENT for both width and height.
        listView.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        int v = (int) listView.getContext().getResources().getDimension(R.dimen.full_padding);
        listView.setPadding(v, v, v, v);
        // The fragment listens for its own item clicks, so onItemClick receives positions in this
        // adapter.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // String.valueOf uses the item's toString, or gives "null" for a null item.
        String name = String.valueOf(adapter.getItem(position));
        Intent data = new Intent();
        data.putExtra("object_name", name);
        Activity activity = getActivity();

        // getActivity returns null once the fragment is detached; in that case the tap is ignored.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
