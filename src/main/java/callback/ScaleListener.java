package callback;

import model.ScaleMeasurement;
import model.ScaleMeasurementB16;

/**
 * Scale events and readings, called on the main thread.
 */
public interface ScaleListener {
    /** The scale woke up. */
    void onConnected();

    /** The scale went to sleep. */
    void onDisconnected();

    /** The scale finished uploading its history. */
    void onFinished();

    void onHeartbeat();

    void onReset();

    /** The scale's clock, in epoch milliseconds. */
    void onTimeNotify(long timeMillis);

    /** The scale took the user profile. */
    void onUserInfoSet();

    void onLowBattery();

    /** A live weight while the user stands still. */
    void onMeasurementMove(ScaleMeasurementB16 measurement);

    /** A finished reading. */
    void onMeasurementB16(ScaleMeasurementB16 measurement);

    /** A reading from the scale's history. */
    void onBodyFatMeasurement(ScaleMeasurement measurement);
}
