package com.cylano.astrolapp.time;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableLong;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cylano.astrolapp.R;
import com.cylano.timeslider.TimeSliderLayout;

import databinding.FragmentTimeBinding;
import databinding.FragmentTimeBindingImpl;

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

    public long lastSecond = 0;
    public boolean defaultTimeZone = true;

    @Override
    public final View H(LayoutInflater inflater, ViewGroup container) {
        // static reads that make sure these classes are initialized
        int initMarker = FragmentTimeBinding.initMarker;
        DataBinderMapperImpl mapper = DataBindingUtil.a;
        ViewDataBinding binding;
        ViewDataBinding inflated = binding = (FragmentTimeBinding) ViewDataBinding.k(inflater, R.layout.fragment_time, container, false);
        FragmentTimeBindingImpl bindingImpl = (FragmentTimeBindingImpl) binding;
        bindingImpl.timeFragment = this;
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 0x10L;
        }
        bindingImpl.d(9);
        bindingImpl.q();
        return inflated.e;
    }

    @Override
    public final void M() {
        E = true;
        if (timer != null) timer.cancel();
    }

    @Override
    public final void N() {
        E = true;
        timeSliderLayout.setLocale(Locale.getDefault());
        updateViews();
        if (automatic.b) {
            startTimer();
        }
    }

    @Override
    public final void O(Bundle savedInstanceState) {
        // These keys must match the ones read in restoreState.
        savedInstanceState.putLong(X().getPackageName() + ".TIME_DATA_EXTRA", timeMillis);
        savedInstanceState.putBoolean(X().getPackageName() + ".TIME_AUTOMATIC_EXTRA", automatic.b);
        savedInstanceState.putBoolean(X().getPackageName() + ".TIME_ZONE_DEFAULT_EXTRA", defaultTimeZone);
        savedInstanceState.putString(X().getPackageName() + ".TIME_ZONE_EXTRA", timeZone.b.getID());
    }

    @Override
    public final void R(View view, Bundle savedInstanceState) {
        // register this fragment with its manager, or remember the flag until it has one
        B = true;
        FragmentManager manager = this.s;
        if (manager != null) {
            manager.H.b(this);
        } else {
            C = true;
        }

        timeSliderLayout = view.findViewById(R.id.time_slider_group);

        if (savedInstanceState != null)
            restoreState(savedInstanceState);
    }

    /**
     * Requires timeSliderLayout, which is set only in R.
     */
    public final void updateViews() {
        if (automatic.b)
            timeSliderLayout.reset();

        updateScrollUnit(timeSliderLayout);
    }

    @Override
    public final void onUserTimeChanged(long timeMillis, TimeSliderView timeSliderView) {
        setTime(timeMillis);

        if (automatic.b)
            setAutomatic(false);
    }

    public final void setAutomatic(boolean isSystem) {
        automatic.e(isSystem);
        if (isSystem)
            startTimer();
        else if (timer != null)
            timer.cancel();
    }

    public final void restoreState(Bundle savedState) {
        defaultTimeZone = savedState.getBoolean(X().getPackageName() + ".TIME_ZONE_DEFAULT_EXTRA", true);
        // Every missing key falls back to a default or the current field value.
        final String timeZoneId = savedState.getString(X().getPackageName() + ".TIME_ZONE_EXTRA", TimeZone.getDefault().getID());

        // When defaultTimeZone is true the stored ID is ignored and the device zone is used; an
        // unknown ID gives GMT.
        this.timeZone.e(defaultTimeZone ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneId));
        this.automatic.e(savedState.getBoolean(X().getPackageName() + ".TIME_AUTOMATIC_EXTRA", automatic.b));
        setTime(savedState.getLong(X().getPackageName() + ".TIME_DATA_EXTRA", timeMillis));
    }

    public final void setTime(long timeMillis) {
        this.timeMillis = timeMillis;

        // Set time value
        long seconds = timeMillis / 1000;
        // Notifies secondRegistry only when the whole-second value changes, e.g. 12999 ms to 13000
        // ms moves from 12 to 13 s, but 13000 to 13900 ms stays at 13 s and fires only
        // timeRegistry below.
        if (Math.abs(seconds - lastSecond) >= 1) {
            lastSecond = seconds;
            if (timeMillis != secondRegistry.b) {
                // Holds the full millisecond value, not the second count.
                secondRegistry.b = timeMillis;
                secondRegistry.c();
            }
        }

        if (timeMillis != timeRegistry.b) {
            timeRegistry.b = timeMillis;
            timeRegistry.c();
        }
    }

    public final void startTimer() {
        final TimeTickTask task = new TimeTickTask(this);
        // Sets the current time at once so views show it before the first tick runs.
        setTime(System.currentTimeMillis());
        // A cancelled Timer cannot be scheduled again, so each start builds a new one; ticks then
        // repeat every 100 ms.
        timer = new Timer(getClass().getSimpleName() + ".timer");
        timer.schedule(task, 0, 100);
    }

    @Override
    public final void onTimeScrolled(long newTimeMillis, TimeSliderView timeSliderView) {
        // In automatic mode the timer owns the time, so scroll positions are ignored.
        if (!automatic.b)
            setTime(newTimeMillis);
    }

    @Override
    public final void updateScrollUnit(TimeSliderView timeSliderView) {
        // A null unit name keeps the previous scrollUnit value.
        if (timeSliderView.getCurrentScrollUnitName() != null)
            scrollUnit.e(timeSliderView.getCurrentScrollUnitName());
    }
}
