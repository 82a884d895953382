package app.databinding;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.i_2;
import androidx.databinding.s_2;

import app.callbacks.LocationPickerFragment;

import com.google.android.gms.maps.MapView;

/**
 * Base for the map screen binding. MapFragmentBinding implements the abstract setters.
 */
public abstract class MapControlsBinding extends s_2 {

    public final ImageButton recenterButton;
    public final ImageButton locateButton;
    public final ImageButton modeButton;
    public final MapView mapView;

    public Animator animator;

    public i_2 latitudeField;
    public i_2 longitudeField;

    public LocationPickerFragment mapViewModel;

    public static final int BOUND_NONE = 0;

    public MapControlsBinding(Object obj, View view, ImageButton recenterButton, ImageButton locateButton, ImageButton modeButton, MapView mapView) {
        // Eight observable slots, matching cases 0 through 7 in MapFragmentBinding.o().
        super(8, view, obj);
        this.recenterButton = recenterButton;
        this.locateButton = locateButton;
        this.modeButton = modeButton;
        this.mapView = mapView;
    }

    public abstract void setLatitude(i_2 angle);
    public abstract void setAnimator(Animator animator);
    public abstract void setLongitude(i_2 angle);
}
