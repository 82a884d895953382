/*
 * Loads each localized string, bitmap, colour and drawable the sky chart needs once, in the
 * constructor, and exposes them as final fields. Colours and sizes come from the passed styled
 * TypedArray by fixed index with built-in defaults, strings and bitmaps from app resources, and
 * paints are delegated to PaintStyles. The optional night filter is built before the body icons
 * because each planet icon receives it. Star labels walk the static allIndices range, which is
 * sized from the SkyConstants catalogue count, so starLabels holds exactly one entry per index in
 * that range.
 */
package app.chart;

import app.sky.AstroUtils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.cylano.astrolapp.R;

import twilight.TwilightLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import adapters.BindingAdapters;

import collections.CollectionSizes;
import kotlin.collections.IntIterator;
import collections.MapUtils;

import app.drawing.ArcIndicator;
import app.drawing.BaseDrawable;
import app.drawing.CircleGlowDrawable;

import app.ephemeris.Body;

import astronomy.model.ObjectPosition;

import kotlin.collections.MapsKt;

import sky.catalog.SkyConstants;
import sky.catalog.StarCatalog;

import support.Pair;

import ranges.IntProgression;
import ranges.IntRange;
import ranges.ProgressionIterator;

public final class ChartResources {
    /**
     * Index range built once from the catalogue star count and shared by every instance; the star
     * label loop walks it.
     */
    public static final IntRange allIndices;

    public final PaintStyles paints;

    public final String[] directionNames;
    public final String[] lineNames;
    public final String[] poleNames;
    public final Bitmap[] zodiacIcons;
    public final String eclipticLabel;
    /**
     * Pixels per density-independent pixel for the current display, e.g. 2.0 on a density-2
     * screen, used to scale dp defaults.
     */
    public final float pxPerDp;
    public final float horizonLabelSize;
    public final float starRadiusFraction;
    public final int horizonColor;
    public final int textColor;

    public final ColorMatrixColorFilter nightFilter;
    public final Map<TwilightLevel, Integer> twilightColors;
    public final Map<TwilightLevel, String> twilightLabels;
    public final Map planetNames;
    public final Map starNames;
    public final Map constellationNames;
    public final LinkedHashMap zodiacNames;
    public final ArrayList<String> starLabels;
    public final Bitmap arrowIcon;
    /**
     * Keys are Body values and values are drawables, but both are typed Object, so readers cast.
     */
    public final LinkedHashMap<Object, Object> bodyIcons;

    public final Resources resources;

    static {
        new AstroUtils();
        allIndices = BindingAdapters.until(SkyConstants.INSTANCE.count);
    }

    /**
     * Reads fixed indices of styles without recycling it, so recycling that TypedArray stays with
     * the caller.
     */
    public ChartResources(@NonNull Context context, @NonNull TypedArray styles) {
        this.resources = context.getResources();
        this.paints = new PaintStyles(context, styles);

        this.directionNames = new String[]{
                resources.getString(R.string.direction_north),
                resources.getString(R.string.direction_ne),
                resources.getString(R.string.direction_east),
                resources.getString(R.string.direction_se),
                resources.getString(R.string.direction_south),
                resources.getString(R.string.direction_sw),
                resources.getString(R.string.direction_west),
                resources.getString(R.string.direction_nw),
                resources.getString(R.string.zenith),
                resources.getString(R.string.nadir)};
        this.lineNames = new String[]{
                resources.getString(R.string.label_equator),
                resources.getString(R.string.label_tropic_cancer),
                resources.getString(R.string.label_tropic_capricorn)};
        this.poleNames = new String[]{
                resources.getString(R.string.northpole),
                resources.getString(R.string.southpole)};
        this.zodiacIcons = new Bitmap[]{
                BitmapFactory.decodeResource(resources, R.drawable.aries),
                BitmapFactory.decodeResource(resources, R.drawable.taurus),
                BitmapFactory.decodeResource(resources, R.drawable.gemini),
                BitmapFactory.decodeResource(resources, R.drawable.cancer),
                BitmapFactory.decodeResource(resources, R.drawable.leo),
                BitmapFactory.decodeResource(resources, R.drawable.virgo),
                BitmapFactory.decodeResource(resources, R.drawable.libra),
                BitmapFactory.decodeResource(resources, R.drawable.scorpio),
                BitmapFactory.decodeResource(resources, R.drawable.sagittarius),
                BitmapFactory.decodeResource(resources, R.drawable.capricorn),
                BitmapFactory.decodeResource(resources, R.drawable.aquarius),
                BitmapFactory.decodeResource(resources, R.drawable.pisces)};
        this.eclipticLabel = resources.getString(R.string.ecliptic);
        this.pxPerDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.getDisplayMetrics());
        // Falls back to 9 dp when the style leaves index 25 undefined; at 2 px per dp that is 18
        // px.
        this.horizonLabelSize = styles.getDimension(25, 9f * pxPerDp);
        // A base and parent base of 1 return the fraction resource's raw value, unscaled.
        this.starRadiusFraction =
                resources.getFraction(R.fraction.stdStarRadiusAsFractionOfScreen, 1, 1);

        this.horizonColor = styles.getColor(30, 0xFF195376);
        // Translucent end of the twilight colour steps below; it is used only to derive
        // twilightColors.
        final int transparentHorizon = styles.getColor(29, 0x2F000000);
        this.textColor = styles.getColor(32, 0xFFFFFFFF);

        final int filterColor = styles.getColor(24, 0x6FE9E9E9);
        // A colour of zero disables the tint and leaves nightFilter null, which the body icons
        // then receive.
        if (filterColor != 0) {
            // Tints bitmaps towards the filter colour
            final float a = 0.22222222f;
            final float r = Color.red(filterColor) / 255f * a;
            final float g = Color.green(filterColor) / 255f * a;
            final float b = Color.blue(filterColor) / 255f * a;
            final float translucence = Color.alpha(filterColor) / 255f;

            // Each output channel is the input sum R+G+B times that channel's weight plus a third
            // of the filter colour's channel. With the default 233 channels, white (sum 765) gives
            // 233/255 * 2/9 * 765 + 233/3 = 155.3 + 77.7 = 233, the filter colour itself, and
            // black gives 77.7, so images turn monochrome in the filter hue. Alpha is scaled by
            // the filter alpha, 111/255 ≈ 0.44 by default.
            this.nightFilter = new ColorMatrixColorFilter(
                    new ColorMatrix(new float[]{
                            r, r, r, 0f, Color.red(filterColor) * (1f - 3f * a),
                            g, g, g, 0f, Color.green(filterColor) * (1f - 3f * a),
                            b, b, b, 0f, Color.blue(filterColor) * (1f - 3f * a),
                            0f, 0f, 0f, translucence, 0f
                    }));
        }
        else this.nightFilter = null;

        // Five levels step from the solid horizon colour at ABOVE_HORIZON through blends with
        // factors 0.3, 0.55 and 0.8 to the translucent colour at NIGHT.
        this.twilightColors = MapUtils.toMap(
                new Pair(TwilightLevel.ABOVE_HORIZON, horizonColor),
                new Pair(TwilightLevel.CIVIL_TWILIGHT, AstroUtils.blendColor(0.3f, transparentHorizon, horizonColor)),
                new Pair(TwilightLevel.NAUTICAL_TWILIGHT, AstroUtils.blendColor(0.55f, transparentHorizon, horizonColor)),
                new Pair(TwilightLevel.ASTRONOMICAL_TWILIGHT, AstroUtils.blendColor(0.8f, transparentHorizon, horizonColor)),
                new Pair(TwilightLevel.NIGHT, transparentHorizon));

        // NIGHT has no label entry, so looking it up yields null.
        this.twilightLabels = MapUtils.toMap(
                new Pair(TwilightLevel.ABOVE_HORIZON, resources.getString(R.string.label_apparent_horizon)),
                new Pair(TwilightLevel.CIVIL_TWILIGHT, resources.getString(R.string.label_twilight_civil)),
                new Pair(TwilightLevel.NAUTICAL_TWILIGHT, resources.getString(R.string.label_twilight_nautical)),
                new Pair(TwilightLevel.ASTRONOMICAL_TWILIGHT, resources.getString(R.string.label_twilight_astronomical))
        );

        this.planetNames = AstroUtils.getPlanetNames(resources);
        this.starNames = AstroUtils.getIauStarNames(resources);
        this.constellationNames = AstroUtils.getLocalizedNames(resources);
        this.zodiacNames = AstroUtils.getStarNames(resources);
        final IntProgression indices = allIndices;
        // Presized from the range and filled with exactly one label per index, so position k holds
        // the label for the k-th index of allIndices.
        ArrayList<String> starLabels = new ArrayList<>(CollectionSizes.sizeOrDefault(indices));
        Iterator iterator = indices.iterator();
        while (((ProgressionIterator) iterator).hasNext) {
            int i = ((IntIterator) iterator).nextInt();
            // starNames is looked up by the boxed int index, so only Integer keys can match.
            String label = (String) starNames.get(i);
            if (label == null) {
                // Stars without a proper name fall back to their catalogue designation
                ObjectPosition star = null;
                // The bounds check keeps names[i] and ids[i] inside the catalogue arrays; an index
                // outside them leaves star null.
                if (i > -1) {
                    final StarCatalog stars = SkyConstants.INSTANCE;
                    if (i < stars.count)
                        star = new ObjectPosition(i, null, null, null, stars.names[i], "HR " + stars.ids[i], 14);
                }
                // A null name falls back to the description, built from names[i] and the
                // HR-prefixed ids[i]; with no star at all the label becomes the empty string.
                final String name = star != null
                        ? star.name != null ? star.name : star.description
                        : null;
                label = name != null ? name : "";
            }
            starLabels.add(label);
        }
        this.starLabels = starLabels;

        // Decoded with fresh default options, apart from the shared options used for the planets
        // below.
        this.arrowIcon = BitmapFactory.decodeResource(resources, R.drawable.round_arrow_right_alt_black_48, new BitmapFactory.Options());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = 100;
        // The Moon bitmap is decoded without options, while every planet decode reuses the same
        // Options instance.
        Map<Body, Bitmap> bodyBitmaps = MapUtils.toMap(
                new Pair(Body.MOON, BitmapFactory.decodeResource(resources, R.drawable.moon)),
                new Pair(Body.MERCURY, BitmapFactory.decodeResource(resources, R.drawable.mercury, options)),
                new Pair(Body.VENUS, BitmapFactory.decodeResource(resources, R.drawable.venus, options)),
                new Pair(Body.MARS, BitmapFactory.decodeResource(resources, R.drawable.mars, options)),
                new Pair(Body.JUPITER, BitmapFactory.decodeResource(resources, R.drawable.jupiter, options)),
                new Pair(Body.SATURN, BitmapFactory.decodeResource(resources, R.drawable.saturn, options)),
                new Pair(Body.URANUS, BitmapFactory.decodeResource(resources, R.drawable.uranus, options)),
                new Pair(Body.NEPTUNE, BitmapFactory.decodeResource(resources, R.drawable.neptune, options)),
                new Pair(Body.PLUTO, BitmapFactory.decodeResource(resources, R.drawable.pluto, options))
        );
        // Presized with mapCapacity so the known entry count fits without rehashing.
        Map<Object, Object> icons = new LinkedHashMap<>(MapsKt.mapCapacity(bodyBitmaps.size()));
        for (Map.Entry<Body, Bitmap> e : bodyBitmaps.entrySet()) {
            // Each bitmap is wrapped in an ArcIndicator and given nightFilter, which is null when
            // the filter colour was zero.
            BaseDrawable icon = new ArcIndicator(e.getValue());
            icon.setColorFilter(nightFilter);
            icons.put(e.getKey(), icon);
        }
        // Copying into a LinkedHashMap keeps the planets' iteration order and lets the Sun be
        // appended.
        LinkedHashMap<Object, Object> bodyIcons = new LinkedHashMap<>(icons);
        // The Sun is a glow instead of a bitmap: a unit-radius radial gradient from textColor at
        // the centre to the same RGB with zero alpha at the edge, e.g. 0xFFFFFFFF fades to
        // 0x00FFFFFF. CLAMP keeps it transparent beyond the radius, and the drawable's own matrix
        // places and scales it.
        CircleGlowDrawable glow = new CircleGlowDrawable();
        glow.paint.setColor(textColor);
        (glow.shader = new RadialGradient(0f, 0f, 1f,
                textColor,
                textColor & 0x00FFFFFF, Shader.TileMode.CLAMP)).setLocalMatrix(glow.matrix);
        // SUN is a new key, so it lands after every planet in iteration order, and unlike them it
        // gets no night filter.
        bodyIcons.put(Body.SUN, glow);
        this.bodyIcons = bodyIcons;
    }
}
