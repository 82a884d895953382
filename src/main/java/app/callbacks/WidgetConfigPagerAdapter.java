/*
 * Supplies the two pages of the widget configuration screen to a view pager: a preview at position
 * 0 and the location picker at position 1, each with a localized title. FragmentPagerAdapter calls
 * getItem only when it has no fragment for a position, so each call builds a new instance.
 */
package app.callbacks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.AppWidgetConfigurationActivity;

public final class WidgetConfigPagerAdapter extends FragmentPagerAdapter {

    public final AppWidgetConfigurationActivity activity;

    public WidgetConfigPagerAdapter(AppWidgetConfigurationActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    // Number of pages.
    @Override
    public int getCount() {
        // This must match the cases handled below, because any position from 2 upward throws.
        return 2;
    }

    // Title of the page at the given position.
    @Override
    public String getPageTitle(int position) {
        // Titles and fragments share the same position order. Reordering one switch without the
        // other mislabels the pages.
        int stringRes;
        switch (position) {
            case 0:
                stringRes = R.string.preview;
                break;
            case 1:
                stringRes = R.string.location;
                break;
            default:
                throw new IllegalArgumentException("Parameter position out of bounds: " + position);
        }
        return activity.getString(stringRes);
    }

    // Fragment shown at the given position.
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new AppWidgetPreviewFragment();
                break;
            case 1:
                fragment = new LocationPickerFragment();
                break;
            default:
                throw new IllegalArgumentException("Parameter position out of bounds: " + position);
        }
        return fragment;
    }
}
