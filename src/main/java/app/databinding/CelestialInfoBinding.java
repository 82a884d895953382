/*
 * Turns a set of observable astronomy values into the text of ten mapped text views: sun and moon
 * strings, a declination and an azimuth angle, and several time angles and calendars read from a
 * GeneralFragment. Each observable sits in a numbered slot; a change to slot n sets one bit in
 * dirtyFlags through onFieldChange, and each setter sets its own bit and asks for a rebind.
 * executeBindings then takes and clears the bits under the lock and rewrites only the views whose
 * masks meet them, with bit 0x800 from invalidateAll forcing every view. The sun and moon values
 * share dateSeparatorView.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.general.GeneralFragment;

import androidx.databinding.adapters.TextViewBindingAdapter;
import math.Angle2;

import java.util.GregorianCalendar;

public final class CelestialInfoBinding extends CelestialBindingBase {

    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x800. Bits
     * 0x1 to 0x200 mark changed slots, 0x400 a new fragment and 0x800 a full rebind; higher bits
     * are set only inside executeBindings to record which way a null test went.
     */
    public long dirtyFlags = -1L;

    public final TextView azimuthEastWestView;

    public final TextView dateSeparatorView;

    public final TextView declinationView;

    public final TextView hourAngleSecondView;

    public final TextView hourAngleView;

    public final TextView rightAscensionView;

    public final TextView siderealTimeView;

    public final TextView timeView;

    public final TextView utcTimeView;

    public final TextView zoneLabelView;

    public CelestialInfoBinding(View root) {
        // mapBindings walks the inflated tree and returns the 11 tagged views in a fixed index
        // order, which the private constructor casts by position.
        this(root, ViewDataBinding.mapBindings(null, root, 11, null, null));
    }

    private CelestialInfoBinding(View root, Object[] mapBindings) {
        super(root, null);

        // Index 0 is the layout root; each view's tag is cleared after it is looked up, so only
        // the root keeps a binding tag.
        LinearLayout horizonView = (LinearLayout) mapBindings[0];
        horizonView.setTag(null);
        azimuthEastWestView = (TextView) mapBindings[1];
        azimuthEastWestView.setTag(null);
        // Index 10, not the next index, holds the second hour-angle view; the assignments follow
        // the mapped indices, not the field order.
        hourAngleSecondView = (TextView) mapBindings[10];
        hourAngleSecondView.setTag(null);
        declinationView = (TextView) mapBindings[2];
        declinationView.setTag(null);
        dateSeparatorView = (TextView) mapBindings[3];
        dateSeparatorView.setTag(null);
        zoneLabelView = (TextView) mapBindings[4];
        zoneLabelView.setTag(null);
        timeView = (TextView) mapBindings[5];
        timeView.setTag(null);
        utcTimeView = (TextView) mapBindings[6];
        utcTimeView.setTag(null);
        rightAscensionView = (TextView) mapBindings[7];
        rightAscensionView.setTag(null);
        siderealTimeView = (TextView) mapBindings[8];
        siderealTimeView.setTag(null);
        hourAngleView = (TextView) mapBindings[9];
        hourAngleView.setTag(null);

        // Tagging the root with this binding lets the data binding library find this instance
        // again from the view.
        root.setTag(R.id.dataBinding, this);
        // Replaces the all-ones start value with 0x800, which every output mask in executeBindings
        // includes, so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        // The read shares the lock that every flag write uses, so it never sees a half-written
        // 64-bit value.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs: pending bits can be dropped because 0x800 already makes
            // every view rebuild.
            dirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Maps each observed slot to its dirty bit, 1 << slot: slot 0 sunData, 1 to 3 the
        // fragment's firstTime, secondTime and thirdTime, 4 positionData, 5 fourthTime, 6
        // localCalendarHolder, 7 utcCalendarHolder, 8 moonData, 9 azimuthData. Only fieldId 0, a
        // change of the whole value, sets a bit; other ids and unknown slots return false, so no
        // rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x1L;
                        changed = true;
                    }
                }
                return changed;
            case 1 :
                return onCoordinatesChanged(fieldId);
            case 2 :
                return onHorizonChanged(fieldId);
            case 3 :
                return onLocalTimeChanged(fieldId);
            case 4 :
                return onDeclinationChanged(fieldId);
            case 5 :
                return onSiderealChanged(fieldId);
            case 6 :
                return onLocalCalendarChanged(fieldId);
            case 7 :
                return onEquatorialChanged(fieldId);
            case 8 :
                return onMoonChanged(fieldId);
            case 9 :
                return onAzimuthChanged(fieldId);
        }
        return false;
    }
    /**
     * Slot 1, the fragment's firstTime: bit 0x2 rebuilds hourAngleView.
     */
    public final boolean onCoordinatesChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, secondTime: bit 0x4 rebuilds hourAngleSecondView.
     */
    public final boolean onHorizonChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, thirdTime: bit 0x8 rebuilds rightAscensionView.
     */
    public final boolean onLocalTimeChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, positionData: bit 0x10 rebuilds declinationView.
     */
    public final boolean onDeclinationChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, fourthTime: bit 0x20 rebuilds siderealTimeView.
     */
    public final boolean onSiderealChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, localCalendarHolder: bit 0x40 rebuilds timeView and zoneLabelView together.
     */
    public final boolean onLocalCalendarChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, utcCalendarHolder: bit 0x80 rebuilds utcTimeView.
     */
    public final boolean onEquatorialChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, moonData: bit 0x100 feeds the separator text shared with the sun value.
     */
    public final boolean onMoonChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9, azimuthData: bit 0x200 rebuilds azimuthEastWestView.
     */
    public final boolean onAzimuthChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // The bits are copied and zeroed in one locked step; a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Fields are copied to locals so the whole pass works on one set of inputs even if a
        // setter replaces one meanwhile.
        ObservableField sunData = this.sunData;
        GeneralFragment fragment = this.fragment;
        ObservableField positionData = this.positionData;
        ObservableField moonData = this.moonData;
        ObservableField azimuthData = this.azimuthData;

        // 0x901 is the sun slot, the moon slot and full rebind: the separator text depends on both
        // strings, so a change to either re-reads sunValue.
        long sunFlags = dirtyFlags & 0x901L;
        String sunValue;
        boolean sunValueNull;
        boolean sunValueNotNull;
        if (sunFlags != 0L) {
            sunValue = sunData != null ? (String) sunData.get() : null;
            sunValueNull = sunValue == null;
            sunValueNotNull = sunValue != null;
            if (sunFlags != 0L) {
                // Records the null test as bits (0x80000 null or 0x40000 not null, then 0x2000 not
                // null or 0x1000 null) so later steps branch on dirtyFlags rather than on the
                // locals.
                dirtyFlags |= sunValueNull ? 0x80000L : 0x40000L;
            }
            if ((dirtyFlags & 0x901L) != 0L) {
                dirtyFlags |= sunValueNotNull ? 0x2000L : 0x1000L;
            }
        } else {
            sunValueNull = false;
            sunValueNotNull = false;
            sunValue = null;
        }

        String hourAngleText;
        String hourAngleSecondText;
        String rightAscensionText;
        String siderealTimeText;
        String timeText;
        String zoneLabelText;
        String utcTimeText;
        // 0xcee groups every input read through the fragment; each block below also fires on 0x400
        // and 0x800, so replacing the fragment rebuilds all seven of these texts.
        if ((dirtyFlags & 0xceeL) != 0L) {
            if ((dirtyFlags & 0xc02L) != 0L) {
                ObservableField firstTime = fragment != null ? fragment.firstTime : null;
                // Registration happens here, not in setFragment: the observable replaces whatever
                // held slot 1, so its later changes reach onCoordinatesChanged; a null fragment
                // registers null, which stops observing the slot.
                updateRegistration(1, firstTime);
                Angle2 angle = firstTime != null ? (Angle2) firstTime.get() : null;
                int hours = 0;
                int minutes = 0;
                int seconds = 0;
                // Hours come from the degrees field; an Angle2 of 5, 30, 12 passes the ints 5, 30,
                // 12 to the format, and a missing angle passes 0, 0, 0.
                if (angle != null) {
                    hours = angle.degrees;
                    minutes = angle.minutes;
                    seconds = angle.seconds;
                }
                hourAngleText = hourAngleView.getResources().getString(R.string.hour_angle_format, hours, minutes, seconds);
            } else {
                hourAngleText = null;
            }
            if ((dirtyFlags & 0xc04L) != 0L) {
                ObservableField secondTime = fragment != null ? fragment.secondTime : null;
                updateRegistration(2, secondTime);
                Angle2 angle = secondTime != null ? (Angle2) secondTime.get() : null;
                int hours = 0;
                int minutes = 0;
                int seconds = 0;
                if (angle != null) {
                    hours = angle.degrees;
                    minutes = angle.minutes;
                    seconds = angle.seconds;
                }
                hourAngleSecondText = hourAngleSecondView.getResources().getString(R.string.hour_angle_format, hours, minutes, seconds);
            } else {
                hourAngleSecondText = null;
            }
            if ((dirtyFlags & 0xc08L) != 0L) {
                ObservableField thirdTime = fragment != null ? fragment.thirdTime : null;
                updateRegistration(3, thirdTime);
                Angle2 angle = thirdTime != null ? (Angle2) thirdTime.get() : null;
                int hours = 0;
                int minutes = 0;
                int seconds = 0;
                if (angle != null) {
                    hours = angle.degrees;
                    minutes = angle.minutes;
                    seconds = angle.seconds;
                }
                rightAscensionText = rightAscensionView.getResources().getString(R.string.hour_angle_format, hours, minutes, seconds);
            } else {
                rightAscensionText = null;
            }
            // fourthTime uses slot 5 and bit 0x20, because slot 4 belongs to positionData.
            if ((dirtyFlags & 0xc20L) != 0L) {
                ObservableField fourthTime = fragment != null ? fragment.fourthTime : null;
                updateRegistration(5, fourthTime);
                Angle2 angle = fourthTime != null ? (Angle2) fourthTime.get() : null;
                int hours = 0;
                int minutes = 0;
                int seconds = 0;
                if (angle != null) {
                    hours = angle.degrees;
                    minutes = angle.minutes;
                    seconds = angle.seconds;
                }
                siderealTimeText = siderealTimeView.getResources().getString(R.string.hour_angle_format, hours, minutes, seconds);
            } else {
                siderealTimeText = null;
            }
            // One calendar feeds two views: timeView, and zoneLabelView, whose text is the
            // zone_time_label string followed by the formatted zone in parentheses; a null
            // calendar is passed to both formats as is.
            if ((dirtyFlags & 0xc40L) != 0L) {
                ObservableField localCalendarHolder = fragment != null ? fragment.localCalendarHolder : null;
                updateRegistration(6, localCalendarHolder);
                GregorianCalendar calendar = localCalendarHolder != null ? (GregorianCalendar) localCalendarHolder.get() : null;
                timeText = timeView.getResources().getString(R.string.time_format_string, calendar);
                String zoneText = zoneLabelView.getResources().getString(R.string.time_zone_format_string, calendar);
                zoneLabelText = zoneLabelView.getResources().getString(R.string.zone_time_label) + " ("
                        + zoneText + ")";
            } else {
                timeText = null;
                zoneLabelText = null;
            }
            if ((dirtyFlags & 0xc80L) != 0L) {
                ObservableField utcCalendarHolder = fragment != null ? fragment.utcCalendarHolder : null;
                updateRegistration(7, utcCalendarHolder);
                GregorianCalendar calendar = utcCalendarHolder != null ? (GregorianCalendar) utcCalendarHolder.get() : null;
                utcTimeText = utcTimeView.getResources().getString(R.string.time_format_string, calendar);
            } else {
                utcTimeText = null;
            }
        } else {
            hourAngleText = null;
            hourAngleSecondText = null;
            timeText = null;
            rightAscensionText = null;
            siderealTimeText = null;
            utcTimeText = null;
            zoneLabelText = null;
        }

        // 0x810: only a position change or a full rebind touches the declination, which does not
        // depend on the fragment bits.
        long positionFlags = dirtyFlags & 0x810L;
        String declinationText;
        if (positionFlags != 0L) {
            Angle2 position = positionData != null ? (Angle2) positionData.get() : null;
            int degrees = 0;
            int minutes = 0;
            int seconds = 0;
            // negative selects the south letter, otherwise north, so a null position prints 0, 0,
            // 0 with north.
            boolean south = false;
            if (position != null) {
                south = position.negative;
                degrees = position.degrees;
                seconds = position.seconds;
                minutes = position.minutes;
            }
            if (positionFlags != 0L) {
                dirtyFlags |= south ? 0x200000L : 0x100000L;
            }
            String direction = declinationView.getResources().getString(south ? R.string.direction_s : R.string.direction_n);
            declinationText = declinationView.getResources()
                    .getString(R.string.angle_format, degrees, minutes, seconds) + " " + direction;
        } else {
            declinationText = null;
        }

        // Same scheme as the declination under 0xa00; negative chooses west, otherwise east, so a
        // null azimuth reads 0, 0, 0 east.
        long azimuthFlags = dirtyFlags & 0xa00L;
        String azimuthText;
        if (azimuthFlags != 0L) {
            Angle2 azimuth = azimuthData != null ? (Angle2) azimuthData.get() : null;
            int degrees = 0;
            int minutes = 0;
            int seconds = 0;
            boolean west = false;
            if (azimuth != null) {
                seconds = azimuth.seconds;
                degrees = azimuth.degrees;
                west = azimuth.negative;
                minutes = azimuth.minutes;
            }
            if (azimuthFlags != 0L) {
                dirtyFlags |= west ? 0x20000L : 0x10000L;
            }
            String direction = azimuthEastWestView.getResources().getString(west ? R.string.direction_w : R.string.direction_e);
            azimuthText = azimuthEastWestView.getResources()
                    .getString(R.string.angle_format, degrees, minutes, seconds) + " " + direction;
        } else {
            azimuthText = null;
        }

        // "sun/moon" text, or only the moon value when there is no sun value
        long slashFlags = dirtyFlags & 0x2000L;
        String sunWithSlash = slashFlags != 0L ? sunValue + "/" : null;
        String moonValue;
        String separatorText;
        boolean moonValueNull;
        // 0x83000 means the sun value was tested this pass, so the moon is read whenever the
        // separator is rebuilt; with a sun of 12:00 and a moon of 18:30 the joined text is
        // 12:00/18:30.
        if ((dirtyFlags & 0x83000L) != 0L) {
            moonValue = moonData != null ? (String) moonData.get() : null;
            separatorText = slashFlags != 0L ? sunWithSlash + moonValue : null;
            // moonValueNull only matters when the sun is null, so it is computed only under the
            // sun-null bits 0x81000 and left false otherwise.
            if ((dirtyFlags & 0x81000L) != 0L) {
                moonValueNull = moonValue == null;
                if ((dirtyFlags & 0x1000L) != 0L) {
                    dirtyFlags |= moonValueNull ? 0x800000L : 0x400000L;
                }
            } else {
                moonValueNull = false;
            }
        } else {
            separatorText = null;
            moonValue = null;
            moonValueNull = false;
        }

        long visibilityFlags = dirtyFlags & 0x901L;
        int separatorVisibility;
        if (visibilityFlags != 0L) {
            // The separator is hidden only when both strings are null; a sun value alone keeps it
            // visible.
            boolean bothNull = sunValueNull && moonValueNull;
            if (visibilityFlags != 0L) {
                dirtyFlags |= bothNull ? 0x8000L : 0x4000L;
            }
            separatorVisibility = bothNull ? View.GONE : View.VISIBLE;
        } else {
            // This value is not applied, since setVisibility runs under the same 0x901 mask.
            separatorVisibility = 0;
        }
        // With no sun value a null moon becomes an empty string; with a sun value moonValue is
        // dropped here, since it already went into separatorText.
        if ((dirtyFlags & 0x1000L) != 0L) {
            if (moonValueNull) {
                moonValue = "";
            }
        } else {
            moonValue = null;
        }
        long separatorFlags = dirtyFlags & 0x901L;
        if (separatorFlags != 0L) {
            // When the sun is null the separator shows the moon alone: a null sun with moon 18:30
            // gives 18:30, and both null give an empty, hidden view.
            if (!sunValueNotNull) {
                separatorText = moonValue;
            }
        } else {
            separatorText = null;
        }

        // Each view is written only when its own mask meets the bits taken at the top, so an
        // unrelated change leaves its text untouched.
        if ((dirtyFlags & 0xa00L) != 0) {
            TextViewBindingAdapter.setText(this.azimuthEastWestView, azimuthText);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            TextViewBindingAdapter.setText(this.hourAngleSecondView, hourAngleSecondText);
        }
        if ((dirtyFlags & 0x810L) != 0) {
            TextViewBindingAdapter.setText(this.declinationView, declinationText);
        }
        if (separatorFlags != 0) {
            TextViewBindingAdapter.setText(this.dateSeparatorView, separatorText);
            this.dateSeparatorView.setVisibility(separatorVisibility);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            TextViewBindingAdapter.setText(this.zoneLabelView, zoneLabelText);
            TextViewBindingAdapter.setText(this.timeView, timeText);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            TextViewBindingAdapter.setText(this.utcTimeView, utcTimeText);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            TextViewBindingAdapter.setText(this.rightAscensionView, rightAscensionText);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            TextViewBindingAdapter.setText(this.siderealTimeView, siderealTimeText);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            TextViewBindingAdapter.setText(this.hourAngleView, hourAngleText);
        }
    }
    @Override
    public final void setSunData(ObservableField SunData) {
        // Registering slot 0 makes later set calls on the field reach onFieldChange; bit 0x1 then
        // rebuilds only the separator.
        updateRegistration(0, SunData);
        this.sunData = SunData;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }
    @Override
    public final void setMoonData(ObservableField MoonData) {
        // Slot 8 and bit 0x100 mirror the sun setter and feed the same separator.
        updateRegistration(8, MoonData);
        this.moonData = MoonData;
        synchronized(this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }
    @Override
    public final void setPositionData(ObservableField PositionData) {
        // Slot 4 with bit 0x10 rebuilds only declinationView.
        updateRegistration(4, PositionData);
        this.positionData = PositionData;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(14);
        requestRebind();
    }
    @Override
    public final void setAzimuthData(ObservableField AzimuthData) {
        // Slot 9 sets 0x200, which rebuilds only the E/W text.
        updateRegistration(9, AzimuthData);
        this.azimuthData = AzimuthData;
        synchronized(this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }
    @Override
    public final void setFragment(GeneralFragment Fragment) {
        // 0x400 rebuilds every text read from the fragment's observables.
        this.fragment = Fragment;
        synchronized(this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }
}
