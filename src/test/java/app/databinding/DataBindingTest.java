/*
 * Checks generated data binding under Robolectric. A bound layout's seek bar must track an
 * observable latitude, and the binder mapper must return null for a layout that has no binding.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import app.location.CoordinateSeekListener;

import com.cylano.astrolapp.R;

import math.Angle2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** angle_seekbar inflates to SeekBarBinding; its seek bar follows the bound coordinate field. */
    @Test
    public void inflatedLayoutFindsItsViewsAndFollowsItsObservable() {
        // The layout is inflated with no parent and not attached, so the views exist only inside
        // the binding.
        SeekBarBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.angle_seekbar, null, false);
        assertNotNull(binding.labelView);
        assertNotNull(binding.progressBar);
        assertNotNull(binding.valueView);
        ObservableField<Angle2> latitude = new ObservableField<>(new Angle2(0, 0, 0, false));
        // With range 90 and max 1000, latitude 0 maps to 500 and 45 maps to 750, so the bar spans
        // -90 to 90 degrees.
        binding.setProgressModel(new CoordinateSeekListener(null, latitude, 90f));
        binding.setMaxValue(1000);
        // executePendingBindings applies the bindings now instead of on the next frame.
        binding.executePendingBindings();
        assertEquals(500, binding.progressBar.getProgress());

        // Setting the field notifies the binding. Only after the next executePendingBindings does
        // the bar move from 500 to 750.
        latitude.set(new Angle2(45, 0, 0, false));
        binding.executePendingBindings();
        assertEquals(750, binding.progressBar.getProgress());
    }

    @Test
    public void layoutWithoutBindingGivesNull() {
        // activity_about is an ordinary layout, not one the mapper knows
        assertNull(new com.cylano.astrolapp.DataBinderMapperImpl().getDataBinder(null, new View(context), R.layout.activity_about));
    }
}
