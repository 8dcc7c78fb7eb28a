/*
 * Runnable that parseScalePacketA posts to the main handler with its finished ScaleMeasurementB16.
 * When run, if the owner has a listener, it logs the measurement's string form and passes the
 * measurement to onMeasurementB16. With no listener it neither logs nor delivers.
 */
package app.scale;

import app.helpers.AppLog;

import model.ScaleMeasurementB16;

public final class MeasurementPostTask implements Runnable {
    public final BodyFatAnalyzer owner;
    public final ScaleMeasurementB16 measurement;

    public MeasurementPostTask(BodyFatAnalyzer bodyFatAnalyzer, ScaleMeasurementB16 scaleMeasurementB16) {
        this.owner = bodyFatAnalyzer;
        this.measurement = scaleMeasurementB16;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BodyFatAnalyzer bodyFatAnalyzer = this.owner;
        if (bodyFatAnalyzer.listener != null) {
            ScaleMeasurementB16 scaleMeasurementB16 = this.measurement;
            AppLog.debug("ScaleBytesAnalysis", "----接收到了B16测量数据：" + scaleMeasurementB16);
            bodyFatAnalyzer.listener.onMeasurementB16(scaleMeasurementB16);
        }
    }
}
