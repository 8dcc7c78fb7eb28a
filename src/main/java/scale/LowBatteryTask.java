package scale;

import app.scale.BodyFatAnalyzer;
import callback.ScaleListener;

/**
 * Tells the listener the scale's battery is low; dropped when no listener is set at run time.
 */
public final class LowBatteryTask implements Runnable {
    public final BodyFatAnalyzer owner;

    public LowBatteryTask(BodyFatAnalyzer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ScaleListener scaleListener = owner.listener;
        if (scaleListener != null) {
            scaleListener.onLowBattery();
        }
    }
}
