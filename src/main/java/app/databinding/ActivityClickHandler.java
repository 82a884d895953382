/*
 * Forwards render events to a MainActivity: a new center shows a toast with the position text, a
 * new selection is handed to the activity, and a stop request stops the static orientation
 * tracker.
 */
package app.databinding;

import com.cylano.astrolapp.activities.MainActivity;

import app.render.CenterChangedListener;
import app.render.SelectionListener;
import app.render.StopSensorListener;

import astronomy.model.ObjectPosition;

public final class ActivityClickHandler implements CenterChangedListener,SelectionListener,StopSensorListener {


    public final int index;

    /**
     * Must be set before the first center or selection event, since both callbacks call it
     * directly.
     */
    public MainActivity activity;

    public ActivityClickHandler(int index) {
        this.index = index;
    }

    @Override
    public void onCenterChanged(ObjectPosition position) {
        activity.showCenteredToast(position.toString());
    }

    @Override
    public void onSelectionChanged(ObjectPosition position) {
        activity.setSelectedObject(position);
    }

    @Override
    public void onStopSensor() {
        // What MainActivity.stopSensors does: the shared tracker stops.
        MainActivity.orientationTracker.stop();
    }
}
