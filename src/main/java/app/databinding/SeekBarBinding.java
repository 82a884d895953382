/*
 * Binds a labelled seek bar to a CoordinateSeekListener: the listener's observable coordinate sets
 * the bar position, the listener receives the bar's change events, and separate setters supply the
 * label, the value text and the bar's maximum. Each setter ORs one dirty bit and requests a
 * rebind; executeBindings snapshots and clears the bits and updates only the views those bits
 * cover.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.cylano.astrolapp.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.location.CoordinateSeekListener;
import math.Angle2;

public final class SeekBarBinding extends SeekBarBindingBase {

    /**
     * Bits: 1 watched coordinate field, 2 labelText, 4 maxValue, 8 progressModel, 16 valueText, 32
     * full rebind.
     */
    public long dirtyFlags;

    public SeekBarBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null,
                view, 4, null, null));
    }

    // The views are mapped before the base constructor runs.
    private SeekBarBinding(View view, Object[] objects) {
        super(view, null);
        // All ones at first, then set to 32 by invalidateAll; every mask in executeBindings
        // includes 32.
        dirtyFlags = -1L;
        LinearLayout linearlayout = (LinearLayout)objects[0];
        linearlayout.setTag(null);
        TextView textview = (TextView)objects[1];
        labelView = textview;
        textview.setTag(null);
        SeekBar seekbar = (SeekBar)objects[2];
        progressBar = seekbar;
        seekbar.setTag(null);
        TextView textview1 = (TextView)objects[3];
        valueView = textview1;
        textview1.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void setMaxValue(int i1) {
        maxValue = i1;
        synchronized(this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public final void setProgressModel(CoordinateSeekListener cns) {
        progressModel = cns;
        synchronized(this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public final void setLabelText(String s) {
        labelText = s;
        synchronized(this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(18);
        requestRebind();
    }

    @Override
    public final void setValueText(String s) {
        valueText = s;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(22);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long l1;
        // Copying and clearing the bits together means a change arriving mid-pass leaves new bits
        // for another rebind.
        synchronized(this) {
            l1 = dirtyFlags;
            dirtyFlags = 0L;
        }
        String label = labelText;
        int i1 = maxValue;
        CoordinateSeekListener cns = progressModel;
        String s3 = valueText;
        int i2 = 0;
        // 0x2d covers the coordinate, maxValue, the listener and a full rebind, the inputs that
        // decide the bar position.
        if((l1 & 0x2dL) != 0L) {
            double maxRange = i1;
            double maxRangeCooSeek = 0.0D;
            ObservableField coordinate = null;
            if(cns != null) {
                maxRangeCooSeek = cns.maxRange;
                coordinate = cns.coordinateField;
            }
            // Slot 0 watches the listener's coordinate field so its changes set bit 1 through
            // onFieldChange; without a listener null is registered.
            updateRegistration(0, coordinate);
            double maxAngle = 0.0D;
            if(coordinate != null) {
                Angle2 angle = (Angle2)coordinate.get();
                if(angle != null)
                    maxAngle = angle.toDegrees();
            }
            // The angle in degrees over the listener's maxRange gives -1..1 for angles inside that
            // range, mapped linearly onto 0..maxValue; e.g. 45 degrees, maxRange 90 and maxValue
            // 1000 give (0.5 + 1) * 0.5 * 1000 = 750. With no listener both operands are 0.0, the
            // quotient is NaN and the int cast yields 0.
            double progress = maxAngle / maxRangeCooSeek;
            i2 = (int)((progress + 1.0D) * 0.5D * maxRange);
        }
        if((l1 & 0x22L) != 0L)
            TextViewBindingAdapter.setText(labelView, label);
        if((l1 & 0x24L) != 0L)
            progressBar.setMax(i1);
        // The bar is moved only when the computed position differs from the one it already shows.
        if((l1 & 0x2dL) != 0L && i2 != progressBar.getProgress())
            progressBar.setProgress(i2);
        // The listener is attached only after a new model or full rebind; a null model clears it.
        if((l1 & 0x28L) != 0L)
            progressBar.setOnSeekBarChangeListener(cns);
        if((l1 & 0x30L) != 0L)
            TextViewBindingAdapter.setText(valueView, s3);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Replaces pending bits with 32, which every mask includes.
            dirtyFlags = 32L;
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
        boolean changed = false;
        // Only slot 0, the coordinate field, is registered; property id 0 on it sets bit 1 and
        // returns true so the framework schedules a rebind.
        if(j1 != 0)
            return false;
        ObservableField observableangle = (ObservableField) obj;
        if(k1 == 0) {
            synchronized(this) {
                dirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    public final SeekBar progressBar;
    public final TextView labelView;
    public final TextView valueView;
}
