/*
 * Starts AboutActivity under Robolectric to check its licence check and two of its buttons. In the
 * default test setup the licence server refuses. Setup therefore already launches
 * NoLicenseActivity and writes LICENSED as false. The button tests discard that first started
 * intent before clicking. The prefs helper opens the preference file named after the package,
 * where the flag is checked.
 */
package com.cylano.astrolapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cylano.astrolapp.R;
import com.google.android.vending.licensing.util.Base64;

import com.cylano.astrolapp.StartedActivities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The licence check as a licensed activity runs it, and the About screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule public final StartedActivities activities = new StartedActivities();

    private SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    @Test public void resumeUnderTheRefusingServerOpensTheNoLicenseScreen() {
        AboutActivity about = activities.add(Robolectric.buildActivity(AboutActivity.class).setup()).get();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(NoLicenseActivity.class.getName(), next.getComponent().getClassName());
        // Defaulting to true makes this fail if the flag was never written.
        assertFalse(prefs().getBoolean("LICENSED", true));
    }

    @Test public void anUnboundServiceLeavesTheFlagAsItWas() throws Exception {
        // Presets the flag to false, so a flag left untouched still reads false afterwards.
        prefs().edit().putBoolean("LICENSED", false).commit();
        // Declares the decoded action unbindable, so the activity's bind to the licence service
        // fails.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(new String(
                Base64.decode("Y29tLmFuZHJvaWQudmVuZGluZy5saWNlbnNpbmcuSUxpY2Vuc2luZ1NlcnZpY2U=")));
        AboutActivity about = activities.add(Robolectric.buildActivity(AboutActivity.class).setup()).get();
        // Without a reply from the service no screen is started and the preset flag stays false.
        assertNull(shadowOf(about).getNextStartedActivity());
        assertFalse(prefs().getBoolean("LICENSED", true));
    }

    @Test public void emailButtonOpensAMailChooser() {
        AboutActivity about = activities.add(Robolectric.buildActivity(AboutActivity.class).setup()).get();
        ShadowActivity shadow = shadowOf(about);
        // Discards the NoLicenseActivity intent from setup, so the next intent read is the
        // button's.
        shadow.getNextStartedActivity();
        about.findViewById(R.id.email_button).performClick();
        // The click starts a chooser; the mail intent travels inside it as EXTRA_INTENT.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address comes from the email_address string resource.
        assertEquals("mailto:" + about.getString(R.string.email_address), mail.getDataString());
    }

    @Test public void rateButtonOpensTheStorePageAndReportsOk() {
        AboutActivity about = activities.add(Robolectric.buildActivity(AboutActivity.class).setup()).get();
        ShadowActivity shadow = shadowOf(about);
        shadow.getNextStartedActivity();
        about.findViewById(R.id.rate_button).performClick();
        assertEquals("market://details?id=com.cylano.astrolapp", shadow.getNextStartedActivity().getDataString());
        // Besides opening the store page, the rate click also sets RESULT_OK as the activity's
        // result.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }
}
