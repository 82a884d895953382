package app.databinding;

import com.cylano.astrolapp.activities.MainActivity;

import app.render.ActivityAction;
import app.render.ActivityCallback;
import app.render.ActivityListener;

/**
 * Holds an index fixed at construction and an activity reference set afterwards.
 */
public final class ActivityClickHandler implements ActivityCallback,ActivityListener,ActivityAction {


    public final int index;

    public MainActivity activity;

    public ActivityClickHandler(int index) {
        this.index = index;
    }
}
