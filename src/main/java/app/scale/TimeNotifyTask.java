/*
 * Runnable carrying a long timestamp from its constructor. When run, it passes that value
 * unchanged to onTimeNotify on the owner's listener, skipping the call if the listener is null.
 */
package app.scale;

import callback.ScaleListener;

public final class TimeNotifyTask implements Runnable {
    public final BodyFatAnalyzer owner;
    public final long timestamp;

    public TimeNotifyTask(BodyFatAnalyzer bodyFatAnalyzer, long timestamp) {
        this.owner = bodyFatAnalyzer;
        this.timestamp = timestamp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ScaleListener scaleListener = this.owner.listener;
        if (scaleListener != null) {
            scaleListener.onTimeNotify(this.timestamp);
        }
    }
}
