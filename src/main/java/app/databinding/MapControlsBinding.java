/*
 * Declares what the map screen binding exposes: three image buttons and a MapView from the layout,
 * plus the values the layout reads (an animator, latitude and longitude fields, and the
 * LocationPickerFragment). The abstract setters are implemented by MapFragmentBinding, which
 * stores each value, marks it dirty and requests a rebind.
 */
package app.databinding;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.callbacks.LocationPickerFragment;

import com.google.android.gms.maps.MapView;

public abstract class MapControlsBinding extends ViewDataBinding {

    public final ImageButton recenterButton;
    public final ImageButton locateButton;
    public final ImageButton modeButton;
    public final MapView mapView;

    public Animator animator;

    public ObservableField latitudeField;
    public ObservableField longitudeField;

    public LocationPickerFragment mapViewModel;

    public static final int BOUND_NONE = 0;

    public MapControlsBinding(Object obj, View view, ImageButton recenterButton, ImageButton locateButton, ImageButton modeButton, MapView mapView) {
        // Reserves 8 observable registration slots, matching indices 0 to 7 in
        // MapFragmentBinding.onFieldChange.
        super(obj, view, 8);
        this.recenterButton = recenterButton;
        this.locateButton = locateButton;
        this.modeButton = modeButton;
        this.mapView = mapView;
    }

    public abstract void setLatitude(ObservableField angle);
    public abstract void setAnimator(Animator animator);
    public abstract void setLongitude(ObservableField angle);
}
