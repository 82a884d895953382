package app.render;

/** Told when a drag leaves live mode, so the orientation sensor can stop. */
public interface StopSensorListener {
    void onStopSensor();
}
