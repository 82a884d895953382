/*
 * Drives the search screen under Robolectric. A StarSearchFragment attached without a container to
 * a fresh SearchActivity is filtered by name and by number. The picker fragment's row clicks are
 * checked to finish the activity with the object's name as its result, also after a rotation. Each
 * activity is registered with the StartedActivities rule. Star rows hold indices into
 * SkyConstants.INSTANCE.ids, which hrOf turns into the "HR n" form.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.search.SearchActivity;

import com.cylano.astrolapp.StartedActivities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sky.catalog.SkyConstants;

/** The search screen's star filter and the pick it returns. */
@RunWith(RobolectricTestRunner.class)
public class StarSearchFragmentTest {
    @Rule public final StartedActivities activities = new StartedActivities();

    private StarSearchFragment stars() {
        SearchActivity activity = activities.add(Robolectric.buildActivity(SearchActivity.class).setup()).get();
        StarSearchFragment fragment = new StarSearchFragment();
        // commitNow attaches the fragment at once, so its adapter is ready before any filter is
        // called.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "stars").commitNow();
        return fragment;
    }

    private String hrOf(StarSearchFragment f, int row) {
        // The adapter's items are Integer indices into the catalogue id table, not star objects.
        return "HR " + SkyConstants.INSTANCE.ids[(Integer) f.starsListAdapter.getItem(row)];
    }

    @Test public void nameFilterIsCaseInsensitiveAndAnUnknownNameGivesNone() {
        StarSearchFragment f = stars();
        // Upper-case input still matches, and exactly one row is left, so the name filter ignores
        // case.
        f.filterByName("SIRIUS");
        assertEquals(1, f.starsListAdapter.getCount());
        assertEquals("HR 2491", hrOf(f, 0));
        f.filterByName("no such star");
        // Unknown text empties the list instead of keeping the earlier result.
        assertEquals(0, f.starsListAdapter.getCount());
    }

    @Test public void numberFilterMatchesHrAndNavigationalNumbers() {
        StarSearchFragment f = stars();
        f.filterByNumber("7001");
        // Only row 0 is checked, so the exact HR 7001 match must come first among any matches.
        assertEquals("HR 7001", hrOf(f, 0));
        // "18" does not occur in 2491, so Sirius can only match through its navigational number;
        // the loop checks every row for it.
        f.filterByNumber("18");
        boolean sirius = false;
        for (int i = 0; i < f.starsListAdapter.getCount(); i++)
            sirius |= hrOf(f, i).equals("HR 2491");
        assertTrue(sirius);
    }

    @Test public void pickingAMessierObjectReturnsItsName() {
        SearchActivity activity = activities.add(Robolectric.buildActivity(SearchActivity.class).setup()).get();
        SearchPickerFragment picker = new SearchPickerFragment(
                new app.util2.ObjectListAdapter(RuntimeEnvironment.getApplication()));
        // The picker is placed in the content view so that requireView gives a ListView that can
        // take clicks.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
        ListView list = (ListView) picker.requireView();
        int row = 0;
        while (!String.valueOf(picker.adapter.getItem(row)).equals("M31")) row++;
        list.performItemClick(null, row, row);
        // The click both finishes the activity and sets a result intent carrying the name under
        // object_name.
        assertTrue(activity.isFinishing());
        assertEquals("M31", shadowOf((Activity) activity).getResultIntent().getStringExtra("object_name"));
    }

    @Test public void turningTheSearchScreenSidewaysKeepsItsPages() {
        ActivityController<SearchActivity> controller = activities.add(Robolectric.buildActivity(SearchActivity.class).setup());
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // After the configuration change the activity is read from the controller again, because
        // the earlier reference may be the one replaced.
        controller.configurationChange(landscape);
        SearchActivity activity = controller.get();
        SearchPickerFragment picker = null;
        // The picker is found by type among the restored fragments; if there are several, the last
        // one in the list is used.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof SearchPickerFragment) picker = (SearchPickerFragment) f;
        ((ListView) picker.requireView()).performItemClick(null, 0, 0);
        // Row 0 of the restored picker still answers a click with its own item, so the pages kept
        // their adapters.
        assertEquals(String.valueOf(picker.adapter.getItem(0)),
                shadowOf((Activity) activity).getResultIntent().getStringExtra("object_name"));
    }
}
