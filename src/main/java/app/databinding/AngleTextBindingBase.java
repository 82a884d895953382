/*
 * Holds the views and values shared by the angle text binding: three TextViews passed in by the
 * subclass constructor, two angles, a subtitle and a click listener. Zero observable slots are
 * reserved, so changes reach the views only through setters that mark dirty bits.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import math.Angle2;
import ui.ClickableAngle;

public abstract class AngleTextBindingBase extends ViewDataBinding {

	static {
		ANGLE_PROPERTY_ID = 0;
	}

	public AngleTextBindingBase(Object component, View view,
								   TextView titleView, TextView firstValueView, TextView secondValueView) {
		super(component, view, 0);
		this.firstValueView = firstValueView;
		this.secondValueView = secondValueView;
		this.titleView = titleView;
	}

	public abstract void setSecondAngleValue(Angle2 angle2);

	public abstract void setClickModel(ClickableAngle clickableangle);

	public abstract void setFirstAngleValue(Angle2 angle2);

	public Angle2 secondAngle;
	public String subtitle;
	public View.OnClickListener clickListener;
	public Angle2 firstAngle;
	public static final int ANGLE_PROPERTY_ID;
	public final TextView firstValueView;
	public final TextView secondValueView;
	public final TextView titleView;

}
