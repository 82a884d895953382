/*
 * Button whose compound drawables are tinted by a TintHelper.ButtonTint. The constructor reads two
 * colors and an optional animation resource from styled attributes into the helper. It also
 * installs the helper as the view's real click listener, and onFinishInflate initializes the
 * helper. Listeners passed to setOnClickListener are stored on the helper rather than on the view,
 * so every click passes through the helper first.
 */
package com.cylano.astrolapp.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.i;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.cylano.astrolapp.R;

/**
 * A button that uses {@link TintHelper.ButtonTint} to tint its compound drawables.
 * 
 * Exclusive attributes:
 * <ol>
 * <li>anim (reference to an android.view.animation.Animation resource)</li>
 * <p>Animates the view when it is clicked.</p>
 * </ol>
 */
public class TintableButton extends i {
	
	private final TintHelper.ButtonTint tintHelper;

	public TintableButton(final Context context) {
		// Both short constructors pass defStyle 0, leaving values to the attributes and
		// R.style.Widget_Astrolapp_Button.
		this(context, null, 0);
	}

	public TintableButton(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressWarnings("deprecation")
	public TintableButton(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		
		// The helper must exist before the click listener is installed and before setColors is
		// called.
		this.tintHelper = new TintHelper.ButtonTint(this);

		// Read tint colors and click animation from the style attributes
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, com.cylano.astrolapp.AppResources.StyleAttributes.TintableButton, defStyle,
				R.style.Widget_Astrolapp_Button);

		// super is needed here because this class's own setOnClickListener only stores the
		// listener on the helper.
		super.setOnClickListener(tintHelper);
		
		// Configure tint and animation
		final int highlightC = a.getColor(1, 0);
		final int colorC = a.getColor(2, 0);
		// A resource id of 0 means no animation was resolved, so none is loaded.
		final int animRes = a.getResourceId(0, 0);
		tintHelper.setColors(highlightC, colorC);
		if (animRes != 0) {
			tintHelper.animation = AnimationUtils.loadAnimation(getContext(), animRes);
		}
		
		// The TypedArray is recycled once all values are read and must not be used after this.
		a.recycle();
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		tintHelper.initialize();
	}

	@SuppressWarnings("deprecation")
	@Override
    public void setCompoundDrawables(final Drawable left, final Drawable top,
            final Drawable right, final Drawable bottom) {
		// The null check covers calls made during the superclass constructor, before tintHelper is
		// assigned; those drawables pass through untinted.
		if (tintHelper != null) {
			// Each drawable is mutated first, so tinting it does not change other drawables that
			// share its state.
			final Drawable leftTintable = (left != null ? tintHelper.tint(left.mutate()) : left);
			final Drawable topTintable = (top != null ? tintHelper.tint(top.mutate()) : top);
			final Drawable rightTintable = (right != null ? tintHelper.tint(right.mutate()) : right);
			final Drawable bottomTintable = (bottom != null ? tintHelper.tint(bottom.mutate()) : bottom);
			super.setCompoundDrawables(leftTintable, topTintable, rightTintable, bottomTintable);
		} else {
			super.setCompoundDrawables(left, top, right, bottom);
		}
	}

	@Override
	public void setOnClickListener(final View.OnClickListener clickListener) {
		tintHelper.clickListener = clickListener;
	}
}
