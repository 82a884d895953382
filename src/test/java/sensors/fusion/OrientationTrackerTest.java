package sensors.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import geometry.Quaternion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * A device lying still, screen up, its top edge to the east: in the world frame of
 * SensorManager.getRotationMatrix (x east, y north, z up) that is a quarter turn about the
 * vertical, the quaternion (cos 45°, 0, 0, −sin 45°).
 */
@RunWith(RobolectricTestRunner.class)
public class OrientationTrackerTest {
    @Test public void stillReadingsGiveTheAttitude() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        OrientationTracker tracker = new OrientationTracker();
        tracker.sensorManager = manager;
        tracker.gravitySensor = accelerometer;
        tracker.magneticFieldSensor = magnetometer;
        tracker.start();
        ShadowSensorManager shadow = Shadows.shadowOf(manager);
        for (int i = 0; i < 50; i++) {
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.81f})
                    .setTimestamp(i).build(), accelerometer);
            // the field points north (the device's −x) and down
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{-22f, 0f, -40f})
                    .setTimestamp(i).build(), magnetometer);
        }
        Quaternion attitude = tracker.smoothedAttitude;
        assertEquals(Math.sqrt(0.5), attitude.a, 1e-4);
        assertEquals(0.0, attitude.b, 1e-4);
        assertEquals(0.0, attitude.c, 1e-4);
        assertEquals(-Math.sqrt(0.5), attitude.d, 1e-4);
        tracker.stop();
        assertFalse(shadow.hasListener(tracker.magnetometerListener));
    }
}
