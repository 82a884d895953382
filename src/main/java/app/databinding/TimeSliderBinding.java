/*
 * Binds a TimeFragment to a time slider row: a play/pause button, a date button, a second image
 * button and the TimeSliderLayout. Four observable values on the fragment (the automatic flag, the
 * secondRegistry long, the scroll unit text and the time zone) are watched in slots 0-3, each
 * setting its own dirty bit; setTimeFragment sets bit 16 and invalidateAll bit 32. executeBindings
 * snapshots and clears the bits, rereads only the changed values and pushes them into the slider
 * and buttons. _internalCallbackOnClick handles ids 1-3, the ids the three click listeners are
 * built with.
 */
package app.databinding;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableLong;
import androidx.databinding.ViewDataBinding;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.time.TimeFragment;
import com.cylano.timeslider.TimeSliderLayout;

import java.util.Calendar;
import java.util.TimeZone;

import androidx.databinding.adapters.TextViewBindingAdapter;
import dialogs.DateTimeDialog;
import app.ui.listeners.ActionHandler;
import app.holder.DeviceUtil;

public final class TimeSliderBinding extends TimeSliderBindingBase implements ActionHandler {

	/**
	 * Bits: 1 automatic, 2 secondRegistry value, 4 scrollUnit, 8 timeZone, 16 new fragment, 32
	 * full rebind; 64 and 128 are added only to the local copy during a pass.
	 */
	public long dirtyFlags;

	public TimeSliderBinding(View view) {
		this(view, ViewDataBinding.mapBindings(null,
				view, 5, null, null));
	}

	// The views are mapped before the base constructor runs.
	private TimeSliderBinding(View view, Object[] objects) {
		super(null, view, (TimeSliderLayout) objects[1]);
		// All ones at first, then narrowed to 32 by invalidateAll; every mask in executeBindings
		// includes 32, so the first pass covers all views.
		dirtyFlags = -1L;
		LinearLayout linearlayout = (LinearLayout)objects[0];
		linearlayout.setTag(null);
		ImageButton imagebutton = (ImageButton)objects[2];
		previousButton = imagebutton;
		imagebutton.setTag(null);
		Button button = (Button)objects[3];
		dateButton = button;
		button.setTag(null);
		ImageButton imagebutton1 = (ImageButton)objects[4];
		playButton = imagebutton1;
		imagebutton1.setTag(null);
		timeSlider.setTag(null);
		view.setTag(R.id.dataBinding, this);
		// The first argument, 3, 1 or 2, is the id _internalCallbackOnClick switches on; each
		// listener is built with this binding.
		playClickListener = new com.google.android.material.datepicker.w_2(3, 1, this);
		previousClickListener = new com.google.android.material.datepicker.w_2(1, 1, this);
		nextClickListener = new com.google.android.material.datepicker.w_2(2, 1, this);
		invalidateAll();
	}

	@Override
	public final void _internalCallbackOnClick(int i1) {
		switch(i1)
		{
		// Id 1 (previousClickListener) opens a DateTimeDialog at the fragment's current instant; a
		// fragment on its default time zone yields a null zone, which sets the dialog's
		// useDefaultTimeZone flag and gives the calendar the device default zone.
		case 1:
			TimeFragment timefragment = timeFragment;
			if(timefragment != null)
			{
				androidx.fragment.app.FragmentActivity activity = timefragment.getActivity();
				long time = timefragment.timeMillis;
				TimeZone zone;
				if(timefragment.defaultTimeZone)
					zone = null;
				else
					zone = (TimeZone) timefragment.timeZone.get();
				DateTimeDialog picker = new DateTimeDialog(activity, timefragment);
				picker.viewModel.useDefaultTimeZone.set(zone == null);
				Calendar calendar = picker.calendar;
				calendar.setTimeZone(zone == null ? TimeZone.getDefault() : zone);
				calendar.setTimeInMillis(time);
				// updateDate and updateTime are called only after the calendar holds the zone and
				// the time.
				picker.updateDate();
				picker.updateTime();
				picker.dialog.show();
			}
			break;

		// Id 2 (nextClickListener, set on the date button) turns automatic mode off and resets the
		// slider layout.
		case 2:
			TimeFragment timefragment1 = timeFragment;
			if(timefragment1 != null)
			{
				timefragment1.setAutomatic(false);
				timefragment1.timeSliderLayout.reset();
			}
			break;

		// Id 3 (playClickListener) flips the automatic flag and then refreshes the fragment's
		// views; with no fragment each case does nothing.
		case 3:
			TimeFragment timefragment2 = timeFragment;
			if(timefragment2 != null)
			{
				timefragment2.setAutomatic(!timefragment2.automatic.get());
				timefragment2.updateViews();
			}
			break;
		}
	}

	@Override
	public final void executeBindings() {
		boolean flag = false;
		long l1;
		// Copying and clearing the bits together means a change arriving mid-pass leaves new bits
		// and another rebind.
		synchronized(this){
			l1 = dirtyFlags;
			dirtyFlags = 0L;
		}

		TimeFragment timeFragment = this.timeFragment;
		Drawable playDrawable = null;
		long l = 0L;
		String scrollUnit = null;
		TimeZone timeZone = null;
		// 63 is bits 1 through 32; each block below rereads one value when its own bit, 16 or 32
		// is set, e.g. 0x32 = 2 | 16 | 32 for the time.
		if ((63L & l1) != 0L) {
			if((l1 & 0x31L) != 0L) {
				ObservableBoolean automatic = null;
				if(timeFragment != null)
					automatic = timeFragment.automatic;
				// Registering slot 0 on the current fragment's flag routes its changes to
				// onFieldChange case 0; with no fragment null is registered.
				updateRegistration(0, automatic);
				if(automatic != null)
					flag = automatic.get();
				if((l1 & 0x31L) != 0L)
					l1 |= flag ? 128L : 64L;
				// Automatic mode on shows the pause icon, off shows the play icon.
				playDrawable = DeviceUtil.getDrawable(playButton.getContext(), flag ? R.drawable.ic_pause_circle_outline_black_24dp : R.drawable.ic_play_circle_outline_black_24dp);
			}
			if((l1 & 0x32L) != 0L) {
				ObservableLong secondSettings= null;
				if(timeFragment != null)
					secondSettings = timeFragment.secondRegistry;
				updateRegistration(1, secondSettings);
				if(secondSettings != null)
					l = secondSettings.get();
			}
			if((l1 & 0x34L) != 0L) {
				ObservableField scrollUnitField = null;
				if(timeFragment != null)
					scrollUnitField = timeFragment.scrollUnit;
				updateRegistration(2, scrollUnitField);
				if(scrollUnitField != null)
					scrollUnit = (String)scrollUnitField.get();
			}
			if((l1 & 0x38L) != 0L) {
				ObservableField timezone = null;
				if(timeFragment != null)
					timezone = timeFragment.timeZone;
				updateRegistration(3, timezone);
				if(timezone != null)
					timeZone = (TimeZone)timezone.get();
			}
		}
		// Bit 32 alone does one-time setup: it wires the listeners and tints each non-null
		// compound drawable of the date button with colorControlActivated in SRC_IN mode, then
		// sets the four back in left, top, right, bottom order.
		if((l1 & 0x20L) != 0L) {
			previousButton.setOnClickListener(previousClickListener);
			dateButton.setOnClickListener(nextClickListener);
			TextView dateButton = this.dateButton;
			int colorFilter = ViewDataBinding.getColorFromResource(dateButton, R.color.colorControlActivated);
			Drawable[] dateButtonDrawables = dateButton.getCompoundDrawables();
			for (int i = 0; i < dateButtonDrawables.length; i++) {
				if(dateButtonDrawables[i] != null)
					dateButtonDrawables[i].setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN);
			}
			dateButton.setCompoundDrawables(dateButtonDrawables[0], dateButtonDrawables[1], dateButtonDrawables[2], dateButtonDrawables[3]);

			playButton.setOnClickListener(playClickListener);
		}
		// The scroll unit text becomes the date button's label.
		if((l1 & 0x34L) != 0L)
			TextViewBindingAdapter.setText(dateButton, scrollUnit);
		if((l1 & 0x31L) != 0L)
			playButton.setImageDrawable(playDrawable);
		// The fragment itself receives the slider's scroll events; a null fragment passes null.
		if((l1 & 0x30L) != 0L)
			timeSlider.setOnTimeScrollListener(timeFragment);
		if((l1 & 0x32L) != 0L)
			timeSlider.setTime(l);
		// A null zone from the field is passed through unchanged.
		if((l1 & 0x38L) != 0L)
			timeSlider.setTimeZone(timeZone);
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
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
	public final boolean onFieldChange(int k, Object obj, int l) {
		// Slot k matches the updateRegistration order: 0 automatic, 1 time, 2 scroll unit, 3 zone;
		// only property id 0 marks the matching bit and returns true to request a rebind.
		switch(k) {
			case 0: {
				ObservableBoolean automatic = (ObservableBoolean) obj;
				boolean changed = false;
				if(l == 0) {
					synchronized(this) {
						dirtyFlags |= 1L;
						changed = true;
					}
				}
				return changed;
			}
			case 1: {
				ObservableLong millis = (ObservableLong) obj;
				return onMillisChanged(l);
			}
			case 2: {
				ObservableField scrollUnitField = (ObservableField) obj;
				return onScrollUnitChanged(l);
			}
			case 3: {
				ObservableField timezone = (ObservableField) obj;
				return onZoneChanged(l);
			}
		}
		return false;
	}

	/**
	 * Bit 16 rebinds everything read from the fragment.
	 */
	@Override
	public final void setTimeFragment(TimeFragment timeFragment) {
		this.timeFragment = timeFragment;
		synchronized(this) {
			dirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(9);
		requestRebind();
	}

	/**
	 * Property id 0 on the time value sets bit 2; the two methods below do the same for bits 4 and
	 * 8, and other ids are ignored.
	 */
	public final boolean onMillisChanged(int l) {
		if(l != 0)
			return false;
		synchronized(this) {
			dirtyFlags |= 2L;
			return true;
		}
	}

	public final boolean onScrollUnitChanged(int l) {
		if(l != 0)
			return false;
		synchronized(this) {
			dirtyFlags |= 4L;
			return true;
		}
	}

	public final boolean onZoneChanged(int l) {
		if(l != 0)
			return false;
		synchronized(this) {
			dirtyFlags |= 8L;
			return true;
		}
	}

	public final com.google.android.material.datepicker.w_2 playClickListener;
	public final Button dateButton;
	public final com.google.android.material.datepicker.w_2 nextClickListener;
	public final ImageButton previousButton;
	public final com.google.android.material.datepicker.w_2 previousClickListener;
	public final ImageButton playButton;

}
