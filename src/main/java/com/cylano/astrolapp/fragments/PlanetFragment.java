/*
 * Shows one selected body's position: a single Runnable reads the public Ephemeris, turns its
 * vectors into ecliptic, equatorial and horizontal angles, and writes them as degree, minute and
 * second text into the views bound in onCreateView. The body is chosen by name through setBody or
 * restored state, and a name that is not a CelestialBody.Kind constant is treated as a star with a
 * magnitude and a light-year distance. A button cycles the coordinate frame through the
 * CoordinatesMode values, and the name, captions and mode are kept across recreation through the
 * saved-instance Bundle. refresh runs the update at once, scheduleRefresh posts it to the view's
 * queue, and onPause drops posted runs; neither runs before a view exists.
 */
package com.cylano.astrolapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylano.astro.DistanceUnit;
import com.cylano.astro.output.ResultSink;
import com.cylano.astro.geometry.DegreeAngle;
import com.cylano.astro.ephemeris.Ephemeris;
import com.cylano.astro.ephemeris.CelestialBody;
import com.cylano.astro.ephemeris.Magnitudes;
import com.cylano.astro.ephemeris.ZodiacSign;
import com.cylano.astro.ephemeris.coordinates.ecliptic.GeocentricComputer;
import com.cylano.astro.ephemeris.coordinates.ecliptic.BodyState;
import com.cylano.astro.ephemeris.coordinates.equatorial.TopocentricComputer;
import com.cylano.astro.ephemeris.coordinates.equatorial.OrbitState;
import com.cylano.astro.ephemeris.coordinates.horizontal.NodeState;
import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.MainActivity;

import java.util.EnumMap;
import java.util.Locale;

public class PlanetFragment extends MainActivity.BaseFragment {

    /**
     * Every view is written from this one Runnable, so refresh and scheduleRefresh share it and
     * onPause can remove posted copies by identity. The steps run in a fixed order because scratch
     * state is reused: the phase step leaves position minus sunPosition in ephemeris.relative and
     * the phase sign in dmsParts[0], and the planet caption reads both before any later step
     * overwrites them.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            CelestialBody.Kind bodyKind;
            DistanceUnit unit;
            int magNr;
            try {
                // valueOf throws IllegalArgumentException for any name outside the enum, and
                // catching it is how a star is recognised.
                bodyKind = CelestialBody.Kind.valueOf(bodyName);
                // Moon and Earth use kilometres except in heliocentric mode; e.g. the Moon in
                // GEOCENTRIC mode shows km, while in HELIOCENTRIC it shows AU like every other
                // planet.
                unit = (bodyKind == CelestialBody.Kind.MOON || bodyKind == CelestialBody.Kind.EARTH)
                        && coordinatesMode != CoordinatesMode.HELIOCENTRIC
                        ? DistanceUnit.km : DistanceUnit.AU;
                // -1 means no magnitude; only the star branch reads magNr.
                magNr = -1;
            } catch (IllegalArgumentException e) {
                bodyKind = null;
                unit = DistanceUnit.ly;
                // The returned index points into Magnitudes.values, read by the star caption
                // below.
                magNr = Magnitudes.indexOf(bodyName);
            }
            // Earth gets no phase angle, so its three phase fields show an em dash.
            if (bodyKind == CelestialBody.Kind.EARTH) {
                phaseDeg.setText("\u2014");
                phaseMin.setText("\u2014");
                phaseSec.setText("\u2014");
            } else {
                // Signed angle between the body's position and its position relative to the sun
                ephemeris.relative.set(ephemeris.position).subtract(ephemeris.sunPosition);
                // acos of the normalised dot product gives an unsigned angle between 0 and π.
                final double phaseAngle = Math.acos(ephemeris.position.dot(ephemeris.relative)
                        / (ephemeris.position.norm() * ephemeris.relative.norm()));
                // The sign comes from the z component of relative × position: a positive value
                // keeps the angle, anything else negates it. After toParts, dmsParts[0] holds that
                // sign and [1] to [3] hold degrees, minutes and seconds.
                angle.set(ephemeris.relative.x * ephemeris.position.y > ephemeris.relative.y * ephemeris.position.x
                        ? phaseAngle : -phaseAngle, DegreeAngle.AngleComponent.RADIANS)
                        .toParts(DegreeAngle.AngleComponent.DEGREES, dmsParts);
                phaseDeg.setText(String.format(locale, "%02d", dmsParts[1]));
                phaseMin.setText(String.format(locale, "%02d", dmsParts[2]));
                phaseSec.setText(String.format(locale, "%02d", dmsParts[3]));
            }
            // The coordinates button is hidden for stars, so their coordinates always come from
            // the Ephemeris getters, whatever coordinatesMode holds.
            if(bodyKind == null) {      // not in the solar system: a star
                captionView.setText(String.format(locale, "%s (%2.1f mag)",
                        caption, Magnitudes.values[magNr]));
                coordinatesButton.setVisibility(View.INVISIBLE);
                coordinatesTypeView.setText(captionSecondary);
                ephemeris.getEcliptic(bodyState);
                ephemeris.getEquatorial(orbit);
                ephemeris.getHorizontal(nodeState);
            } else if (bodyKind == CelestialBody.Kind.EARTH || bodyKind == CelestialBody.Kind.SUN) {
                captionView.setText(caption);
                coordinatesButton.setVisibility(View.VISIBLE);
                switch (coordinatesMode) {
                    // default falls through to HELIOCENTRIC, so any value outside the three
                    // constants shows heliocentric coordinates.
                    default:
                    case CoordinatesMode.HELIOCENTRIC:
                        coordinatesTypeView.setText(R.string.heliocentric);
                        ephemeris.getEcliptic(bodyState);
                        ephemeris.getEquatorial(orbit);
                        ephemeris.getHorizontal(nodeState);
                        break;
                    case CoordinatesMode.GEOCENTRIC:
                        coordinatesTypeView.setText(R.string.geocentric);
                        // The ecliptic comes straight from position. geocentricEcliptic is filled
                        // from position, converted to equatorial at ephemeris.time, and filled
                        // again before its geocentric computer derives the horizontal values.
                        ephemeris.position.toSpherical(bodyState);
                        ephemeris.position.toSpherical(ephemeris.geocentricEcliptic);
                        ephemeris.geocentricEcliptic.toEquatorial(ephemeris.time, orbit);
                        ephemeris.position.toSpherical(ephemeris.geocentricEcliptic);
                        ((GeocentricComputer) ephemeris.geocentricEcliptic.get(ephemeris.geocentricEcliptic.geocentricComputer))
                                .toHorizontal(ephemeris.time, ephemeris.observer, nodeState);
                        break;
                    case CoordinatesMode.TOPOCENTRIC:
                        coordinatesTypeView.setText(R.string.topocentric);
                        // Subtracting observerOffset moves the origin to the observer before the
                        // spherical conversion.
                        ephemeris.relative.set(ephemeris.position).subtract(ephemeris.observerOffset).toSpherical(bodyState);
                        ephemeris.getTopocentricEquatorial(orbit);
                        ((TopocentricComputer) ephemeris.get(ephemeris.topocentricComputer))
                                .toHorizontal(ephemeris.observer, ephemeris.horizontalTransform).apply(nodeState);
                        break;
                }
            }
            else {
                // The illuminated fraction is (cos θ + 1) / 2 with θ the phase angle between relative
                // and position. For example, cos θ = 0 gives 50.0%.
                captionView.setText(String.format(locale, "%s (%3.1f%%%s)", caption,
                        100.0 * ((ephemeris.relative.dot(ephemeris.position)
                                / (ephemeris.position.norm() * ephemeris.relative.norm()) + 1.0) * 0.5),
                        bodyKind == CelestialBody.Kind.MOON ? dmsParts[0]>0 ? "+" : "-" : ""));
                coordinatesButton.setVisibility(View.VISIBLE);
                switch (coordinatesMode) {
                    default:
                    case CoordinatesMode.HELIOCENTRIC:
                        coordinatesTypeView.setText(R.string.heliocentric);
                        ephemeris.getEcliptic(bodyState);
                        ephemeris.getEquatorial(orbit);
                        ephemeris.getHorizontal(nodeState);
                        break;
                    case CoordinatesMode.GEOCENTRIC:
                        coordinatesTypeView.setText(R.string.geocentric);
                        ephemeris.position.toSpherical(bodyState);
                        ephemeris.position.toSpherical(ephemeris.geocentricEcliptic);
                        ephemeris.geocentricEcliptic.toEquatorial(ephemeris.time, orbit);
                        ephemeris.position.toSpherical(ephemeris.geocentricEcliptic);
                        ((GeocentricComputer) ephemeris.geocentricEcliptic.get(ephemeris.geocentricEcliptic.geocentricComputer))
                                .toHorizontal(ephemeris.time, ephemeris.observer, nodeState);
                        break;
                    case CoordinatesMode.TOPOCENTRIC:
                        coordinatesTypeView.setText(R.string.topocentric);
                        // This overwrites ephemeris.relative, which is why the caption above,
                        // which reads it, must run first.
                        ephemeris.relative.set(ephemeris.position).subtract(ephemeris.observerOffset).toSpherical(bodyState);
                        ephemeris.getTopocentricEquatorial(orbit);
                        ((TopocentricComputer) ephemeris.get(ephemeris.topocentricComputer))
                                .toHorizontal(ephemeris.observer, ephemeris.horizontalTransform).apply(nodeState);
                        break;
                }
            }

            final String distanceFormat;
            // bodyState's distance is converted into the unit chosen at the top of the task.
            final double dist = bodyState.distance(unit);
            // The %, flag adds the locale's grouping separator. Light-years get one decimal below
            // 10 and none above; e.g. 4.37 shows as 4.4, and 8600.2 shows as 8,600 in an English
            // locale.
            switch (unit) {
                case AU:
                    distanceFormat = "%,.3f";
                    break;
                case km:
                    distanceFormat =  "%,.1f";
                    break;
                case ly:
                    distanceFormat = dist < 10 ? "%,.1f" : "%,.0f";
                    break;
                default:
                    distanceFormat = "%,f";
            }
            // For a star the field stays empty when the distance is 1 ly or less, or NaN, since
            // !(dist > 1) is true in both cases.
            distanceView.setText(unit == DistanceUnit.ly && !(dist > 1) ?
                    "" : String.format(locale, distanceFormat, dist));
            // unitNames is filled in onCreateView.
            distanceUnitView.setText(unitNames.get(unit));

            // Longitude
            final double lon = bodyState.longitude < 0.0 ? bodyState.longitude + 2 * Math.PI : bodyState.longitude;
            angle.set(lon, DegreeAngle.AngleComponent.RADIANS);
            // Integer division by 30 picks the sign; e.g. 75° gives index 2, the third Sign
            // constant.
            final ZodiacSign.Sign sign = ZodiacSign.Sign.values()[(int) angle.get(DegreeAngle.AngleComponent.DEGREES) / 30];
            // The sign's start angle, read in radians and narrowed to float, is subtracted so the
            // printed degrees are the offset within the sign.
            angle.set(angle.get(DegreeAngle.AngleComponent.RADIANS) - (float) sign.startAngle.get(DegreeAngle.AngleComponent.RADIANS), DegreeAngle.AngleComponent.RADIANS)
                    .toParts(DegreeAngle.AngleComponent.DEGREES, dmsParts);
            signView.setText(sign.label);
            longitudeDeg.setText(String.format(locale, "%02d", dmsParts[1]));
            longitudeMin.setText(String.format(locale, "%02d", dmsParts[2]));
            longitudeSec.setText(String.format(locale, "%02d", dmsParts[3]));
            // R appears when the z component of position × velocity is negative, that is, when the
            // motion in the x-y plane is clockwise. It never appears for stars (null kind) or for
            // the Moon.
            longitudeDir.setText(
                    bodyKind != null && bodyKind != CelestialBody.Kind.MOON &&
                    ephemeris.position.x * ephemeris.velocity.y - ephemeris.velocity.x * ephemeris.position.y < 0.0
                    ? "R" : ""
            );

            // Latitude
            angle.set(bodyState.latitude, DegreeAngle.AngleComponent.RADIANS).toParts(DegreeAngle.AngleComponent.DEGREES, dmsParts);
            latitudeDeg.setText(String.format(locale, "%02d", dmsParts[1]));
            latitudeMin.setText(String.format(locale, "%02d", dmsParts[2]));
            latitudeSec.setText(String.format(locale, "%02d", dmsParts[3]));
            // dmsParts[0] is -1, 0 or 1, so adding 1 picks S, empty or N.
            latitudeDir.setText(directions[dmsParts[0] + 1]);

            // Right ascension
            angle.set(orbit.longitude < 0.0 ? orbit.longitude + 2 * Math.PI : orbit.longitude, DegreeAngle.AngleComponent.RADIANS)
                    .toParts(DegreeAngle.AngleComponent.HOURS, dmsParts);
            rightAscensionHrs.setText(String.format(locale, "%02d", dmsParts[1]));
            rightAscensionMin.setText(String.format(locale, "%02d", dmsParts[2]));
            rightAscensionSec.setText(String.format(locale, "%02d", dmsParts[3]));

            // Declination
            angle.set(orbit.latitude, DegreeAngle.AngleComponent.RADIANS).toParts(DegreeAngle.AngleComponent.DEGREES, dmsParts);
            declinationDeg.setText(String.format(locale, "%02d", dmsParts[1]));
            declinationMin.setText(String.format(locale, "%02d", dmsParts[2]));
            declinationSec.setText(String.format(locale, "%02d", dmsParts[3]));
            declinationDir.setText(directions[dmsParts[0] + 1]);

            // Height
            angle.set(nodeState.latitude, DegreeAngle.AngleComponent.RADIANS).toParts(DegreeAngle.AngleComponent.DEGREES, dmsParts);
            // Height shows its sign as text instead of a direction letter, and zero counts as +.
            heightDeg.setText(String.format(locale, dmsParts[0] >= 0 ? "+%02d" : "-%02d", dmsParts[1]));
            heightMin.setText(String.format(locale, "%02d", dmsParts[2]));
            heightSec.setText(String.format(locale, "%02d", dmsParts[3]));
            // Azimut (undefined at the zenith, shown as 0)
            if (dmsParts[1] == 90 && dmsParts[2] == 0 && dmsParts[3] == 0) dmsParts[1] = 0;
            else {
                // Azimuth is π minus the horizontal longitude, wrapped into [0, 2π); e.g.
                // longitude 0 gives 180°, and 3π/2 gives -π/2 + 2π = 270°.
                final double azimut = Math.PI - nodeState.longitude;
                angle.set(azimut < 0.0 ? azimut + 2 * Math.PI : azimut, DegreeAngle.AngleComponent.RADIANS)
                        .toParts(DegreeAngle.AngleComponent.DEGREES, dmsParts);
            }
            // At the zenith dmsParts[2] and [3] are already 0, so zeroing [1] alone makes all
            // three fields print 00.
            azimutDeg.setText(String.format(locale,  "%02d", dmsParts[1]));
            azimutMin.setText(String.format(locale,  "%02d", dmsParts[2]));
            azimutSec.setText(String.format(locale, "%02d", dmsParts[3]));
        }
    };

    /**
     * Scratch buffer filled by each toParts call: [0] is the sign, [1] whole degrees or hours, [2]
     * minutes, [3] seconds. Each value must be shown before the next conversion overwrites it.
     */
    private final int[] dmsParts = new int[4];
    /**
     * Locale.getDefault() is read once, when the fragment is constructed.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Indexed by sign + 1. Entries 0 and 2 are replaced with localised strings in onCreateView,
     * and the empty middle entry stays for a zero sign.
     */
    private final String[] directions = new String[] { "S", "", "N" };
    /**
     * onCreateView fills it with labels for AU, km, ly and m; the refresh task reads it for the
     * unit field.
     */
    private final EnumMap<DistanceUnit, String> unitNames = new EnumMap<>(DistanceUnit.class);
    private TextView captionView;
    private TextView coordinatesTypeView;
    private TextView distanceView;
    private TextView distanceUnitView;
    private TextView signView;
    private TextView phaseDeg, phaseMin, phaseSec;
    private TextView longitudeDir, longitudeDeg, longitudeMin, longitudeSec;
    private TextView latitudeDir, latitudeDeg, latitudeMin, latitudeSec;
    private TextView rightAscensionHrs, rightAscensionMin, rightAscensionSec;
    private TextView declinationDeg, declinationMin, declinationDir, declinationSec;
    private TextView azimutDeg, azimutMin, azimutSec, heightDeg, heightMin, heightSec;
    private ImageButton coordinatesButton;
    private String caption;
    private String captionSecondary;
    /**
     * Defaults to the Sun's enum name, so a refresh before setBody shows the Sun.
     */
    private String bodyName = CelestialBody.Kind.SUN.toString();

    /**
     * Public so the owner can update it. The refresh task reads its position, sunPosition,
     * velocity, observer and time, and writes its relative and geocentricEcliptic fields.
     */
    public Ephemeris ephemeris = new Ephemeris();
    /**
     * These holders are refilled on each refresh: bodyState with ecliptic longitude, latitude and
     * distance, orbit with right ascension and declination, and nodeState with height and the
     * longitude that azimuth is derived from.
     */
    private final BodyState bodyState = new BodyState();
    private final OrbitState orbit = new OrbitState();
    private final NodeState nodeState = new NodeState();
    private final DegreeAngle angle = new DegreeAngle();

    /**
     * Holds one of the CoordinatesMode constants, 1 to 3, and starts as GEOCENTRIC.
     */
    int coordinatesMode = CoordinatesMode.GEOCENTRIC;

    /**
     * Only stores the values; nothing is redrawn until refresh or scheduleRefresh runs.
     * captionSecondary is shown only for stars.
     */
    public void setBody(String name, String title, String subtitle) {
        bodyName = name;
        caption = title;
        captionSecondary = subtitle;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The keys match onSaveInstanceState; a missing key keeps the current value.
        bodyName = savedInstanceState.getString("com.google.android.gms.location.sample.locationaddress.DISPLAYED_BODY_EXTRA", bodyName);
        caption = savedInstanceState.getString("com.google.android.gms.location.sample.locationaddress.DISPLAYED_BODY_CAPTION", caption);
        captionSecondary = savedInstanceState.getString("com.google.android.gms.location.sample.locationaddress.DISPLAYED_BODY_CAPTION_SECONDARY", captionSecondary);
        // The mode is saved as mode - 1, which is its index in allModes; e.g. TOPOCENTRIC (3) is
        // stored as 2, and allModes()[2] gives TOPOCENTRIC back. A missing key gives -1 and falls
        // back to GEOCENTRIC.
        final int index = savedInstanceState.getInt("com.google.android.gms.location.sample.locationaddress.COORDINATES_MODE", -1);
        coordinatesMode = index >=0 ? CoordinatesMode.allModes()[index] : CoordinatesMode.GEOCENTRIC;
    }

    /**
     * Passes the current body name and the shared ephemeris object to the sink.
     */
    public void fillResult(ResultSink result) {
        result.put(bodyName, ephemeris);
    }

    public void refresh() {
        // getView() is null before onCreateView returns and after the view is destroyed, so no
        // refresh runs without a shown layout.
        if(getView() != null)
            refreshTask.run();
    }

    public void scheduleRefresh() {
        // post runs the task later on the view's UI thread; onPause removes any run still queued.
        if(getView() != null)
            getView().post(refreshTask);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The unit labels and direction letters are loaded here from the activity's resources,
        // before any refresh can read them.
        unitNames.put(DistanceUnit.AU, getActivity().getResources().getString(R.string.astronomical_unit));
        unitNames.put(DistanceUnit.km, getActivity().getResources().getString(R.string.kilometer));
        unitNames.put(DistanceUnit.ly, getActivity().getResources().getString(R.string.light_year));
        unitNames.put(DistanceUnit.m, getActivity().getResources().getString(R.string.meter));
        directions[0] = getActivity().getResources().getString(R.string.direction_s);
        directions[2] = getActivity().getResources().getString(R.string.direction_n);

        // Inflate the layout for this fragment
        final View result = inflater.inflate(R.layout.fragment_planet, container, false);

        // Every view the refresh task writes is bound between here and the return.
        captionView = (TextView) result.findViewById(R.id.caption);
        coordinatesTypeView = (TextView) result.findViewById(R.id.coordinates_type);
        distanceView = (TextView) result.findViewById(R.id.distance);
        distanceUnitView = (TextView) result.findViewById(R.id.distance_unit_name);

        signView = (TextView) result.findViewById(R.id.sign_text_view);
        phaseDeg =(TextView) result.findViewById(R.id.phase_deg);
        phaseMin =(TextView) result.findViewById(R.id.phase_min);
        phaseSec =(TextView) result.findViewById(R.id.phase_sec);
        longitudeDir =(TextView) result.findViewById(R.id.longitude_dir);
        longitudeDeg =(TextView) result.findViewById(R.id.longitude_deg);
        longitudeMin =(TextView) result.findViewById(R.id.longitude_min);
        longitudeSec =(TextView) result.findViewById(R.id.longitude_sec);
        latitudeDir =(TextView) result.findViewById(R.id.latitude_dir);
        latitudeDeg =(TextView) result.findViewById(R.id.latitude_deg);
        latitudeMin =(TextView) result.findViewById(R.id.latitude_min);
        latitudeSec =(TextView) result.findViewById(R.id.latitude_sec);

        rightAscensionHrs =(TextView) result.findViewById(R.id.right_ascension_hrs);
        rightAscensionMin =(TextView) result.findViewById(R.id.right_ascension_min);
        rightAscensionSec =(TextView) result.findViewById(R.id.right_ascension_sec);
        declinationDir =(TextView) result.findViewById(R.id.declination_dir);
        declinationDeg =(TextView) result.findViewById(R.id.declination_deg);
        declinationMin =(TextView) result.findViewById(R.id.declination_min);
        declinationSec =(TextView) result.findViewById(R.id.declination_sec);


        azimutDeg =(TextView) result.findViewById(R.id.azimut_deg);
        azimutMin =(TextView) result.findViewById(R.id.azimut_min);
        azimutSec =(TextView) result.findViewById(R.id.azimut_sec);
        heightDeg =(TextView) result.findViewById(R.id.height_deg);
        heightMin =(TextView) result.findViewById(R.id.height_min);
        heightSec =(TextView) result.findViewById(R.id.height_sec);

        coordinatesButton = (ImageButton) result.findViewById(R.id.button_coordinates_type);
        coordinatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode advances heliocentric → geocentric → topocentric → heliocentric and the
                // display redraws at once, without posting.
                coordinatesMode = CoordinatesMode.nextMode(coordinatesMode);
                refresh();
            }
        });

        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drop pending refreshes
        if(getView() != null && getView().getHandler() != null)
            getView().getHandler().removeCallbacks(refreshTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws at once on resume, since any posted runs were dropped in onPause.
        refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the displayed body and the coordinates mode
        outState.putString("com.google.android.gms.location.sample.locationaddress.DISPLAYED_BODY_EXTRA", bodyName);
        outState.putString("com.google.android.gms.location.sample.locationaddress.DISPLAYED_BODY_CAPTION", caption);
        outState.putString("com.google.android.gms.location.sample.locationaddress.DISPLAYED_BODY_CAPTION_SECONDARY", captionSecondary);
        // Stored as an index into allModes, matching the lookup in restoreState.
        outState.putInt("com.google.android.gms.location.sample.locationaddress.COORDINATES_MODE", coordinatesMode - 1);
    }

    /**
     * Plain int constants 1 to 3, listed in MODES in that order, so a mode's index in MODES is its
     * value minus 1.
     */
    public static final class CoordinatesMode {
        public static final int HELIOCENTRIC = 0x01;
        public static final int GEOCENTRIC = 0x02;
        public static final int TOPOCENTRIC = 0x03;

        private static final int[] MODES = new int[] { HELIOCENTRIC, GEOCENTRIC, TOPOCENTRIC };

        protected CoordinatesMode() {
        }

        /**
         * Cycles in MODES order; any unknown value restarts at HELIOCENTRIC.
         */
        public static int nextMode(int mode) {
            switch (mode) {
                case HELIOCENTRIC: return GEOCENTRIC;
                case GEOCENTRIC: return TOPOCENTRIC;
                case TOPOCENTRIC: return HELIOCENTRIC;
                default: return HELIOCENTRIC;
            }
        }

        public static int[] allModes() {
            // Returns a copy, so callers cannot change the shared MODES order.
            return MODES.clone();
        }
    }
}
