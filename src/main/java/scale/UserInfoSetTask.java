package scale;

import app.scale.BodyFatAnalyzer;
import callback.ScaleListener;

/**
 * Tells the listener the scale took the user profile; dropped when no listener is set at run time.
 */
public final class UserInfoSetTask implements Runnable {
    public final BodyFatAnalyzer owner;

    public UserInfoSetTask(BodyFatAnalyzer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ScaleListener scaleListener = owner.listener;
        if (scaleListener != null) {
            scaleListener.onUserInfoSet();
        }
    }
}
