/*
 * Abstract binding base that holds a title view and a close button, plus state fields that
 * concrete bindings fill through their setters. Subclasses must implement setSecondState and
 * setStateListener.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ObservableField;

import app.location.SavedLocationsDialog;
import math.Angle2;

public abstract class BaseFragmentBinding extends androidx.databinding.ViewDataBinding {

    public static final int TAG_INDEX;

    public final TextView titleView;

    public final ImageButton closeButton;

    public Angle2 firstState;

    public Angle2 secondState;

    public ObservableField stateListener;

    public SavedLocationsDialog model;

    static {
        TAG_INDEX = 0;
    }

    public BaseFragmentBinding(final Object o, final View view,
                               final TextView titleView, final ImageButton closeButton) {
        // Passes 1 as the count of observable slots, so a subclass can register one observable.
        super(o, view, 1);
        this.titleView = titleView;
        this.closeButton = closeButton;
    }

    public abstract void setSecondState(Angle2 p0);

    public abstract void setStateListener(ObservableField p0);
}
