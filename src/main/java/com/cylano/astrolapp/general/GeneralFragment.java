/*
 * Provides a fragment that inflates a data-binding layout, hands itself to the binding and exposes
 * four observable time angles plus two calendars. updateTimes turns the local calendar's moment
 * into sidereal times at Angle.DEFAULT and at longitude, and into a solar time at longitude with
 * and without the sun's equation of time added. Each result is published in hours, minutes and
 * seconds. longitude and localCalendar must be set before updateTimes is called.
 */
package com.cylano.astrolapp.general;

import app.sky.AstroUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;

import app.databinding.CelestialBindingBase;

import astro.EarthRotation;
import astro.Instant;
import astro.ephemeris.Ephemeris;
import astro.ephemeris.SunEphemeris;

import geometry.Angle;
import math.Angle2;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class GeneralFragment extends Fragment {

    public CelestialBindingBase binding;

    public final ObservableField<Angle2> firstTime = new ObservableField<>(Angle2.DEFAULT);
    public final ObservableField<Angle2> secondTime = new ObservableField<>(Angle2.DEFAULT);
    public final ObservableField<Angle2> thirdTime = new ObservableField<>(Angle2.DEFAULT);
    public final ObservableField<Angle2> fourthTime = new ObservableField<>(Angle2.DEFAULT);

    public Angle longitude = Angle.DEFAULT;
    public final GregorianCalendar localCalendar = new GregorianCalendar(Locale.getDefault());
    public final GregorianCalendar utcCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"),
            Locale.getDefault());
    /**
     * Each holder wraps the same calendar instance, so changing a calendar in place shows through
     * get but notifies no observer until set is called.
     */
    public final ObservableField<GregorianCalendar> localCalendarHolder = new ObservableField<>(localCalendar);
    public final ObservableField<GregorianCalendar> utcCalendarHolder = new ObservableField<>(utcCalendar);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CelestialBindingBase.inflate(inflater, container, false);
        binding.setFragment(this);
        return binding.getRoot();
    }

    public final void updateTimes() {
        // Epoch milliseconds do not depend on the calendar's zone, so the local calendar yields
        // the same instant a UTC calendar would.
        Instant instant = new Instant(localCalendar.getTimeInMillis());
        EarthRotation rotation = new EarthRotation(instant);
        Ephemeris ephemeris = new SunEphemeris(instant);
        Angle sTime = rotation.siderealTime(Angle.DEFAULT);
        Angle sDate = rotation.siderealTime(longitude);
        Angle timeA = rotation.solarTime(longitude);
        Angle solarTime = rotation.solarTime(longitude);
        // The equation of time is read as a generic Number and added to the solar time's radians,
        // so both are treated as radians.
        Angle timeB = new Angle(((Number) ephemeris.equationOfTime.getValue()).doubleValue() + solarTime.radians);
        // All four angles are shown as hours, minutes and seconds within one day.
        firstTime.set(toHours(sTime));
        secondTime.set(toHours(sDate));
        thirdTime.set(toHours(timeA));
        fourthTime.set(toHours(timeB));
    }

    private static Angle2 toHours(Angle angle) {
        // The angle is normalized and made positive before being converted to hours and then split
        // into degree, minute and second parts.
        return AstroUtils.toDegreeMinuteSecond(
                new Angle(AstroUtils.wrapAnglePositive(AstroUtils.normalizeAngle(angle.radians))).toHours());
    }
}
