package app.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.s_2;

import com.cylano.astrolapp.R;

import listeners.ClickableAngle;

import java.util.LinkedList;

import databinding.ItemSavedLocationBinding;
import databinding.ItemSavedLocationBindingImpl;
import app.sky.AstroUtils;

public final class SavedLocationAdapter extends ArrayAdapter<SavedLocation> {

    public final Context context;

    public SavedLocationAdapter(Context context, LinkedList<SavedLocation> list) {
        // The resource id is unused: getView inflates item_saved_location itself.
        super(context, -1, list);
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ItemSavedLocationBinding binding;
        // Inflate a new row only when the list gives no view to recycle. Otherwise reuse the
        // binding already attached to it.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            binding = (ItemSavedLocationBinding) s_2.k(inflater, R.layout.item_saved_location, parent, false);
        } else {
            binding = (ItemSavedLocationBinding) s_2.h(convertView);
        }

        final SavedLocation item = getItem(position);
        final String name = item.name;
        final ItemSavedLocationBindingImpl bindingImpl = (ItemSavedLocationBindingImpl) binding;
        // Set the name on the binding, mark it dirty and request a rebind
        bindingImpl.name = name;
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 4L;
        }
        bindingImpl.d(12);
        bindingImpl.q();
        // Coordinates are shown in degree-minute-second form.
        binding.setLatitude(AstroUtils.toDegreeMinuteSecond(item.latitude));
        binding.setLongitude(AstroUtils.toDegreeMinuteSecond(item.longitude));
        // A new handler per bind ties clicks to this row's current item, not to the item the view
        // first showed.
        binding.setClickHandler(new ClickableAngle(this, 1, item));

        // Return the binding's root view, which is the row the list shows.
        return binding.e;
    }
}
