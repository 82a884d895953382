package app.databinding;

import android.view.View;

import androidx.databinding.s_2;

import com.cylano.astrolapp.activities.MainActivity;

/**
 * Holds the MainActivity set through setActivity.
 */
public abstract class ActivityBindingBase extends s_2 {

	public ActivityBindingBase(View view, Object component) {
		super(1, view, component);
	}

	public abstract void setActivity(MainActivity mainactivity);

	public MainActivity activity;
}
