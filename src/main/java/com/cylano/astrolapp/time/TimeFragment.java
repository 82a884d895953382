/*
 * Hosts a time slider that either follows the system clock or holds a time the user picked, and
 * publishes that time through observable fields bound to the layout. In automatic mode startTimer
 * schedules a TimeTickTask every 100 ms. A user change through onUserTimeChanged switches to
 * manual mode and cancels the timer. setTime is where new times enter: it updates timeRegistry on
 * every call and secondRegistry only when the whole second changes. Time, mode and zone go into
 * the saved-state bundle and are read back in onViewCreated, before onResume resets the slider and
 * restarts the timer.
 */
package com.cylano.astrolapp.time;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableLong;
import androidx.fragment.app.Fragment;

import com.cylano.astrolapp.R;
import com.cylano.timeslider.TimeSliderLayout;

import app.databinding.TimeSliderBindingBase;

import slider.TimeSliderCallbacks;
import slider.TimeSliderView;

import timing.TimeSliderListener;
import timing.TimeTickTask;

import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

public class TimeFragment extends Fragment implements TimeSliderCallbacks, TimeSliderListener {

    public long timeMillis;
    public Timer timer;

    public TimeSliderLayout timeSliderLayout;

    public final ObservableLong timeRegistry = new ObservableLong();
    public final ObservableLong secondRegistry = new ObservableLong();
    public final ObservableBoolean automatic = new ObservableBoolean(true);
    public final ObservableField<TimeZone> timeZone = new ObservableField<>(TimeZone.getDefault());
    public final ObservableField<String> scrollUnit = new ObservableField<>();

    /**
     * Whole-second count last pushed to secondRegistry, starting at 0.
     */
    public long lastSecond = 0;
    public boolean defaultTimeZone = true;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TimeSliderBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.fragment_time, container, false);
        binding.setTimeFragment(this);
        return binding.getRoot();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A cancelled Timer cannot be rescheduled, so startTimer builds a new one on every resume.
        if (timer != null) timer.cancel();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // timeSliderLayout is assigned in onViewCreated, which runs before onResume.
        timeSliderLayout.setLocale(Locale.getDefault());
        updateViews();
        if (automatic.get()) {
            startTimer();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // Keys are prefixed with the package name, and restoreState must read the exact same
        // strings.
        savedInstanceState.putLong(requireContext().getPackageName() + ".TIME_DATA_EXTRA", timeMillis);
        savedInstanceState.putBoolean(requireContext().getPackageName() + ".TIME_AUTOMATIC_EXTRA", automatic.get());
        savedInstanceState.putBoolean(requireContext().getPackageName() + ".TIME_ZONE_DEFAULT_EXTRA", defaultTimeZone);
        savedInstanceState.putString(requireContext().getPackageName() + ".TIME_ZONE_EXTRA", timeZone.get().getID());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // kept across configuration changes, so the clock and the time survive a rotation
        setRetainInstance(true);

        timeSliderLayout = view.findViewById(R.id.time_slider_group);

        if (savedInstanceState != null)
            restoreState(savedInstanceState);
    }

    public final void updateViews() {
        // The slider is reset only while following the clock, so a manually chosen time stays in
        // place.
        if (automatic.get())
            timeSliderLayout.reset();

        updateScrollUnit(timeSliderLayout);
    }

    @Override
    public final void onUserTimeChanged(long timeMillis, TimeSliderView timeSliderView) {
        setTime(timeMillis);

        // The first user change while automatic turns automatic mode off and cancels the timer, so
        // ticks no longer overwrite the chosen time.
        if (automatic.get())
            setAutomatic(false);
    }

    public final void setAutomatic(boolean isSystem) {
        automatic.set(isSystem);
        if (isSystem)
            startTimer();
        else if (timer != null)
            timer.cancel();
    }

    public final void restoreState(Bundle savedState) {
        defaultTimeZone = savedState.getBoolean(requireContext().getPackageName() + ".TIME_ZONE_DEFAULT_EXTRA", true);
        final String timeZoneId = savedState.getString(requireContext().getPackageName() + ".TIME_ZONE_EXTRA", TimeZone.getDefault().getID());

        // When the default-zone flag is set, the saved ID is ignored and the current device zone
        // is used.
        this.timeZone.set(defaultTimeZone ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneId));
        // A missing key keeps the current mode and time as defaults.
        this.automatic.set(savedState.getBoolean(requireContext().getPackageName() + ".TIME_AUTOMATIC_EXTRA", automatic.get()));
        setTime(savedState.getLong(requireContext().getPackageName() + ".TIME_DATA_EXTRA", timeMillis));
    }

    public final void setTime(long timeMillis) {
        this.timeMillis = timeMillis;

        // Set time value
        long seconds = timeMillis / 1000;
        // Example: with lastSecond 1000, a time of 1000500 ms gives 1000 and no update, while
        // 1001200 ms gives 1001 and updates both.
        if (Math.abs(seconds - lastSecond) >= 1) {
            lastSecond = seconds;
            secondRegistry.set(timeMillis);
        }

        timeRegistry.set(timeMillis);
    }

    public final void startTimer() {
        final TimeTickTask task = new TimeTickTask(this);
        // The time is set before scheduling, so bound views show the current time at once.
        setTime(System.currentTimeMillis());
        timer = new Timer(getClass().getSimpleName() + ".timer");
        // The task first runs without delay, then every 100 ms on the timer's own thread.
        timer.schedule(task, 0, 100);
    }

    @Override
    public final void onTimeScrolled(long newTimeMillis, TimeSliderView timeSliderView) {
        // Scrolls are ignored while the timer drives the time.
        if (!automatic.get())
            setTime(newTimeMillis);
    }

    @Override
    public final void updateScrollUnit(TimeSliderView timeSliderView) {
        // A null unit name leaves the previous scrollUnit value in place.
        if (timeSliderView.getCurrentScrollUnitName() != null)
            scrollUnit.set(timeSliderView.getCurrentScrollUnitName());
    }
}
