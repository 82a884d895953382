/*
 * Binds two angles, a subtitle and a click listener onto three text views and an info button. Each
 * setter stores its value, ORs a dirty bit under the object lock and requests a rebind;
 * executeBindings then snapshots and clears the bits and updates only the views whose inputs
 * changed. One angle is shown in firstValueView with a direction_n or direction_s suffix, the
 * other in secondValueView with direction_e or direction_w.
 */
package app.databinding;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.cylano.astrolapp.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import math.Angle2;
import ui.ClickableAngle;

public final class AngleTextBinding extends AngleTextBindingBase {

    /**
     * Pending-change bits: 1 from setSecondAngleValue, 2 from setFirstAngleValue, 4 for the
     * subtitle, 8 from setClickModel and 16 for a full rebind; read and written only while
     * synchronized on this.
     */
    public long dirtyFlags;

    public AngleTextBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null,
                view, 5, null, null));
    }

    // The views are mapped before the base constructor runs.
    private AngleTextBinding(View view, Object[] objects) {
        super(null, view,
				(TextView)objects[1], (TextView)objects[3], (TextView)objects[2]);
        // Starts with every bit set; invalidateAll below narrows it to 16, which every mask in
        // executeBindings includes, so the first pass fills all views.
        dirtyFlags = -1L;
		// mapBindings found the views through their layout tags; those tags are cleared now that
		// the references are held.
		titleView.setTag(null);
		firstValueView.setTag(null);
		secondValueView.setTag(null);

		RelativeLayout relativelayout = (RelativeLayout)objects[0];
		relativelayout.setTag(null);
		ImageButton imagebutton = (ImageButton)objects[4];
		infoButton = imagebutton;
		infoButton.setTag(null);
		// Storing this binding on the root view under R.id.dataBinding lets it be looked up again
		// from that view.
		view.setTag(R.id.dataBinding, this);
		invalidateAll();
	}

	@Override
	public final void setClickModel(ClickableAngle clickableangle) {
		clickListener = clickableangle;
		synchronized(this) {
			// Bit 8 is tested only by the 0x18 mask, so a new model rewires the info button
			// without reformatting the angles.
			dirtyFlags |= 8L;
		}
		notifyPropertyChanged(7);
		requestRebind();
	}

	@Override
	public final void setFirstAngleValue(Angle2 angle2) {
		// Stores into secondAngle; bit 2 routes it to firstValueView with the
		// direction_n/direction_s suffix.
		secondAngle = angle2;
		synchronized(this) {
			dirtyFlags |= 2L;
		}
		notifyPropertyChanged(13);
		requestRebind();
	}

	@Override
	public final void setSecondAngleValue(Angle2 angle2) {
		// Stores into firstAngle; bit 1 routes it to secondValueView with the
		// direction_e/direction_w suffix.
		firstAngle = angle2;
		synchronized(this) {
			dirtyFlags |= 1L;
		}
		notifyPropertyChanged(16);
		requestRebind();
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags;
		// Copying and zeroing the bits in one locked step means a setter that runs during this
		// pass leaves fresh bits and another rebind instead of being lost.
		synchronized(this)
		{
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		// Fields are read once into locals so the whole pass works from one snapshot.
		Angle2 firstAngle = this.firstAngle;
		Angle2 secondAngle = this.secondAngle;
		String subtitle = this.subtitle;
		View.OnClickListener clickListener = this.clickListener;

		String s4 = null;
		// 0x11 is bit 1 or the full-rebind bit 16.
		long l1 = dirtyFlags & 0x11L;
		if(l1 != 0L)
		{
			boolean negative = false;
			int degrees = 0;
			int minutes = 0;
			int seconds = 0;
			// A null angle shows as 0, 0, 0 with the east suffix; e.g. degrees 12, minutes 5,
			// seconds 30, negative true gives angle_format(12, 5, 30), a space, then direction_w.
			if (firstAngle != null) {
				negative = firstAngle.negative;
				degrees = firstAngle.degrees;
				minutes = firstAngle.minutes;
				seconds = firstAngle.seconds;
			}
			if(l1 != 0L)
				dirtyFlags |= negative ? 256L : 128L;
			Resources resources = secondValueView.getResources();
			String anglestring5 = resources.getString(negative ? R.string.direction_w : R.string.direction_e);
			String anglestring3 = secondValueView.getResources().getString(R.string.angle_format, new Object[] {
					Integer.valueOf(degrees), Integer.valueOf(minutes), Integer.valueOf(seconds)
			});
			s4 = anglestring3 + " " + anglestring5;
		}
		// 0x12 is bit 2 or bit 16; a negative angle here picks direction_s, otherwise direction_n.
		l1 = dirtyFlags & 0x12L;
		String s5 = null;
		if(l1 != 0L)
		{
			int degrees = 0;
			int minutes = 0;
			int seconds = 0;
			
			boolean negative = false;
			if (secondAngle != null) {
				degrees = secondAngle.degrees;
				minutes = secondAngle.minutes;
				seconds = secondAngle.seconds;
				negative = secondAngle.negative;
			}
			if(l1 != 0L)
				dirtyFlags |= negative ? 64L : 32L;

            String s3 = firstValueView.getResources().getString(R.string.angle_format, new Object[]{
                    Integer.valueOf(degrees), Integer.valueOf(minutes), Integer.valueOf(seconds)
            });
            String s2 = firstValueView.getResources().getString(negative ? R.string.direction_s : R.string.direction_n);
            s5 = s3 + " " + s2;
        }
        // No setter in this class sets bit 4, so here the title is refreshed through bit 16 with
        // whatever subtitle holds.
        if((dirtyFlags & 0x14L) != 0L)
            TextViewBindingAdapter.setText(titleView, subtitle);
        if((dirtyFlags & 0x12L) != 0L)
            TextViewBindingAdapter.setText(firstValueView, s5);
        if((dirtyFlags & 0x11L) != 0L)
            TextViewBindingAdapter.setText(secondValueView, s4);
        // The listener is applied on a new click model or a full rebind; a null model clears it.
        if((dirtyFlags & 0x18L) != 0L)
            infoButton.setOnClickListener(clickListener);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: pending bits are replaced by 16, which every mask covers,
            // so nothing is skipped.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if(dirtyFlags != 0L)
                return true;
        }
        return false;
    }

	@Override
	public final boolean onFieldChange(int j1, Object obj, int k1) {
		// Reports no change for every observable; this binding reserves zero observable slots and
		// never registers one.
		return false;
	}

	public final ImageButton infoButton;
}
