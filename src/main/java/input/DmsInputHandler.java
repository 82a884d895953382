package input;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableField;

import com.cylano.astrolapp.custom.numerical.IntegerEditText;

import math.Angle2;

/**
 * Edits one coordinate in three fields (degrees, minutes, seconds) and a direction button. The
 * fields' own bounds refuse digits past maxDegrees, 59 and 59; a value is taken when editing is
 * done or a field loses focus, and the button flips the direction.
 */
public final class DmsInputHandler implements View.OnClickListener, View.OnFocusChangeListener,
        TextView.OnEditorActionListener {
    public final CoordinateInputListener listener;
    public final ObservableField angle;
    public final int maxDegrees;
    public IntegerEditText degreesEdit, minutesEdit, secondsEdit;

    public DmsInputHandler(CoordinateInputListener listener, ObservableField angle, int maxDegrees) {
        this.listener = listener;
        this.angle = angle;
        this.maxDegrees = maxDegrees;
    }

    public final void attach(IntegerEditText edit) {
        edit.setOnFocusChangeListener(this);
        edit.setOnEditorActionListener(this);
    }

    @Override
    public final void onClick(View view) {
        Angle2 current = (Angle2) angle.get();
        apply(current == null || !current.negative);
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) apply(isNegative());
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        apply(isNegative());
        return false;
    }

    private boolean isNegative() {
        Angle2 current = (Angle2) angle.get();
        return current != null && current.negative;
    }

    /**
     * The whole angle is capped at maxDegrees, so 90° 30′ becomes 90° 0′ 0″ for a latitude.
     */
    private void apply(boolean negative) {
        if (degreesEdit == null) return;
        int seconds = Math.min(maxDegrees * 3600,
                degreesEdit.getValue() * 3600 + minutesEdit.getValue() * 60 + secondsEdit.getValue());
        angle.set(new Angle2(seconds / 3600, seconds / 60 % 60, seconds % 60, negative));
        listener.onCoordinatesEntered();
    }
}
