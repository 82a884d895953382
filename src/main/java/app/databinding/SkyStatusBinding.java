/*
 * Binds a status panel to a CelestialInfoPresenter. It shows location or city text, date, rise/set
 * text, coordinates, a hemisphere label, view-mode-dependent visibility, a live-mode switch and an
 * action button, and a click callback opens the store listing. Setting the item marks bit 0x1000
 * and invalidating marks 0x2000. Each observable of the item is registered in its own slot n, from
 * 0 to 11, and onFieldChange turns a change in slot n into dirty bit 1<<n. executeBindings
 * snapshots and clears the bits under the lock, reads only the values whose masks are hit, sets
 * derived bits to pick branches, and writes only the affected views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callbacks.CelestialInfoPresenter;
import app.render.SkyViewMode;
import app.ui.listeners.ActionHandler;
import app.ui.listeners.SkyViewListener;
import app.ui.listeners.ViewModeSwitchListener;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.MainActivity;

public final class SkyStatusBinding extends SettingItemBinding implements ActionHandler, SkyViewListener {
    /**
     * Maps the vertical_barrier view by id to slot 13 of the fourteen binding slots. The barrier
     * is located but not kept in any field.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vertical_barrier, 13);
    }
    /**
     * All bits are set until the constructor's invalidateAll overwrites them with 0x2000.
     */
    public long mDirtyFlags = -1L;
    // views
    public final TextView mCityText;
    public final ImageView mRealTimeIcon;
    public final TextView mCoordinateText;
    public final TextView mHemisphereText;
    // listeners
    public final com.google.android.material.datepicker.w_2 mRefreshClickListener;
    /**
     * Built once with this binding and attached to the enable switch during a full-invalidation
     * pass.
     */
    public final ViewModeSwitchListener mSwitchListener;

    public SkyStatusBinding(View rootView) {
        this(rootView, ViewDataBinding.mapBindings(null, rootView, 14, null, sViewsWithIds));
    }

    private SkyStatusBinding(View root, Object[] bindings) {
        // Slots 0, 2, 4 and 7 to 12 go to the SettingItemBinding constructor. Slots 1, 3, 5 and 6
        // become this class's own views, and slot 13 is the barrier.
        super(null, root,
                (TextView) bindings[11],
                (TextView) bindings[10],
                (Button) bindings[2],
                (SwitchCompat) bindings[8],
                (TextView) bindings[7],
                (TextView) bindings[9],
                (ConstraintLayout) bindings[0],
                (TextView) bindings[12],
                (TextView) bindings[4]);
        this.nameView.setTag(null);
        this.valueView.setTag(null);
        this.actionButton.setTag(null);
        this.enableSwitch.setTag(null);
        this.labelView.setTag(null);
        this.hintView.setTag(null);
        this.mCityText = (TextView) bindings[1];
        this.mCityText.setTag(null);
        this.mRealTimeIcon = (ImageView) bindings[3];
        this.mRealTimeIcon.setTag(null);
        this.mCoordinateText = (TextView) bindings[5];
        this.mCoordinateText.setTag(null);
        this.mHemisphereText = (TextView) bindings[6];
        this.mHemisphereText.setTag(null);
        this.rootLayout.setTag(null);
        this.detailView.setTag(null);
        this.statusView.setTag(null);
        // Lets the binding be looked up from its root view.
        root.setTag(R.id.dataBinding, this);
        // listeners
        this.mRefreshClickListener = new com.google.android.material.datepicker.w_2(1, 1, this);
        // Both listeners are created here only once. executeBindings attaches them only when bit
        // 0x2000 is set.
        this.mSwitchListener = new ViewModeSwitchListener(this);
        invalidateAll();
    }

    /**
     * Handler for slot 7, the grid flag. fieldId 0 means the whole observable changed, so bit 0x80
     * is set and true is returned; any other fieldId is ignored and returns false. The other
     * onChange helpers follow the same rule.
     */
    public final boolean onChangeOverlay(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Slot 9, the real-time flag, mapped to bit 0x200.
     */
    public final boolean onChangeRealTime(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Slot 1, riseSetText, mapped to bit 0x2.
     */
    public final boolean onChangeSecondaryLabel(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Slot 3, the view mode, mapped to bit 0x8. Bit 0x8 is in the masks for value, hemisphere and
     * switch visibility and for the hint text.
     */
    public final boolean onChangeViewMode(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                    return true;
            }
        }
        return false;
    }

    /**
     * The argument is ignored. The item is read once into a local, and the store listing opens
     * only when both the item and its activity are non-null; otherwise the click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int callbackArg_0) {
        // localize variables for thread safety
        CelestialInfoPresenter item = this.item;
        if (item != null) {
            MainActivity activity = item.activity;
            if (activity != null) {
                activity.openStoreListing();
            }
        }
    }

    /**
     * Computes every value first and writes views afterwards, so each derived bit is set before
     * the later sections test it.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // copy dirty flags in a synchronized manner
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        CelestialInfoPresenter item = this.item;
        boolean hasCity;
        int skyStatusVisibility;
        int actionButtonVisibility;
        String city;
        int valueVisibility;
        boolean notPlanisphere;
        String time;
        String liveLabelText;
        boolean overlayVisible;
        String timeLabel;
        int realVisibility;
        String coordinateLabel;
        int hemisphereVisibility;
        String secondaryLabel;
        String locationLabel;

        // 0x3fff covers the twelve observable bits (0x1 to 0x800), the item bit 0x1000 and the
        // invalidate-all bit 0x2000. Each mask below is 0x3000 plus the bits of the values it
        // depends on; for example, 0x3001 is used for the date text.
        if ((dirtyFlags & 0x3fffL) != 0L) {

            // Registering slot 0 makes later changes to dateFormatText arrive as bit 0x1. With no
            // item, the text is null.
            if ((dirtyFlags & 0x3001L) != 0L) {
                ObservableField dateFormatText = item != null ? item.dateFormatText : null;
                updateRegistration(0, dateFormatText);
                time = dateFormatText != null ? (String) dateFormatText.get() : null;
            } else {
                time = null;
            }

            if ((dirtyFlags & 0x3002L) != 0L) {
                ObservableField riseSetText = item != null ? item.riseSetText : null;
                updateRegistration(1, riseSetText);
                secondaryLabel = riseSetText != null ? (String) riseSetText.get() : null;
            } else {
                secondaryLabel = null;
            }

            long viewModeFlags = dirtyFlags & 0x3008L;
            // Planisphere mode sets 0x800000 and 0x200000000, and the other modes set 0x400000 and
            // 0x100000000. Bit 0x8000000 (not planisphere) or 0x4000000 is recorded for the switch
            // decision further down.
            if (viewModeFlags != 0L) {
                ObservableField viewModeField;
                if (item != null) {
                    viewModeField = item.viewMode;
                    if (viewModeField == null) {
                        // A set item whose viewMode is null makes the whole pass throw
                        // UninitializedPropertyAccessException naming viewMode. The same applies
                        // to city, isRealTime and country below.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewMode");
                        throw null;
                    }
                } else {
                    viewModeField = null;
                }
                updateRegistration(3, viewModeField);
                SkyViewMode viewMode = viewModeField != null ? (SkyViewMode) viewModeField.get() : null;
                boolean isPlanisphere = viewMode == SkyViewMode.MODE_PLANISPHERE;
                notPlanisphere = viewMode != SkyViewMode.MODE_PLANISPHERE;
                boolean isLive = viewMode == SkyViewMode.MODE_LIVE;
                if (viewModeFlags != 0L) {
                    if (isPlanisphere) {
                            dirtyFlags |= 0x800000L;
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x100000000L;
                    }
                }
                if ((dirtyFlags & 0x3008L) != 0L) {
                    if (notPlanisphere) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
                if ((dirtyFlags & 0x3008L) != 0L) {
                    if (isLive) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }
                // For MODE_LIVE, valueVisibility is VISIBLE, hemisphereVisibility is GONE and the
                // hint reads live_switch_label_on. For MODE_PLANISPHERE, the value is GONE, the
                // hemisphere label is VISIBLE and the hint uses the off string.
                valueVisibility = isPlanisphere ? View.GONE : View.VISIBLE;
                hemisphereVisibility = isPlanisphere ? View.VISIBLE : View.GONE;
                liveLabelText = isLive
                        ? hintView.getResources().getString(R.string.live_switch_label_on)
                        : hintView.getResources().getString(R.string.live_switch_label_off);
            } else {
                notPlanisphere = false;
                valueVisibility = 0;
                hemisphereVisibility = 0;
                liveLabelText = null;
            }

            long cityFlags = dirtyFlags & 0x3414L;
            // The city is re-read when the item, city, country or location label changes, since
            // all of them feed the location text. A non-null city sets bit 0x80000 so the
            // city-and-country text is built; a null city sets 0x40000 so the locationLabel field
            // is used instead.
            if (cityFlags != 0L) {
                ObservableField cityField;
                if (item != null) {
                    cityField = item.city;
                    if (cityField == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("city");
                        throw null;
                    }
                } else {
                    cityField = null;
                }
                updateRegistration(4, cityField);
                city = cityField != null ? (String) cityField.get() : null;
                hasCity = city != null;
                if (cityFlags != 0L) {
                    if (hasCity) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
            } else {
                hasCity = false;
                city = null;
            }

            // isTablet is a plain boolean and is not registered, so it is re-read only when the
            // item is set or everything is invalidated. The action button shows only on tablets.
            long itemFlags = dirtyFlags & 0x3000L;
            if (itemFlags != 0L) {
                boolean isTablet = item != null ? item.isTablet : false;
                if (itemFlags != 0L) {
                    if (isTablet) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }
                actionButtonVisibility = !isTablet ? View.GONE : View.VISIBLE;
            } else {
                actionButtonVisibility = 0;
            }

            // A true northern flag labels the hemisphere text with R.string.northsky. False, or a
            // missing field, gives R.string.southsky.
            long hemisphereFlags = dirtyFlags & 0x3020L;
            if (hemisphereFlags != 0L) {
                ObservableBoolean isNorthernHemisphere = item != null ? item.isNorthernHemisphere : null;
                updateRegistration(5, isNorthernHemisphere);
                boolean northern = isNorthernHemisphere != null ? isNorthernHemisphere.get() : false;
                if (hemisphereFlags != 0L) {
                    if (northern) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
                locationLabel = northern
                        ? mHemisphereText.getResources().getString(R.string.northsky)
                        : mHemisphereText.getResources().getString(R.string.southsky);
            } else {
                locationLabel = null;
            }

            if ((dirtyFlags & 0x3040L) != 0L) {
                ObservableField coordinatesLabel = item != null ? item.coordinatesLabel : null;
                updateRegistration(6, coordinatesLabel);
                coordinateLabel = coordinatesLabel != null ? (String) coordinatesLabel.get() : null;
            } else {
                coordinateLabel = null;
            }

            // The grid flag defaults to false without an item and later drives the switch's
            // checked state.
            if ((dirtyFlags & 0x3080L) != 0L) {
                ObservableBoolean isGridVisible = item != null ? item.isGridVisible : null;
                updateRegistration(7, isGridVisible);
                overlayVisible = isGridVisible != null ? isGridVisible.get() : false;
            } else {
                overlayVisible = false;
            }

            // The time label goes to statusView. It is null without an item.
            if ((dirtyFlags & 0x3100L) != 0L) {
                ObservableField timeLabelField = item != null ? item.timeLabel : null;
                updateRegistration(8, timeLabelField);
                timeLabel = timeLabelField != null ? (String) timeLabelField.get() : null;
            } else {
                timeLabel = null;
            }

            // A true real-time flag hides the real-time icon, and false shows it.
            long realTimeFlags = dirtyFlags & 0x3200L;
            if (realTimeFlags != 0L) {
                ObservableBoolean isRealTime;
                if (item != null) {
                    isRealTime = item.isRealTime;
                    if (isRealTime == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("isRealTime");
                        throw null;
                    }
                } else {
                    isRealTime = null;
                }
                updateRegistration(9, isRealTime);
                boolean realTime = isRealTime != null ? isRealTime.get() : false;
                if (realTimeFlags != 0L) {
                    if (realTime) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                realVisibility = realTime ? View.GONE : View.VISIBLE;
            } else {
                realVisibility = 0;
            }

            // When sky visibility is false, nameView is GONE; when true, it is VISIBLE.
            long skyVisibleFlags = dirtyFlags & 0x3800L;
            if (skyVisibleFlags != 0L) {
                ObservableBoolean isSkyVisible = item != null ? item.isSkyVisible : null;
                updateRegistration(11, isSkyVisible);
                boolean skyVisible = isSkyVisible != null ? isSkyVisible.get() : false;
                if (skyVisibleFlags != 0L) {
                    if (skyVisible) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                skyStatusVisibility = !skyVisible ? View.GONE : View.VISIBLE;
            } else {
                skyStatusVisibility = 0;
            }
        } else {
            // No relevant bit is set, so every value gets a neutral default. None of the view
            // writes below fire, because each tests a mask inside 0x3fff.
            overlayVisible = false;
            city = null;
            skyStatusVisibility = 0;
            realVisibility = 0;
            locationLabel = null;
            time = null;
            secondaryLabel = null;
            coordinateLabel = null;
            valueVisibility = 0;
            liveLabelText = null;
            hemisphereVisibility = 0;
            actionButtonVisibility = 0;
            notPlanisphere = false;
            timeLabel = null;
            hasCity = false;
        }

        // city and country, shown when a city is known
        String cityAndCountry;
        // Built only when a city is present. For example, city Lyon and country France give
        // "Lyon\nFrance". The country field is registered in slot 2 only on this path.
        if ((dirtyFlags & 0x80000L) != 0L) {
            ObservableField countryField;
            if (item != null) {
                countryField = item.country;
                if (countryField == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("country");
                    throw null;
                }
            } else {
                countryField = null;
            }
            updateRegistration(2, countryField);
            cityAndCountry = city + "\n" + (countryField != null ? (String) countryField.get() : null);
        } else {
            cityAndCountry = null;
        }

        boolean showSwitch;
        // Bit 0x8000000 is set only when the view mode was read and is not planisphere. In that
        // case the switch is offered only if the activity reports orientation sensors.
        if ((dirtyFlags & 0x8000000L) != 0L && item != null) {
            showSwitch = item.activity.hasOrientationSensors;
        } else {
            showSwitch = false;
        }

        // fallback text when no city is known
        String locationText;
        // Without a city (bit 0x40000), the presenter's locationLabel, registered in slot 10,
        // supplies the text.
        if ((dirtyFlags & 0x40000L) != 0L) {
            ObservableField locationLabelField = item != null ? item.locationLabel : null;
            updateRegistration(10, locationLabelField);
            locationText = locationLabelField != null ? (String) locationLabelField.get() : null;
        } else {
            locationText = null;
        }
        // Chooses the final location text: city and country when a city exists, otherwise the
        // label read above. If the city mask is clear, the text is nulled, but mCityText is then
        // not written either.
        if ((dirtyFlags & 0x3414L) != 0L) {
            if (hasCity) {
                locationText = cityAndCountry;
            }
        } else {
            locationText = null;
        }

        long switchFlags = dirtyFlags & 0x3008L;
        int switchVisibility;
        // Planisphere mode always hides the switch, its label and its hint. For example, MODE_LIVE
        // on a device with orientation sensors gives showSwitch true and VISIBLE; the same device
        // in planisphere mode gives GONE.
        if (switchFlags != 0L) {
            if (!notPlanisphere) {
                showSwitch = false;
            }
            if (switchFlags != 0L) {
                if (showSwitch) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            switchVisibility = !showSwitch ? View.GONE : View.VISIBLE;
        } else {
            switchVisibility = 0;
        }

        // Each view write is guarded by the mask of the values it uses, so a change in one
        // observable touches only its own views.
        if ((dirtyFlags & 0x3800L) != 0L) {
            nameView.setVisibility(skyStatusVisibility);
        }
        if ((dirtyFlags & 0x3001L) != 0L) {
            TextViewBindingAdapter.setText(valueView, time);
        }
        // One view-mode change updates several things together: value and hemisphere visibility,
        // visibility of the switch, its label and its hint, and the hint text.
        if ((dirtyFlags & 0x3008L) != 0L) {
            valueView.setVisibility(valueVisibility);
            enableSwitch.setVisibility(switchVisibility);
            labelView.setVisibility(switchVisibility);
            TextViewBindingAdapter.setText(hintView, liveLabelText);
            hintView.setVisibility(switchVisibility);
            mHemisphereText.setVisibility(hemisphereVisibility);
        }
        // Bit 0x2000 comes only from invalidateAll, which the constructor calls. The click and
        // checked-change listeners are therefore attached on the first pass and after any full
        // invalidation, not on each item change.
        if ((dirtyFlags & 0x2000L) != 0L) {
            this.actionButton.setOnClickListener(mRefreshClickListener);
            this.enableSwitch.setOnCheckedChangeListener(mSwitchListener);
        }
        if ((dirtyFlags & 0x3000L) != 0L) {
            actionButton.setVisibility(actionButtonVisibility);
        }
        // setChecked is called only when the state differs, so a rebind with an unchanged grid
        // flag leaves the switch alone.
        if ((dirtyFlags & 0x3080L) != 0L) {
            SwitchCompat switchView = this.enableSwitch;
            if (switchView.isChecked() != overlayVisible) {
                switchView.setChecked(overlayVisible);
            }
        }
        // Also written for country and location-label changes, since both feed locationText.
        if ((dirtyFlags & 0x3414L) != 0L) {
            TextViewBindingAdapter.setText(mCityText, locationText);
        }
        if ((dirtyFlags & 0x3200L) != 0L) {
            mRealTimeIcon.setVisibility(realVisibility);
        }
        if ((dirtyFlags & 0x3040L) != 0L) {
            TextViewBindingAdapter.setText(mCoordinateText, coordinateLabel);
        }
        if ((dirtyFlags & 0x3020L) != 0L) {
            TextViewBindingAdapter.setText(mHemisphereText, locationLabel);
        }
        if ((dirtyFlags & 0x3002L) != 0L) {
            TextViewBindingAdapter.setText(detailView, secondaryLabel);
        }
        if ((dirtyFlags & 0x3100L) != 0L) {
            TextViewBindingAdapter.setText(statusView, timeLabel);
        }
    }

    /**
     * Unlike MainFrameBinding, there is no included binding to ask; only this binding's own bits
     * count.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if(mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than adding to them. Bit 0x2000 alone hits every 0x3xxx
                // mask, so the next pass re-reads all values and reattaches the listeners.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    /**
     * Slot n, as passed to updateRegistration, maps to dirty bit 1<<n. Slot 0 (dateFormatText)
     * sets 0x1 inline, and slots 1 to 11 go to the onChange helpers. Only fieldId 0, a whole-value
     * change, counts; other ids and unknown slots return false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        switch (localFieldId) {
            case 0 :
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                        result = true;
                    }
                }
                break;
            case 1 :
                result = onChangeSecondaryLabel(fieldId);
                break;
            case 2 :
                result = onChangeCountry(fieldId);
                break;
            case 3 :
                result = onChangeViewMode(fieldId);
                break;
            case 4 :
                result = onChangeCity(fieldId);
                break;
            case 5 :
                result = onChangeNorthSouth(fieldId);
                break;
            case 6 :
                result = onChangeCoordinates(fieldId);
                break;
            case 7 :
                result = onChangeOverlay(fieldId);
                break;
            case 8 :
                result = onChangeTimeLabel(fieldId);
                break;
            case 9 :
                result = onChangeRealTime(fieldId);
                break;
            case 10 :
                result = onChangeLocationLabel(fieldId);
                break;
            case 11 :
                result = onChangeSkyVisible(fieldId);
                break;
        }
        return result;
    }

    /**
     * Bit 0x1000 is part of every value mask, so the next pass re-reads each field of the new item
     * and registers the observables it reads in their slots.
     */
    @Override
    public final void setItem(CelestialInfoPresenter Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(21);
        requestRebind();
    }

    /**
     * Slot 4, the city, mapped to bit 0x10. Because 0x10 is in mask 0x3414, a city change also
     * rebuilds the location text.
     */
    public final boolean onChangeCity(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Slot 10, the location label, mapped to bit 0x400. This slot is registered only while no city
     * is known.
     */
    public final boolean onChangeLocationLabel(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Slot 2, the country, mapped to bit 0x4. This slot is registered only while a city is shown.
     */
    public final boolean onChangeCountry(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Slot 8, the time label, mapped to bit 0x100.
     */
    public final boolean onChangeTimeLabel(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Slot 6, the coordinates label, mapped to bit 0x40.
     */
    public final boolean onChangeCoordinates(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Slot 11, sky visibility, mapped to bit 0x800.
     */
    public final boolean onChangeSkyVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Slot 5, the hemisphere flag, mapped to bit 0x20.
     */
    public final boolean onChangeNorthSouth(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                    return true;
            }
        }
        return false;
    }
}
