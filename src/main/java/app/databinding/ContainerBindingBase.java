/*
 * Abstract binding that exposes a FrameLayout container plus public activity and fade-alpha
 * fields. It declares the setters for both values, which concrete bindings implement to update
 * views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.cylano.astrolapp.activities.MainActivity;

public abstract class ContainerBindingBase extends ViewDataBinding {
	public final FrameLayout mContainer;

	public MainActivity mActivity;
	public float mFadeAlpha;

	public ContainerBindingBase(Object _bindingComponent, View _root, FrameLayout container) {
		super(_bindingComponent, _root, 0);
		mContainer = container;
	}

	public abstract void setActivity(MainActivity activity);

	public abstract void setFadeAlpha(float newValue);

}
