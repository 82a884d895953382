/*
 * Binds a frame whose content layout fades with an alpha value and whose included button bar
 * receives the activity. Each setter stores its value, sets a dirty bit and requests a rebind: 0x1
 * for the activity, 0x2 for alpha, and 0x4 for everything. executeBindings takes and clears the
 * bits under the lock, updates only the affected views, and then flushes the included binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.ViewDataBinding.IncludedLayouts;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.MainActivity;

public final class MainFrameBinding extends ContainerBindingBase {
    /**
     * Slot 2 of the four binding slots hosts an include of the button_bar layout. The included
     * binding is placed in slot 3.
     */
    public static final IncludedLayouts sIncludes = new IncludedLayouts(4);

    static {
        sIncludes.setIncludes(2, new String[] {"button_bar"}, new int[] {3}, new int[] {R.layout.button_bar});
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x4.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout mContentLayout;
    public final ActivityBindingBase mButtonBar;

    public MainFrameBinding(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 4, sIncludes, null));
    }

    /**
     * Slots 0 and 1 are the content layout and the container. Slot 2 is the include host, read
     * only to clear its tag.
     */
    private MainFrameBinding(View root, Object[] bindings) {
        super(null, root, (FrameLayout) bindings[1]);
        mContainer.setTag(null);
        mContentLayout = (LinearLayout) bindings[0];
        mContentLayout.setTag(null);
        ((LinearLayout) bindings[2]).setTag(null);
        mButtonBar = (ActivityBindingBase) bindings[3];

        if (mButtonBar != null)
            setContainedBinding(mButtonBar);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long currentFlags;
        synchronized (this) {
            currentFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainActivity activity = mActivity;
        float alpha = mFadeAlpha;
        int contentVisibility = 0;
        // Mask 6 is the alpha bit plus invalidate-all. An alpha of exactly 0 hides the content:
        // setFadeAlpha(0f) gives INVISIBLE, while 0.5f gives VISIBLE with alpha 0.5.
        if ((currentFlags & 6) != 0) {
            boolean isFull = (alpha == 0.0f);
            if ((currentFlags & 6) != 0) {
                currentFlags |= isFull ? 16L : 8L;
            }
            contentVisibility = isFull ? View.INVISIBLE : View.VISIBLE;
        }
        if ((currentFlags & 6) != 0) {
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                mContentLayout.setAlpha(alpha);
            }
            mContentLayout.setVisibility(contentVisibility);

        }

        // Mask 5 is the activity bit plus invalidate-all, so a change to alpha alone does not pass
        // the activity on again.
        if ((currentFlags & 5L) != 0) {
            mButtonBar.setActivity(activity);
        }

        // Runs on every pass, so the bar's own pending changes apply together with this frame's.
        mButtonBar.executePendingBindings();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mButtonBar.hasPendingBindings())
            return true;

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        // A full invalidation refreshes the included bar as well.
        mButtonBar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int id, Object object, int fieldId) {
        return false ;
    }

    @Override
    public final void setActivity(MainActivity newActivity) {
        mActivity = newActivity;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }


    @Override
    public final void setFadeAlpha(float newValue) {
        mFadeAlpha = newValue;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        requestRebind();
    }

}
