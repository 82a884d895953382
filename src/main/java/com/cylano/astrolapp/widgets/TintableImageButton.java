/*
 * Image button whose foreground drawable is tinted by a TintHelper.ImageTint. The helper is
 * created and installed as the real click listener, then given two colors and an optional
 * animation read from styled attributes. onFinishInflate initializes it. Outside click listeners
 * are kept on the helper, and setHighlight passes the highlight state to it.
 */
package com.cylano.astrolapp.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.o;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.cylano.astrolapp.R;

/**
 * An image button that uses {@link TintHelper.ImageTint} to tint its foreground.
 * 
 * Exclusive attributes:
 * <ol>
 * <li>anim (reference to an android.view.animation.Animation resource)</li>
 * <p>Animates the view when it is clicked.</p>
 * </ol>
 */
public class TintableImageButton extends o {
	
	/**
	 * Unlike in the button, this field is not final. It is still null while the superclass
	 * constructor runs, which is why setImageDrawable checks it.
	 */
	private TintHelper.ImageTint tintHelper;
	
	public TintableImageButton(final Context context) {
		this(context, null, 0);
	}

	public TintableImageButton(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressWarnings("deprecation")
	public TintableImageButton(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);

		tintHelper = new TintHelper.ImageTint(this);
		super.setOnClickListener(tintHelper);

		// Read tint colors and click animation from the style attributes
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, com.cylano.astrolapp.AppResources.StyleAttributes.TintableButton, defStyle,
				R.style.Widget_Astrolapp_Button);
		
		final int highlightC = a.getColor(1, 0);
		final int colorC = a.getColor(2, 0);
		final int animRes = a.getResourceId(0, 0);
		tintHelper.setColors(highlightC, colorC);
		if (animRes != 0) {
			tintHelper.animation = AnimationUtils.loadAnimation(getContext(), animRes);
		}

		a.recycle();
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		tintHelper.initialize();
	}
	
	public void setHighlight(final boolean highlight) {
		tintHelper.setHighlight(highlight);
	}
	
	@Override
	public void setImageBitmap(final Bitmap bm) {
		// The bitmap is wrapped with the view's resources and tinted directly; no mutate is needed
		// because the drawable is newly created.
		super.setImageDrawable(tintHelper.tint(new BitmapDrawable(getResources(), bm)));
	}

	@Override
	public void setImageDrawable(final Drawable d) {
		// A null drawable, or a call made before tintHelper is assigned, passes through untinted.
		if (tintHelper != null && d != null) {
			final Drawable tintableForeground = tintHelper.tint(d.mutate());
			super.setImageDrawable(tintableForeground);
		} else {
			super.setImageDrawable(d);
		}
	}
	
	@Override
	public void setOnClickListener(final View.OnClickListener clickListener) {
		// The listener is kept on the helper, which stays the view's actual click listener.
		tintHelper.clickListener = clickListener;
	}
}
