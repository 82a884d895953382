/*
 * Builds a preference summary that shows one fixed longitude and latitude as degrees and minutes
 * with compass letters. It fetches the strings from the fragment's context on each call, so it
 * needs the fragment to be attached.
 */
package app.callbacks;

import androidx.preference.Preference;

import math.Angle2;

import app.sky.AstroUtils;

import com.cylano.astrolapp.R;

public final class CoordinateSummaryProvider implements Preference.SummaryProvider<Preference> {

    /**
     * The coordinates are captured once at construction. A later change to the stored location
     * needs a new provider to show up in the summary.
     */
    public final float longitude;
    public final AppWidgetConfigFragment fragment;

    public final float latitude;

    public CoordinateSummaryProvider(AppWidgetConfigFragment fragment, float longitude, float latitude) {
        this.fragment = fragment;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        // Reading the static field makes sure the fragment class is initialised.
        int state = AppWidgetConfigFragment.DEFAULT_INDEX;
        String layoutOrientModes;
        String currentDirectionPositive;
        String currentDirectionNegative;

        // Zero counts as east here, and below, zero latitude counts as north.
        currentDirectionPositive = fragment.requireContext().getString(longitude >= 0 ?
                R.string.direction_e : R.string.direction_w);

        currentDirectionNegative = fragment.requireContext().getString( latitude >= 0 ?
                R.string.direction_n : R.string.direction_s);

        // These locals hide the float fields from here on. The sign has already been turned into
        // the direction letters above.
        Angle2 longitude = AstroUtils.toDegreeMinuteSecond(this.longitude);
        Angle2 latitude = AstroUtils.toDegreeMinuteSecond(this.latitude);

        // Only degrees and minutes go into the angle format. The layout is longitude, its letter,
        // a bar, then latitude and its letter.
        layoutOrientModes = String.format("%s %s | %s %s",
                fragment.requireContext().getString(
                        R.string.angle_format_deg_min,
                        longitude.degrees, longitude.minutes),
                currentDirectionPositive,
                fragment.requireContext().getString(
                        R.string.angle_format_deg_min,
                        latitude.degrees, latitude.minutes),
                currentDirectionNegative
        );

        return layoutOrientModes;
    }
}
