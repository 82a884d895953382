/*
 * Checks NoLicenseActivity's purchase dialog. The helper starts the activity, takes the latest
 * dialog, requires that it cannot be cancelled, presses its positive button, and drains the main
 * looper so the click's effects can be seen. One test reads the store intent that was started. The
 * other turns on activity checking so that no activity resolves, and expects a toast instead.
 */
package com.cylano.astrolapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoLicenseActivityTest {
    private NoLicenseActivity clickPurchase() {
        NoLicenseActivity activity = Robolectric.setupActivity(NoLicenseActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main thread, including the toast.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test public void purchaseButtonOpensTheStorePage() {
        Intent store = shadowOf(clickPurchase()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is a market: URI for the app's package id.
        assertEquals("market://details?id=com.cylano.astrolapp", store.getDataString());
    }

    @Test public void withoutAStoreAppTheButtonShowsAToast() {
        // With activity checking on, an intent that no activity matches cannot start, and the
        // activity falls back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(shadowOf(clickPurchase()).getNextStartedActivity());
        assertEquals("Store app not found on device", ShadowToast.getTextOfLatestToast());
    }
}
