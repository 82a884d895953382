/*
 * Declares a binding base that holds a MainActivity and leaves storing it to setActivity in
 * subclasses; one observable slot is reserved.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.cylano.astrolapp.activities.MainActivity;

public abstract class ActivityBindingBase extends ViewDataBinding {

	public ActivityBindingBase(View view, Object component) {
		super(component, view, 1);
	}

	public abstract void setActivity(MainActivity mainactivity);

	public MainActivity activity;
}
