/*
 * Abstract binding for a form of five IntegerEditText inputs (day, minute, month, second, year)
 * and a TimeViewModel reference. How the model reaches the inputs is left to the concrete
 * subclass's setSettings.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import time.TimeViewModel;

import com.cylano.astrolapp.custom.numerical.IntegerEditText;

public abstract class LocationInputsBindingBase extends ViewDataBinding {
	public TimeViewModel settings;
	public final IntegerEditText dayField;
	public final IntegerEditText minuteField;
	public final IntegerEditText monthField;
	public final IntegerEditText secondField;
	public final IntegerEditText yearField;

	public LocationInputsBindingBase(Object _bindingComponent, View _root, IntegerEditText firstInput, IntegerEditText secondInput, IntegerEditText thirdInput, IntegerEditText fourthInput, IntegerEditText input5) {
		// Reserves seven observable field slots for subclasses. The inputs are stored in the order
		// given, so callers must pass them as day, minute, month, second, year.
		super(_bindingComponent, _root, 7);
		this.dayField = firstInput;
		this.minuteField = secondInput;
		this.monthField = thirdInput;
		this.secondField = fourthInput;
		this.yearField = input5;
	}

	public abstract void setSettings(TimeViewModel settings);

}
