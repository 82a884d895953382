package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import app.render.SkyRenderTask;

import com.cylano.astrolapp.activities.MainActivity;
import com.cylano.astrolapp.sky.view.SkySurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn test -Dtest=StartApp): launches the launcher activity,
 * MainActivity, under Robolectric through create/start/resume, prints what it shows and saves a
 * picture of its window to target/main-activity.png and one frame of its sky view to
 * target/sky-view.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        System.out.println("Panel: " + main.controlPanelMode.get());
        System.out.println("Place: " + main.overlay.locationLabel.get());
        System.out.println("Time: " + main.overlay.timeLabel.get());
        System.out.println("Rise/transit/set: " + main.overlay.riseSetText.get());
        System.out.println("Licence check: next activity "
                + Shadows.shadowOf(main).getNextStartedActivity());
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        save(bitmap, "target/main-activity.png");

        // The sky is a SurfaceView: its frames go to its surface, not through View.draw. One frame
        // is rendered by the view's own tasks, as its frame loop does, onto a new (black) surface.
        SkySurfaceView sky = main.skyView;
        sky.surfaceChanged(sky.getHolder(), 0, sky.getWidth(), sky.getHeight());
        for (int task : new int[]{0, 2, 3, 5, 0}) new SkyRenderTask(sky, task).run();
        Bitmap frame = Bitmap.createBitmap(sky.getWidth(), sky.getHeight(), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        sky.rendererB.draw(new Canvas(frame));
        System.out.println("Sky view: " + sky.getViewMode().get() + ", " + sky.getWidth() + "x" + sky.getHeight());
        save(frame, "target/sky-view.png");
    }

    private static void save(Bitmap bitmap, String path) throws Exception {
        File png = new File(path);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
