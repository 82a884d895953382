/*
 * Shows one selected sky object's position, distance, apparent size, brightness and name in a
 * data-bound layout. onCreateView binds two observable fields into the layout. onViewCreated loads
 * the name tables from resources, restores the saved frame and object, and then calls
 * updateDisplay. updateDisplay follows one of three position paths (solar-system body, catalog
 * star or deep-sky object), turns the results into display strings, and publishes a single
 * BodyData through detailsObservable. The ephemeris objects, epoch, observer and position fields
 * are mutable state that updateDisplay writes first and reads later in the same call, so its
 * position block must run before its formatting blocks.
 */
package com.cylano.astrolapp.objects;

import astro.Instant;
import astro.Polynomial;
import astro.Topos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;

import sky.catalog.DeepSkyObject;
import sky.catalog.SkyConstants;
import sky.catalog.StarPositioner;

import collections.MapUtils;

import com.cylano.astrolapp.R;

import astro.ephemeris.SunEphemeris;

import app.databinding.DataBindingBase;

import app.ephemeris.Body;
import app.ephemeris.EphemerisData;
import ephemeris.EphemerisMap;
import app.ephemeris.AngleCalculator;
import ephemeris.ZodiacSign;

import geometry.Angle;
import math.Angle2;
import geometry.Matrix3;
import geometry.PolarVector;
import geometry.StateVector;
import geometry.Vector3;

import astronomy.model.BodyData;
import astronomy.model.ObjectPosition;
import astronomy.model.ReferenceFrame;

import motion.StateTransforms;

import ranges.DoubleRange;

import app.sky.AstroUtils;

import support.Lazy;

import units.UnitKinds;

import util.SkyMath;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ObjectFragment extends Fragment {
    /**
     * Shared ephemeris, moved to the current epoch by setEpoch/update in updateDisplay. Its
     * geocentric and heliocentric maps are then read by the name, magnitude and illumination code
     * further down in the same call.
     */
    public final EphemerisMap planetaryEphemeris = AstroUtils.getAllPlanetsMap();

    /**
     * planetaryEphemerides and moonEphemeris are built from this initial value in their
     * initializers, so assigning a new epoch later does not rebuild them. Only planetaryEphemeris
     * is moved to the new epoch inside updateDisplay.
     */
    public Instant epoch = Instant.EPOCH_J2000;
    public EphemerisData planetaryEphemerides = new EphemerisData(epoch);
    public final SunEphemeris moonEphemeris = new SunEphemeris(epoch);
    public Topos observer = new Topos(Math.toRadians(0.0), Math.toRadians(0.0), new Instant(0L));
    /**
     * Outputs of the last updateDisplay run; they hold EMPTY/ZERO placeholders until the first
     * run.
     */
    public StateVector objectPosition = StateVector.EMPTY;
    public PolarVector equatorialPosition = PolarVector.ZERO;
    public PolarVector horizontalPosition = PolarVector.ZERO;
    public PolarVector localObjectPosition = PolarVector.ZERO;
    public Angle phaseAngle = Angle.ZERO;
    /**
     * Its ordinal selects the switch case in updateDisplay and is the value onSaveInstanceState
     * stores.
     */
    public ReferenceFrame coordinatesMode = ReferenceFrame.TOPOCENTRIC;
    /**
     * Default object when nothing is restored; onViewCreated builds the same value as its
     * fallback.
     */
    public ObjectPosition displayedBody = new ObjectPosition(
            0, Body.SUN, null, null, null, "SUN", 29);

    public final ObservableField coordinatesModeObservable = new ObservableField(
            coordinatesMode);
    /**
     * Placeholder BodyData, so the layout has a non-null value to show before updateDisplay
     * publishes real data.
     */
    public final ObservableField detailsObservable = new ObservableField(
            new BodyData(null, null, -1, "", ReferenceFrame.HELIOCENTRIC, "",
                    Angle2.EMPTY, Angle2.EMPTY, Angle2.EMPTY, Angle2.EMPTY, Angle2.EMPTY,
                    Angle2.EMPTY, Angle2.EMPTY, "", Angle2.EMPTY, "", ""));
    /**
     * These stay null until onViewCreated fills them, so updateDisplay must not run earlier;
     * messierNames.get on a null reference would throw NullPointerException.
     */
    public Map planetNames, starNames;
    public LinkedHashMap messierNames;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root view and the framework
        // attaches it.
        DataBindingBase binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_object, container, false);

        // bind this fragment as the layout's fragment variable; the frame button reads it
        binding.fragment = this;
        // Binding the observables instead of plain values lets later set calls in updateDisplay
        // refresh the layout without binding again.
        binding.setFrame(coordinatesModeObservable);
        binding.setObjectData(detailsObservable);
        return binding.getRoot();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Keys are prefixed with the package name; onViewCreated must build the same strings to
        // read the values back.
        String name = requireContext().getPackageName() + ".COORDINATES_MODE";
        // Only the ordinal is stored and restore indexes values() with it, so reordering
        // ReferenceFrame between save and restore would pick a different frame.
        outState.putInt(name, coordinatesMode.ordinal());

        name = requireContext().getPackageName() + ".DISPLAYED_BODY_EXTRA";
        // The object is saved by its string form and found again by name when restored.
        outState.putString(name, displayedBody.toString());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        planetNames = AstroUtils.getPlanetNames(getResources());
        starNames = AstroUtils.getIauStarNames(getResources());
        messierNames = AstroUtils.getStarNames(getResources());

        // savedInstanceState is null on first creation; in that case the field defaults stay.
        final Bundle extras = savedInstanceState;
        if (extras != null) {
            String name = requireContext().getPackageName() + ".COORDINATES_MODE";
            // A missing key yields -1, which keeps the current mode instead of indexing values().
            int i = extras.getInt(name, -1);
            coordinatesMode = i >= 0 ? ReferenceFrame.values()[i] : coordinatesMode;

            name = requireContext().getPackageName() + ".DISPLAYED_BODY_EXTRA";
            final String extra = extras.getString(name, displayedBody.toString());
            // A name that findObjectByName cannot resolve gives null and falls back to the Sun
            // entry.
            ObjectPosition restored = AstroUtils.findObjectByName(extra);
            if (restored == null) {
                restored = new ObjectPosition(0, Body.SUN, null, null, null, "SUN", 29);
            }
            displayedBody = restored;
        }
        // Pushed after the restore so the bound layout shows the restored frame, not the initial
        // one.
        coordinatesModeObservable.set(coordinatesMode);

        updateDisplay();
    }

    public final void updateDisplay() {
        // Branch priority is body, then star index, then deep-sky details, and only the first
        // match runs. If none matches, the position fields keep their previous values.
        if (displayedBody.hasBody()) {
            Body body = displayedBody.body;
            // setEpoch and then update for this body; all map lookups below depend on that update.
            planetaryEphemeris.setEpoch(epoch);
            planetaryEphemeris.update(epoch, body);
            LinkedHashMap geoMap = planetaryEphemeris.geocentricPositions;
            LinkedHashMap heliocentricMap = planetaryEphemeris.heliocentricPositions;
            switch (coordinatesMode.ordinal()) {
                case 0:
                    // Case 0 rotates the heliocentric entry by eclipticFrame to get objectPosition
                    // and equatorialPosition. It rotates the same entry by equatorialFrame to get
                    // horizontalPosition.
                    Matrix3 eclToEpoch = (Matrix3) planetaryEphemeris.earthData.eclipticFrame.getValue();
                    objectPosition = StateTransforms.transform(eclToEpoch,
                            (StateVector) MapUtils.getValue(heliocentricMap, body));
                    Vector3 heliocentricPosition = (Vector3) objectPosition.position;
                    equatorialPosition = heliocentricPosition.toPolar();
                    horizontalPosition = ((Vector3) StateTransforms.transform(
                            (Matrix3) planetaryEphemeris.earthData.equatorialFrame.getValue(),
                            (StateVector) MapUtils.getValue(heliocentricMap, body))
                            .position).toPolar();
                    break;
                case 1:
                    // Case 1 applies the same two rotations to the geocentric entry.
                    objectPosition = StateTransforms.transform(
                            (Matrix3) planetaryEphemeris.earthData.eclipticFrame.getValue(),
                            (StateVector) MapUtils.getValue(geoMap, body));
                    Vector3 eclipticPosition = (Vector3) objectPosition.position;
                    equatorialPosition = eclipticPosition.toPolar();
                    horizontalPosition = ((Vector3) StateTransforms.transform(
                            (Matrix3) planetaryEphemeris.earthData.equatorialFrame.getValue(),
                            (StateVector) MapUtils.getValue(geoMap, body))
                            .position).toPolar();
                    break;
                case 2:
                    // positions relative to the observer instead of the Earth's center
                    objectPosition = StateTransforms.transform(
                            (Matrix3) planetaryEphemeris.earthData.eclipticFrame.getValue(),
                            (StateVector) MapUtils.getValue(geoMap, body));
                    Vector3 barycentricPosition = (Vector3) objectPosition.position;
                    // observer.positionVector is subtracted after the ecliptic rotation;
                    // observer.position() is subtracted after the equatorial rotation.
                    equatorialPosition = barycentricPosition
                            .minus((Vector3) observer.positionVector.getValue())
                            .toPolar();
                    Vector3 observerRelativePosition = (Vector3) StateTransforms.transform(
                            (Matrix3) planetaryEphemeris.earthData.equatorialFrame.getValue(),
                            (StateVector) MapUtils.getValue(geoMap, body))
                            .position;
                    horizontalPosition = observerRelativePosition.minus(observer.position())
                            .toPolar();
                    break;
            }
            // Uses whichever objectPosition the selected case produced.
            phaseAngle = planetaryEphemeris.computePhaseAngle((Vector3) objectPosition.position);
        }
        else if (displayedBody.isValid()) {
            int index = displayedBody.index;
            // Star path: catalog position at the epoch, precessed, then passed through
            // moonEphemeris.correct. The second vector repeats these steps and adds the
            // equatorialFrame rotation; only that vector feeds horizontalPosition.
            Vector3 geocentricPosition = StarPositioner.DEFAULT.positionAt(epoch, index);
            geocentricPosition = ((Matrix3) planetaryEphemerides.precession.getValue())
                    .multiply(geocentricPosition);
            geocentricPosition = moonEphemeris.correct(geocentricPosition);
            Vector3 observerRelativePosition = StarPositioner.DEFAULT
                    .positionAt(epoch, index);
            observerRelativePosition = ((Matrix3) planetaryEphemerides.precession.getValue())
                    .multiply(observerRelativePosition);
            observerRelativePosition = moonEphemeris.correct(observerRelativePosition);
            observerRelativePosition = ((Matrix3) planetaryEphemerides.equatorialFrame.getValue())
                    .multiply(observerRelativePosition);
            equatorialPosition = geocentricPosition.toPolar();
            horizontalPosition = observerRelativePosition.toPolar();
            // Set here because the body branch, which normally sets the epoch, did not run.
            planetaryEphemeris.setEpoch(epoch);
            phaseAngle = planetaryEphemeris.computePhaseAngle(geocentricPosition);
        }
        else if (displayedBody.hasDetails()) {
            DeepSkyObject dso = displayedBody.details;
            // A new EphemerisData for the current epoch, built instead of using the
            // planetaryEphemerides field.
            final EphemerisData data = new EphemerisData(epoch);
            Vector3 geocentricPosition = ((Matrix3) data.precession.getValue()).multiply(dso.position);
            Vector3 observerRelativePosition = ((Matrix3) data.obliquity.getValue()).multiply(dso.position);
            equatorialPosition = geocentricPosition.toPolar();
            horizontalPosition = observerRelativePosition.toPolar();
            planetaryEphemeris.setEpoch(epoch);
            phaseAngle = planetaryEphemeris.computePhaseAngle(geocentricPosition);
        }
        // Runs after every branch and rotates horizontalPosition into the observer's horizon
        // frame.
        localObjectPosition = ((Matrix3) observer.horizonFrame.getValue())
                .multiply(horizontalPosition.toVector()).toPolar();

        Angle logicalLongitude = new Angle(equatorialPosition.longitude);
        // The longitude is normalized, wrapped positive, converted to degrees, then
        // integer-divided by 30. For example, 95° gives 3 and selects values()[3].
        ZodiacSign zodiacSign = ZodiacSign.values()[(int) Math.toDegrees(
                AstroUtils.wrapAnglePositive(AstroUtils.normalizeAngle(logicalLongitude.radians))) / 30];

        // Degrees/minutes/seconds of the horizon-frame latitude; a value of exactly 90 later
        // forces the local angle to 0.
        Angle2 localHourAngle = AstroUtils.toDegreeMinuteSecond(
                Math.toDegrees(localObjectPosition.latitude));

        final Body body = displayedBody.body;
        int index = displayedBody.index;
        DeepSkyObject dso = displayedBody.details;

        // Name lookup order differs from the position order: body, then details, then star index.
        String name;
        if (displayedBody.hasBody()) {
            Map localNames = planetNames;
            name = (String) MapUtils.getValue(localNames, displayedBody.body);
        }
        else if (displayedBody.hasDetails()) {
            DeepSkyObject details = displayedBody.details;
            LinkedHashMap localNames = messierNames;
            // Messier names are keyed by the DeepSkyObject itself; a hit gives "messierName
            // (label)".
            String messierName = (String) localNames.get(details);
            name = details.label;
            if (messierName != null) {
                name = (messierName + " (" + name + ")");
            }
        }
        else if (displayedBody.isValid()) {
            Map localNames = starNames;

            // Star names are keyed by catalog index; a hit gives "name (catalog name or
            // description)".
            String name1 = (String) localNames.get(displayedBody.index);
            if (name1 != null) {
                name1 = String.format("%s (%s)", name1, displayedBody.name == null
                        ? displayedBody.description : displayedBody.name);

            } else {
                name1 = displayedBody.name == null ? displayedBody.description : displayedBody.name;
            }
            name = name1;
        }
        else {
            name = "";
        }

        // Illumination for bodies other than the Sun is the cosine of the angle between the
        // heliocentric and geocentric vectors, mapped from [-1, 1] to [0, 100]. Parallel vectors
        // give 100, perpendicular 50, opposite 0.
        if (displayedBody.hasBody() && displayedBody.body != Body.SUN) {
            Body localBody = displayedBody.body;
            Vector3 heliocentric = (Vector3) ((StateVector) MapUtils.getValue(
                    planetaryEphemeris.heliocentricPositions, localBody)).position;
            Vector3 geocentric = (Vector3) ((StateVector) MapUtils.getValue(
                    planetaryEphemeris.geocentricPositions, localBody)).position;
            double dot = heliocentric.dot(geocentric);
            double heliocentricLength = heliocentric.length();
            double illumPercentage = (dot / (geocentric.length() * heliocentricLength) + 1) * 0.5 * 100;
            String sign = "";
            if (displayedBody.body == Body.MOON) {
                // A NaN phase angle fails both tests and leaves the sign empty.
                sign = phaseAngle.radians >= 0 ? "+" : phaseAngle.radians < 0 ? "−" : "";
            }
            // For example, name "Mars" with 93.456 becomes "Mars (93.5%)".
            name = name + String.format(" (%3.1f%%%s)", illumPercentage, sign);
        }
        else {
            name = name + "";
        }

        ReferenceFrame frame = coordinatesMode;

        String distance;
        if (displayedBody.hasBody()) {
            // The Moon is shown in kilometers in every frame except HELIOCENTRIC; every other body
            // is shown in astronomical units.
            boolean showInAu = displayedBody.body != Body.MOON
                    || coordinatesMode == ReferenceFrame.HELIOCENTRIC;
            // unit codes: 3 for astronomical units, 5 for kilometers
            int unit = showInAu ? 3 : 5;
            // The radius is converted by dividing it by metersPer(unit).
            double value = equatorialPosition.radius / UnitKinds.metersPer(unit);
            int dimension = UnitKinds.kindOf(unit);
            // Kind 2 selects the astronomical_unit string, kind 4 the kilometer string, and any
            // other kind a dash.
            if (dimension == 2) {
                distance = getResources().getString(R.string.astronomical_unit, value);
            }
            else if (dimension == 4) {
                distance = getResources().getString(R.string.kilometer, value);
            }
            else {
                distance = "—";
            }
        }
        else if (displayedBody.isValid()) {
            // Values below 2 become NaN, which fails all three comparisons and falls through to
            // the dash. For example, 1.5 gives "—", 4.2 uses light_year_2, 50 uses light_year_1
            // and 300 uses light_year_0.
            double dist = SkyConstants.INSTANCE.distances[index];
            dist = dist < 2 ? Double.NaN : dist;
            if (dist < 10) {
                distance = getResources().getString(R.string.light_year_2, dist);
            }
            else if (dist < 100) {
                distance = getResources().getString(R.string.light_year_1, dist);
            }
            else if (dist >= 100) {
                distance = getResources().getString(R.string.light_year_0, dist);
            }
            else {
                distance = "—";
            }
        }
        else if (displayedBody.hasDetails()) {
            DeepSkyObject dso1 = displayedBody.details;
            distance = getResources().getString(R.string.light_year_0,
                    dso1 != null ? Double.valueOf(dso1.distance) : null);
        }
        else {
            distance = "—";
        }

        // Angular diameter is 2·maxRadius/distance in radians, then converted to degrees; objects
        // without a body get 0. For example, maxRadius 1 at radius 100 gives 0.02 rad, about
        // 1.146°.
        double size = body != null ? body.maxRadius : 0.0;
        Angle2 dms = AstroUtils.toDegreeMinuteSecond(Math.toDegrees(size / equatorialPosition.radius
                * 2.0));

        String zodiac = zodiacSign.label;
        // Position within the sign: the sign's start is subtracted and the result normalized.
        double zodiacLongitude = equatorialPosition.longitude - zodiacSign.start.radians;
        Angle2 zodiacDegMinSec = AstroUtils.toDegreeMinuteSecond(Math.toDegrees(
                AstroUtils.normalizeAngle(new Angle(zodiacLongitude).radians)));

        Angle2 lam = AstroUtils.toDegreeMinuteSecond(Math.toDegrees(equatorialPosition.latitude));
        Angle2 az = AstroUtils.toDegreeMinuteSecond(new Angle(
                AstroUtils.wrapAnglePositive(horizontalPosition.longitude)).degrees());
        Angle2 alt = AstroUtils.toDegreeMinuteSecond(Math.toDegrees(horizontalPosition.latitude));
        // When the horizon-frame latitude is exactly 90 degrees, the longitude is replaced by 0.
        double localAngle = localHourAngle.degrees == 90 ? 0.0 :
                Math.toDegrees(AstroUtils.normalizeAngle(new Angle(localObjectPosition.longitude).radians));

        Angle2 localAngleDms = AstroUtils.toDegreeMinuteSecond(localAngle);

        String mag;
        // The labeled block lets the empty-magnitude cases break out before the formatting at its
        // end.
        magnitudeText:
        {
            double magnitude;
            // A star index outside the magnitude table gives 0.0 instead of throwing.
            if (displayedBody.isValid()) {
                float[] magnitudes = SkyConstants.INSTANCE.magnitudes;
                int starIndex = displayedBody.index;
                float mag1;
                if (starIndex >= 0 && starIndex <= magnitudes.length - 1) {
                    mag1 = magnitudes[starIndex];
                } else {
                    mag1 = 0.0F;
                }
                magnitude = mag1;
            }
            else if (!displayedBody.hasBody()) {
                if (!displayedBody.hasDetails()) {
                    mag = "";
                    break magnitudeText;
                }
                magnitude = displayedBody.details.magnitude;
                // An infinite or NaN deep-sky magnitude is shown as an empty string.
                if (Double.isInfinite(magnitude) || Double.isNaN(magnitude)) {
                    mag = "";
                    break magnitudeText;
                }
            }
            else {
                Body body1 = displayedBody.body;
                if (body1 == Body.SUN) {
                    magnitude = -26.74;
                } else {
                    // Planet magnitude is distanceTerm + phaseTerm. distanceTerm is 5·log10(r·Δ)
                    // with both distances in astronomical units; phaseTerm comes from a per-body
                    // fit of the absolute phase angle in degrees. For example, r = 1.5 and Δ = 0.5
                    // give 5·log10(0.75) ≈ −0.62.
                    double phase = Math.abs(Math.toDegrees(
                            planetaryEphemeris.bodyPhaseAngle(body1).radians));
                    LinkedHashMap heliocentricMap = planetaryEphemeris.heliocentricPositions;
                    // distances converted from meters to astronomical units
                    double sunDistance = ((Vector3) ((StateVector) MapUtils.getValue(
                            heliocentricMap, body1)).position).length() * 6.684587122268445e-12;
                    LinkedHashMap geocentricMap = planetaryEphemeris.geocentricPositions;
                    double distanceTerm = Math.log10(sunDistance * (((Vector3) ((StateVector) MapUtils
                            .getValue(geocentricMap, body1)).position).length()
                            * 6.684587122268445e-12)) * 5;
                    double phaseTerm;
                    // Switches on the Body ordinal; any ordinal without a case throws
                    // IllegalArgumentException, and the Sun never gets here because it is handled
                    // above.
                    switch (body1.ordinal()) {
                        case 1:
                            phaseTerm = EphemerisMap.MOON_MAGNITUDE.evaluate(phase);
                            break;
                        case 2:
                            phaseTerm = EphemerisMap.MERCURY_MAGNITUDE.evaluate(phase);
                            break;
                        case 3: {
                            // two fits, each valid for its own range of phase angles
                            Polynomial curve = EphemerisMap.VENUS_MAGNITUDE_LOW;
                            // A phase angle outside both ranges gives NaN, which propagates into
                            // magnitude; the formatted value then has no minus sign because NaN <
                            // 0 is false.
                            if (!((DoubleRange) curve.range).contains(phase)) {
                                curve = EphemerisMap.VENUS_MAGNITUDE_HIGH;
                                if (!((DoubleRange) curve.range).contains(phase)) {
                                    phaseTerm = Double.NaN;
                                    break;
                                }
                            }
                            phaseTerm = curve.evaluate(phase);
                            break;
                        }
                        case 5:
                            phaseTerm = EphemerisMap.MARS_MAGNITUDE.evaluate(phase);
                            break;
                        case 6:
                            phaseTerm = EphemerisMap.JUPITER_MAGNITUDE.evaluate(phase);
                            break;
                        case 7: {
                            // brightness contribution of the rings, depending on their tilt
                            // as seen from the Earth and from the Sun
                            double ringlessMagnitude = EphemerisMap.SATURN_MAGNITUDE.evaluate(phase);
                            AngleCalculator rings = planetaryEphemeris.saturnRings;
                            Body saturn = Body.SATURN;
                            PolarVector geocentricSaturn = ((Vector3) ((StateVector) MapUtils
                                    .getValue(geocentricMap, saturn)).position).toPolar();
                            PolarVector heliocentricSaturn = ((Vector3) ((StateVector) MapUtils
                                    .getValue(heliocentricMap, saturn)).position).toPolar();
                            // earthSide combines Saturn's geocentric longitude and latitude with
                            // the ring anomaly and node from saturnRings. sunSide does the same
                            // with the heliocentric position after small corrections that scale
                            // with 1/r.
                            double sin = Math.sin(rings.getAnomaly());
                            double geocentricLatitude = geocentricSaturn.latitude;
                            double scaledSin = Math.cos(geocentricLatitude) * sin;
                            Lazy ascendingNode = rings.longitude;
                            double node = ((Number) ascendingNode.getValue()).doubleValue();
                            double nodeTerm = Math.sin(geocentricSaturn.longitude - node) * scaledSin;
                            double cos = Math.cos(rings.getAnomaly());
                            double earthSide = nodeTerm - Math.sin(geocentricLatitude) * cos;
                            double saturnNode = Math.toRadians(
                                    rings.time.julianCenturies() * 0.8771 + 113.6655);
                            double inverseDistance = 1.0 / heliocentricSaturn.radius;
                            double longitudeCorrection = Math.toRadians(0.01759 * inverseDistance);
                            double correctedLongitude = heliocentricSaturn.longitude - longitudeCorrection;
                            double latitudeCorrection = Math.toRadians(
                                    Math.cos(correctedLongitude - saturnNode) * 0.000764 * inverseDistance);
                            double correctedLatitude = heliocentricSaturn.latitude - latitudeCorrection;
                            double sin1 = Math.sin(rings.getAnomaly());
                            double scaledSin1 = Math.cos(correctedLatitude) * sin1;
                            double nodeTerm1 = Math.sin(correctedLongitude
                                    - ((Number) ascendingNode.getValue()).doubleValue()) * scaledSin1;
                            double cos1 = Math.cos(rings.getAnomaly());
                            double sunSide = nodeTerm1 - Math.sin(correctedLatitude) * cos1;
                            double product = Math.asin(earthSide) * Math.asin(sunSide);
                            // If the two asin values have opposite signs, the product is clamped
                            // to 0. ringTilt is then 0, both ring terms become 0, and only
                            // ringlessMagnitude remains.
                            double ringTilt = Math.sqrt(product < 0.0 ? 0.0 : product);
                            phaseTerm = Math.sin(ringTilt) * -1.825
                                    - Math.sin(Math.exp(phase * -2.25) * ringTilt) * 0.378
                                    + ringlessMagnitude;
                            break;
                        }
                        // These bodies use fixed phase terms that do not depend on the phase
                        // angle.
                        case 8:
                            phaseTerm = -7.11;
                            break;
                        case 9:
                            phaseTerm = -7.0;
                            break;
                        case 10:
                            phaseTerm = -1.0;
                            break;
                        default:
                            throw new IllegalArgumentException("No magnitude defined for " + body1);
                    }
                    magnitude = distanceTerm + phaseTerm;
                }
            }
            // The magnitude is rounded to tenths and made positive; a negative value gets a
            // separate "−" prefix instead.
            double rounded = Math.abs(SkyMath.round(magnitude * 10.0) / 10.0);
            String sign = magnitude < 0.0 ? "−" : "";
            mag = sign + getResources().getString(R.string.magnitude_format, rounded);
        }

        Angle2 phaseAngle1 = AstroUtils.toDegreeMinuteSecond(Math.toDegrees(phaseAngle.radians));
        String prograde = "";
        // SUN and EARTH get an empty flag; every other body gets the retrograde or prograde
        // string, depending on SkyMath.isRetrograde of objectPosition.
        if (displayedBody.hasBody() && displayedBody.body != Body.SUN
                && displayedBody.body != Body.EARTH && SkyMath.isRetrograde(objectPosition)) {
            prograde = getResources().getString(R.string.retrograde_flag);
        }
        else if (displayedBody.hasBody() && displayedBody.body != Body.SUN
                && displayedBody.body != Body.EARTH && !SkyMath.isRetrograde(objectPosition)) {
            prograde = getResources().getString(R.string.prograde_flag);
        }

        // All results are bundled together; setting detailsObservable refreshes the bound layout.
        BodyData positionData = new BodyData(body, dso, index, name, frame, distance,
                dms, zodiacDegMinSec,
                lam, az, alt, localAngleDms, localHourAngle, zodiac, phaseAngle1, mag, prograde);
        detailsObservable.set(positionData);
    }
}
