/*
 * Runnable holding an analyzer and a ScaleMeasurementB16. When run, it hands the measurement to
 * the listener's onMeasurementMove if a listener is set at that moment; otherwise nothing happens.
 */
package app.scale;

import callback.ScaleListener;

import model.ScaleMeasurementB16;

public final class MeasurementMoveTask implements Runnable {
    public final BodyFatAnalyzer owner;
    public final ScaleMeasurementB16 measurement;

    public MeasurementMoveTask(BodyFatAnalyzer bodyFatAnalyzer, ScaleMeasurementB16 scaleMeasurementB16) {
        this.owner = bodyFatAnalyzer;
        this.measurement = scaleMeasurementB16;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ScaleListener scaleListener = this.owner.listener;
        if (scaleListener != null) {
            scaleListener.onMeasurementMove(this.measurement);
        }
    }
}
