/*
 * Shows the current UTC, local time, Greenwich and local sidereal time, local solar time, and the
 * observer's longitude, latitude and locality name. Callers store state through setTimeMillis and
 * setLocation, and refresh then posts two runnables that format the shared time, observer vector
 * and scratch angle into the text views. onCreateView must run before the runnables do, since it
 * binds the views and formatter. onResume must also run first, since it builds the date formats.
 */
package com.cylano.astrolapp.fragments;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylano.astronomy.AstronomicalTime;
import com.cylano.astronomy.coordinates.DegreeAngle;
import com.cylano.astronomy.coordinates.Observer;
import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.MainActivity;
import com.cylano.astrolapp.internal.CoordinateFormatter;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class GeneralFragment extends MainActivity.BaseFragment {
    public static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");

    private CoordinateFormatter formatter;
    private SimpleDateFormat utcFormat, localFormat;
    private SimpleDateFormat zoneFormat;
    private Locale locale = Locale.getDefault();
    private TimeZone localZone;

    // Language-dependent UI items
    private TextView utcCaption, localTimeCaption;
    private String localTimeLabel;

    private TextView utcText, gmstText, localTimeText, localSiderealTimeText, localSolarTimeText,
            longitudeText, latitudeText, localityText;
    private final AstronomicalTime time = new AstronomicalTime();
    /**
     * One scratch angle is reused by every conversion below, so each value is read before the next
     * set overwrites it.
     */
    private final DegreeAngle frame = new DegreeAngle();
    /**
     * Holds the observer's longitude and latitude in radians, filled by setLocation.
     */
    private final Observer vector = new Observer();
    private final Location observerLocation = new Location("Observer location");
    public String observerName = "";

    @Override
    public final void restoreState(Bundle savedInstanceState){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_general, container, false);
        formatter = new CoordinateFormatter(getResources());

        utcCaption = (TextView) root.findViewById(R.id.utc_caption);
        localTimeCaption = (TextView) root.findViewById(R.id.local_time_caption);

        utcText = (TextView) root.findViewById(R.id.utc);
        gmstText = (TextView) root.findViewById(R.id.gmst);
        localTimeText = (TextView) root.findViewById(R.id.local_time);

        localSiderealTimeText = (TextView) root.findViewById(R.id.local_sidereal_time);
        localSolarTimeText = (TextView) root.findViewById(R.id.local_solar_time);

        longitudeText = (TextView) root.findViewById(R.id.longitude);
        latitudeText = (TextView) root.findViewById(R.id.latitude);
        localityText = (TextView) root.findViewById(R.id.locality);
        localTimeLabel = root.getResources().getString(R.string.local_time);

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The view or its handler can be absent here, and callbacks are removed only when both
        // exist.
        if (getView() != null && getView().getHandler() != null) {
            getView().getHandler().removeCallbacks(updateLocation);
            getView().getHandler().removeCallbacks(updateClock);
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Reading the default zone on every resume picks up a zone change made while paused.
        localZone = TimeZone.getDefault();

        utcFormat = new SimpleDateFormat("HH:mm:ss", locale);
        utcFormat.setTimeZone(GMT_ZONE);
        localFormat = new SimpleDateFormat("HH:mm:ss", locale);
        localFormat.setTimeZone(localZone);
        // No zone is set here, so this format uses the default zone current at construction, which
        // matches localZone.
        zoneFormat = new SimpleDateFormat(" (zzz)", locale);

        refresh();
    }

    public final void refresh() {
        if (getView() != null) {
            // Posting runs both updates later on the view's thread, and nothing is queued when
            // there is no view.
            getView().post(updateLocation);
            getView().post( updateClock);
        }
    }

    /**
     * Only stores the time; the display changes once updateClock runs again.
     */
    public final void setTimeMillis(long millis) {
        time.setTime(millis);
    }

    public final void setLocation(Location loc) {
        observerLocation.set(loc);
        // Degrees become radians by multiplying by pi/180, so 90° gives about 1.5708; the radius
        // is fixed at 1.0.
        vector.setSpherical(1.0, loc.getLongitude() * 0.017453292519943295, loc.getLatitude() * 0.017453292519943295);
    }

    public final Runnable updateClock = new Runnable() {
        @Override
        public final void run() {
            utcText.setText(utcFormat.format(time));
            localTimeText.setText(localFormat.format(time));
            gmstText.setText(formatter.formatHours(time.greenwichSiderealTime(frame)));
            localSiderealTimeText.setText(formatter.formatHours(time.localSiderealTime(vector, frame)));
            // Hours elapsed since the reference time, plus the longitude converted from radians to hours (12 / pi)
            double hours = (time.getTime() - time.getDayStart()) / 3.6E06;
            // At longitude pi/2 (90° east) the product is 6 hours, so with 1.5 elapsed hours the
            // angle is 7.5 hours before normalizing.
            localSolarTimeText.setText(formatter.formatHours(
                    frame.set(vector.longitude * 3.819718634205488 + hours, DegreeAngle.AngleComponent.HOURS).normalize()));
            // Appends the zone abbreviation in parentheses to the translated label.
            localTimeCaption.setText(localTimeLabel + zoneFormat.format(time));
            // Shows the long, non-daylight name of GMT in the stored locale.
            utcCaption.setText(GMT_ZONE.getDisplayName(false, TimeZone.LONG, locale));
        }
    };

    public final Runnable updateLocation = new Runnable() {
        @Override
        public final void run() {
             if (getView() != null) {
                 // The scratch angle is set in radians for longitude, then overwritten for
                 // latitude.
                 longitudeText.setText(formatter.formatLongitude(frame.set(vector.longitude, DegreeAngle.AngleComponent.RADIANS)));
                 latitudeText.setText(formatter.formatLatitude(frame.set(vector.latitude, DegreeAngle.AngleComponent.RADIANS)));
                 localityText.setText(observerName);
             }
        }
    };
}
