package app.ui;

import android.content.Context;

import androidx.appcompat.widget.a0_2;
import androidx.fragment.app.m0_2;
import androidx.fragment.app.q0_2;
import androidx.fragment.app.t_2;

import app.util2.ObjectListAdapter;

import com.cylano.astrolapp.R;

import res.ColorResolver;

/**
 * This pager adapter fills the search tabbar with the stars, constellations, planets and Messier
 * object screens.
 */
public final class SearchPagerAdapter extends q0_2 {

    public final Context context;
    public final int colorRes;

    @Override
    public String c(int position) {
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
                // Positions outside 0 to 3 are rejected.
                throw new IllegalArgumentException(a0_2.g("Parameter position out of bounds: ", position));
        }

        return title;
    }

    @Override
    public int b() {
        return 4;
    }

    @Override
    public t_2 f(int position) {
        Context context = this.context;
        switch (position) {
            case 0:
                return new StarSearchFragment();
            case 1:
                return new SearchPickerFragment(new SearchListAdapter(context));
            case 2:
                // The planets tab tint is resolved when its page is created, from colorRes.
                int color = ColorResolver.getColor(context.getResources(), colorRes);
                return new SearchPickerFragment(new SearchListAdapter(context, color));
            case 3:
                return new SearchPickerFragment(new ObjectListAdapter(context));
            default:
                throw new IllegalArgumentException(a0_2.g("Parameter position out of bounds: ", position));
        }
    }

    public SearchPagerAdapter(m0_2 fm, Context context) {
        super(fm);
        this.context = context;
        // The resource is fixed, so every planets tab uses the same tint.
        this.colorRes = R.color.planets_astrolapp;
    }
}
