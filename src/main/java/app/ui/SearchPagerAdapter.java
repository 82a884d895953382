/*
 * Supplies four search tabs in a fixed order: stars, constellations, planets and Messier objects.
 * getPageTitle and getItem switch on the same positions 0 to 3, and getCount reports 4. Tabs 1 to
 * 3 wrap a list adapter in SearchPickerFragment, and tab 2 resolves colorRes to a color each time
 * it is built so the planet icons are tinted. Any position outside 0 to 3 throws
 * IllegalArgumentException in both methods.
 */
package app.ui;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.util2.ObjectListAdapter;

import com.cylano.astrolapp.R;

/**
 * This pager adapter fills the search tabbar with the stars, constellations, planets and Messier
 * object screens.
 */
public final class SearchPagerAdapter extends FragmentPagerAdapter {

    public final Context context;
    /**
     * Color resource for the planet tint; the constructor fixes it to planets_astrolapp.
     */
    public final int colorRes;

    @Override
    public String getPageTitle(int position) {
        String title;
        switch (position) {
            case 0:
                title = this.context.getString(R.string.stars_search);
                break;
            case 1:
                title = this.context.getString(R.string.constellations_search);
                break;
            case 2:
                title = this.context.getString(R.string.planets_search);
                break;
            case 3:
                title = this.context.getString(R.string.messier_objects);
                break;
            default:
                throw new IllegalArgumentException("Parameter position out of bounds: " + position);
        }

        return title;
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getPageTitle and getItem; a larger count reaches their
        // default branch, which throws.
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        Context context = this.context;
        switch (position) {
            case 0:
                return new StarSearchFragment();
            case 1:
                return new SearchPickerFragment(new SearchListAdapter(context));
            case 2:
                // A null theme resolves the color without theme attributes.
                int color = ResourcesCompat.getColor(context.getResources(), colorRes, null);
                return new SearchPickerFragment(new SearchListAdapter(context, color));
            case 3:
                return new SearchPickerFragment(new ObjectListAdapter(context));
            default:
                throw new IllegalArgumentException("Parameter position out of bounds: " + position);
        }
    }

    public SearchPagerAdapter(FragmentManager fm, Context context) {
        // With this behavior only the visible tab's fragment is resumed, so StarSearchFragment's
        // onResume runs when its tab becomes current.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.colorRes = R.color.planets_astrolapp;
    }
}
