/*
 * Lists saved locations by building each row from a data-bound item layout, with a name, the
 * latitude and longitude in degree-minute-second form, and a click model.
 */
package app.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.cylano.astrolapp.R;

import ui.ClickableAngle;

import java.util.LinkedList;

import app.databinding.AngleTextBinding;
import app.databinding.AngleTextBindingBase;
import app.sky.AstroUtils;

public final class SavedLocationAdapter extends ArrayAdapter<SavedLocation> {

    public final Context context;

    public SavedLocationAdapter(Context context, LinkedList<SavedLocation> list) {
        // -1 is passed as the resource because getView inflates its own layout. The list passed in
        // stays the adapter's backing data, so changes to it appear after notifyDataSetChanged.
        super(context, -1, list);
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        AngleTextBindingBase binding;
        // A new row inflates a binding, and a recycled row reuses the binding attached to its
        // view.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            binding = DataBindingUtil.inflate(inflater, R.layout.item_saved_location, parent, false);
        } else {
            binding = DataBindingUtil.getBinding(convertView);
        }

        final SavedLocation item = getItem(position);
        final String name = item.name;
        final AngleTextBinding bindingImpl = (AngleTextBinding) binding;
        // Set the name on the binding, mark it dirty and request a rebind
        bindingImpl.subtitle = name;
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 4L;
        }
        // The setters below request the rebind.
        bindingImpl.notifyPropertyChanged(12);
        // Latitude goes into the second angle slot and longitude into the first.
        binding.setSecondAngleValue(AstroUtils.toDegreeMinuteSecond(item.latitude));
        binding.setFirstAngleValue(AstroUtils.toDegreeMinuteSecond(item.longitude));
        // The click model receives this adapter, kind 1 and the row's item.
        binding.setClickModel(new ClickableAngle(this, 1, item));

        return binding.getRoot();
    }
}
