package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.s_2;

import com.cylano.astrolapp.activities.MainActivity;

/**
 * Base for bindings that wrap a FrameLayout container. Subclasses decide how the activity and fade
 * alpha reach views.
 */
public abstract class ContainerBindingBase extends s_2 {
	public final FrameLayout mContainer;

	public MainActivity mActivity;
	public float mFadeAlpha;

	public ContainerBindingBase(Object _bindingComponent, View _root, FrameLayout container) {
		super(0, _root, _bindingComponent);
		mContainer = container;
	}

	public abstract void setActivity(MainActivity activity);

	public abstract void setFadeAlpha(float newValue);

}
