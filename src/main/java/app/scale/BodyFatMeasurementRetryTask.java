/*
 * Runnable that parseScalePacketB posts to the main handler. When run, it passes the stored
 * ScaleMeasurement to the owner's listener through onBodyFatMeasurement, and does nothing if the
 * listener is null at that moment.
 */
package app.scale;

import callback.ScaleListener;

import model.ScaleMeasurement;

public final class BodyFatMeasurementRetryTask implements Runnable {
    public final BodyFatAnalyzer owner;
    public final ScaleMeasurement measurement;

    public BodyFatMeasurementRetryTask(BodyFatAnalyzer bodyFatAnalyzer, ScaleMeasurement scaleMeasurement) {
        this.owner = bodyFatAnalyzer;
        this.measurement = scaleMeasurement;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ScaleListener scaleListener = this.owner.listener;
        if (scaleListener != null) {
            scaleListener.onBodyFatMeasurement(this.measurement);
        }
    }
}
