/*
 * Abstract base for a binding whose layout holds a MapView, with fields for a LocationFragment, an
 * Animator and sun and moon observables that subclass setters fill.
 */
package app.databinding;

import android.animation.Animator;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.cylano.astrolapp.location.LocationFragment;

public abstract class LocationBinding extends ViewDataBinding {
	public static final int INVALID_ID=0;
	public final MapView mapView;

	public LocationFragment fragment;

	public Animator animator;

	public ObservableField sunObservable;

	public ObservableField moonObservable;

	public LocationBinding(Object component, View root, MapView view) {
		// Reserves nine observed field slots for subclasses to register observables in.
		super(component, root, 9);
		mapView=view;
	}

	public abstract void setMoon(ObservableField moon);

	public abstract void setAnimator(Animator animator);

	public abstract void setSun(ObservableField sun);
}
