/*
 * Runnable holding an analyzer and a ScaleMeasurementB16. When run, it hands the measurement to
 * the listener's onMeasurementB16 if a listener is set at that moment; otherwise nothing happens.
 */
package app.scale;

import callback.ScaleListener;

import model.ScaleMeasurementB16;

public final class MeasurementFinishTask implements Runnable {
    public final BodyFatAnalyzer owner;
    public final ScaleMeasurementB16 measurement;

    public MeasurementFinishTask(BodyFatAnalyzer bodyFatAnalyzer, ScaleMeasurementB16 scaleMeasurementB16) {
        this.owner = bodyFatAnalyzer;
        this.measurement = scaleMeasurementB16;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ScaleListener scaleListener = this.owner.listener;
        if (scaleListener != null) {
            scaleListener.onMeasurementB16(this.measurement);
        }
    }
}
