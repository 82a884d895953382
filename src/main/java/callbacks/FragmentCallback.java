package callbacks;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

import app.callbacks.LocationPickerFragment;

/**
 * The device fix asked for by the widget's location picker (kind 1): the fix becomes the widget
 * location, its place text is cleared and its address looked up.
 */
public final class FragmentCallback implements OnSuccessListener<Location> {
    public final int kind;
    public final LocationPickerFragment fragment;

    public FragmentCallback(int kind, LocationPickerFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Location location) {
        // The last known location can be null; nothing changes then.
        if (location != null) {
            fragment.saveLocation(location.getLongitude(), location.getLatitude());
            fragment.savePlace("", "");
            fragment.requestCurrentLocation();
        }
    }
}
