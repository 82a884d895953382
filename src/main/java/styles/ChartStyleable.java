package styles;

import com.cylano.astrolapp.R;

/**
 * The attribute array of a chart text appearance (textColor, textScaleX, textSize, strokeWidth),
 * under the name PaintStyles reads it by.
 */
public final class ChartStyleable {
    public static final int[] SkyChartStyle = R.styleable.SkyChartTextAppearance;

    private ChartStyleable() {}
}
