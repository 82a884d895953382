/*
 * Fades the content of a vertical scroll layout by one alpha value. Bit 0x2 comes from
 * setFadeAlpha and bit 0x4 from invalidateAll. When either is set, executeBindings sets the
 * content alpha and makes the content INVISIBLE at exactly 0 and VISIBLE otherwise. The activity
 * is held as state only and no observables are registered, so onFieldChange has nothing to handle.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.MainActivity;
import com.cylano.astrolapp.custom.layout.TouchInterceptingLinearLayout;

public final class VerticalScrollBinding extends ContainerBindingBase {

    public static final SparseIntArray viewsWithIds;

    public final TouchInterceptingLinearLayout scrollContent;
    /**
     * Replaced by invalidateAll's 0x4 at the end of the constructor, so the first pass applies the
     * current alpha.
     */
    public long dirtyFlags = -1L;

    static {
        (viewsWithIds = new SparseIntArray()).put(R.id.vertical_scroll_view, 2);
    }

    public VerticalScrollBinding(final View view) {
        super(null, view, null);
        final Object[] bindings = androidx.databinding.ViewDataBinding.mapBindings(null,
                view, 3, null, VerticalScrollBinding.viewsWithIds);
        final ScrollView scrollView = (ScrollView) bindings[2];
        (this.scrollContent = (TouchInterceptingLinearLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[1]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final float mFadeAlpha = this.mFadeAlpha;
        final long n = dirtyFlags & 0x6L;
        int visibility = 0;
        if (n != 0L) {
            // A fade of 0.0 gives visibility 4 (INVISIBLE), while 0.25 gives 0 (VISIBLE) with
            // alpha 0.25.
            final boolean b = (double) mFadeAlpha == 0.0;
            if (n != 0L) {
                if (b) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }
            if (b) {
                visibility = 4;
            }
        }
        // Alpha and visibility are applied together, so a fade back up from 0 makes the content
        // visible again.
        if ((dirtyFlags & 0x6L) != 0x0L) {
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                this.scrollContent.setAlpha(mFadeAlpha);
            }
            this.scrollContent.setVisibility(visibility);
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
        // Not marked dirty, since no binding expression here uses the activity.
        this.mActivity = mActivity;
    }

    @Override
    public final void setFadeAlpha(final float mFadeAlpha) {
        this.mFadeAlpha = mFadeAlpha;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(31);
        // requestRebind schedules executeBindings rather than running it, so several fade changes
        // in a row collapse into one pass over the ORed bits.
        this.requestRebind();
    }
}
