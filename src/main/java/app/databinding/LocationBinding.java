package app.databinding;

import android.animation.Animator;
import android.view.View;

import androidx.databinding.i_2;
import androidx.databinding.s_2;

import com.google.android.gms.maps.MapView;
import com.cylano.astrolapp.location.LocationFragment;

/**
 * Abstract map-screen binding. The concrete binding implements the setters, and the 9 passed up
 * goes to the base binding unchanged.
 */
public abstract class LocationBinding extends s_2 {
	public static final int INVALID_ID=0;
	public final MapView mapView;

	public LocationFragment fragment;

	public Animator animator;

	public i_2 sunObservable;

	public i_2 moonObservable;

	public LocationBinding(Object component, View root, MapView view) {
		super(9, root, component);
		mapView=view;
	}

	public abstract void setMoon(i_2 moon);

	public abstract void setAnimator(Animator animator);

	public abstract void setSun(i_2 sun);
}
