/*
 * Pushes changes of observable settings into the main activity's overlay presenter, general and
 * object fragments, and sky view. onPropertyChanged checks the changed observable against four
 * sources in order: the time registry, the time zone, the coordinates, and the sky view mode. Only
 * the first match is handled. Time changes reset calendars, observer instants and ephemerides, and
 * zone changes reset formatters and calendars. Coordinate changes rebuild observer positions, the
 * location label and the magnetic declination, and mode changes toggle the grid.
 */
package app.callbacks;

import android.content.res.Resources;
import android.hardware.GeomagneticField;

import math.Angle2;

import astro.Instant;
import astro.Topos;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.MainActivity;
import com.cylano.astrolapp.general.GeneralFragment;
import com.cylano.astrolapp.objects.ObjectFragment;

import app.ephemeris.EphemerisData;
import app.render.SkyViewMode;
import app.sky.AstroUtils;

import java.util.Arrays;
import java.util.Objects;
import java.util.TimeZone;

public final class SettingsChangeCallback extends androidx.databinding.Observable.OnPropertyChangedCallback {
    public final MainActivity activity;

    public SettingsChangeCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPropertyChanged(androidx.databinding.Observable observable, int propertyId) {
        MainActivity mainActivity = this.activity;
        // Dispatch goes by which observable fired, compared with Objects.equals, and the
        // propertyId argument plays no part.
        if (Objects.equals(observable, mainActivity.fragmentTime.secondRegistry)) {
            long milliseconds = mainActivity.fragmentTime.secondRegistry.get();
            CelestialInfoPresenter presenter = mainActivity.getOverlay();
            presenter.calendar.setTimeInMillis(milliseconds);
            presenter.updateDateText();
            // The worker restarts only when the new time differs from the presenter's stored
            // timeMillis by more than 60,000 ms. For example, a 30 s jump leaves it running and a
            // 2 min jump restarts it.
            if (Math.abs(presenter.calendar.getTimeInMillis() - presenter.timeMillis) > 1000 * 60) {
                presenter.restartWorker();
            }
            // Here the coordinate arguments are zero and the new instant is supplied, whereas the
            // location branch below passes real coordinates and a null instant.
            presenter.observer = Topos.copy(presenter.observer, 0.0, 0.0, new Instant(milliseconds), 3);
            GeneralFragment generalFragment = mainActivity.fragmentGeneral;
            generalFragment.localCalendar.setTimeInMillis(milliseconds);
            generalFragment.utcCalendar.setTimeInMillis(milliseconds);
            generalFragment.updateTimes();
            // Both holders are notified after the calendars change, so views bound to them pick up
            // the new time.
            generalFragment.localCalendarHolder.notifyChange();
            generalFragment.utcCalendarHolder.notifyChange();
            ObjectFragment objectFragment = mainActivity.fragmentObject;
            // The epoch is assigned first because the ephemerides and observer on the next lines
            // are built from it.
            objectFragment.epoch = new Instant(milliseconds);
            objectFragment.planetaryEphemerides = new EphemerisData(objectFragment.epoch);
            objectFragment.observer = Topos.copy(objectFragment.observer, 0.0, 0.0, objectFragment.epoch, 3);
            objectFragment.updateDisplay();
        } else if (Objects.equals(observable, mainActivity.fragmentTime.timeZone)) {
            TimeZone currentZone = (TimeZone) mainActivity.fragmentTime.timeZone.get();
            CelestialInfoPresenter presenter = mainActivity.getOverlay();
            // A null zone makes the overlay fall back to the device default. The local calendar
            // below receives the same zone.
            TimeZone default_ = currentZone != null ? currentZone : TimeZone.getDefault();
            presenter.dateTimeFormat.setTimeZone(default_);
            presenter.eraDateTimeFormat.setTimeZone(default_);
            presenter.riseSetFormat.setTimeZone(default_);
            presenter.calendar.setTimeZone(default_);
            presenter.updateDateText();
            presenter.updateRiseSetText();
            GeneralFragment generalFragment2 = mainActivity.fragmentGeneral;
            generalFragment2.localCalendar.setTimeZone(default_);
            generalFragment2.localCalendarHolder.notifyChange();
        } else if (Objects.equals(observable, mainActivity.fragmentLocation.longitudeObservable)
                || Objects.equals(observable, mainActivity.fragmentLocation.latitudeObservable)) {
            GeneralFragment generalFragment3 = mainActivity.fragmentGeneral;
            double longitudeDegrees = mainActivity.fragmentLocation.getLongitude();
            // The general fragment receives only longitude, converted through AstroUtils, while
            // the object fragment and presenter below convert both coordinates with
            // Math.toRadians.
            generalFragment3.longitude = AstroUtils.toRadiansAngle(longitudeDegrees);
            generalFragment3.updateTimes();
            ObjectFragment objectFragment2 = mainActivity.fragmentObject;
            double longitudeDegrees2 = mainActivity.fragmentLocation.getLongitude();
            double latitudeDegrees2 = mainActivity.fragmentLocation.getLatitude();
            objectFragment2.observer = Topos.copy(objectFragment2.observer, Math.toRadians(longitudeDegrees2), Math.toRadians(latitudeDegrees2), null, 4);
            objectFragment2.updateDisplay();
            CelestialInfoPresenter presenter2 = mainActivity.getOverlay();
            double newLongitude = mainActivity.fragmentLocation.getLongitude();
            double newLatitude = mainActivity.fragmentLocation.getLatitude();
            presenter2.longitude = newLongitude;
            presenter2.latitude = newLatitude;
            presenter2.observer = Topos.copy(presenter2.observer, Math.toRadians(newLongitude), Math.toRadians(newLatitude), null, 4);
            // The direction letters follow the sign, with zero counting as east and north. For
            // example, longitude -0.5 gives W and latitude 0.0 gives N.
            int id = newLongitude >= 0.0 ? R.string.direction_e : R.string.direction_w;
            Resources resources = presenter2.resources;
            String direction = resources.getString(id);
            String direction2 = resources.getString(newLatitude >= 0.0 ? R.string.direction_n : R.string.direction_s);
            Angle2 toDegreeMinuteSecond = AstroUtils.toDegreeMinuteSecond(newLongitude);
            Angle2 toDegreeMinuteSecond2 = AstroUtils.toDegreeMinuteSecond(newLatitude);
            String longitudeText = resources.getString(R.string.angle_format,
                    Integer.valueOf(toDegreeMinuteSecond.degrees), Integer.valueOf(toDegreeMinuteSecond.minutes),
                    Integer.valueOf(toDegreeMinuteSecond.seconds));
            // The label has two lines, longitude then latitude, each a degree-minute-second string
            // followed by its direction letter.
            String format = String.format("%s %s\n%s %s", Arrays.copyOf(new Object[]{longitudeText, direction, resources.getString(R.string.angle_format,
                    Integer.valueOf(toDegreeMinuteSecond2.degrees), Integer.valueOf(toDegreeMinuteSecond2.minutes),
                    Integer.valueOf(toDegreeMinuteSecond2.seconds)), direction2}, 4));
            presenter2.locationLabel.set(format);
            presenter2.isNorthernHemisphere.set(newLatitude >= 0.0);
            presenter2.restartWorker();
            // Magnetic declination uses the current wall-clock time and an altitude of 0, not the
            // display time chosen in the time fragment.
            long milliseconds2 = System.currentTimeMillis();
            float f = (float) mainActivity.fragmentLocation.getLongitude();
            float latitude = (float) mainActivity.fragmentLocation.getLatitude();
            float altitude = 0.0f;
            mainActivity.skyView.setDeclination(
                        new GeomagneticField(latitude, f, altitude, milliseconds2).getDeclination()
                                                        );
        } else if (Objects.equals(observable, mainActivity.skyView.getViewMode())) {
            SkyViewMode obj1 = (SkyViewMode) mainActivity.skyView.getViewMode().get();
            // In planisphere mode the grid flag is left as it was. In any other mode the grid is
            // visible only in live mode.
            if (obj1 != SkyViewMode.MODE_PLANISPHERE) {
                mainActivity.getOverlay().isGridVisible.set(obj1 == SkyViewMode.MODE_LIVE);
            }
        }
    }
}
