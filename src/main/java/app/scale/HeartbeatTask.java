/*
 * Runnable that calls onHeartbeat on the owner analyzer's listener when run. It reads the listener
 * at run time and skips the call if it is null.
 */
package app.scale;

import callback.ScaleListener;

public final class HeartbeatTask implements Runnable {
    public final BodyFatAnalyzer owner;

    public HeartbeatTask(BodyFatAnalyzer bodyFatAnalyzer) {
        this.owner = bodyFatAnalyzer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ScaleListener scaleListener = this.owner.listener;
        if (scaleListener != null) {
            scaleListener.onHeartbeat();
        }
    }
}
