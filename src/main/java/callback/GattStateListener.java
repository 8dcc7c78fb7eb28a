package callback;

import android.bluetooth.BluetoothDevice;

/**
 * The state of a scale's GATT session, reported on the main thread.
 */
public interface GattStateListener {
    void onConnected(BluetoothDevice device);

    /** Notifications are on for one characteristic; the session can send and receive. */
    void onNotifyEnabled(BluetoothDevice device);

    void onDisconnected();
}
