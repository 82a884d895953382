/*
 * Turns a seek bar's position into a signed angle in an observable coordinate field, but only for
 * changes the user makes. Touching the bar clears the fragment's city and country and turns off
 * its location tracking, and letting go saves the last location, so a dragged value replaces any
 * tracked one.
 */
package app.location;

import android.widget.SeekBar;

import androidx.databinding.ObservableField;

import com.cylano.astrolapp.location.LocationFragment;

import math.Angle2;

import kotlin.math.MathKt;

public final class CoordinateSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final LocationFragment fragment;
    public final ObservableField coordinateField;
    /**
     * Largest absolute angle in degrees: the two ends of the bar map to minus and plus this value.
     */
    public final float maxRange;

    public CoordinateSeekListener(
            LocationFragment fragment,
            ObservableField coordinateField,
            float maxRange
    ) {
        this.fragment = fragment;
        this.coordinateField = coordinateField;
        this.maxRange = maxRange;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }

        // Progress 0 gives -maxRange, the midpoint gives 0 and the maximum gives +maxRange. With
        // max 200, progress 150 and maxRange 90, the proportion is 1.5 and the offset is 45
        // degrees. A max of 0 makes the quotient infinite or NaN, which the check below turns into
        // INVALID.
        final double proportion = 2.0 * progress / seekBar.getMax();
        final double offsetDegrees = (proportion - 1) * maxRange;
        final boolean isValidInput = !Double.isInfinite(offsetDegrees) &&
                !Double.isNaN(offsetDegrees);

        final Angle2 angle;
        if (isValidInput) {
            // The offset is rounded to whole arc-seconds, and the parts come from the absolute
            // value so division and modulo stay non-negative. For example, -1.0342 degrees becomes
            // -3723 seconds, which gives 1, 2 and 3 with the negative flag set.
            final int offsetSeconds = MathKt.roundToInt(offsetDegrees * 3600);
            final int absSeconds = Math.abs(offsetSeconds);
            angle = new Angle2(
                    absSeconds / 3600,
                    absSeconds / 60 % 60,
                    absSeconds % 60,
                    offsetSeconds < 0
            );
        } else {
            angle = Angle2.INVALID;
        }

        coordinateField.set(angle);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        final int requestCode = LocationFragment.DEFAULT_REQUEST_CODE;
        fragment.cityObservable.set(null);
        fragment.countryObservable.set(null);
        fragment.updateLocationTracking(false);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        final int requestCode = LocationFragment.DEFAULT_REQUEST_CODE;
        fragment.saveLastLocation();
    }
}
