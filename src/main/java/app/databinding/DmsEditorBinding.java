/*
 * Binds a degrees-minutes-seconds editor: three IntegerEditText fields that show the handler's
 * observable angle as two-digit numbers, and an apply button whose label depends on the angle's
 * sign and whose click goes to the handler. Setters and the watched angle field each mark a dirty
 * bit; executeBindings snapshots and clears the bits, rereads the angle and updates only the views
 * those bits cover. On a new handler the binding also passes each edit field to the handler's
 * attach and sets the degrees upper bound from maxDegrees.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.custom.numerical.IntegerEditText;

import androidx.databinding.adapters.TextViewBindingAdapter;
import input.DmsInputHandler;
import math.Angle2;

public final class DmsEditorBinding extends AngleEditorBinding {

    /**
     * Bits: 1 the watched angle field changed, 2 negativeLabel, 4 angleValue handler, 8
     * positiveLabel, 16 full rebind.
     */
    public long dirtyFlags;

    public DmsEditorBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null,
                view, 5, null, null));
    }

    // The views are mapped before the base constructor runs.
    private DmsEditorBinding(View view, Object[] objects) {
        super(view, null);
        // All ones at first, then narrowed to 16 by invalidateAll so the first pass covers every
        // view.
        dirtyFlags = -1L;
        LinearLayout linearlayout = (LinearLayout)objects[0];
        linearlayout.setTag(null);
        IntegerEditText integereditext = (IntegerEditText)objects[1];
        degreesEdit = integereditext;
        integereditext.setTag(null);
        IntegerEditText integereditext1 = (IntegerEditText)objects[2];
        minutesEdit = integereditext1;
        integereditext1.setTag(null);
        IntegerEditText integereditext2 = (IntegerEditText)objects[3];
        secondsEdit = integereditext2;
        integereditext2.setTag(null);
        Button button = (Button)objects[4];
        applyButton = button;
        button.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void setAngleValue(DmsInputHandler dmsinputhandler) {
        // Bit 4 is in masks 0x14 and 0x15, so a new handler reattaches the edit fields, reapplies
        // maxDegrees and reformats the digits.
        angleValue = dmsinputhandler;
        synchronized(this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final void setNegativeLabel(String s) {
        negativeLabel = s;
        synchronized(this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(18);
        requestRebind();
    }

    @Override
    public final void setPositiveLabel(String s) {
        positiveLabel = s;
        synchronized(this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(22);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long l1;
        synchronized(this) {
            l1 = dirtyFlags;
            dirtyFlags = 0L;
        }
        String label = negativeLabel;
        DmsInputHandler dmsinputhandler = angleValue;
        String positiveLabelValue = positiveLabel;
        int i1 = 0;
        boolean flag = false;
        String degrees = null;
        String seconds = null;
        String minutes = null;
        // 0x1f is any bit, so the angle and its sign are reread on every pass that has pending
        // changes.
        if((0x1fL & l1) != 0L)
        {
            // maxDegrees is read only when the handler or everything changed; otherwise i1 stays 0
            // but is also not applied.
            if((l1 & 0x14L) != 0L && dmsinputhandler != null)
                i1 = dmsinputhandler.maxDegrees;
            ObservableField observableangle = null;
            if(dmsinputhandler != null)
                observableangle = dmsinputhandler.angle;
            // Slot 0 watches the current handler's angle field, so its changes reach onFieldChange
            // and set bit 1; without a handler null is registered.
            updateRegistration(0, observableangle);
            Angle2 angle = null;
            if(observableangle != null)
                angle = (Angle2)observableangle.get();
            if((l1 & 0x15L) != 0L)
            {
                int i2 = 0;
                int j2 = 0;
                int k2 = 0;
                // A missing handler or angle formats as two_digits of 0 in all three fields.
                if(angle != null)
                {
                    i2 = angle.degrees;
                    // Seconds go to j2 and minutes to k2, and each is formatted into its matching
                    // field below.
                    j2 = angle.seconds;
                    k2 = angle.minutes;
                }
                degrees = degreesEdit.getResources().getString(R.string.two_digits, new Object[] {
                    Integer.valueOf(i2)
                });
                seconds = secondsEdit.getResources().getString(R.string.two_digits, new Object[] {
                    Integer.valueOf(j2)
                });
                minutes = minutesEdit.getResources().getString(R.string.two_digits, new Object[] {
                    Integer.valueOf(k2)
                });
            }
            if(angle != null)
                flag = angle.negative;
            if((l1 & 0x1fL) != 0L)
                l1 |= flag ? 64L : 32L;
        }
        // The label starts as negativeLabel and becomes positiveLabel unless the angle is
        // negative; when no bit in 0x1f is set it becomes null, but the setText below uses the
        // same mask and is skipped.
        if((l1 & 0x1fL) != 0L)
        {
            if(!flag)
                label = positiveLabelValue;
        }
        else
        {
            label = null;
        }
        if((l1 & 0x15L) != 0L)
        {
            TextViewBindingAdapter.setText(degreesEdit, degrees);
            TextViewBindingAdapter.setText(minutesEdit, minutes);
            TextViewBindingAdapter.setText(secondsEdit, seconds);
        }
        // On a new handler or full rebind each edit is stored into the handler's matching field
        // and passed to attach; with a null handler nothing is attached and degreesEdit's upper
        // bound becomes 0.
        if((l1 & 0x14L) != 0L)
        {
            if(dmsinputhandler != null)
                dmsinputhandler.attach(dmsinputhandler.degreesEdit = degreesEdit);
            degreesEdit.setUpperBound(i1);
            if(dmsinputhandler != null)
            {
                dmsinputhandler.attach(dmsinputhandler.minutesEdit = minutesEdit);
                dmsinputhandler.attach(dmsinputhandler.secondsEdit = secondsEdit);
            }
            // The handler itself is the apply button's click listener; a null handler clears it.
            applyButton.setOnClickListener(dmsinputhandler);
        }
        // The 59 limits for minutes and seconds are constants, so they are applied only on a full
        // rebind.
        if((l1 & 0x10L) != 0L)
        {
            minutesEdit.setUpperBound(59);
            secondsEdit.setUpperBound(59);
        }
        if((l1 & 0x1fL) != 0L)
            TextViewBindingAdapter.setText(applyButton, label);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Replaces pending bits with 16, which every mask includes.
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
        boolean changed = false;
        // Only slot 0, the angle field, is registered; property id 0 on it sets bit 1, and
        // returning true tells the framework a rebind is needed.
        if(j1 != 0)
            return false;
        ObservableField observableangle = (ObservableField) obj;
        if(k1 == 0)
        {
            synchronized(this) {
                dirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    public final IntegerEditText degreesEdit;
    public final IntegerEditText minutesEdit;
    public final Button applyButton;
    public final IntegerEditText secondsEdit;
}
