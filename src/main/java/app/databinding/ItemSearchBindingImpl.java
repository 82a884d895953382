/*
 * Concrete binding for the search row that copies the title, subtitle and description strings into
 * three text views. Each setter stores its value, sets its own dirty bit and requests a rebind.
 * executeBindings then snapshots the bits and rewrites only the views whose bit, or the
 * full-invalidation bit 8, is set. Nothing is observed, so onFieldChange always declines.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.cylano.astrolapp.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ItemSearchBindingImpl extends ItemSearchBinding {
    /**
     * Gives the image view, which has an id but no bound value, slot 4 so that mapBindings returns
     * it with the other views.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        ItemSearchBindingImpl.sViewsWithIds.put(R.id.imageView, 4);
    }

    public final TextView titleView;
    /**
     * Bits: 1 is title, 2 is description, 4 is subtitle, 8 is full invalidation.
     */
    public long dirtyFlags;

    public ItemSearchBindingImpl(View contentView) {
        // Five slots: 0 is the root layout, 1 description, 2 subtitle, 3 title and 4 the image.
        this(contentView, ViewDataBinding.mapBindings(null, contentView, 5, null, ItemSearchBindingImpl.sViewsWithIds));
    }

    private ItemSearchBindingImpl(View contentView, Object[] mapBindings) {
        super(null, contentView, (TextView) mapBindings[2], (TextView) mapBindings[1]);
        dirtyFlags = -1L;
        ImageView imageView = (ImageView) mapBindings[4];
        ((ConstraintLayout) mapBindings[0]).setTag(null);
        this.titleView = (TextView) mapBindings[3];
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.descriptionView.setTag(null);
        contentView.setTag(R.id.dataBinding, this);
        // Sets only bit 8, so the first pass writes all three texts whatever has been set.
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {

        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String title = this.title;
        String description = this.description;
        String subtitle = this.subtitle;


        // Each mask pairs a field's bit with bit 8: 9 for title, 10 for description, 12 for
        // subtitle. Example: after only setSubtitle the snapshot is 4, and 4 & 12 is non-zero, so
        // only the subtitle view is rewritten.
        boolean b1 = (dirtyFlags & 10L) != 0L;
        boolean b2 = (dirtyFlags & 12L) != 0L;
        if ((dirtyFlags & 9L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        if (b2) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if (b1) {
            TextViewBindingAdapter.setText(this.descriptionView, description);
        }
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // notifyPropertyChanged informs property observers, while the view update itself comes
        // from bit 1 and requestRebind.
        notifyPropertyChanged(10);
        requestRebind();
    }

    @Override
    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(25);
        requestRebind();
    }

    @Override
    public final void setDescription(String description) {
        this.description = description;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(30);
        requestRebind();
    }
}
