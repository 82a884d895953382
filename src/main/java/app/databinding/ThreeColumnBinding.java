/*
 * Drives a three-column layout from one fade value so the columns appear in stages. setFadeAlpha
 * stores the value, sets bit 0x1 and requests a rebind, and invalidateAll sets 0x4.
 * executeBindings acts whenever either bit is set. The first column is hidden only at alpha 0, the
 * second column's alpha ramps at twice the fade rate, and the third column stays invisible until
 * the fade passes 0.5.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.MainActivity;

public final class ThreeColumnBinding extends ContainerBindingBase {

    public final LinearLayout firstColumn;
    public final LinearLayout secondColumn;
    public final LinearLayout thirdColumn;
    
    public long dirtyFlags;

    public ThreeColumnBinding(final View view) {
        super(null, view, null);
        // Overwritten by invalidateAll at the end of the constructor, so the first pass sees only
        // bit 0x4.
        this.dirtyFlags = -1L;
        final Object[] bindings = androidx.databinding.ViewDataBinding.mapBindings(null, view, 3, null, null);
        (this.firstColumn = (LinearLayout)bindings[0]).setTag((Object)null);
        (this.secondColumn = (LinearLayout)bindings[1]).setTag((Object)null);
        (this.thirdColumn = (LinearLayout)bindings[2]).setTag((Object)null);
        view.setTag(R.id.dataBinding, (Object)this);
        this.invalidateAll();
    }
    
    @Override
    public final void executeBindings() {
        long n;
        synchronized (this) {
            n = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final float mFadeAlpha = this.mFadeAlpha;
        float alpha = 0.0f;
        int firstVisibility = 0;
        final long n2 = n & 0x5L;
        int thirdVisibility;
        if (n2 != 0L) {
            final boolean b = (double)mFadeAlpha > 0.5;
            final float doubledAlpha = 2.0f * mFadeAlpha;
            final boolean b2 = (double)mFadeAlpha == 0.0;
            if (n2 != 0L) {
                if (b) {
                    n |= 64L;
                }
                else {
                    n |= 32L;
                }
            }
            if ((n & 0x5L) != 0x0L) {
                if (b2) {
                    n |= 16L;
                }
                else {
                    n |= 8L;
                }
            }
            // The third column only shows once the fade is past its midpoint.
            thirdVisibility = b ? 0 : 4;
            // Doubling and capping at 1 makes the middle column fully opaque from 0.5 on: 0.3
            // gives 0.6, and 0.75 gives 1.0.
            alpha = Math.min(doubledAlpha, 1.0f);
            if (b2) {
                firstVisibility = 4;
            }
        }
        else {
            // With neither the fade nor the reset bit set, the block below is skipped and these
            // values go unused.
            thirdVisibility = 0;
        }
        // For a fade of 0.3, the first column is VISIBLE, the third is INVISIBLE and the second is
        // at alpha 0.6. A fade of 0.0 hides the first and third columns and makes the second
        // transparent.
        if ((n & 0x5L) != 0x0L) {
            this.firstColumn.setVisibility(firstVisibility);
            this.thirdColumn.setVisibility(thirdVisibility);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                this.secondColumn.setAlpha(alpha);
            }
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
    
    @Override
    public final void setActivity(final MainActivity mActivity) {
        // Kept only as state. Nothing here reads it, so no bit is set.
        this.mActivity = mActivity;
    }
    
    @Override
    public final void setFadeAlpha(final float mFadeAlpha) {
        this.mFadeAlpha = mFadeAlpha;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(31);
        this.requestRebind();
    }
}
