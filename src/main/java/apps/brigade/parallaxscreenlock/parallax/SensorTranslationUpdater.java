/*
 * Listens to the rotation vector sensor, turns each reading into pitch and roll, and passes their
 * change from a stored centre to the subscribed layout as two values from -1 to 1. A layout must
 * be subscribed before registerSensorManager, because readings go straight to it. The listener is
 * registered while the screen shows and unregistered when it hides. reset makes the next reading
 * the new centre.
 */
package apps.brigade.parallaxscreenlock.parallax;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns the device's tilt, measured from a centre orientation, into the translation of the
 * ParallaxLayerLayout it is set on. It reads the rotation vector sensor only while registered.
 */
public class SensorTranslationUpdater implements SensorEventListener {

    /** The tilt, in radians, that moves the layers their whole way. */
    private static final float MAX_TILT = (float) Math.toRadians(30);
    private final SensorManager sensorManager;
    /**
     * Work arrays reused for every reading: the 3×3 rotation matrix, then azimuth, pitch and roll.
     */
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];
    /** Pitch and roll at rest; the next reading becomes it while null. */
    private float[] centre;
    private ParallaxLayerLayout layout;

    public SensorTranslationUpdater(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    void subscribe(ParallaxLayerLayout layout) {
        this.layout = layout;
    }

    public void registerSensorManager() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // A device without the sensor shows the layers at rest.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregisterSensorManager() {
        sensorManager.unregisterListener(this);
    }

    /** Makes the current orientation the centre, so the layers go back to rest. */
    public void reset() {
        centre = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        if (centre == null) {
            // Cloned because orientation is overwritten by every reading; keeping the array itself
            // would make every difference zero.
            centre = orientation.clone();
        }
        // Roll (index 2) drives x and pitch (index 1) drives y. A pitch 15° from the centre gives
        // 0.26 / 0.52 = 0.5, and a 45° pitch is clamped to 1.
        layout.updateTranslations(tilt(orientation[2] - centre[2]), tilt(orientation[1] - centre[1]));
    }

    private static float tilt(float angle) {
        return Math.max(-1, Math.min(1, angle / MAX_TILT));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
