/*
 * Binds an astronomical object's details and the selected reference frame to a fixed set of views,
 * using a BodyData and a ReferenceFrame held in two ObservableFields. The setters and
 * onFieldChange only set bits in dirtyFlags under a lock and then ask for a rebind.
 * executeBindings later takes and clears those bits, works out the strings and visibility values
 * for the groups that changed, and writes them to the views. Object changes drive every view
 * except the frame label's text, which frame changes drive; a full rebind refreshes both and
 * attaches the frame button's listener. The click handler picks a new frame on the owning
 * ObjectFragment and asks the fragment to update its display.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.listeners.ActionHandler;

import astronomy.model.BodyData;
import astronomy.model.ReferenceFrame;

import com.cylano.astrolapp.objects.ObjectFragment;

import math.Angle2;

import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.Arrays;

public final class ObjectDetailsBinding extends DataBindingBase implements ActionHandler {

    /**
     * Maps the right_barrier view id to slot 37 of the array that mapBindings fills, the last of
     * its 38 slots. No field in this class reads slot 37 back.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 37 sits above the 0 to 36 range that the constructor casts into fields.
        sViewsWithIds.put(com.cylano.astrolapp.R.id.right_barrier, 37);
    }

    // views
    public final com.google.android.material.datepicker.w_2 clickListener;
    /**
     * The private constructor stores slots 11 to 36 of the bindings array in these fields. The
     * views in slots 1 to 10 are passed to the superclass instead.
     */
    public final TextView nameText;
    public final TextView typeText;
    public final TextView raMinutes;
    public final TextView raSeconds;
    public final TextView latHours;
    public final TextView latMinutes;
    public final TextView raHours;
    public final TextView latSeconds;
    public final TextView raDirection;
    public final TextView hourAngleSeconds;
    public final TextView hourAngleMinutes;
    public final TextView hourAngleHours;
    public final TextView auxHours;
    public final TextView auxSeconds;
    public final TextView auxDirection;
    public final TextView decHours;
    public final TextView decMinutes;
    public final TextView decSeconds;
    public final TextView decDirection;
    public final TextView offsetSeconds;
    public final TextView offsetMinutes;
    public final TextView offsetDegrees;
    public final TextView auxMinutes;
    public final TextView localSeconds;
    public final TextView localMinutes;
    public final TextView localHours;
    // State: bits 0 and 1 mark the object data and the frame as changed, 8 requests a full rebind
    public long dirtyFlags = -1L;

    public ObjectDetailsBinding(View root) {
        // Finds the views under root and places them in a 38-slot array, slots 0 to 36 by their
        // layout tags and slot 37 through sViewsWithIds. It then hands that array to the private
        // constructor.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 38, null, sViewsWithIds));
    }

    private ObjectDetailsBinding(View root, Object[] bindings) {
        // Slot 0 is the root LinearLayout, and slots 1 to 10 go to the superclass in the order it
        // declares. Each cast assumes the layout puts that view type in that slot; a mismatch
        // throws ClassCastException during construction.
        super(null, root, (ImageButton) bindings[10], (TextView) bindings[4], (TextView) bindings[7], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[2], (TextView) bindings[8], (TextView) bindings[3], (TextView) bindings[1], (TextView) bindings[9]);
        // Tags are cleared once mapBindings has used them to locate each view.
        this.frameButton.setTag(null);
        this.frameLabel.setTag(null);
        this.diameterText.setTag(null);
        this.separatorView.setTag(null);
        this.symbolText.setTag(null);
        this.labelText.setTag(null);
        this.shortNameText.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.raHours = (TextView) bindings[11];
        this.raHours.setTag(null);
        this.raMinutes = (TextView) bindings[12];
        this.raMinutes.setTag(null);
        this.raSeconds = (TextView) bindings[13];
        this.raSeconds.setTag(null);
        this.raDirection = (TextView) bindings[14];
        this.raDirection.setTag(null);
        this.latHours = (TextView) bindings[15];
        this.latHours.setTag(null);
        this.nameText = (TextView) bindings[16];
        this.nameText.setTag(null);
        this.latMinutes = (TextView) bindings[17];
        this.latMinutes.setTag(null);
        this.latSeconds = (TextView) bindings[18];
        this.latSeconds.setTag(null);
        this.typeText = (TextView) bindings[19];
        this.typeText.setTag(null);
        this.decHours = (TextView) bindings[20];
        this.decHours.setTag(null);
        this.decMinutes = (TextView) bindings[21];
        this.decMinutes.setTag(null);
        this.decSeconds = (TextView) bindings[22];
        this.decSeconds.setTag(null);
        this.decDirection = (TextView) bindings[23];
        this.decDirection.setTag(null);
        this.hourAngleHours = (TextView) bindings[24];
        this.hourAngleHours.setTag(null);
        this.hourAngleMinutes = (TextView) bindings[25];
        this.hourAngleMinutes.setTag(null);
        this.hourAngleSeconds = (TextView) bindings[26];
        this.hourAngleSeconds.setTag(null);
        this.auxHours = (TextView) bindings[27];
        this.auxHours.setTag(null);
        this.auxMinutes = (TextView) bindings[28];
        this.auxMinutes.setTag(null);
        this.auxSeconds = (TextView) bindings[29];
        this.auxSeconds.setTag(null);
        this.auxDirection = (TextView) bindings[30];
        this.auxDirection.setTag(null);
        this.localHours = (TextView) bindings[31];
        this.localHours.setTag(null);
        this.localMinutes = (TextView) bindings[32];
        this.localMinutes.setTag(null);
        this.localSeconds = (TextView) bindings[33];
        this.localSeconds.setTag(null);
        this.offsetDegrees = (TextView) bindings[34];
        this.offsetDegrees.setTag(null);
        this.offsetMinutes = (TextView) bindings[35];
        this.offsetMinutes.setTag(null);
        this.offsetSeconds = (TextView) bindings[36];
        this.offsetSeconds.setTag(null);
        this.naText.setTag(null);
        this.nameRowText.setTag(null);
        this.spectralTypeText.setTag(null);
        // Tagging the root with the dataBinding id lets code that holds only the view get this
        // binding back.
        root.setTag(com.cylano.astrolapp.R.id.dataBinding, this);
        // The listener is given this binding, which implements ActionHandler. It is attached to
        // the frame button only in executeBindings, and only when a full rebind is pending.
        clickListener = new com.google.android.material.datepicker.w_2(1, 1, this);
        // This leaves bit 8 as the only pending bit, so the first executeBindings refreshes both
        // the object and the frame views and attaches the click listener.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        // The read uses the same lock as every writer, so bits set on another thread are seen
        // here.
        synchronized (this) {
            if (dirtyFlags != 0L)
                return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int index) {
        switch (localFieldId) {
            case 0: {
                boolean changed = false;
                if (index == 0) {
                    synchronized (this) {
                        dirtyFlags |= 1L;
                        changed = true;
                    }
                }
                return changed;
            }
            case 1:
                // The frame case shares markFrameDirty, which applies the same index-0 rule to bit
                // 1.
                return markFrameDirty(index);
        }
        return false;
    }

    @Override
    public final void setObjectData(androidx.databinding.ObservableField objectData) {
        updateRegistration(0, objectData);
        this.objectData = objectData;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public final void setFrame(androidx.databinding.ObservableField frame) {
        // Same steps as setObjectData but with id 1 and bit 1. A null frame later reads as not
        // heliocentric and not geocentric, so it is shown as topocentric.
        updateRegistration(1, frame);
        this.frame = frame;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    public final boolean markFrameDirty(int index) {
        // For example, onFieldChange(1, f, 0) sets bit 1 and returns true, while index 5 returns
        // false and leaves the flags unchanged.
        if (index != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    public final void _internalCallbackOnClick(int view) {
        ObjectFragment objectFragment = fragment;
        if (objectFragment != null) {
            ReferenceFrame referenceFrame;
            switch (objectFragment.coordinatesMode.ordinal()) {
                case 0:
                    referenceFrame = ReferenceFrame.TOPOCENTRIC;
                    break;
                case 1:
                    referenceFrame = ReferenceFrame.HELIOCENTRIC;
                    break;
                case 2:
                    referenceFrame = ReferenceFrame.GEOCENTRIC;
                    break;
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
            objectFragment.coordinatesMode = referenceFrame;
            // Setting the observable notifies its listeners. If it is the same field passed to
            // setFrame, this binding's bit 1 is set through onFieldChange and the frame label is
            // rebound.
            objectFragment.coordinatesModeObservable.set(referenceFrame);
            // updateDisplay runs after both the plain field and the observable hold the new frame.
            objectFragment.updateDisplay();
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Takes the pending bits and clears them in one locked step. A change that arrives while
        // views are being written therefore sets fresh bits and triggers another pass instead of
        // being lost. The branch bits ORed in below go only into this local copy, never into the
        // field.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Each observable field is read once, so the object and frame halves of this pass work
        // from the same references.
        androidx.databinding.ObservableField objectData = this.objectData;
        androidx.databinding.ObservableField frame = this.frame;
        // Mask 9 is bit 0 (object data) plus bit 8 (full rebind). Either bit makes every
        // body-dependent value be recomputed.
        long bodyDirty = 9L & dirtyFlags;
        int hrNumber;
        String auxDirectionText;
        String name;
        String shortName;
        String localSecondsText;
        String localHoursText;
        int labelVisibility;
        int nameVisibility;
        int frameLabelVisibility;
        String spectralTypeLine;
        int separatorVisibility;
        boolean hasNaNumber;
        int naNumber;
        String symbol;
        boolean hasRightAscension;
        String offsetMinutesText;
        String localMinutesText;
        String hourAngleMinutesText;
        String diameterLine;
        String hourAngleHoursText;
        String auxMinutesText;
        String decSecondsText;
        String auxHoursText;
        int frameVisibility;
        String offsetDegreesText;
        String decMinutesText;
        String hourAngleSecondsText;
        String decDirectionText;
        int symbolVisibility;
        String auxSecondsText;
        BodyData body;
        boolean hasHrNumber;
        String offsetSecondsText;
        String decHoursText;
        String typeName;
        String latSecondsText;
        String latMinutesText;
        String objectName;
        String latHoursText;
        int catalogVisibility;
        if (bodyDirty != 0L) {
            if (objectData != null) {
                // A null field and a field holding null both leave body null. The else branch
                // below then supplies null texts, zero numbers and false flags.
                body = (BodyData) objectData.get();
            } else {
                body = null;
            }
            Angle2 declination;
            Angle2 hourAngle;
            String spectralType;
            Angle2 localTime;
            boolean frameDependent;
            Angle2 offset;
            Angle2 auxAngle;
            String diameter;
            Angle2 latitude;
            if (body != null) {
                // Each BodyData member feeds the view group named by its local variable. For
                // example, localTime comes from body.mass, declination from body.distance, and the
                // right-ascension flag from body.visible.
                symbol = body.symbol;
                localTime = body.mass;
                typeName = body.constellation;
                offset = body.apparentSize;
                objectName = body.name;
                declination = body.distance;
                name = body.description;
                hourAngle = body.radius;
                latitude = body.latitude;
                hasRightAscension = body.visible;
                shortName = body.shortName;
                frameDependent = body.hasOrigin;
                Object[] args = new Object[2];
                Angle2 bodyDiameter = body.longitude;
                args[0] = bodyDiameter.minutes;
                args[1] = bodyDiameter.seconds;
                // The diameter text is the minutes, then the seconds, of body.longitude. For
                // example, minutes 5 and seconds 30 give 5'30".
                diameter = String.format("%d'%d\"", Arrays.copyOf(args, 2));
                auxAngle = body.speed;
                hrNumber = body.magnitude;
                spectralType = body.phase;
                naNumber = body.colorIndex;
            } else {
                frameDependent = false;
                declination = null;
                diameter = null;
                spectralType = null;
                localTime = null;
                auxAngle = null;
                offset = null;
                hourAngle = null;
                latitude = null;
                symbol = null;
                objectName = null;
                typeName = null;
                name = null;
                shortName = null;
                naNumber = 0;
                hrNumber = 0;
                hasRightAscension = false;
            }
            if (bodyDirty != 0L) {
                if (hasRightAscension) {
                    // These four bits enable the right-ascension minutes, direction, hours and
                    // seconds computations guarded by mask 0x200200280 further down. Without a
                    // right ascension the alternate bits are set instead, and those RA views later
                    // fall back to dashes.
                    dirtyFlags |= 0x80L | 0x200L | 0x200000L | 0x200000000L;
                } else {
                    dirtyFlags |= 0x40L | 0x100L | 0x100000L | 0x100000000L;
                }
            }
            if ((dirtyFlags & 9L) != 0L) {
                if (frameDependent) {
                    dirtyFlags |= 0x20L | 0x20000L | 0x800000L | 0x20000000L;
                } else {
                    dirtyFlags |= 0x10L | 0x10000L | 0x400000L | 0x10000000L;
                }
            }
            boolean symbolEmpty;
            // A null symbol counts as non-empty, so the symbol and separator stay shown. Only an
            // empty string hides them.
            if (symbol != null) {
                symbolEmpty = symbol.isEmpty();
            } else {
                symbolEmpty = false;
            }
            if ((dirtyFlags & 9L) != 0L) {
                if (symbolEmpty) {
                    dirtyFlags |= 0x800L | 0x800000000L;
                } else {
                    dirtyFlags |= 0x400L | 0x400000000L;
                }
            }
            int localMinutesValue;
            int localHoursValue;
            int localSecondsValue;
            // A missing angle yields zeros, so its views still show the two_digits format of 0
            // rather than staying blank. The same holds for each angle read below.
            if (localTime != null) {
                localSecondsValue = localTime.seconds;
                localHoursValue = localTime.degrees;
                localMinutesValue = localTime.minutes;
            } else {
                localSecondsValue = 0;
                localMinutesValue = 0;
                localHoursValue = 0;
            }
            int offsetSecondsValue;
            int offsetMinutesValue;
            boolean offsetNegative;
            int offsetDegreesValue;
            if (offset != null) {
                offsetSecondsValue = offset.seconds;
                offsetMinutesValue = offset.minutes;
                offsetNegative = offset.negative;
                offsetDegreesValue = offset.degrees;
            } else {
                offsetDegreesValue = 0;
                offsetNegative = false;
                offsetSecondsValue = 0;
                offsetMinutesValue = 0;
            }
            if ((dirtyFlags & 9L) != 0L) {
                // The offset sign is also kept in offsetNegative, which later picks the sign
                // prefix.
                dirtyFlags |= offsetNegative ? 0x2000000L : 0x1000000L;
            }
            int decSecondsValue;
            int decMinutesValue;
            int decHoursValue;
            boolean decSouth;
            if (declination != null) {
                decHoursValue = declination.degrees;
                decSecondsValue = declination.seconds;
                decMinutesValue = declination.minutes;
                decSouth = declination.negative;
            } else {
                decSouth = false;
                decSecondsValue = 0;
                decHoursValue = 0;
                decMinutesValue = 0;
            }
            if ((dirtyFlags & 9L) != 0L) {
                dirtyFlags |= decSouth ? 0x8000000L : 0x4000000L;
            }
            boolean nameEmpty;
            // As with the symbol, a null name is treated as non-empty and keeps its row visible.
            if (name != null) {
                nameEmpty = name.isEmpty();
            } else {
                nameEmpty = false;
            }
            if ((dirtyFlags & 9L) != 0L) {
                dirtyFlags |= nameEmpty ? 0x8000L : 0x4000L;
            }
            int hourAngleHoursValue;
            int hourAngleMinutesValue;
            int hourAngleSecondsValue;
            if (hourAngle != null) {
                hourAngleMinutesValue = hourAngle.minutes;
                hourAngleHoursValue = hourAngle.degrees;
                hourAngleSecondsValue = hourAngle.seconds;
            } else {
                hourAngleSecondsValue = 0;
                hourAngleMinutesValue = 0;
                hourAngleHoursValue = 0;
            }
            int latMinutesValue;
            int latSecondsValue;
            int latHoursValue;
            if (latitude != null) {
                latMinutesValue = latitude.minutes;
                latHoursValue = latitude.degrees;
                latSecondsValue = latitude.seconds;
            } else {
                latMinutesValue = 0;
                latHoursValue = 0;
                latSecondsValue = 0;
            }
            // The visibility values are View constants: 0 is visible, 4 is invisible but keeps its
            // space, and 8 is gone. When hasOrigin is true, the frame button, diameter and frame
            // label are shown, the label is hidden in place, and the spectral type and na rows are
            // removed; when it is false, the reverse applies.
            frameVisibility = frameDependent ? 0 : 4;
            labelVisibility = frameDependent ? 4 : 0;
            catalogVisibility = frameDependent ? 8 : 0;
            frameLabelVisibility = frameDependent ? 0 : 8;
            // Prefixes the diameter text with the U+2300 diameter sign and a space.
            diameterLine = "\u2300 " + diameter;
            // Only numbers above zero count, so 0 or a negative value keeps the label on
            // body.label. Bit 0x2000 later asks for the hr_number text, and bit 0x1000 asks for
            // body.label.
            hasHrNumber = hrNumber > 0;
            // Joins the localized spectral_type label, a space, and body.phase.
            spectralTypeLine = spectralTypeText.getResources().getString(com.cylano.astrolapp.R.string.spectral_type) + " " + spectralType;
            // Same rule for the na number: above zero it later becomes the na_number text,
            // otherwise the na line is an empty string.
            hasNaNumber = naNumber > 0;
            if ((dirtyFlags & 9L) != 0L) {
                if (hasHrNumber) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 9L) != 0L) {
                if (hasNaNumber) {
                    dirtyFlags |= 0x8000000000L;
                } else {
                    dirtyFlags |= 0x4000000000L;
                }
            }
            boolean auxSouth;
            int auxSecondsValue;
            int auxHoursValue;
            int auxMinutesValue;
            if (auxAngle != null) {
                auxSouth = auxAngle.negative;
                auxSecondsValue = auxAngle.seconds;
                auxHoursValue = auxAngle.degrees;
                auxMinutesValue = auxAngle.minutes;
            } else {
                auxHoursValue = 0;
                auxMinutesValue = 0;
                auxSouth = false;
                auxSecondsValue = 0;
            }
            // An empty symbol removes the separator entirely but only hides the symbol, which
            // keeps its width in the row.
            separatorVisibility = symbolEmpty ? 8 : 0;
            symbolVisibility = !symbolEmpty ? 0 : 4;
            if ((dirtyFlags & 9L) != 0L) {
                dirtyFlags |= auxSouth ? 0x2000000000L : 0x1000000000L;
            }
            // Each number is formatted through the two_digits string resource, looked up on the
            // view it will fill.
            localSecondsText = localSeconds.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(localSecondsValue));
            localHoursText = localHours.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(localHoursValue));
            localMinutesText = localMinutes.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(localMinutesValue));
            offsetSecondsText = offsetSeconds.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(offsetSecondsValue));
            offsetMinutesText = offsetMinutes.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(offsetMinutesValue));
            // A negative offset gets the U+2212 minus sign rather than a hyphen. For example, a
            // negative offset of 5 degrees becomes that sign followed by two_digits of 5; a
            // non-negative one gets "+".
            String offsetSign = offsetNegative ? "\u2212" : "+";
            String offsetDegreesDigits = offsetDegrees.getResources()
                    .getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(offsetDegreesValue));
            decHoursText = decHours.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(decHoursValue));
            decSecondsText = decSeconds.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(decSecondsValue));
            decMinutesText = decMinutes.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(decMinutesValue));
            // A negative declination reads as south; anything else, including a missing angle,
            // reads as north. The aux angle below follows the same rule.
            decDirectionText = decDirection.getResources()
                    .getString(decSouth ? com.cylano.astrolapp.R.string.direction_s
                    : com.cylano.astrolapp.R.string.direction_n);
            // The name row is removed only for an empty string.
            nameVisibility = !nameEmpty ? 0 : 8;
            hourAngleMinutesText = hourAngleMinutes.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(hourAngleMinutesValue));
            hourAngleHoursText = hourAngleHours.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(hourAngleHoursValue));
            hourAngleSecondsText = hourAngleSeconds.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(hourAngleSecondsValue));
            latMinutesText = latMinutes.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(latMinutesValue));
            latHoursText = latHours.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(latHoursValue));
            latSecondsText = latSeconds.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(latSecondsValue));
            auxDirectionText = auxDirection.getResources()
                    .getString(auxSouth ? com.cylano.astrolapp.R.string.direction_s
                    : com.cylano.astrolapp.R.string.direction_n);
            auxSecondsText = auxSeconds.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(auxSecondsValue));
            auxHoursText = auxHours.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(auxHoursValue));
            auxMinutesText = auxMinutes.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(auxMinutesValue));
            offsetDegreesText = offsetSign + offsetDegreesDigits;
        } else {
            // Without an object or full-rebind bit, every body value stays null or zero. None of
            // them reaches a view, because the view writes below are guarded by the same mask.
            body = null;
            latSecondsText = null;
            latHoursText = null;
            objectName = null;
            typeName = null;
            diameterLine = null;
            symbol = null;
            latMinutesText = null;
            decHoursText = null;
            shortName = null;
            offsetSecondsText = null;
            offsetMinutesText = null;
            offsetDegreesText = null;
            localSecondsText = null;
            localMinutesText = null;
            localHoursText = null;
            auxSecondsText = null;
            auxMinutesText = null;
            auxHoursText = null;
            hourAngleSecondsText = null;
            hourAngleMinutesText = null;
            hourAngleHoursText = null;
            decDirectionText = null;
            decSecondsText = null;
            decMinutesText = null;
            spectralTypeLine = null;
            auxDirectionText = null;
            name = null;
            frameVisibility = 0;
            symbolVisibility = 0;
            labelVisibility = 0;
            separatorVisibility = 0;
            frameLabelVisibility = 0;
            hasHrNumber = false;
            hasNaNumber = false;
            naNumber = 0;
            hasRightAscension = false;
            hrNumber = 0;
            nameVisibility = 0;
            catalogVisibility = 0;
        }
        // Mask 0xa is bit 1 (frame) plus bit 8 (full rebind).
        long frameDirty = dirtyFlags & 0xaL;
        ReferenceFrame referenceFrame;
        boolean heliocentric;
        if (frameDirty != 0L) {
            if (frame != null) {
                referenceFrame = (ReferenceFrame) frame.get();
            } else {
                referenceFrame = null;
            }
            // A null frame counts as not heliocentric.
            heliocentric = referenceFrame == ReferenceFrame.HELIOCENTRIC;
            if (frameDirty != 0L) {
                if (heliocentric) {
                    // Bit 0x40000 asks the block below to choose between the geocentric and
                    // topocentric names. A heliocentric frame skips that block and is named later
                    // instead.
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
        } else {
            heliocentric = false;
            referenceFrame = null;
        }
        String label;
        // body.label is fetched only when no positive HR number was found. body can be null here,
        // either with no object or when only the frame changed, hence the null check.
        if ((dirtyFlags & 0x1000L) != 0L && body != null) {
            label = body.label;
        } else {
            label = null;
        }
        String hrNumberText;
        if ((dirtyFlags & 0x2000L) != 0L) {
            // hrNumber holds the value read from body.magnitude above.
            hrNumberText = labelText.getResources().getString(com.cylano.astrolapp.R.string.hr_number, Integer.valueOf(hrNumber));
        } else {
            hrNumberText = null;
        }
        String naNumberText;
        if ((dirtyFlags & 0x8000000000L) != 0L) {
            naNumberText = naText.getResources().getString(com.cylano.astrolapp.R.string.na_number, Integer.valueOf(naNumber));
        } else {
            naNumberText = null;
        }
        long frameNameDirty = dirtyFlags & 0x40000L;
        String frameName;
        if (frameNameDirty != 0L) {
            // Any frame other than GEOCENTRIC, including null, is given the topocentric name.
            boolean geocentric = referenceFrame == ReferenceFrame.GEOCENTRIC;
            if (frameNameDirty != 0L) {
                dirtyFlags |= geocentric ? 0x80000000L : 0x40000000L;
            }
            frameName = frameLabel.getResources()
                    .getString(geocentric ? com.cylano.astrolapp.R.string.geocentric
                    : com.cylano.astrolapp.R.string.topocentric);
        } else {
            frameName = null;
        }
        String raMinutesText;
        String raSecondsText;
        String raHoursText;
        String raDirectionText;
        // Runs only when the object pass found a right ascension, because only that path sets any
        // of these four bits. The angle shown as right ascension is body.velocity.
        if ((dirtyFlags & 0x200200280L) != 0L) {
            Angle2 rightAscension;
            if (body != null) {
                rightAscension = body.velocity;
            } else {
                rightAscension = null;
            }
            long raDirectionDirty = dirtyFlags & 0x200L;
            if (raDirectionDirty != 0L) {
                boolean west;
                if (rightAscension != null) {
                    // A negative value reads as west; anything else reads as east.
                    west = rightAscension.negative;
                } else {
                    west = false;
                }
                if (raDirectionDirty != 0L) {
                    dirtyFlags |= west ? 0x20000000000L : 0x10000000000L;
                }
                raDirectionText = raDirection.getResources()
                        .getString(west ? com.cylano.astrolapp.R.string.direction_w
                        : com.cylano.astrolapp.R.string.direction_e);
            } else {
                raDirectionText = null;
            }
            if ((dirtyFlags & 0x200000000L) != 0L) {
                int seconds = rightAscension != null ? rightAscension.seconds : 0;
                raSecondsText = raSeconds.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(seconds));
            } else {
                raSecondsText = null;
            }
            if ((dirtyFlags & 0x200000L) != 0L) {
                int hours = rightAscension != null ? rightAscension.degrees : 0;
                raHoursText = raHours.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(hours));
            } else {
                raHoursText = null;
            }
            if ((dirtyFlags & 0x80L) != 0L) {
                int minutes = rightAscension != null ? rightAscension.minutes : 0;
                raMinutesText = raMinutes.getResources().getString(com.cylano.astrolapp.R.string.two_digits, Integer.valueOf(minutes));
            } else {
                raMinutesText = null;
            }
        } else {
            raMinutesText = null;
            raSecondsText = null;
            raHoursText = null;
            raDirectionText = null;
        }
        long bodyTextDirty = dirtyFlags & 9L;
        String naLine;
        // When the object has no right ascension, the three RA number views show an em dash and
        // the direction is blanked; otherwise the values computed above are kept. A positive HR
        // number replaces body.label with its formatted text.
        if (bodyTextDirty != 0L) {
            if (!hasRightAscension) {
                raMinutesText = "\u2014";
            }
            if (!hasRightAscension) {
                raDirectionText = "";
            }
            if (hasHrNumber) {
                label = hrNumberText;
            }
            if (!hasRightAscension) {
                raHoursText = "\u2014";
            }
            if (!hasRightAscension) {
                raSecondsText = "\u2014";
            }
            // A missing or non-positive na number gives an empty line rather than null, which
            // clears any earlier text.
            naLine = hasNaNumber ? naNumberText : "";
        } else {
            // These are nulled when neither bit 0 nor bit 8 is set, but they are not written in
            // that case, since the view writes share the same guard.
            raMinutesText = null;
            raSecondsText = null;
            label = null;
            raHoursText = null;
            raDirectionText = null;
            naLine = null;
        }
        long frameTextDirty = dirtyFlags & 0xaL;
        // Heliocentric fills the frame name here because the earlier name block was skipped for
        // it; bit 0x40000 is set only for other frames.
        if (frameTextDirty != 0L) {
            if (heliocentric) {
                frameName = frameLabel.getResources().getString(com.cylano.astrolapp.R.string.heliocentric);
            }
        } else {
            frameName = null;
        }
        // The listener is attached only on a full rebind, not on every data change.
        if ((dirtyFlags & 8L) != 0L) {
            this.frameButton.setOnClickListener(clickListener);
        }
        // Every view except the frame label text is written only when the object changed or a full
        // rebind was requested. The frame button's visibility follows body.hasOrigin, not the
        // selected frame.
        if (bodyTextDirty != 0L) {
            this.frameButton.setVisibility(frameVisibility);
            this.frameLabel.setVisibility(frameLabelVisibility);
            TextViewBindingAdapter.setText(this.diameterText, diameterLine);
            this.diameterText.setVisibility(frameVisibility);
            this.separatorView.setVisibility(separatorVisibility);
            TextViewBindingAdapter.setText(symbolText, symbol);
            symbolText.setVisibility(symbolVisibility);
            TextViewBindingAdapter.setText(labelText, label);
            labelText.setVisibility(labelVisibility);
            TextViewBindingAdapter.setText(shortNameText, shortName);
            TextViewBindingAdapter.setText(raHours, raHoursText);
            TextViewBindingAdapter.setText(raMinutes, raMinutesText);
            TextViewBindingAdapter.setText(raSeconds, raSecondsText);
            TextViewBindingAdapter.setText(raDirection, raDirectionText);
            TextViewBindingAdapter.setText(latHours, latHoursText);
            TextViewBindingAdapter.setText(nameText, objectName);
            TextViewBindingAdapter.setText(latMinutes, latMinutesText);
            TextViewBindingAdapter.setText(latSeconds, latSecondsText);
            TextViewBindingAdapter.setText(typeText, typeName);
            TextViewBindingAdapter.setText(decHours, decHoursText);
            TextViewBindingAdapter.setText(decMinutes, decMinutesText);
            TextViewBindingAdapter.setText(decSeconds, decSecondsText);
            TextViewBindingAdapter.setText(decDirection, decDirectionText);
            TextViewBindingAdapter.setText(hourAngleHours, hourAngleHoursText);
            TextViewBindingAdapter.setText(hourAngleMinutes, hourAngleMinutesText);
            TextViewBindingAdapter.setText(hourAngleSeconds, hourAngleSecondsText);
            TextViewBindingAdapter.setText(auxHours, auxHoursText);
            TextViewBindingAdapter.setText(auxMinutes, auxMinutesText);
            TextViewBindingAdapter.setText(auxSeconds, auxSecondsText);
            TextViewBindingAdapter.setText(auxDirection, auxDirectionText);
            TextViewBindingAdapter.setText(localHours, localHoursText);
            TextViewBindingAdapter.setText(localMinutes, localMinutesText);
            TextViewBindingAdapter.setText(localSeconds, localSecondsText);
            TextViewBindingAdapter.setText(offsetDegrees, offsetDegreesText);
            TextViewBindingAdapter.setText(offsetMinutes, offsetMinutesText);
            TextViewBindingAdapter.setText(offsetSeconds, offsetSecondsText);
            TextViewBindingAdapter.setText(naText, naLine);
            // The na row and the spectral type row share catalogVisibility, so both are removed
            // when hasOrigin is true.
            naText.setVisibility(catalogVisibility);
            TextViewBindingAdapter.setText(nameRowText, name);
            nameRowText.setVisibility(nameVisibility);
            TextViewBindingAdapter.setText(spectralTypeText, spectralTypeLine);
            spectralTypeText.setVisibility(catalogVisibility);
        }
        // The frame label's text changes only on a frame change or a full rebind, while its
        // visibility is set above together with the object views.
        if (frameTextDirty != 0L) {
            TextViewBindingAdapter.setText(this.frameLabel, frameName);
        }
    }
}
