/*
 * Declares the time slider binding's shared fields: the TimeSliderLayout given by the subclass
 * constructor and the bound TimeFragment. Four observable slots are reserved, matching the four
 * fragment values the subclass watches.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.cylano.astrolapp.time.TimeFragment;
import com.cylano.timeslider.TimeSliderLayout;

public abstract class TimeSliderBindingBase extends ViewDataBinding {

	static {
		TIME_PROPERTY_ID = 0;
	}

	public TimeSliderBindingBase(Object component, View view, TimeSliderLayout timeSlider) {
		super(component, view, 4);
		this.timeSlider = timeSlider;
	}

	public final TimeSliderLayout timeSlider;
	public TimeFragment timeFragment;

	public abstract void setTimeFragment(TimeFragment timeFragment);
	public static final int TIME_PROPERTY_ID;
}
