/*
 * Builds an AstroChartView by hand on a 400×400 geometry with a day-style drawer, sets an observer
 * and an identity transform, then checks that the true celestial pole of the date lands on the
 * chart centre. The setup calls run before prepareSettings, and catalogToEquatorial is read only
 * after it.
 */
package app.sky.draw;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.chart.ChartResources;
import app.chart.SkyChartDrawer;
import app.display.DisplayOptions;
import app.display.ViewGeometry;

import com.cylano.astrolapp.R;

import geometry.MutableVector3;
import geometry.Quaternion;
import geometry.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AstroChartViewTest {
    /** The planisphere is drawn around the celestial pole: the pole lands on the chart centre. */
    @Test
    public void poleProjectsToTheCentre() {
        Context context = RuntimeEnvironment.getApplication();
        AstroChartView chart = new AstroChartView(new DisplayOptions(), 1.0, 6.0, 0.002, 1.0, 50.0);
        chart.buffer = new SkyChartDrawer(new ChartResources(context,
                context.obtainStyledAttributes(R.style.SkyChart_Day, R.styleable.SkyView)));
        chart.applySettings(new ViewGeometry(400.0, 400.0, 0.0, 0.0, 0.0, 0.0));
        // Longitude 10, latitude 48 and a fixed instant in epoch milliseconds; the pole's place in
        // the catalogue frame depends on this date.
        chart.updateObserver(10.0, 48.0, 1718884800000L);
        chart.applyTransform(Quaternion.IDENTITY);
        chart.prepareSettings();
        // the true celestial pole of the date, taken back into the catalogue's frame
        Vector3 axis = chart.catalogToEquatorial.transposed().multiply(new Vector3(0.0, 0.0, 1.0));
        MutableVector3 pole = new MutableVector3(axis.x, axis.y, axis.z);
        chart.applyPoint(pole);
        // 200 is half the 400-pixel width and height given to applySettings.
        assertEquals(200.0, pole.x, 1e-6);
        assertEquals(200.0, pole.y, 1e-6);
    }
}
