/*
 * Binds a row layout with three text labels to the selection flag and the three strings held in
 * SkyItemBindingBase. Each setter stores its value, sets its dirty bit and requests a rebind: 0x1
 * for selected, 0x2 for secondary text, 0x8 for tertiary text. executeBindings takes and clears
 * the bits under the lock and touches only the views whose bit, or the invalidate-all bit 0x10, is
 * set. No observables are registered, so views update only after a setter or invalidateAll marks a
 * bit.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cylano.astrolapp.R;

public final class SkyItemBinding extends SkyItemBindingBase {
    
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x10.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout mRootLayout;
    public final TextView mPrimaryLabel;
    public final TextView mSecondaryLabel;
    public final TextView mTertiaryLabel;

    public SkyItemBinding(View rootView) {
        super(rootView, null);
        // Four binding slots with no includes and no views found by id: the root layout and the
        // three labels.
        Object[] bindings = ViewDataBinding.mapBindings(null, rootView, 4, null, null);

        mRootLayout = (LinearLayout) bindings[0];
        mRootLayout.setTag(null);

        mPrimaryLabel = (TextView) bindings[1];
        mPrimaryLabel.setTag(null);

        mSecondaryLabel = (TextView) bindings[2];
        mSecondaryLabel.setTag(null);

        mTertiaryLabel = (TextView) bindings[3];
        mTertiaryLabel.setTag(null);

        rootView.setTag(R.id.dataBinding, this);

        invalidateAll();
    }


    @Override
    public final void executeBindings() {
        long currentFlags;
        synchronized (this) {
            currentFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean isSelected = mSelected;
        String secondary = mSecondaryText;
        String primary = mPrimaryText;
        String tertiary = mTertiaryText;

        int backgroundColor = 0;
        float labelAlpha = 0.f;
        // Selection drives the background and the label alpha together. Selected gives the
        // colorAccent background and alpha 1.0; unselected gives a transparent background and
        // alpha 0.8. Mask 0x11 is the selected bit plus invalidate-all.
        if ((currentFlags & 0x11L) != 0) {
            if ((currentFlags & 0x11L) != 0) {
                currentFlags |= isSelected ? 0x40L : 0x20L;
                currentFlags |= isSelected ? 0x100L : 0x80L;
            }

            labelAlpha = isSelected ? 1.f : 0.8f;
            backgroundColor = isSelected ? ViewDataBinding.getColorFromResource(mRootLayout, R.color.colorAccent)
                                         : ViewDataBinding.getColorFromResource(mRootLayout, android.R.color.transparent);
        }

        if ((currentFlags & 0x11L) != 0) {
            mRootLayout.setBackground(new ColorDrawable(backgroundColor));

            if (android.os.Build.VERSION.SDK_INT >= 11) {
                mPrimaryLabel.setAlpha(labelAlpha);
                mSecondaryLabel.setAlpha(labelAlpha);
                mTertiaryLabel.setAlpha(labelAlpha);
            }
        }
        // Each label is written under its own bit plus 0x10 (0x14 primary, 0x12 secondary, 0x18
        // tertiary), so changing one string leaves the other labels untouched.
        if ((currentFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(mPrimaryLabel, primary);
        }
        if ((currentFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(mSecondaryLabel, secondary);
        }
        if ((currentFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(mTertiaryLabel, tertiary);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the bits with 0x10 alone. Every mask above contains 0x10, so the next pass
            // rewrites all views.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * The local field count is 0, so no observable is ever registered and there is no change to
     * handle.
     */
    @Override
    public final boolean onFieldChange(int id, Object object, int fieldId) {
        return false;
    }

    /**
     * Marks bit 0x1 only, so the rebind applies the background and alpha but not the texts.
     */
    @Override
    public final void setSelected(boolean Selected) {
        mSelected = Selected;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        requestRebind();
    }

    @Override
    public final void setSecondaryText(String SecondaryText) {
        mSecondaryText = SecondaryText;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        requestRebind();
    }

    @Override
    public final void setTertiaryText(String tertiaryText) {
        mTertiaryText = tertiaryText;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(28);
        requestRebind();
    }

}
