/*
 * Stands in for the Bluetooth body-fat scale. Through Robolectric's Bluetooth shadows it takes each
 * GATT connection opened to its device and offers service FAA0: FAA1 written without response,
 * FAA2 notifying once its 2902 descriptor is written. Like the Bluetooth stack it answers on its
 * own thread, the radio, which is paused: it runs when a test idles its looper. Service discovery
 * is answered at once, before discoverServices returns, as the shadow does. It decrypts every
 * packet the app writes, acks the user profile (0x99) with 0xB0 and echoes the clock (0x98) as its
 * own clock frame; readings and status frames are sent as ScaleGatt parses them (0x8D, payload
 * length, command, payload).
 */
package scale;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.HandlerThread;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import crypto.ScaleCipher;

public final class FakeScale extends BluetoothGattCallback {
    public final BluetoothDevice device;
    public final HandlerThread radio = new HandlerThread("scale radio");
    /** The plain packets the app wrote, oldest first. */
    public final List<byte[]> received = new CopyOnWriteArrayList<>();
    /** The GATT status this scale reports for the connection and for the descriptor write. */
    public int connectStatus;
    public int descriptorStatus;
    private final Handler handler;
    private final BluetoothGattService service = new BluetoothGattService(uuid("faa0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid("faa2"),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    public FakeScale(String address, String name) {
        radio.start();
        shadowOf(radio.getLooper()).pause();
        handler = new Handler(radio.getLooper());
        notify.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid("faa1"),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    private static UUID uuid(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        gatt = newGatt;
        app = shadow.getGattCallback();
        shadow.setGattCallback(this);
        shadow.addDiscoverableService(service);
        handler.post(() -> app.onConnectionStateChange(newGatt, connectStatus, connectStatus == BluetoothGatt.GATT_SUCCESS
                ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        app.onServicesDiscovered(g, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        handler.post(() -> app.onDescriptorWrite(g, descriptor, descriptorStatus));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
        byte[] packet = characteristic.getValue().clone();
        ScaleCipher.encrypt(packet);
        received.add(packet);
        if (packet[2] == (byte) 0x99) {
            send(frame(0xB0, 0));
        } else if (packet[2] == (byte) 0x98) {
            byte[] clock = frame(0x98, 0, 0, 0, 0, 0, 0, 0, 0);
            System.arraycopy(packet, 3, clock, 3, 8);
            send(clock);
        }
    }

    /** Notifies the app of one frame on FAA2. */
    public void send(byte[] frame) {
        handler.post(() -> {
            notify.setValue(frame);
            app.onCharacteristicChanged(gatt, notify);
        });
    }

    /**
     * Sends a reading framed as this scale's model does: one frame (0x9D live, 0xA0 history) or,
     * for the heart-rate models, two (0x9D and 0x9E, 0xA0 and 0xB6). time is year, month, day,
     * hour, minute, second, all 0 for a weight still settling; unit is 0 kg, 1 lb, 2 st or 4 jin,
     * and in a one-frame history record 0xAA marks the last one.
     */
    public void reading(boolean history, int[] time, double kg, double fatPercent, int impedance, int unit) {
        int weight = (int) Math.round(kg * 10), fat = (int) Math.round(fatPercent * 10);
        String name = device.getName();
        if (!name.contains("Heart") && !name.equals("Body Fat-B16")) {
            send(frame(history ? 0xA0 : 0x9D, 0, weight, weight >> 8, fat, fat >> 8, time[0], time[0] >> 8,
                    time[1], time[2], time[3], time[4], time[5], 0, impedance, impedance >> 8, unit));
            return;
        }
        send(frame(history ? 0xA0 : 0x9D, 0, 0, 0, 0, 0, 0, 0, time[0], time[0] >> 8,
                time[1], time[2], time[3], time[4], time[5], 0, 0));
        send(frame(history ? 0xB6 : 0x9E, weight, weight >> 8, fat, fat >> 8, impedance, impedance >> 8, 0, unit, 0));
    }

    /** 0x8D, the payload length, the command and the payload bytes. */
    public static byte[] frame(int command, int... payload) {
        byte[] frame = new byte[payload.length + 3];
        frame[0] = (byte) 0x8D;
        frame[1] = (byte) payload.length;
        frame[2] = (byte) command;
        for (int i = 0; i < payload.length; i++) {
            frame[i + 3] = (byte) payload[i];
        }
        return frame;
    }
}
