package app.callbacks;

import androidx.appcompat.widget.a0_2;
import androidx.fragment.app.q0_2;
import androidx.fragment.app.t_2;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.AppWidgetConfigurationActivity;

/**
 * Two pages: 0 is the preview, 1 the location picker. b, c and f must agree on the count and on
 * the order.
 */
public final class WidgetConfigPagerAdapter extends q0_2 {

    public final AppWidgetConfigurationActivity activity;

    public WidgetConfigPagerAdapter(AppWidgetConfigurationActivity activity) {
        super(activity.o());
        this.activity = activity;
    }

    // Number of pages.
    @Override
    public int b() {
        return 2;
    }

    // Title of the page at the given position.
    @Override
    public String c(int position) {
        int stringRes;
        switch (position) {
            case 0:
                stringRes = R.string.preview;
                break;
            case 1:
                stringRes = R.string.location;
                break;
            default:
                // Positions outside 0..1 throw instead of getting a title, as in f.
                throw new IllegalArgumentException(a0_2.g("Parameter position out of bounds: ", position));
        }
        return activity.getString(stringRes);
    }

    // Fragment shown at the given position.
    @Override
    public t_2 f(int position) {
        t_2 fragment;
        switch (position) {
            case 0:
                // Each call builds a new fragment instance.
                fragment = new AppWidgetPreviewFragment();
                break;
            case 1:
                fragment = new LocationPickerFragment();
                break;
            default:
                throw new IllegalArgumentException(a0_2.g("Parameter position out of bounds: ", position));
        }
        return fragment;
    }
}
