/*
 * Declares the seek bar binding's values and setters; the single observable slot passed to the
 * superclass is the one a subclass uses to watch a field.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.location.CoordinateSeekListener;

public abstract class SeekBarBindingBase extends ViewDataBinding {

	public SeekBarBindingBase(View view, Object component) {
		super(component, view, 1);
	}

	public abstract void setProgressModel(CoordinateSeekListener cns);

	public abstract void setLabelText(String s);

	public abstract void setMaxValue(int i1);

	public abstract void setValueText(String s);

	public int maxValue;
	public String labelText;
	public String valueText;
	public CoordinateSeekListener progressModel;
}
