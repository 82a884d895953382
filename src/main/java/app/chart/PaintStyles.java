/*
 * Builds the sky chart's Paint objects once from styled attributes and keeps them as final fields
 * for drawing code to share. The constructor reads colours by fixed index from the passed styles,
 * resolves three sub-style TypedArrays plus a temporary text style, then derives most paints by
 * copying an earlier one with new Paint(paint) and overriding a few properties. applyTextStyle
 * layers a style's size, colour, text scale and stroke width onto a paint, keeping the paint's
 * current value for anything the style leaves undefined. Because each copy snapshots its source,
 * the order in which paints are built and styled decides what each one ends up with.
 */
package app.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.cylano.astrolapp.R;

import java.util.ArrayList;
import java.util.Iterator;

import adapters.BindingAdapters;

import collections.CollectionSizes;
import kotlin.collections.IntIterator;

import androidx.core.content.res.ResourcesCompat;

import sky.catalog.SkyConstants;

import styles.ChartStyleable;

import ranges.IntProgression;
import ranges.ProgressionIterator;

public final class PaintStyles {
    /**
     * These three stay open after construction for later reads; only the temporary text style is
     * recycled here.
     */
    public final TypedArray tickStyle;
    public final TypedArray labelStyle;
    public final TypedArray symbolStyle;

    public final int apparentOrbitColor;
    public final Paint linePaint;
    public final Paint dashedPaint;
    public final Paint symbolPaint;
    public final Paint dashedSecondaryPaint;
    public final Paint thickLinePaint;
    public final Paint fillPaint;
    public final Paint clearPaint;
    public final Paint textPaint;
    public final Paint textPaintCopy;
    public final Paint symbolTextPaint;
    public final Paint wideTextPaint;
    public final Paint dotPaint;
    /**
     * Holds one dot-style paint per catalogue index, in index order.
     */
    public final ArrayList<Paint> planetPaints;
    public final Paint gridPaint;
    public final Paint gridFillPaint;
    public final Paint labelTextPaint;
    public final Paint apparentLabelPaint;
    public final Paint horizonPaint;
    public final Paint largeTextPaint;
    public final Paint centerTextPaint;

    public PaintStyles(@NonNull Context context, @NonNull TypedArray styles) {
        final float pxPerDp = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics());
        // Dashes of 2 dp on and 2 dp off, e.g. 4 px each at 2 px per dp, shared by both dashed
        // paints.
        final DashPathEffect dashEffect = new DashPathEffect(new float[]{2f * pxPerDp, 2f * pxPerDp}, 0f);

        // Temporary style for the text paints, recycled once they have read it.
        final TypedArray textStyle = context.obtainStyledAttributes(
                styles.getResourceId(38, -1), ChartStyleable.SkyChartStyle);

        this.tickStyle = context.obtainStyledAttributes(styles.getResourceId(36, -1), ChartStyleable.SkyChartStyle);
        this.labelStyle = context.obtainStyledAttributes(styles.getResourceId(37, -1), ChartStyleable.SkyChartStyle);
        this.symbolStyle = context.obtainStyledAttributes(styles.getResourceId(35, -1), ChartStyleable.SkyChartStyle);

        final int accentColor = styles.getColor(6, 0x4FD9D9D9);
        final int gridLineColor = styles.getColor(10, 0x4FD9D9D9);
        // Comes from a colour resource, so the styles array does not affect it.
        this.apparentOrbitColor = ResourcesCompat.getColor(context.getResources(), R.color.apparent_orbit_color, null);
        final int apparentHorizonColor = styles.getColor(9, 0x4FD9D9D9);

        final Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(gridLineColor);
        // This width is in raw pixels, not dp.
        linePaint.setStrokeWidth(1f);
        linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint = linePaint;

        // new Paint(paint) copies every attribute, so this starts as an anti-aliased stroke in the
        // grid colour; later edits to linePaint would not reach it.
        final Paint thickLinePaint = new Paint(linePaint);
        thickLinePaint.setStrokeWidth(2f);
        this.thickLinePaint = thickLinePaint;

        // Inherits the 2 px width from thickLinePaint, then swaps the colour and adds the dash.
        final Paint dashedPaint = new Paint(thickLinePaint);
        dashedPaint.setColor(apparentOrbitColor);
        dashedPaint.setPathEffect(dashEffect);
        this.dashedPaint = dashedPaint;

        final Paint symbolPaint = new Paint();
        symbolPaint.setAntiAlias(true);
        symbolPaint.setStrokeWidth(2f);
        symbolPaint.setStyle(Paint.Style.STROKE);
        symbolPaint.setStrokeCap(Paint.Cap.ROUND);
        symbolPaint.setColor(accentColor);
        // SRC_IN replaces drawn colour with accentColor while keeping each source pixel's alpha,
        // so bitmaps drawn with it become accent-coloured silhouettes.
        symbolPaint.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
        this.symbolPaint = symbolPaint;

        final Paint dashedSecondaryPaint = new Paint(thickLinePaint);
        dashedSecondaryPaint.setColor(apparentHorizonColor);
        dashedSecondaryPaint.setPathEffect(dashEffect);
        this.dashedSecondaryPaint = dashedSecondaryPaint;

        final Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // SRC mode overwrites destination pixels, alpha included, instead of blending, so a
        // translucent fill replaces what lies beneath.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        this.fillPaint = fillPaint;
        // The copy shares fillPaint's SRC mode, so drawing with it also overwrites rather than
        // blends.
        this.clearPaint = new Paint(fillPaint);

        final Paint textPaint = new Paint();
        // The style goes on first; the settings below touch only other properties, so they keep
        // its size, colour, scale and stroke width.
        applyTextStyle(textStyle, textPaint);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint = textPaint;

        final Paint symbolTextPaint = new Paint(textPaint);
        applyTextStyle(textStyle, symbolTextPaint);
        // Must follow the last read of textStyle, since a recycled TypedArray cannot be read
        // again.
        textStyle.recycle();
        symbolTextPaint.setColor(accentColor);
        symbolTextPaint.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
        this.symbolTextPaint = symbolTextPaint;

        this.textPaintCopy = new Paint(textPaint);

        final Paint wideTextPaint = new Paint(textPaint);
        // 5 dp, e.g. 10 px at 2 px per dp.
        wideTextPaint.setStrokeWidth(5f * pxPerDp);
        this.wideTextPaint = wideTextPaint;

        final Paint dotPaint = new Paint();
        applyTextStyle(labelStyle, dotPaint);
        dotPaint.setAntiAlias(true);
        // Runs after applyTextStyle, so this 1 px width replaces any stroke width labelStyle
        // supplied.
        dotPaint.setStrokeWidth(1f);
        dotPaint.setStyle(Paint.Style.FILL);
        this.dotPaint = dotPaint;

        // One paint per catalogue star, coloured with that star's colour
        final IntProgression indices = BindingAdapters.until(SkyConstants.INSTANCE.count);
        ArrayList<Paint> planetPaints = new ArrayList<>(CollectionSizes.sizeOrDefault(indices));
        Iterator iterator = indices.iterator();
        while (((ProgressionIterator) iterator).hasNext) {
            int i = ((IntIterator) iterator).nextInt();
            // Copy of dotPaint with the colour replaced by colors[i], so colors needs an entry for
            // every index in the range.
            Paint planetPaint = new Paint(dotPaint);
            planetPaint.setColor(SkyConstants.INSTANCE.colors[i]);
            planetPaints.add(planetPaint);
        }
        this.planetPaints = planetPaints;

        final Paint gridPaint = new Paint();
        applyTextStyle(labelStyle, gridPaint);
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint = gridPaint;

        final Paint gridFillPaint = new Paint(gridPaint);
        applyTextStyle(labelStyle, gridFillPaint);
        gridFillPaint.setStyle(Paint.Style.FILL);
        this.gridFillPaint = gridFillPaint;

        final Paint labelTextPaint = new Paint();
        applyTextStyle(symbolStyle, labelTextPaint);
        labelTextPaint.setAntiAlias(true);
        // A fixed 3 px stroke replaces whatever width symbolStyle supplied.
        labelTextPaint.setStrokeWidth(3f);
        labelTextPaint.setTypeface(Typeface.DEFAULT_BOLD); // Bold text
        labelTextPaint.setStrokeCap(Paint.Cap.ROUND);  // Smooth the endings.
        labelTextPaint.setTextAlign(Paint.Align.CENTER);
        this.labelTextPaint = labelTextPaint;

        final Paint apparentLabelPaint = new Paint(labelTextPaint);
        apparentLabelPaint.setColor(apparentOrbitColor);
        this.apparentLabelPaint = apparentLabelPaint;

        final Paint horizonPaint = new Paint(dotPaint);
        // tickStyle overrides dotPaint's values only where it defines them; e.g. a style giving
        // just a colour keeps dotPaint's size and 1 px stroke.
        applyTextStyle(tickStyle, horizonPaint);
        this.horizonPaint = horizonPaint;

        final Paint largeTextPaint = new Paint(horizonPaint);
        // Fixed size, bold face and colour override what tickStyle gave horizonPaint.
        largeTextPaint.setTextSize(context.getResources().getDimension(R.dimen.text_size_large));
        largeTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        largeTextPaint.setColor(apparentOrbitColor);
        this.largeTextPaint = largeTextPaint;

        final Paint centerTextPaint = new Paint(largeTextPaint);
        // Same SRC_IN tinting as symbolPaint, here with apparentOrbitColor.
        centerTextPaint.setColorFilter(new PorterDuffColorFilter(apparentOrbitColor, PorterDuff.Mode.SRC_IN));
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        this.centerTextPaint = centerTextPaint;
    }

    /**
     * Reads index 2 as text size, 0 as colour, 1 as text scale and 3 as stroke width, each
     * defaulting to the paint's current value; e.g. a style with only a size changes just the text
     * size.
     */
    public static void applyTextStyle(@NonNull TypedArray textStyle, @NonNull Paint textPaint) {
        textPaint.setTextSize(textStyle.getDimension(2, textPaint.getTextSize()));
        textPaint.setColor(textStyle.getColor(0, textPaint.getColor()));
        textPaint.setTextScaleX(textStyle.getFloat(1, textPaint.getTextScaleX()));
        textPaint.setStrokeWidth(textStyle.getDimension(3, textPaint.getStrokeWidth()));
    }
}
