/*
 * Maps a button's checked state to the sky view mode: checked selects live mode, unchecked selects
 * 3D mode. It reaches the activity through the binding's presenter, and does nothing when the
 * presenter or activity is null or the view is in planisphere mode.
 */
package app.ui.listeners;

import app.render.SkyViewMode;

import android.widget.CompoundButton;

import com.cylano.astrolapp.activities.MainActivity;
import com.cylano.astrolapp.sky.view.SkySurfaceView;

import app.callbacks.CelestialInfoPresenter;

import app.databinding.SkyStatusBinding;

/**
 * Switches the sky view between live and 3D mode when the button is checked or unchecked.
 */
public final class ViewModeSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final SkyViewListener weakReferenceListener;

    public ViewModeSwitchListener(SkyViewListener skyViewListener) {
        this.weakReferenceListener = skyViewListener;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The stored listener must be a SkyStatusBinding, or this cast throws ClassCastException.
        CelestialInfoPresenter presenter = ((SkyStatusBinding) this.weakReferenceListener).item;
        if (presenter != null) {
            MainActivity activity = presenter.activity;
            if (activity != null) {
                SkySurfaceView view = activity.skyView;
                // the planisphere mode is left unchanged
                if (view.getViewMode().get() != SkyViewMode.MODE_PLANISPHERE) {
                    activity.setSkyViewMode(z ? SkyViewMode.MODE_LIVE : SkyViewMode.MODE_3D);
                }
            }
        }
    }
}
