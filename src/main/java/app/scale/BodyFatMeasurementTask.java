/*
 * Runnable holding an analyzer and a ScaleMeasurement. When run, it reads the analyzer's current
 * listener and, if one is set, passes the measurement to onBodyFatMeasurement; otherwise the
 * measurement is dropped.
 */
package app.scale;

import callback.ScaleListener;

import model.ScaleMeasurement;

public final class BodyFatMeasurementTask implements Runnable {
    public final BodyFatAnalyzer owner;
    public final ScaleMeasurement measurement;

    public BodyFatMeasurementTask(BodyFatAnalyzer bodyFatAnalyzer, ScaleMeasurement scaleMeasurement) {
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
