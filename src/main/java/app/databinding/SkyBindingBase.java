package app.databinding;

import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableLong;
import androidx.databinding.ViewDataBinding;

import com.cylano.astrolapp.activities.MainActivity;
import com.cylano.astrolapp.custom.layout.SliderLayoutVertical;
import com.cylano.astrolapp.sky.view.SkySurfaceView;

import math.Angle2;

/**
 * Binding of activity_main: the sky view, the overlay container and the sliding panel (null in the
 * landscape variant), and the activity, latitude, longitude and time variables.
 */
public abstract class SkyBindingBase extends ViewDataBinding {
    public final View overlayContainer;
    // Protected, so MainActivity's own skyView (set in its with(binding) block) is not shadowed.
    protected final SkySurfaceView skyView;
    public final SliderLayoutVertical sliderLayout;

    public MainActivity activity;
    public ObservableField<Angle2> latitude;
    public ObservableField<Angle2> longitude;
    public ObservableLong time;

    protected SkyBindingBase(Object bindingComponent, View root, View overlayContainer, SkySurfaceView skyView, SliderLayoutVertical sliderLayout) {
        super(bindingComponent, root, 4);
        this.overlayContainer = overlayContainer;
        this.skyView = skyView;
        this.sliderLayout = sliderLayout;
    }

    public abstract void setActivity(MainActivity activity);

    public abstract void setLatitude(ObservableField<Angle2> latitude);

    public abstract void setLongitude(ObservableField<Angle2> longitude);

    public abstract void setTime(ObservableLong time);
}
