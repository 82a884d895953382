/*
 * Robolectric test that hosts GeneralFragment in a bare activity and sets its longitude and
 * calendar fields directly. It then calls updateTimes and reads the sidereal times from the bound
 * views.
 */
package com.cylano.astrolapp.general;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import app.databinding.CelestialInfoBinding;

import geometry.Angle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneralFragmentTest {
    @Test
    public void showsTheSiderealTimesOfTheChosenTimeAndPlace() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        GeneralFragment fragment = new GeneralFragment();
        // commitNow creates the view and binding synchronously, so the fields below can be set and
        // read at once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.longitude = new Angle(Math.toRadians(15.0));
        fragment.localCalendar.setTimeInMillis(946728000000L); // 2000-01-01 12:00 UTC
        fragment.updateTimes();
        // Flushes data binding so the text views hold the values updateTimes just produced.
        fragment.binding.executePendingBindings();

        CelestialInfoBinding binding = (CelestialInfoBinding) fragment.binding;
        // Greenwich sidereal time 18h 41m 50.5s (Meeus, ch. 12); 15° east is one hour later
        assertEquals("18h 41m 51s", binding.hourAngleView.getText().toString());
        assertEquals("19h 41m 51s", binding.hourAngleSecondView.getText().toString());
    }
}
