/*
 * Fills the adapter with zone ids once, at construction, then binds each row through a
 * SkyItemBinding that recycled views reuse. The device-offset filter compares raw offsets, so
 * daylight saving time plays no part in it.
 */
package app.timezone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import app.databinding.SkyItemBinding;

import com.cylano.astrolapp.R;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Time-zone ids for the zone list: every zone, or only those at the device zone's offset. A row
 * shows the id, the zone's name and its offset from UTC.
 */
public final class TimeZoneAdapter extends ArrayAdapter<String> {

    public TimeZoneAdapter(Context context, boolean deviceOffsetOnly) {
        super(context, R.layout.item_time_zone);
        if (deviceOffsetOnly)
            addAll(TimeZone.getAvailableIDs(TimeZone.getDefault().getRawOffset()));
        else
            addAll(TimeZone.getAvailableIDs());
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the binding from its first inflate, so getBinding finds it again
        // instead of inflating a new one.
        SkyItemBinding binding = convertView == null
                ? DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_time_zone, parent, false)
                : DataBindingUtil.getBinding(convertView);
        TimeZone zone = TimeZone.getTimeZone(getItem(position));
        binding.mPrimaryText = zone.getID();
        // mPrimaryText is set directly as a field, so invalidateAll marks the binding dirty for
        // it.
        binding.invalidateAll();
        binding.setSecondaryText(zone.getDisplayName(Locale.getDefault()));
        // This is the raw offset in whole minutes. For example, 19800000 ms gives 330, shown as
        // UTC+05:30, and −570 gives −9 and |−30|, shown as UTC-09:30.
        int minutes = zone.getRawOffset() / 60000;
        binding.setTertiaryText(String.format(Locale.ROOT, "UTC%+03d:%02d", minutes / 60, Math.abs(minutes % 60)));
        binding.setSelected(parent instanceof android.widget.AbsListView
                && ((android.widget.AbsListView) parent).isItemChecked(position));
        // Applies the values now, before the view is returned.
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
