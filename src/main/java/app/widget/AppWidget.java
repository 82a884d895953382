package app.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.chart.ChartResources;
import app.chart.SkyChartDrawer;
import app.display.DisplayOptions;
import app.display.ViewGeometry;
import app.sky.AstroUtils;
import app.sky.draw.AstroChartView;

import com.cylano.astrolapp.R;

import geometry.Quaternion;

import math.Angle2;

/**
 * Draws one widget: the planisphere for now at the widget's stored place, and its location text.
 */
public final class AppWidget {
    public final Context context;
    public final WidgetPreferences preferences;
    // Size of the chart in pixels; 0 until known
    public int width;
    public int height;

    public AppWidget(Context context, WidgetPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * No setting hides the label, so it is always shown.
     */
    public int getLocationVisibility() {
        return View.VISIBLE;
    }

    /**
     * "country\nlocality" when a locality is stored, else the coordinates, for example
     * "13° 24′ 00″ E\n52° 31′ 12″ N".
     */
    public String getLocationText() {
        SharedPreferences store = preferences.sharedPreferences;
        String country = store.getString(preferences.keyPlaceName, "");
        String locality = store.getString(preferences.keyPlaceAddress, "");
        if (locality != null && !locality.isEmpty()) {
            return country + "\n" + locality;
        }
        Resources res = context.getResources();
        float longitude = store.getFloat(preferences.keyLongitude, 0f);
        float latitude = store.getFloat(preferences.keyLatitude, 0f);
        Angle2 lon = AstroUtils.toDegreeMinuteSecond(longitude);
        Angle2 lat = AstroUtils.toDegreeMinuteSecond(latitude);
        return String.format("%s %s\n%s %s",
                res.getString(R.string.angle_format, lon.degrees, lon.minutes, lon.seconds),
                res.getString(longitude >= 0 ? R.string.direction_e : R.string.direction_w),
                res.getString(R.string.angle_format, lat.degrees, lat.minutes, lat.seconds),
                res.getString(latitude >= 0 ? R.string.direction_n : R.string.direction_s));
    }

    /**
     * Renders the planisphere for the current time into a width x height bitmap, or returns null
     * while a side is 0. The steps are those of the sky view's planisphere frame (SkyRenderTask
     * 2 and 3), drawn once into the bitmap.
     */
    public Bitmap renderChart(DisplayOptions options) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        TypedArray attr = context.obtainStyledAttributes(preferences.isNightMode()
                ? R.style.Widget_SkyView_Night : R.style.Widget_SkyView_Day, R.styleable.SkyView);
        ChartResources resources = new ChartResources(context, attr);
        attr.recycle();
        double scale = resources.pxPerDp;
        AstroChartView chart = new AstroChartView(options, scale, resources.horizonLabelSize, resources.starRadiusFraction,
                5 * scale, 50 * scale);
        SkyChartDrawer drawer = new SkyChartDrawer(resources);
        chart.applySettings(new ViewGeometry(width, height, 0.0, 0.0, 0.0, 0.0));
        chart.buffer = drawer;
        SharedPreferences store = preferences.sharedPreferences;
        chart.updateObserver(store.getFloat(preferences.keyLongitude, 0f),
                store.getFloat(preferences.keyLatitude, 0f), System.currentTimeMillis());
        chart.applyTransform(Quaternion.IDENTITY);
        chart.prepareSettings();
        chart.updateBuffer();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawer.draw(new Canvas(bitmap));
        return bitmap;
    }
}
