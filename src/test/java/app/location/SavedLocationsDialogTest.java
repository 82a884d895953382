/*
 * Runs SavedLocationsDialog in a Robolectric activity. It checks that a saved location survives
 * closing and reopening, that picking it reports decimal degrees, that removing it empties the
 * list, and that a title containing the field separator still saves one entry. Each open builds a
 * fresh dialog, so only what was saved carries over.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.cylano.astrolapp.R;

import math.Angle2;

import com.cylano.astrolapp.StartedActivities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedLocationsDialogTest {
    @Rule public final StartedActivities activities = new StartedActivities();
    /**
     * Set by the pick callback; holds longitude, then latitude, in degrees.
     */
    private double[] picked;

    private SavedLocationsDialog open(AppCompatActivity activity) {
        SavedLocationsDialog dialog = new SavedLocationsDialog(activity,
                (first, second, label, note) -> picked = new double[]{first, second});
        // Longitude first, as both location screens pass it.
        dialog.show(new Angle2(16, 22, 12, false), new Angle2(48, 12, 0, false), "Austria", "Vienna");
        // The dialog's show and dismiss listeners run from the main looper, as on a device.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void savedLocationIsReloadedPickedAndRemoved() {
        AppCompatActivity activity = activities.add(Robolectric.buildActivity(AppCompatActivity.class).create()).get();
        // Sets the app theme on the activity before the dialog inflates its views.
        activity.setTheme(R.style.AppTheme);
        SavedLocationsDialog dialog = open(activity);
        // onClick with no view saves the shown location. As the reopen asserts, its name is note
        // then label, "Vienna/Austria".
        dialog.onClick(null);
        // Dismissing and then idling the looper lets the dismiss listener run before the next
        // open.
        dialog.dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // A fresh dialog that finds exactly one entry shows that the save persisted past the first
        // dialog.
        SavedLocationsDialog reopened = open(activity);
        assertEquals(1, reopened.savedLocations.size());
        assertEquals("Vienna/Austria", reopened.savedLocations.get(0).name);
        reopened.onItemClick(null, null, 0, 0);
        // 16°22′12″ = 16 + 22/60 + 12/3600 = 16.37, and 48°12′ = 48.2.
        assertEquals(16.37, picked[0], 1e-9);
        assertEquals(48.2, picked[1], 1e-9);

        // This is the listener the confirmation's yes button gets, called directly so that no
        // confirmation dialog is shown.
        new RemoveLocationClickListener(reopened.adapter, reopened.savedLocations.get(0)).onClick(null, 0);
        reopened.dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, open(activity).savedLocations.size());
    }

    @Test
    public void nameWithTheFieldSeparatorIsKept() {
        AppCompatActivity activity = activities.add(Robolectric.buildActivity(AppCompatActivity.class).create()).get();
        activity.setTheme(R.style.AppTheme);
        SavedLocationsDialog dialog = open(activity);
        // The title contains "|", the field separator. The entry must still load back as one item.
        dialog.titleField.set("Home|Work");
        dialog.onClick(null);
        dialog.dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, open(activity).savedLocations.size());
    }
}
