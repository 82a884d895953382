/*
 * Paints a sky chart onto an Android Canvas from screen-space geometry held in this object's
 * fields, layer by layer: background and twilight bands, grid lines, the ecliptic ring and
 * direction labels, frame lines, zodiac icons, constellations, deep-sky objects, stars, planets,
 * and finally an arrow toward a selection that lies outside the viewport. The constructor fills
 * every slot with shared zero shapes, zero vectors or empty bounds, so drawing works before real
 * geometry is stored. Stars share parallel arrays indexed by catalog index (positions, alphas,
 * visibleFlags, fadedFlags), and the selection field decides which object is highlighted. Text and
 * star glyphs are counter-rotated by the rotation field about their own anchor points.
 */
package app.chart;

import kotlin.collections.MapsKt;
import adapters.BindingAdapters;
import app.drawing.ShapeDefaults;
import app.display.DisplayOptions;
import app.display.ViewGeometry;
import app.drawing.BaseDrawable;
import app.drawing.GlowSpec;
import app.drawing.GradientFill;
import app.sky.AstroUtils;
import app.drawing.ShapeBounds;
import app.drawing.ShapeRenderer;
import app.ephemeris.Body;
import geometry.MutableVector3;
import math.PlanetPosition;
import geometry.Vector3;
import ranges.IntRange;
import ranges.ProgressionIterator;
import app.sky.draw.SkyRenderer;
import twilight.TwilightLevel;
import collections.CollectionSizes;
import kotlin.collections.IntIterator;
import collections.MapUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import astronomy.model.ObjectPosition;

import sky.catalog.Constellation;
import sky.catalog.DeepSkyObject;
import sky.catalog.SkyConstants;
import sky.catalog.StarCatalog;

import support.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SkyChartDrawer {
    /**
     * Degrees passed to Canvas.rotate around each text anchor, star and planet label; at exactly 0
     * the save/rotate/restore sequence is skipped.
     */
    public float rotation;
    /**
     * May be null, which means nothing is selected; its body, index, event and details fields are
     * checked in that order of precedence by the arrow and by getSelectionLabel.
     */
    public ObjectPosition selection;
    public final ChartResources style;
    /**
     * Pixels per dp from the resources; every dp size below is multiplied by it, e.g. markerSize
     * of 24 dp becomes 48 px at scale 2.
     */
    public final float scale;
    public final PaintStyles paints;
    /**
     * Starts with every flag false, so until it is replaced draw renders only its unconditional
     * layers: twilight fills, frames, the horizon ring, the ecliptic ring and the planets.
     */
    public DisplayOptions options;
    public ViewGeometry viewport;
    public GradientFill background;
    /**
     * Eighteen slots; drawBackground redraws entries 0 and 9 with the thick paint over the thin
     * pass.
     */
    public final ShapeRenderer[] hourLines;
    /**
     * Seventeen slots; the entry at ALTITUDE_ANGLES.size() / 2 is redrawn thick.
     */
    public final ShapeRenderer[] degreeLines;
    /**
     * Ten markers that match labelPaths and style.directionNames index for index.
     */
    public final Vector3[] pointMarkers;
    /**
     * Entries start null; a null path makes drawBackground fall back to straight rotated text at
     * the matching marker.
     */
    public final Path[] labelPaths;
    /**
     * Two markers, labelled by style.poleNames at the same index.
     */
    public final Vector3[] poleMarkers;
    /**
     * Four slots: the first three are drawn thick and may carry style.lineNames, the fourth is
     * dashed and never labelled.
     */
    public final ShapeRenderer[] frames;
    public ShapeRenderer horizonRing;
    /**
     * Twelve icon boxes; the radius field is used as a rotation angle in degrees, and NaN hides
     * that icon.
     */
    public final ShapeBounds[] signSymbols;
    public final ShapeRenderer[] signRings;
    /**
     * Per-star screen x and y, with z used as the glyph size; each slot is its own mutable
     * instance so positions can be updated in place.
     */
    public final MutableVector3[] positions;
    /**
     * Label alpha per star; drawStar truncates it to int and caps it at 255.
     */
    public final float[] alphas;
    public final boolean[] visibleFlags;
    /**
     * A star that is not selected gets a text label only when its flag here is set.
     */
    public final boolean[] fadedFlags;
    /**
     * Inclusive upper index of the star scan in draw; it starts at the last catalog index so every
     * star is scanned.
     */
    public int maxVisibleIndex;
    /**
     * One glow spec per spectral-class character, built from the class colour.
     */
    public final LinkedHashMap<Character, GlowSpec> glowStyles;
    /**
     * One glow spec per index of SkyRenderer.PLANET_INDICES, chosen by that star's spectral class;
     * stars of one class share a spec, so drawStar overwrites its current fields on every call.
     */
    public final ArrayList<GlowSpec> starGlows;
    public ShapeRenderer eclipticRing;
    public ShapeRenderer horizonLabel;
    public final ArrayList<Body> planets;
    /**
     * Per-body screen x and y; z is the icon size, drawn when above 0 and used for the arrow test
     * when at least 0.
     */
    public final LinkedHashMap<Body, PlanetPosition> planetPositions;
    /**
     * For phase-shaded bodies, x and y give the icon angle through atan2 and z gives the sweep
     * through its cosine.
     */
    public final LinkedHashMap<Body, Vector3> planetRotations;
    /**
     * Screen centre of each constellation; z is its size, which gates and scales the label.
     */
    public final LinkedHashMap<Constellation, MutableVector3> constellationPositions;
    public final LinkedHashMap<DeepSkyObject, MutableVector3> starPositions;
    /**
     * Reused rectangle for the selection arrow, so draw allocates no RectF per frame.
     */
    public final RectF bodyBounds;
    /**
     * NaN hides the off-screen selection arrow; any other value is its rotation in degrees.
     */
    public float selectedRotation;
    /**
     * Ordered pairs of twilight level and shape; drawn in list order, so later bands paint over
     * earlier ones.
     */
    public final ArrayList<Pair> twilightZones;
    /**
     * Only three levels have label shapes here; the above-horizon label is drawn through
     * horizonLabel instead.
     */
    public final LinkedHashMap<TwilightLevel, ShapeRenderer> twilightLabels;
    /**
     * 24 dp; draw computes the same half-size for the arrow box inline.
     */
    public final float markerSize;

    static {
        // Initializes the shared shape defaults.
        new ShapeDefaults();
    }

    /**
     * Stores the resources and fills every geometry slot with a placeholder, so no array or map
     * read by draw holds null except labelPaths.
     */
    public SkyChartDrawer(ChartResources chartResources) {
        this.style = chartResources;
        this.scale = chartResources.pxPerDp;
        this.paints = chartResources.paints;
        // Neutral display settings and viewport; the literal arguments are passed as they stand to
        // those constructors.
        this.options = new DisplayOptions(false, false, false, false, false, false, false, false, false, false, false, false, false, false, 32767);
        this.viewport = new ViewGeometry(0.0d, 0.0d, 63);
        this.background = AstroUtils.EMPTY_FILL;
        // One shared zero shape fills every renderer slot, so draw calls on unset slots need no
        // null checks.
        ShapeRenderer zero = AstroUtils.zeroInstance;
        ShapeRenderer[] shapeRendererArr = new ShapeRenderer[18];
        for (int index = 0; index < 18; index++) {
            shapeRendererArr[index] = zero;
        }
        this.hourLines = shapeRendererArr;
        ShapeRenderer[] shapeRendererArr2 = new ShapeRenderer[17];
        for (int index2 = 0; index2 < 17; index2++) {
            shapeRendererArr2[index2] = zero;
        }
        this.degreeLines = shapeRendererArr2;
        Vector3 zero2 = Vector3.ZERO;
        Vector3[] vector3Arr = new Vector3[10];
        for (int index3 = 0; index3 < 10; index3++) {
            vector3Arr[index3] = zero2;
        }
        this.pointMarkers = vector3Arr;
        this.labelPaths = new Path[10];
        Vector3[] vector3Arr2 = new Vector3[2];
        for (int index4 = 0; index4 < 2; index4++) {
            vector3Arr2[index4] = zero2;
        }
        this.poleMarkers = vector3Arr2;
        this.frames = new ShapeRenderer[]{zero, zero, zero, zero};
        this.horizonRing = zero;
        ShapeBounds[] shapeBoundsArr = new ShapeBounds[12];
        for (int index5 = 0; index5 < 12; index5++) {
            shapeBoundsArr[index5] = ShapeBounds.EMPTY;
        }
        this.signSymbols = shapeBoundsArr;
        ShapeRenderer[] shapeRendererArr3 = new ShapeRenderer[12];
        for (int index6 = 0; index6 < 12; index6++) {
            shapeRendererArr3[index6] = zero;
        }
        this.signRings = shapeRendererArr3;
        // Sized from the catalog count; the same count sizes alphas and both flag arrays, keeping
        // the four arrays parallel.
        int starCount = SkyConstants.INSTANCE.count;
        MutableVector3[] mutableVector3Arr = new MutableVector3[starCount];
        for (int index7 = 0; index7 < starCount; index7++) {
            mutableVector3Arr[index7] = new MutableVector3(0.0d, 0.0d, 0.0d);
        }
        this.positions = mutableVector3Arr;
        int starCount2 = SkyConstants.INSTANCE.count;
        this.alphas = new float[starCount2];
        this.visibleFlags = new boolean[starCount2];
        this.fadedFlags = new boolean[starCount2];
        // Last valid index, so the first draw scans the whole catalog.
        this.maxVisibleIndex = starCount2 - 1;
        Map typeColors = StarCatalog.spectralColors;
        LinkedHashMap linkedHashMap = new LinkedHashMap<>(MapsKt.mapCapacity(typeColors.size()));
        for (Map.Entry entry : (Set<Map.Entry>) typeColors.entrySet()) {
            // Each colour gets the two dp sizes 1.5 and 2.5 that drawStar compares the glyph size
            // against to add a glow, then a glow with cross lines.
            linkedHashMap.put(entry.getKey(), new GlowSpec(1.5f * this.scale, this.scale * 2.5f, ((Number) entry.getValue()).intValue()));
        }
        this.glowStyles = linkedHashMap;
        IntRange indices = SkyRenderer.PLANET_INDICES;
        ArrayList<GlowSpec> glows = new ArrayList<>(CollectionSizes.sizeOrDefault(indices));
        Iterator it = indices.iterator();
        // Walks the index range and appends, in order, the glow spec of the spectral class stored
        // at each index, so starGlows.get(i) matches star i.
        while (((ProgressionIterator) it).hasNext) {
            int next = ((IntIterator) it).nextInt();
            glows.add((GlowSpec) MapUtils.getValue(this.glowStyles, Character.valueOf(SkyConstants.INSTANCE.spectralClasses[next])));
        }
        this.starGlows = glows;
        this.eclipticRing = zero;
        this.horizonLabel = zero;
        List majorBodies = Body.majorBodies;
        // A separate list copy of the major bodies sets the drawing order of the planets.
        this.planets = new ArrayList<>((Collection) majorBodies);
        int planetCapacity = MapsKt.mapCapacity(CollectionSizes.sizeOrDefault(majorBodies));
        // Capacity is at least 16; each body starts at PlanetPosition.ZERO, whose z of 0 keeps its
        // icon hidden.
        LinkedHashMap planetPositionMap = new LinkedHashMap<>(planetCapacity < 16 ? 16 : planetCapacity);
        for (Object body : majorBodies) {
            planetPositionMap.put(body, PlanetPosition.ZERO);
        }
        this.planetPositions = new LinkedHashMap<>(planetPositionMap);
        Iterable majorBodies2 = (Iterable) Body.majorBodies;
        int rotationCapacity = MapsKt.mapCapacity(CollectionSizes.sizeOrDefault(majorBodies2));
        LinkedHashMap planetRotationMap = new LinkedHashMap<>(rotationCapacity < 16 ? 16 : rotationCapacity);
        for (Object body : majorBodies2) {
            // Every body shares the immutable zero vector until real rotations are stored.
            planetRotationMap.put(body, zero2);
        }
        this.planetRotations = new LinkedHashMap<>(planetRotationMap);
        ArrayList constellations = Constellation.ALL;
        int constellationCapacity = MapsKt.mapCapacity(CollectionSizes.sizeOrDefault(constellations));
        LinkedHashMap constellationMap = new LinkedHashMap<>(constellationCapacity < 16 ? 16 : constellationCapacity);
        for (Object constellation : constellations) {
            // Each constellation gets its own mutable vector; a z of 0 keeps its label hidden.
            constellationMap.put(constellation, new MutableVector3(0.0d, 0.0d, 0.0d));
        }
        this.constellationPositions = constellationMap;
        Iterable catalog = (Iterable) DeepSkyObject.catalog;
        int catalogCapacity = MapsKt.mapCapacity(CollectionSizes.sizeOrDefault(catalog));
        LinkedHashMap catalogMap = new LinkedHashMap<>(catalogCapacity >= 16 ? catalogCapacity : 16);
        for (Object deepSkyObject : catalog) {
            // Each deep-sky object gets its own mutable vector; z of 0 fails the z > 0 test in
            // draw, so none is drawn until positioned.
            catalogMap.put(deepSkyObject, new MutableVector3(0.0d, 0.0d, 0.0d));
        }
        this.starPositions = catalogMap;
        this.bodyBounds = new RectF();
        // NaN keeps the selection arrow hidden until a direction is set.
        this.selectedRotation = Float.NaN;
        // Order here is drawing order: the above-horizon band first, then civil, nautical and
        // astronomical twilight over it.
        this.twilightZones = new ArrayList<>(java.util.Arrays.asList(new Pair[]{new Pair(TwilightLevel.ABOVE_HORIZON, zero), new Pair(TwilightLevel.CIVIL_TWILIGHT, zero), new Pair(TwilightLevel.NAUTICAL_TWILIGHT, zero), new Pair(TwilightLevel.ASTRONOMICAL_TWILIGHT, zero)}));
        Pair[] labelPairs = {new Pair(TwilightLevel.CIVIL_TWILIGHT, zero), new Pair(TwilightLevel.NAUTICAL_TWILIGHT, zero), new Pair(TwilightLevel.ASTRONOMICAL_TWILIGHT, zero)};
        LinkedHashMap labelMap = new LinkedHashMap<>(MapsKt.mapCapacity(3));
        // Insertion order of the label map follows the pair array.
        MapUtils.putAll(labelMap, labelPairs);
        this.twilightLabels = labelMap;
        this.markerSize = 24 * this.scale;
    }

    public final void draw(Canvas canvas) {
        // Background layers go first so every later layer paints over them.
        drawBackground(canvas);
        int i = 0;
        while (true) {
            // Frames 0 to 2 use the thick line paint; frame 3 is drawn dashed after the loop.
            if (i >= 3) {
                break;
            }
            this.frames[i].draw(canvas, this.paints.thickLinePaint);
            i++;
        }
        this.frames[3].draw(canvas, this.paints.dashedPaint);
        Paint textPaint = this.paints.textPaint;
        if (this.options.showLabels) {
            // A negative half text size lifts the label off its line, e.g. 20 px text gives -10.
            float labelTranslation = textPaint.getTextSize() * -0.5f;
            for (int i2 = 0; i2 < 3; i2++) {
                this.frames[i2].drawText(canvas, this.style.lineNames[i2], labelTranslation, textPaint);
            }
        }
        if (this.options.showDirections) {
            float labelTranslation2 = textPaint.getTextSize() * -0.5f;
            int length = this.poleMarkers.length;
            // Each pole gets a dot and its name raised by half the text size.
            for (int i2 = 0; i2 < length; i2++) {
                Vector3 poleMarker = this.poleMarkers[i2];
                float x = (float) poleMarker.x;
                float y = (float) poleMarker.y;
                canvas.drawPoint(x, y, this.paints.wideTextPaint);
                drawRotatedText(canvas, this.style.poleNames[i2], x, y + labelTranslation2, textPaint);
            }
        }
        // Drawn whatever the options; only its label depends on showLabels.
        this.horizonRing.draw(canvas, this.paints.symbolPaint);
        if (this.options.showLabels) {
            float labelTranslation3 = this.paints.symbolPaint.getTextSize() * -0.5f;
            this.horizonRing.drawText(canvas, this.style.eclipticLabel, labelTranslation3, this.paints.symbolTextPaint);
        }
        if (this.options.showZodiac) {
            for (int i3 = 0; i3 < 12; i3++) {
                this.signRings[i3].draw(canvas, this.paints.symbolPaint);
                ShapeBounds shapeBounds = this.signSymbols[i3];
                Bitmap bitmap = this.style.zodiacIcons[i3];
                float angle = shapeBounds.radius;
                // A NaN angle hides that icon while its ring above is still drawn.
                if (!Float.isNaN(angle)) {
                    // Save and restore keep the icon rotation from affecting later drawing.
                    canvas.save();
                    RectF rectF = shapeBounds.rect;
                    canvas.rotate(angle, rectF.centerX(), rectF.centerY());
                    canvas.drawBitmap(bitmap, null, rectF, this.paints.symbolPaint);
                    canvas.restore();
                }
            }
        }
        ObjectPosition currentSelection = this.selection;
        // The selected constellation is left out of the main loop and drawn afterwards with the
        // apparent paint, so it sits on top and is labelled even when constellations or their
        // names are turned off.
        Constellation event = currentSelection == null ? null : currentSelection.event;
        if (this.options.showConstellations) {
            for (Constellation constellation : (ArrayList<Constellation>) Constellation.ALL) {
                if (!BindingAdapters.areEqual(constellation, event)) {
                    Paint labelTextPaint = this.paints.labelTextPaint;
                    drawConstellation(canvas, constellation, labelTextPaint);
                    if (this.options.showConstellationNames) {
                        drawConstellationLabel(canvas, constellation, labelTextPaint);
                    }
                }
            }
        }
        if (event != null) {
            Paint apparentLabelPaint = this.paints.apparentLabelPaint;
            drawConstellation(canvas, event, apparentLabelPaint);
            drawConstellationLabel(canvas, event, apparentLabelPaint);
        }
        Paint gridFillPaint = this.paints.gridFillPaint;
        // Half the text size shifts deep-sky labels down and right of the 5 dp circle.
        float translation = gridFillPaint.getTextSize() * 0.5f;
        float radius = 5 * this.scale;
        for (Map.Entry<DeepSkyObject, MutableVector3> next : this.starPositions.entrySet()) {
            DeepSkyObject dso = next.getKey();
            MutableVector3 position = next.getValue();
            ObjectPosition currentSelection2 = this.selection;
            // The selected object is the one equal to the selection's details field.
            boolean selected = BindingAdapters.areEqual(dso, currentSelection2 != null ? currentSelection2.details : null);
            if (this.options.showDeepSky || selected) {
                // Only objects with z above 0 are drawn, even when selected.
                if (position.z > 0.0d) {
                    // Objects found in zodiacNames are labelled as that name followed by their own
                    // label in parentheses.
                    String label = this.style.zodiacNames.containsKey(dso) ? this.style.zodiacNames.get(dso) + " (" + dso.label + ")" : dso.label;
                    float x = (float) position.x;
                    float y = (float) position.y;
                    Paint paint = selected ? this.paints.largeTextPaint : gridFillPaint;
                    canvas.drawCircle(x, y, radius, this.paints.gridPaint);
                    drawRotatedText(canvas, label, x + translation, y + translation, paint);
                }
            }
        }
        ObjectPosition currentSelection3 = this.selection;
        // -1 means no star is selected.
        int index = currentSelection3 == null ? -1 : currentSelection3.index;
        if (this.options.showStars) {
            int maxVisible = this.maxVisibleIndex;
            // A negative bound skips the scan; otherwise indices 0 up to maxVisible inclusive are
            // checked.
            if (maxVisible >= 0) {
                int index2 = 0;
                while (true) {
                    // Inside the scan a star, even the selected one, is drawn only when its
                    // visible flag is set.
                    if (this.visibleFlags[index2]) {
                        drawStarAt(canvas, index2, index);
                    }
                    if (index2 == maxVisible) {
                        break;
                    }
                    index2++;
                }
            }
            // A selected star past the scan bound is drawn anyway, whatever its visible flag.
            if (index > this.maxVisibleIndex) {
                drawStarAt(canvas, index, index);
            }
        } else if (!this.options.showStars && index >= 0) {
            drawStarAt(canvas, index, index);
        }
        for (Body next2 : this.planets) {
            PlanetPosition planetPosition = (PlanetPosition) MapUtils.getValue(this.planetPositions, next2);
            ObjectPosition currentSelection4 = this.selection;
            Body body = currentSelection4 == null ? null : currentSelection4.body;
            double size = planetPosition.z;
            // A z of 0 or below hides the body and its label.
            if (size > 0.0d) {
                float x = (float) planetPosition.x;
                float y = (float) planetPosition.y;
                float iconSize = (float) size;
                BaseDrawable bodyIcon = (BaseDrawable) MapUtils.getValue(this.style.bodyIcons, next2);
                // Saturn's icon is widened by the fixed factor, e.g. size 18 becomes about 31 px.
                bodyIcon.setGeometry(x, y, next2 == Body.SATURN ? 1.7222222f * iconSize : iconSize);
                // These four bodies get a phase: angle from atan2(y, x) in degrees, e.g. (0, 1)
                // gives 90, and sweep as cos(z).
                if (next2 == Body.MOON || next2 == Body.MERCURY || next2 == Body.VENUS || next2 == Body.MARS) {
                    Vector3 planetRotation = (Vector3) MapUtils.getValue(this.planetRotations, next2);
                    bodyIcon.angle = (float) Math.toDegrees(Math.atan2(planetRotation.y, planetRotation.x));
                    bodyIcon.sweep = (float) Math.cos(planetRotation.z);
                }
                bodyIcon.draw(canvas);
                // Labels show when planet labels are on or the body is selected; the offset is 1.2
                // times the icon size, e.g. 10 px gives 12 px right and down.
                if (this.options.showPlanetLabels || body == next2) {
                    float textOffset = iconSize * 1.2f;
                    Paint labelPaint = body == next2 ? this.paints.largeTextPaint : this.paints.horizonPaint;
                    if (!(this.rotation == 0.0f)) {
                        canvas.save();
                        canvas.rotate(this.rotation, x, y);
                        canvas.drawText((String) MapUtils.getValue(this.style.planetNames, next2), x + textOffset, y + textOffset, labelPaint);
                        canvas.restore();
                    } else {
                        canvas.drawText((String) MapUtils.getValue(this.style.planetNames, next2), x + textOffset, y + textOffset, labelPaint);
                    }
                }
            }
        }
        // The arrow block runs only once a rotation has been set.
        if (!Float.isNaN(this.selectedRotation)) {
            ObjectPosition currentSelection5 = this.selection;
            Pair pair = null;
            if (currentSelection5 != null) {
                // Precedence is body, valid star index, constellation event, then details; only
                // the first matching kind is tested, and its position counts when z is at least 0.
                if (currentSelection5.hasBody()) {
                    PlanetPosition planetPosition2 = (PlanetPosition) MapUtils.getValue(this.planetPositions, currentSelection5.body);
                    if (planetPosition2.z >= 0.0d) {
                        pair = new Pair(planetPosition2.x, planetPosition2.y);
                    }
                } else if (currentSelection5.isValid()) {
                    MutableVector3 starPosition = this.positions[currentSelection5.index];
                    if (starPosition.z >= 0.0d) {
                        pair = new Pair(starPosition.x, starPosition.y);
                    }
                } else if (currentSelection5.hasEvent()) {
                    MutableVector3 constellationPosition = (MutableVector3) MapUtils.getValue(this.constellationPositions, currentSelection5.event);
                    if (constellationPosition.z >= 0.0d) {
                        pair = new Pair(constellationPosition.x, constellationPosition.y);
                    }
                } else if (currentSelection5.hasDetails()) {
                    MutableVector3 detailsPosition = (MutableVector3) MapUtils.getValue(this.starPositions, currentSelection5.details);
                    if (detailsPosition.z >= 0.0d) {
                        pair = new Pair(detailsPosition.x, detailsPosition.y);
                    }
                }
            }
            // The arrow is drawn when the selection is not visible inside the view.
            boolean outside = true;
            if (pair != null) {
                double doubleValue = ((Number) pair.first).doubleValue();
                double doubleValue2 = ((Number) pair.second).doubleValue();
                // Edges are inclusive: a point exactly on a viewport bound counts as inside.
                if (!(doubleValue < this.viewport.minX) && !(doubleValue2 < this.viewport.minY) && !(doubleValue > this.viewport.maxX) && !(doubleValue2 > this.viewport.maxY)) {
                    outside = false;
                }
            }
            // No usable position, or a point beyond any bound, puts a 48 dp arrow at the viewport
            // centre, with the label drawn at its top edge.
            if (outside) {
                float centerX = (float) this.viewport.centerX;
                float centerY = (float) this.viewport.centerY;
                float halfSize = 24 * this.scale;
                this.bodyBounds.left = centerX - halfSize;
                this.bodyBounds.top = centerY - halfSize;
                this.bodyBounds.right = centerX + halfSize;
                this.bodyBounds.bottom = halfSize + centerY;
                Paint selectionPaint = this.paints.centerTextPaint;
                if (!(this.selectedRotation == 0.0f)) {
                    canvas.save();
                    canvas.rotate(this.selectedRotation, centerX, centerY);
                    canvas.drawBitmap(this.style.arrowIcon, null, this.bodyBounds, selectionPaint);
                    canvas.restore();
                } else {
                    canvas.drawBitmap(this.style.arrowIcon, null, this.bodyBounds, selectionPaint);
                }
                if (!(this.rotation == 0.0f)) {
                    canvas.save();
                    canvas.rotate(this.rotation, centerX, centerY);
                    canvas.drawText(getSelectionLabel(this.selection), centerX, this.bodyBounds.top, selectionPaint);
                    canvas.restore();
                    // Returning here only skips the unrotated draw below, since this is the last
                    // step of draw.
                    return;
                }
                canvas.drawText(getSelectionLabel(this.selection), centerX, this.bodyBounds.top, selectionPaint);
            }
        }
    }

    /**
     * Paints the layers beneath everything else: optional solid fill, twilight bands, grid,
     * ecliptic ring and direction labels.
     */
    public void drawBackground(Canvas canvas) {
        // The fill is applied only when filling is on and transparency is off.
        if (this.options.fillBackground && !this.options.transparentBackground) {
            this.background.applyTo(canvas, this.paints.clearPaint, this.style.horizonColor);
        }
        for (Pair next : this.twilightZones) {
            TwilightLevel first = (TwilightLevel) next.first;
            ShapeRenderer second = (ShapeRenderer) next.second;
            // The shared fill paint is recoloured before each band, so every band uses its level's
            // colour.
            this.paints.fillPaint.setColor(((Number) MapUtils.getValue(this.style.twilightColors, first)).intValue());
            second.draw(canvas, this.paints.fillPaint);
        }
        // Twilight labels need both label flags set.
        if (this.options.showTwilightLabels && this.options.showLabels) {
            for (Map.Entry<TwilightLevel, ShapeRenderer> next2 : this.twilightLabels.entrySet()) {
                TwilightLevel level = next2.getKey();
                next2.getValue().drawText(canvas, (String) MapUtils.getValue(this.style.twilightLabels, level), 0.0f, this.paints.textPaintCopy);
            }
        }
        // Either grid flag draws all lines thin, then overdraws three of them thick.
        if (this.options.showGrid || this.options.showGridLines) {
            for (ShapeRenderer draw : this.degreeLines) {
                draw.draw(canvas, this.paints.linePaint);
            }
            for (ShapeRenderer draw2 : this.hourLines) {
                draw2.draw(canvas, this.paints.linePaint);
            }
            this.degreeLines[SkyRenderer.ALTITUDE_ANGLES.size() / 2].draw(canvas, this.paints.thickLinePaint);
            this.hourLines[0].draw(canvas, this.paints.thickLinePaint);
            this.hourLines[9].draw(canvas, this.paints.thickLinePaint);
        }
        // Drawn whatever the options, with the dashed secondary paint.
        this.eclipticRing.draw(canvas, this.paints.dashedSecondaryPaint);
        if (this.options.showLabels) {
            this.horizonLabel.drawText(canvas, (String) MapUtils.getValue(this.style.twilightLabels, TwilightLevel.ABOVE_HORIZON), 0.0f, this.paints.textPaintCopy);
        }
        if (this.options.showDirections) {
            // Every direction marker is drawn as a dot before any label.
            for (Vector3 pointMarker : this.pointMarkers) {
                canvas.drawPoint((float) pointMarker.x, (float) pointMarker.y, this.paints.wideTextPaint);
            }
            Paint textPaint = this.paints.textPaint;
            float labelTranslation = textPaint.getTextSize() * -0.5f;
            int length = this.pointMarkers.length;
            for (int index = 0; index < length; index++) {
                Path path = this.labelPaths[index];
                // Labels follow their path when one is set; otherwise they are placed straight
                // above the marker.
                if (path != null) {
                    canvas.drawTextOnPath(this.style.directionNames[index], path, 0.0f, labelTranslation, textPaint);
                } else {
                    String str = this.style.directionNames[index];
                    Vector3 pointMarker2 = this.pointMarkers[index];
                    drawRotatedText(canvas, str, (float) pointMarker2.x, ((float) pointMarker2.y) + labelTranslation, textPaint);
                }
            }
        }
    }

    /**
     * Each link is a chain of star indices joined consecutively, e.g. {4, 7, 9} draws 4 to 7 and 7
     * to 9; i trails i2 by one.
     */
    public final void drawConstellation(Canvas canvas, Constellation constellation, Paint paint) {
        for (int[] link : (List<int[]>) constellation.links) {
            int i = 0;
            for (int i2 = 1; i2 < link.length; i2++) {
                int i3 = link[i];
                int i4 = link[i2];
                // A segment is drawn when at least one end is visible, so lines reach stars just
                // outside the visible set.
                if (this.visibleFlags[i3] || this.visibleFlags[i4]) {
                    float startX = (float) this.positions[i3].x;
                    float startY = (float) this.positions[i3].y;
                    float endX = (float) this.positions[i4].x;
                    float endY = (float) this.positions[i4].y;
                    canvas.drawLine(startX, startY, endX, endY, paint);
                }
                i++;
            }
        }
    }

    /**
     * Draws one star with its class glow, then its label if it is selected or faded-in; the glow
     * spec is shared, so its current fields are rewritten first.
     */
    public final void drawStar(Canvas canvas, int index, float x, float y, float size, int selectedIndex) {
        GlowSpec glowSpec = this.starGlows.get(index);
        glowSpec.currentX = x;
        glowSpec.currentY = y;
        glowSpec.currentSize = size;
        Paint paint = glowSpec.strokePaint;
        // Above the first size threshold the gradient shader is mapped to the star, translated to
        // x, y and scaled by its size, then a circle is filled.
        if (size > glowSpec.x) {
            Shader shader = glowSpec.gradient;
            paint.setShader(shader);
            Matrix matrix = glowSpec.matrix;
            matrix.setTranslate(x, y);
            matrix.preScale(glowSpec.currentSize, glowSpec.currentSize);
            shader.setLocalMatrix(matrix);
            canvas.drawCircle(glowSpec.currentX, glowSpec.currentY, glowSpec.currentSize, paint);
            // Above the second threshold the shader scale is doubled and a cross with arms twice
            // the size is drawn.
            if (size > glowSpec.y) {
                matrix.preScale(2.0f, 2.0f);
                shader.setLocalMatrix(matrix);
                float currentSize = 2 * glowSpec.currentSize;
                float[] fArr = {glowSpec.currentX - currentSize, glowSpec.currentY, glowSpec.currentX + currentSize, glowSpec.currentY, glowSpec.currentX, glowSpec.currentY - currentSize, glowSpec.currentX, glowSpec.currentY + currentSize};
                canvas.drawLines(fArr, paint);
            }
        } else {
            // Small stars clear the shader so the plain point below is not drawn with a stale
            // gradient.
            paint.setShader(null);
        }
        canvas.drawPoint(x, y, paint);
        String str;
        Paint labelPaint;
        // The selected star always gets the large paint; others return early unless their faded
        // flag is set.
        if (index == selectedIndex) {
            str = (String) this.style.starLabels.get(index);
            labelPaint = this.paints.largeTextPaint;
        } else if (!this.fadedFlags[index]) {
            return;
        } else {
            labelPaint = (Paint) this.paints.planetPaints.get(index);
            int alpha = (int) this.alphas[index];
            // Alpha is capped at 255, the top of Paint's alpha range.
            if (alpha > 255) {
                alpha = 255;
            }
            labelPaint.setAlpha(alpha);
            str = (String) this.style.starLabels.get(index);
        }
        // The label offset grows with size, e.g. scale 2 and size 10 give 4 + 4 = 8 px.
        float labelOffset = 2 * this.scale + size * 0.4f;
        canvas.drawText(str, x + labelOffset, y + labelOffset, labelPaint);
    }

    /**
     * Reads the star's stored x, y and size and rotates the canvas about the star when rotation is
     * non-zero.
     */
    public final void drawStarAt(Canvas canvas, int index, int selectedIndex) {
        float x = (float) this.positions[index].x;
        float y = (float) this.positions[index].y;
        float size = (float) this.positions[index].z;
        if (!(this.rotation == 0.0f)) {
            canvas.save();
            canvas.rotate(this.rotation, x, y);
            drawStar(canvas, index, x, y, size, selectedIndex);
            canvas.restore();
            return;
        }
        drawStar(canvas, index, x, y, size, selectedIndex);
    }

    /**
     * Draws text at (x, y), rotated about that point when rotation is non-zero; i is 1 only at
     * zero rotation.
     */
    public final void drawRotatedText(Canvas canvas, String text, float x, float y, Paint paint) {
        int i = 0;
        if (this.rotation == 0.0f) {
            i = 1 | 0;
        }
        if (!(i != 0)) {
            canvas.save();
            canvas.rotate(this.rotation, x, y);
            canvas.drawText(text, x, y, paint);
            canvas.restore();
            return;
        }
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Uses the same precedence as the arrow: body name, star label, constellation name, deep-sky
     * label, and an empty string for null or no match.
     */
    public final String getSelectionLabel(ObjectPosition position) {
        if (position != null) {
            Map planetNames;
            Object obj;
            if (position.hasBody()) {
                planetNames = this.style.planetNames;
                obj = position.body;
            } else if (position.isValid()) {
                return (String) this.style.starLabels.get(position.index);
            } else {
                if (position.hasEvent()) {
                    planetNames = this.style.constellationNames;
                    obj = position.event;
                } else if (position.hasDetails()) {
                    DeepSkyObject details = position.details;
                    return details.label;
                } else {
                    return "";
                }
            }
            return (String) MapUtils.getValue(planetNames, obj);
        }
        return "";
    }

    /**
     * Draws a constellation name only when its size z exceeds 40 dp, e.g. 80 px at scale 2, and
     * sets the given paint's text size, which stays changed after the call.
     */
    public final void drawConstellationLabel(Canvas canvas, Constellation constellation, Paint paint) {
        MutableVector3 position = (MutableVector3) MapUtils.getValue(this.constellationPositions, constellation);
        float textSize = this.paints.horizonPaint.getTextSize();
        double size = position.z;
        if (size > 40 * this.scale) {
            float x = (float) position.x;
            float y = (float) position.y;
            float scaledSize = (float) (size * 0.125);
            float maxSize = 2 * textSize;
            // Only a negative base text size can fail this check, since maxSize is twice textSize.
            if (textSize > maxSize) {
                throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maxSize
                        + " is less than minimum " + textSize + ".");
            }
            // Label size follows the constellation size, kept between textSize and twice that.
            if (!(scaledSize < textSize)) {
                if (scaledSize > maxSize) {
                    textSize = maxSize;
                } else {
                    textSize = scaledSize;
                }
            }
            paint.setTextSize(textSize);
            drawRotatedText(canvas, (String) MapUtils.getValue(this.style.constellationNames, constellation), x, y, paint);
        }
    }
}
