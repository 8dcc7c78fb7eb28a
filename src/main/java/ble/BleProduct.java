package ble;

import android.content.Context;

import command.BleCommand;
import scale.bluetooth.ScaleGatt;

/**
 * A Bluetooth scale product: its GATT session and the commands it sends over it.
 */
public class BleProduct {
    public final ScaleGatt connection;

    public BleProduct(Context context, String[] writeUuids, String[] notifyUuids, BleCommand heartbeat) {
        connection = new ScaleGatt(context, writeUuids, notifyUuids, heartbeat);
    }

    /**
     * Queues the command; the session writes it once notifications are on and drops it otherwise.
     */
    @SuppressWarnings("unchecked")
    public void sendCommand(BleCommand command) {
        connection.sendQueue.add(command);
    }
}
