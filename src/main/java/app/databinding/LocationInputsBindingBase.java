package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.TimeViewModel;

import com.cylano.astrolapp.custom.numerical.IntegerEditText;

/**
 * Holds five numeric inputs in constructor order. Subclasses apply mSettings to them through
 * setSettings.
 */
public abstract class LocationInputsBindingBase extends ViewDataBinding {
	public TimeViewModel mSettings;
	public final IntegerEditText mFirstInput;
	public final IntegerEditText mSecondInput;
	public final IntegerEditText mThirdInput;
	public final IntegerEditText mFourthInput;
	public final IntegerEditText mFifthInput;

	public LocationInputsBindingBase(Object _bindingComponent, View _root, IntegerEditText firstInput, IntegerEditText secondInput, IntegerEditText thirdInput, IntegerEditText fourthInput, IntegerEditText input5) {
		super(_bindingComponent, _root, 7);
		this.mFirstInput = firstInput;
		this.mSecondInput = secondInput;
		this.mThirdInput = thirdInput;
		this.mFourthInput = fourthInput;
		this.mFifthInput = input5;
	}

	public abstract void setSettings(TimeViewModel settings);

}
