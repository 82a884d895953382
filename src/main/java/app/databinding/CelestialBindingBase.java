/*
 * Abstract data binding for the fragment_general layout. It holds the general fragment and four
 * ObservableField variables, each with an abstract setter that a generated subclass implements,
 * and inflate builds the layout's binding through ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.general.GeneralFragment;

/**
 * Binding of fragment_general: the general panel's fragment and the place it shows (country and
 * city texts, latitude and longitude). The 10 slots are CelestialInfoBinding's observables.
 */
public abstract class CelestialBindingBase extends ViewDataBinding {
    public GeneralFragment fragment;
    public ObservableField sunData;
    public ObservableField moonData;
    public ObservableField positionData;
    public ObservableField azimuthData;

    public CelestialBindingBase(View root, Object component) {
        // The 10 sizes the library's table of observable registrations, so a subclass may register
        // local slots 0 to 9.
        super(component, root, 10);
    }

    public static CelestialBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // A null component selects the library's default binding component; the binding generated
        // for the layout is returned.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_general, root, attachToRoot, null);
    }

    public abstract void setFragment(GeneralFragment fragment);

    public abstract void setSunData(ObservableField sunData);

    public abstract void setMoonData(ObservableField moonData);

    public abstract void setPositionData(ObservableField positionData);

    public abstract void setAzimuthData(ObservableField azimuthData);
}
