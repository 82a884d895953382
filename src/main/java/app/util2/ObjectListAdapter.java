package app.util2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import sky.catalog.DeepSkyObject;

/**
 * List of the search screen: the Messier objects (items are the catalogue entries, whose string
 * form is the label findObjectByName reads) or the stars (items are catalogue indices, shown by
 * their names).
 */
public class ObjectListAdapter extends ArrayAdapter<Object> {
    public final Map names;

    public ObjectListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
        this.names = null;
        addAll(DeepSkyObject.catalog);
    }

    public ObjectListAdapter(Context context, LinkedHashMap names) {
        super(context, android.R.layout.simple_list_item_1);
        this.names = names;
        addAll(names.keySet());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        Object item = getItem(position);
        if (names != null)
            view.setText((String) names.get(item));
        else if (item instanceof DeepSkyObject && !((DeepSkyObject) item).name.isEmpty())
            view.setText(item + "  " + ((DeepSkyObject) item).name);
        return view;
    }
}
