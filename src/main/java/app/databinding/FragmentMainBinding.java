/*
 * Binds the main screen layout, which includes a button bar layout with its own binding, and fades
 * the main content by an alpha value. The activity and fade setters set dirty bits 0x1 and 0x2 and
 * request a rebind. executeBindings applies alpha and visibility to the main layout, passes the
 * activity to the button bar binding, and then flushes that child. invalidateAll and
 * hasPendingBindings also cover the child, so both bindings refresh together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding.IncludedLayouts;
import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.MainActivity;

public final class FragmentMainBinding extends ContainerBindingBase {

    public static final IncludedLayouts includedLayouts = new IncludedLayouts(5);
    public static final SparseIntArray viewsWithIds;

    public final ActivityBindingBase buttonBarBinding;
    public final LinearLayout mainLayout;
    public long dirtyFlags = -1L;

    static {
        // View index 2 includes the button_bar layout, whose binding lands in slot 3.
        // fragment_container is found by id into slot 4.
        FragmentMainBinding.includedLayouts.setIncludes(2, new String[]{"button_bar"}, new int[]{3},
                new int[]{R.layout.button_bar});
        (viewsWithIds = new SparseIntArray()).put(R.id.fragment_container, 4);
    }

    public FragmentMainBinding(final View view) {
        this(view, androidx.databinding.ViewDataBinding.mapBindings(null, view, 5,
                FragmentMainBinding.includedLayouts, FragmentMainBinding.viewsWithIds));
    }

    // The mapped views are needed before the base constructor runs.
    private FragmentMainBinding(final View view, final Object[] bindings) {
        super(null, view, (FrameLayout) bindings[4]);
        this.mainLayout = (LinearLayout) bindings[0];
        this.mainLayout.setTag(null);
        ((FrameLayout) bindings[1]).setTag(null);
        ((LinearLayout) bindings[2]).setTag(null);
        this.buttonBarBinding = (ActivityBindingBase) bindings[3];
        // Attaching the included binding routes its rebind requests through this parent binding.
        if (this.buttonBarBinding != null) {
            setContainedBinding(this.buttonBarBinding);
        }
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
        final MainActivity mActivity = this.mActivity;
        final float mFadeAlpha = this.mFadeAlpha;
        final long n = dirtyFlags & 0x6L;
        int visibility = 0;
        if (n != 0L) {
            // An alpha of exactly 0 makes the layout INVISIBLE (4). Any other value, such as 0.4,
            // leaves it VISIBLE (0) and translucent.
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
        if ((0x6L & dirtyFlags) != 0x0L) {
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                this.mainLayout.setAlpha(mFadeAlpha);
            }
            this.mainLayout.setVisibility(visibility);
        }
        // Bit 0x4 from invalidateAll is in this mask too, so the first pass passes the current
        // activity down, possibly null.
        if ((dirtyFlags & 0x5L) != 0x0L) {
            this.buttonBarBinding.setActivity(mActivity);
        }
        // Runs on every pass, not only when a bit is set, so changes pending in the button bar
        // apply together with this binding's pass.
        this.buttonBarBinding.executePendingBindings();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (buttonBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Resetting to 0x4 leaves the activity and fade bits clear. Every mask here includes
            // 0x4, though, so the full state is applied anyway.
            dirtyFlags = 4L;
        }
        buttonBarBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public final void setActivity(final MainActivity mActivity) {
        this.mActivity = mActivity;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(1);
        this.requestRebind();
    }

    @Override
    public final void setFadeAlpha(final float mFadeAlpha) {
        this.mFadeAlpha = mFadeAlpha;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(31);
        this.requestRebind();
    }
}
