package com.cylano.astrolapp.general;

import app.sky.AstroUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;

import databinding.FragmentGeneralBinding;

import astro.EarthRotation;
import astro.Instant;
import astro.ephemeris.Ephemeris;
import astro.ephemeris.SunEphemeris;

import geometry.Angle;
import math.FormattedAngle;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class GeneralFragment extends Fragment {

    public FragmentGeneralBinding binding;

    /**
     * These four fields are bound in the layout and only updateTimes refreshes them.
     */
    public final ObservableField<FormattedAngle> firstTime = new ObservableField<>(FormattedAngle.DEFAULT);
    public final ObservableField<FormattedAngle> secondTime = new ObservableField<>(FormattedAngle.DEFAULT);
    public final ObservableField<FormattedAngle> thirdTime = new ObservableField<>(FormattedAngle.DEFAULT);
    public final ObservableField<FormattedAngle> fourthTime = new ObservableField<>(FormattedAngle.DEFAULT);

    public Angle selectedDate = Angle.DEFAULT;
    public final GregorianCalendar localCalendar = new GregorianCalendar(Locale.getDefault());
    public final GregorianCalendar utcCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"),
            Locale.getDefault());
    /**
     * The holders wrap the same calendar instances declared above, not copies.
     */
    public final ObservableField<GregorianCalendar> localCalendarHolder = new ObservableField<>(localCalendar);
    public final ObservableField<GregorianCalendar> utcCalendarHolder = new ObservableField<>(utcCalendar);

    @Override
    public final View H(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentGeneralBinding.inflate(inflater, container, false);
        binding.setFragment(this);
        return binding.getRoot();
    }

    public final void updateTimes() {
        // Epoch millis do not depend on the calendar's zone, so only the moment matters here.
        Instant instant = new Instant(localCalendar.getTimeInMillis());
        EarthRotation rotation = new EarthRotation(instant);
        Ephemeris ephemeris = new SunEphemeris(instant);
        // The first angle uses the default reference and the second uses selectedDate.
        Angle sTime = rotation.siderealTime(Angle.DEFAULT);
        Angle sDate = rotation.siderealTime(selectedDate);
        Angle timeA = rotation.solarTime(selectedDate);
        Angle solarTime = rotation.solarTime(selectedDate);
        // timeB is the solar time for selectedDate plus the sun ephemeris correction, added
        // directly to the angle value. timeA is the same solar time without it.
        Angle timeB = new Angle(((Number) ephemeris.correction.getValue()).doubleValue() + solarTime.value);
        // All four angles are shown in degree-minute-second form from their radians.
        firstTime.set(AstroUtils.toDegreeMinuteSecond(sTime.getRadians()));
        secondTime.set(AstroUtils.toDegreeMinuteSecond(sDate.getRadians()));
        thirdTime.set(AstroUtils.toDegreeMinuteSecond(timeA.getRadians()));
        fourthTime.set(AstroUtils.toDegreeMinuteSecond(timeB.getRadians()));
    }
}
