/*
 * Manages one Bluetooth LE link to a body-fat scale: it connects, finds the scale's service, turns
 * on notifications, writes queued commands and decodes the frames the scale sends back. GATT
 * callbacks arrive off the main thread. They update connectState directly and pass listener events
 * and reconnects as messages to GattHandler on the main looper, while decoded frames are posted as
 * tasks to the analyzer's handler. The constructor starts SendThread, which polls sendQueue and
 * writes only while connectState is 1, and asks for a heartbeat after 2 s without a successful
 * write. connectState is shared by all three threads and moves 3 → 2 → 1 as connection, discovery
 * and notification set-up succeed; device must be assigned before connecting does anything.
 */
package scale.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import app.helpers.AppLog;

import chipsea.bis.v23x242.CSBiasAPI;

import callback.GattStateListener;
import callback.IDataReadWriteCallback;
import command.BleCommand;
import app.scale.BodyFatAnalyzer;
import app.scale.BodyFatMeasurementTask;
import app.scale.ConnectTask;
import app.scale.DisconnectTask;
import app.scale.FinishTask;
import app.scale.MeasurementFinishTask;
import app.scale.MeasurementMoveTask;
import app.scale.ScaleDataListener;
import app.scale.TimeNotifyTask;
import model.ScaleConfig;
import model.ScaleMath;
import model.ScaleMeasurement;
import model.ScaleMeasurementB16;
import model.ScaleSettings;
import scale.LowBatteryTask;
import scale.UserInfoSetTask;
import time.TimeConstants;
import util.HexUtils;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One instance serves one scale at a time: gatt, device and gattService hold the current link, and
 * the callback, the handler and the send thread all read connectState to decide what to do.
 */
public final class ScaleGatt {
    /**
     * Created in the constructor and bound to the main looper; state messages from
     * sendStateMessage and heartbeat requests from the send thread both go through it, so the
     * listener calls made here run on the main thread.
     */
    public GattHandler messageHandler;

    /**
     * Holds BleCommand objects despite the raw type; SendThread reads it as
     * ConcurrentLinkedQueue<BleCommand> and polls one command per pass. It is emptied on every
     * pass while connectState is not 1, so commands added before the link is ready are discarded.
     */
    public ConcurrentLinkedQueue sendQueue;//发送队列

    /**
     * Receives onConnected, onNotifyEnabled and onDisconnected from handleMessage; when null,
     * those events are dropped.
     */
    public GattStateListener listener;

    /**
     * Turns message codes into listener calls or a reconnect on the main looper. Messages are
     * ignored once the weakly held Context has been collected, so a handler that outlives its
     * screen does nothing.
     */
    @SuppressLint("HandlerLeak")
    public final class GattHandler extends Handler {
        public static final int NO_MESSAGE = 0;

        /**
         * Message codes shared by sendStateMessage, the GATT callback and SendThread; BLUE_CONNECT
         * runs connectGatt, and the others only notify the listener or queue a heartbeat.
         */
        static final int BLUE_CONNECT = 1;
        static final int BLUE_SERVICE = 2;
        static final int BLUE_DISCONNECT = 3;
        static final int NOTIFY_CONNECT = 4;
        /**
         * Sent by SendThread after 2 s without a successful write; removeMessages before each send
         * keeps at most one pending.
         */
        static final int BLUE_HEARTBEAT = 99;
        public WeakReference<Context> contextRef;

        public GattHandler(Context context) {
            // Fixed to the main looper whatever thread builds the object, so every branch of
            // handleMessage runs on the main thread.
            super(Looper.getMainLooper());
            contextRef = new WeakReference<>(context);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (contextRef == null) {
                return;
            }
            Context ctx = contextRef.get();
            if (ctx == null) {
                return;
            }
            switch (msg.what) {
                // Queues the heartbeat only while the link is ready; the send thread writes it on
                // a later pass, and a successful write resets lastWriteTime, which stops further
                // requests for 2 s.
                case BLUE_HEARTBEAT:
                    if (heartbeatPacket != null && isReady()) {
                        AppLog.debug(logTag, "手动添加了一个体脂秤的心跳包");
                        if (sendQueue != null) sendQueue.add(heartbeatPacket);
                    }

                    break;
                // Used by onServicesDiscovered to start a fresh attempt when the expected service
                // object cannot be fetched.
                case BLUE_CONNECT:
                    connectGatt();
                    break;
                // msg.obj carries the device read in onDescriptorWrite; this fires once per
                // successful descriptor write, so a scale with several notify characteristics
                // reports it more than once.
                case BLUE_SERVICE:
                    if (listener != null) {
                        listener.onNotifyEnabled((BluetoothDevice) msg.obj);
                    }
                    break;
                case BLUE_DISCONNECT:
                    if (listener != null) {
                        listener.onDisconnected();
                    }
                    break;
                // Posted as soon as the link is up, before service discovery, so when onConnected
                // runs the scale cannot yet receive commands.
                case NOTIFY_CONNECT:
                    if (listener != null) {
                        listener.onConnected((BluetoothDevice) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaced on each connectGatt and set to null by clearGatt only when the adapter is enabled;
     * SendThread copies it per write and checks it for null.
     */
    public BluetoothGatt gatt;
    /**
     * Must be assigned before connecting: connectGatt does nothing while it is null, and isReady
     * stays false.
     */
    public BluetoothDevice device;
    /**
     * Set in onServicesDiscovered; every write and every chained notification set-up reads it, and
     * it is null until discovery finds the matching service.
     */
    public BluetoothGattService gattService;
    /**
     * Incoming frames are decoded only while this is non-null; it is cast to ScaleDataListener,
     * whose product's responseHandler holds the parse state.
     */
    public IDataReadWriteCallback dataCallback;
    public String logTag = "ServiceGatt";
    /**
     * Compared with String.contains against each discovered service UUID, so it works as a prefix;
     * UUID.toString yields lower case, so this text must stay lower case to match.
     */
    public final String serviceUuid = "0000faa0-0000-1000-8000";
    /**
     * Only the first entry is used, as the characteristic every queued command is written to.
     */
    public final String[] writeUuids;
    /**
     * Entry 0 is enabled after discovery; entries 1 to 3 are chained one at a time from
     * onDescriptorWrite, so at most four notify characteristics are turned on. Entries must be
     * lower-case UUID strings for the equality test in enableNotifyAt.
     */
    public final String[] readNotifyUuids;
    public int connectFlag;
    public Context context;
    /**
     * Sleep time in milliseconds for the send thread when the queue is empty; while commands are
     * waiting it sleeps 20 ms instead.
     */
    public long loopIntervalMs = 300L;
    /**
     * Loop condition of SendThread; the thread exits only after this becomes false.
     */
    public boolean running;
    public SendThread sendThread;
    public int connectState; //3 断开，2 已连接正在发现服务，1 通知已开启可以收发数据
    /**
     * Time of the last write the stack accepted; it starts at 0, so the first ready pass of the
     * send thread asks for a heartbeat at once.
     */
    public long lastWriteTime;
    /**
     * When null, heartbeats are off. Otherwise the same object is queued every time, so its
     * sendCount keeps growing across heartbeats.
     */
    public final BleCommand heartbeatPacket;
    /**
     * A disconnect callback within 800 ms of the last handled one is ignored completely, state
     * change included.
     */
    public long lastDisconnectTime; //用来判断是否上一次蓝牙连接已经到断开状态


    /**
     * Starts the send thread at once with connectState 3, so it only clears the queue and sleeps
     * until a connection reaches the notify stage. device, listener and dataCallback must be set
     * afterwards.
     */
    public ScaleGatt(Context context, String[] wUuids, String[] rUuids, BleCommand packet) {
        connectState = 3;
        running = true;
        lastDisconnectTime = 0L;
        logTag = "体脂秤ServiceGatt";
        writeUuids = wUuids;
        readNotifyUuids = rUuids;
        this.context = context;
        loopIntervalMs = 300L;
        heartbeatPacket = packet;
        sendQueue = null;
        messageHandler = new GattHandler(context);
        sendQueue = new ConcurrentLinkedQueue();
        running = true;
        sendThread = new SendThread();
        sendThread.start();
    }

    /**
     * Callbacks change connectState directly but send listener events and reconnects through
     * messageHandler; decoded scale frames become Runnables posted to the analyzer's handler.
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // 连接状态的监听，如果连接上就执行 discoverServices 来获取 Services
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            AppLog.debug(logTag, "---onConnectionStateChange, status:" + status + ",new status:" + newState);

            // Any non-success status counts as a disconnect whatever newState says, under the same
            // 800 ms debounce.
            if (status == BluetoothGatt.GATT_SUCCESS) {

                if (newState == BluetoothProfile.STATE_CONNECTED) {

                    if (gatt!=null){
                        // Set before discoverServices so the send thread keeps clearing the queue
                        // until notifications are on.
                        connectState = 2;
                        // The result is only logged and does not change the flow.
                        boolean discoveryStarted = gatt.discoverServices();
                        // Reads the field rather than the callback's gatt.getDevice(), so the
                        // message carries whatever device was last assigned.
                        BluetoothDevice blueDevice = device;
                        if (messageHandler != null) {
                            Message nMsg = messageHandler.obtainMessage();
                            nMsg.what = GattHandler.NOTIFY_CONNECT;
                            nMsg.obj = blueDevice;
                            messageHandler.sendMessage(nMsg);
                        }
                        AppLog.debug(logTag, "---onConnectionStateChange, ----> gatt.discoverServices() success = " + discoveryStarted);
                    }

                    //连接成功

                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    AppLog.debug(logTag, "---onConnectionStateChange," +
                            "newState == BluetoothProfile.STATE_DISCONNECTED");
                    // Example: a disconnect at t = 1000 ms is handled and stamped; another at t =
                    // 1500 ms falls within 800 ms and is skipped, so the listener hears
                    // onDisconnected once.
                    if ((System.currentTimeMillis() - lastDisconnectTime) > 800) {  //避免短时间内多次回调这个方法
                        lastDisconnectTime = System.currentTimeMillis();
                        connectState = 3;
                        sendStateMessage(GattHandler.BLUE_DISCONNECT);
                    }
                }
            } else {
                AppLog.debug(logTag, "---onConnectionStateChange," +
                        "status!=BluetoothGatt.GATT_SUCCESS");
                if ((System.currentTimeMillis() - lastDisconnectTime) > 800) {
                    lastDisconnectTime = System.currentTimeMillis();
                    connectState = 3;
                    sendStateMessage(GattHandler.BLUE_DISCONNECT);
                }

            }
        }

        // 发现新服务端的 Services 回调
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            AppLog.debug(logTag, "---onServicesDiscovered status = " + status);

            String logTag = ScaleGatt.this.logTag;
            if (status == BluetoothGatt.GATT_SUCCESS) {

                // Every service is checked and the last one whose UUID contains serviceUuid wins;
                // realUuidStr stays empty when none match.
                List<BluetoothGattService> serList = gatt.getServices();
                String serviceUuidStr = ScaleGatt.this.serviceUuid;
                AppLog.debug(logTag, "-----onServicesDiscovered-------比较的serviceUUID = " + serviceUuidStr);
                String realUuidStr = "";

                for (BluetoothGattService blueGattService : serList) {
                    String serUUID = blueGattService.getUuid().toString();
                    AppLog.debug(logTag, "-----onServicesDiscovered-------service uuid:" + serUUID);
                    if (serUUID.contains(serviceUuidStr)) {
                        AppLog.debug(logTag, "-----onServicesDiscovered-------service " +
                                "uuid: 匹配成功 serviceUUID = " + serUUID);
                        realUuidStr = serUUID;
                    }
                }
                // No match leaves connectState at 2 and sends no message, so the listener is not
                // told and the link stays open without notifications.
                if (TextUtils.isEmpty(realUuidStr)) {
                    AppLog.debug(logTag, "-----onServicesDiscovered-------service没找到: 匹配失败");
                } else {
                    // 获取 Service
                    gattService = null;
                    // The matched text is parsed back into a UUID to fetch the service object that
                    // later writes and notification set-up use.
                    gattService = gatt.getService(UUID.fromString(realUuidStr));
                    if (gattService == null) {
                        AppLog.debug(logTag, "---------service-----匹配失败");
                        // The listener first hears a disconnect, then BLUE_CONNECT runs
                        // connectGatt for a new attempt; both go through the same handler with
                        // zero delay, so they are handled in that order.
                        ScaleGatt.this.sendStateMessage(GattHandler.BLUE_DISCONNECT);
                        ScaleGatt.this.connectState = 3;
                        ScaleGatt.this.sendStateMessage(GattHandler.BLUE_CONNECT);
                    } else {
                        AppLog.debug(logTag, "---------service-----匹配成功");
                        // 获取 characteristic
                        BluetoothGattCharacteristic characteristic =
                                gattService.getCharacteristic(UUID.fromString(ScaleGatt.this.readNotifyUuids[0]));
                        if (characteristic != null) {
                            // The state becomes ready before the descriptor write completes, so
                            // SendThread may start writing and incoming frames are accepted from
                            // here on.
                            connectState = 1;
                            enableNotify(characteristic);
                        } else {
                            AppLog.debug(logTag, "---------service-----characteristic = null 出现异常");
                        }
                    }
                }
            } else {
                // A failed discovery is reported as a disconnect, but the gatt object is not
                // closed here.
                AppLog.debug(logTag, "---onServicesDiscovered status != BluetoothGatt.GATT_SUCCESS");
                connectState = 3;
                ScaleGatt.this.sendStateMessage(GattHandler.BLUE_DISCONNECT);
            }
        }

        // characteristic 读数据的回调
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Reads are only logged; nothing in this class issues a read.
            AppLog.debug(logTag, "received--------------onCharacteristicRead---------------" + "status = " + status + "\n" + HexUtils.bytesToHex(characteristic.getValue()));
        }

        // 监听到 Notification，则设备发送数据会触发此方法回调，获取监听的特征拿到数据
        // 注意：enableNotify需要两步，第一是打开字段开启 Notify，第二是启动 descriptor
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            AppLog.debug(logTag, "received----------onCharacteristicChanged () = " + HexUtils.bytesToHex(characteristic.getValue()));
            // Frames that arrive before connectState reaches 1, or after a disconnect, are dropped
            // after logging.
            if (!isReady()) return;
            IDataReadWriteCallback callback = dataCallback;
            if (callback != null) {
                byte[] value = characteristic.getValue();
                // dataCallback must be a ScaleDataListener, or this cast throws
                // ClassCastException.
                ScaleDataListener scaleCallback = (ScaleDataListener) callback;
                AppLog.debug("ScaleProduct", "ScaleBlue--IDataReadWriteCallback-onCharacteristicChanged--读到-" + Arrays.toString(value));
                // The analyzer holds the per-connection parse state: last frame, last accepted
                // measurement time, model name, device id and the handler that runs the resulting
                // tasks.
                BodyFatAnalyzer analyzer = scaleCallback.product.responseHandler;
                // Three bytes or fewer cannot hold header, length and command, so such frames are
                // rejected before any indexing.
                if (value == null || value.length <= 3) {
                    AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-不能处理错误数据");
                    return;
                }
                // 数据包头固定为 0x8D
                if (value[0] != -115) {
                    AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-数据包头不正确");
                    return;
                }
                // Byte 1 counts the bytes after the first three. Example: value[1] = 0x10 (16)
                // requires exactly 19 bytes, so a 20-byte array with that byte is rejected.
                if (value.length != (value[1] & 0xff) + 3) {
                    AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-数据长度不正确");
                    return;
                }
                AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-解析的数据=" + HexUtils.bytesToHex(value));
                // A frame identical to the previous accepted one is dropped, including a real
                // repeat reading sent twice in a row. rawPayload keeps a reference to the array
                // itself.
                if (Arrays.equals(analyzer.rawPayload, value)) {
                    AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-解析的数据与上一次是重复的 屏蔽掉 return");
                    return;
                }
                // Stored only after every format check, so a rejected frame never becomes the
                // comparison base. While rawPayload is null, Arrays.equals returns false and the
                // frame is processed.
                analyzer.rawPayload = value;
                // Read unsigned, so the case labels are decimal forms of bytes from 0x90 to 0xB7;
                // a signed byte of -104 becomes 152.
                int cmd = value[2] & 0xff;
                AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-cmdCode = " + Integer.toHexString(cmd));
                Handler handler = analyzer.mainHandler;
                // Each command either only logs or posts a task to the analyzer's handler; none
                // writes back to the scale here.
                switch (cmd) {
                    case 152: {
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-接收到当前时钟");
                        AppLog.debug("ScaleBytesAnalysis", "----onReceiveAlarmClock---receive scale clock.");
                        // Year is little-endian in bytes 3 and 4: 0x34 at byte 3 and 0x12 at byte
                        // 4 give 0x1234 = 4660. This case reads bytes 3 to 10.
                        int year = (value[4] & 0xff) << 8 | value[3] & 0xff;
                        int month = value[5] & 0xff;
                        int day = value[6] & 0xff;
                        int hour = value[7] & 0xff;
                        int minute = value[8] & 0xff;
                        int second = value[9] & 0xff;
                        int weekOfYear = value[10] & 0xff;
                        AppLog.debug("ScaleBytesAnalysis", "接收到时间=year:" + year + "month:" + month + "day:" + day
                                + "hour:" + hour + "minute:" + minute + "second:" + second
                                + "weekOfYear:" + weekOfYear);
                        // Calendar.getInstance starts from the current time and milliseconds are
                        // never reset, so they come from now; Calendar months are zero-based,
                        // hence month - 1. The week byte is only logged.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, second);
                        long time = calendar.getTime().getTime();
                        // The scale's fields are taken in the device's default time zone and
                        // handed on as epoch milliseconds.
                        handler.post(new TimeNotifyTask(analyzer, time));
                        break;
                    }
                    case 169:
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-秤历史记录上传完毕消息");
                        // Posts FinishTask without reading the frame body.
                        handler.post(new FinishTask(analyzer));
                        break;
                    case 170:
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-scaleOtaResponse 升级 " + HexUtils.bytesToHex(value));
                        break;
                    case 176:
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-用户信息设置成功");
                        // The flag makes the ack one-shot: only the first 176 frame after the flag
                        // is set posts UserInfoSetTask, and later ones only log until the flag is
                        // set again.
                        if (analyzer.waitUserInfoAck) {
                            analyzer.waitUserInfoAck = false;
                            handler.post(new UserInfoSetTask(analyzer));
                        }
                        break;
                    case 177:
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-秤响应无连接前测量结果响应");
                        break;
                    case 183:
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-绑定确认指令");
                        break;
                    case 144:
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-秤已唤醒");
                        // Wake (144) and sleep (145) frames drive ConnectTask and DisconnectTask
                        // on the analyzer; the GATT link itself is left as it is.
                        handler.post(new ConnectTask(analyzer));
                        break;
                    case 145:
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-秤已休眠");
                        handler.post(new DisconnectTask(analyzer));
                        break;
                    case 146:
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-称重单位已经改变");
                        AppLog.debug("ScaleBytesAnalysis", "称重单位已经改变" + HexUtils.bytesToHex(value));
                        break;
                    case 147:
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-接收到第n组闹钟");
                        break;
                    case 156: {
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-接收到版本信息");
                        // Each version is two bytes, low byte first: low 0x02 and high 0x01 give
                        // 0x0102 = 258. The values are only logged.
                        int bleLow = value[3] & 0xff;
                        int bleHigh = value[4] & 0xff;
                        int scaleLow = value[5] & 0xff;
                        int scaleHigh = value[6] & 0xff;
                        int coefficientLow = value[7] & 0xff;
                        int coefficientHigh = value[8] & 0xff;
                        int arithmeticLow = value[9] & 0xff;
                        int arithmeticHigh = value[10] & 0xff;
                        AppLog.debug("ScaleBytesAnalysis", "receive scale version info.bleVer:" + (bleLow | bleHigh << 8)
                                + "scaleVer:" + (scaleHigh << 8 | scaleLow)
                                + "coefficientVer:" + (coefficientHigh << 8 | coefficientLow)
                                + "arithmeticVer:" + (arithmeticHigh << 8 | arithmeticLow));
                        break;
                    }
                    case 157:
                    case 158: {
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-接收到体脂肪测量结果");
                        // Commands 157 and 158 share this parse; the model name decides which
                        // parser runs, and only the names in the first list use the inline
                        // decoding below.
                        ScaleMath scaleMath = ScaleMath.INSTANCE;
                        String bluetoothName = analyzer.modelName;
                        // Routing by Bluetooth name: names in this list are parsed here. Otherwise
                        // "Body Fat-B16", the name with non-breaking spaces, or any name
                        // containing "Heart" go to parseScalePacketA, and every other name drops
                        // the frame. The "lnv_11" test is on the lower-cased name.
                        if (!TextUtils.equals("Body Fat-B", bluetoothName)
                                && !TextUtils.equals("Body Fat-B1", bluetoothName)
                                && !TextUtils.equals("Body Fat-B2", bluetoothName)
                                && (TextUtils.isEmpty(bluetoothName) || !bluetoothName.toLowerCase().contains("lnv_11"))
                                && !TextUtils.equals("GOQii Contour", bluetoothName)
                                && !TextUtils.equals("DiaMan BGM", bluetoothName)
                                && !TextUtils.equals("PIPISHOU SCALE", bluetoothName)
                                && !TextUtils.equals("GOQii balance", bluetoothName)
                                && !TextUtils.equals("Helement CB1", bluetoothName)
                                && !TextUtils.equals("Bariatric Scale", bluetoothName)) {
                            // Dropping a frame here still leaves rawPayload set, so an identical
                            // frame right after it is skipped too.
                            if (!TextUtils.equals("Body Fat-B16", bluetoothName)
                                    && !TextUtils.equals("Heart\u00a0Rate\u00a0Scale", bluetoothName)
                                    && (TextUtils.isEmpty(bluetoothName) || !bluetoothName.contains("Heart"))) {
                                return;
                            }
                            AppLog.debug("ScaleBytesAnalysis", "------解析的是 有 有 有心率 秤 connectBluetoothName = " + bluetoothName);
                            // parseScalePacketA gets the command and the whole frame; nothing
                            // below runs for these names.
                            analyzer.parseScalePacketA(cmd, value);
                            return;
                        }
                        AppLog.debug("ScaleBytesAnalysis", "------解析的是 没有 没有 没有心率 秤 connectBluetoothName=" + bluetoothName);
                        ScaleMeasurementB16 result;
                        // The fields below reach byte 18, so shorter frames give no result and are
                        // dropped without a task.
                        if (value.length < 19) {
                            result = null;
                        } else {
                            AppLog.debug("ScaleAnalyzer", "----getMeasureResult解析的数据=" + HexUtils.bytesToHex(value));
                            // Weight and fat are in tenths: raw 655 becomes 65.5 before
                            // adjustWeight, which also receives the model name, and raw fat 235
                            // becomes 23.5 %.
                            float weight = ScaleMath.adjustWeight(ScaleMath.bytesToInt(value[5], value[4]) / 10.0F, bluetoothName);
                            float fatRate = ScaleMath.bytesToInt(value[7], value[6]) / 10.0F;
                            // Impedance comes from bytes 16 and 17 and the year from bytes 8 and
                            // 9, through the same bytesToInt helper as the weight.
                            int impedance = ScaleMath.bytesToInt(value[17], value[16]);
                            int year = ScaleMath.bytesToInt(value[9], value[8]);
                            int month = value[10] & 0xff;
                            int day = value[11] & 0xff;
                            int hour = value[12] & 0xff;
                            int minute = value[13] & 0xff;
                            int second = value[14] & 0xff;
                            // This text feeds both the live-reading test and the yyyy-MM-dd
                            // HH:mm:ss parse below, so its layout must keep matching both.
                            String measureTime = new StringBuffer("" + year).append("-")
                                    .append(ScaleMath.padZero("" + month)).append("-")
                                    .append(ScaleMath.padZero("" + day)).append(" ")
                                    .append(ScaleMath.padZero("" + hour)).append(":")
                                    .append(ScaleMath.padZero("" + minute)).append(":")
                                    .append(ScaleMath.padZero("" + second)).toString();
                            AppLog.debug("ScaleAnalyzer", "解析过来的时间是 measureTime=" + measureTime + "--体重weight=" + weight
                                    + "---fat=" + fatRate);
                            // Byte 18 is the unit code, mapped to a unit name further down.
                            int unit = value[18] & 0xff;
                            int sdkImpedance;
                            // Only the B16 name converts the impedance for the SDK; every other
                            // name passes the raw value. Example with impedance 500 and height
                            // 170: (500·100 + 10000) / 103 = 582 by integer division, minus 170
                            // gives 412.
                            if (TextUtils.equals(bluetoothName, "Body Fat-B16")) {
                                AppLog.debug("ScaleAnalyzer", "收到的阻抗=" + impedance);
                                int realImpedance = (impedance * 100 + 10000) / 103 - ScaleConfig.getInstance().height;
                                AppLog.debug("ScaleAnalyzer", "实测阻抗=" + realImpedance);
                                // Continuing at 60.0 kg: (2400 + 24720 + 10000) / 100 = 371.2,
                                // truncated to 371. This value only goes to the SDK;
                                // result.impedance keeps the raw reading.
                                sdkImpedance = (int) ((40.0F * weight + realImpedance * 60 + 10000.0F) * 1.0 / 100.0);
                                AppLog.debug("ScaleAnalyzer", "传入sdk的 加密阻抗=" + sdkImpedance);
                            } else {
                                sdkImpedance = impedance;
                            }
                            // Live readings take the user profile from ScaleConfig, while history
                            // records use ScaleSettings.
                            ScaleConfig userInfo = ScaleConfig.getInstance();
                            result = new ScaleMeasurementB16();
                            result.userId = userInfo.userId;
                            int sex = result.gender = userInfo.gender;
                            int height = result.height = userInfo.height;
                            int userType = result.userMode = userInfo.userMode;
                            int age = userInfo.age;
                            result.age = age;
                            // invalid is recomputed near the end from body fat and impedance, so
                            // this false is only a starting value.
                            result.invalid = false;
                            result.dateTime = measureTime;
                            result.impedance = impedance;
                            // 年龄限制在 18 到 80 之间
                            if (age < 18) {
                                age = 18;
                            } else if (age > 80) {
                                age = 80;
                            }
                            // result.age keeps the unclamped age while the SDK gets the clamped
                            // one. Height, weight and impedance are multiplied by 10, and 1 - sex
                            // swaps the gender code so 0 becomes 1 and 1 becomes 0.
                            CSBiasAPI.CSBisV23x242Resp resp = CSBiasAPI.cs_bis_v23x242(2,
                                    height * 10, (int) (weight * 10.0F), sdkImpedance * 10,
                                    1 - sex, age, userType);
                            // Stored on the shared singleton; the protein and score reads below
                            // take their values from it.
                            scaleMath.lastResponse = resp;
                            float visceralFat;
                            int metabolicAge;
                            int bodyScore;
                            float proteinRate;
                            float waterRate;
                            float bmr;
                            float skeletalMuscleMass;
                            float softLeanMass;
                            float boneMass;
                            // Since age was clamped to at least 18, only a positive fat rate picks
                            // the SDK values here; zero fat zeroes every derived figure.
                            if (fatRate > 0.0F && age >= 18) {
                                CSBiasAPI.CSBisDataV23x242 data = resp.data;
                                waterRate = (float) data.bwp;
                                bmr = (float) data.bmr;
                                visceralFat = (float) data.vfr;
                                skeletalMuscleMass = (float) data.smm;
                                softLeanMass = (float) data.slm;
                                boneMass = (float) data.bmc;
                                metabolicAge = (int) data.ma;
                                // 代谢年龄与实际年龄相差不超过 10
                                if (Math.abs(metabolicAge - age) > 10) {
                                    if (metabolicAge > age) {
                                        // Example: age 30 with SDK metabolic age 45 differs by 15,
                                        // so 40 is used; an SDK value of 12 becomes 20.
                                        metabolicAge = age + 10;
                                    } else {
                                        metabolicAge = age - 10;
                                    }
                                }
                                if (metabolicAge < 0) {
                                    metabolicAge = 0;
                                }
                                // Reads the response stored in scaleMath.lastResponse above, the same
                                // data as resp.
                                CSBiasAPI.CSBisDataV23x242 latestData = scaleMath.lastResponse.data;
                                float proteinMass = (float) latestData.pm;
                                bodyScore = (int) latestData.sbc;
                                // Protein rate comes from the SDK's protein mass and the weight
                                // through calcProtein, not from a rate given by the SDK.
                                proteinRate = ScaleMath.calcProtein(proteinMass, weight);
                            } else {
                                waterRate = 0.0F;
                                bodyScore = 0;
                                proteinRate = 0.0F;
                                bmr = 0.0F;
                                metabolicAge = 0;
                                visceralFat = 0.0F;
                                skeletalMuscleMass = 0.0F;
                                softLeanMass = 0.0F;
                                boneMass = 0.0F;
                            }
                            // BMI uses the profile height copied into result, not a scale reading,
                            // and is computed even when fat is zero.
                            float bmi = ScaleMath.calcBmi(weight, result.height);
                            // Every stored figure, including the integer metabolic age and score,
                            // passes through roundValue.
                            result.bodyFat = ScaleMath.roundValue(fatRate);
                            result.weight = ScaleMath.roundValue(weight);
                            result.bwp = ScaleMath.roundValue(waterRate);
                            result.bmr = ScaleMath.roundValue(bmr);
                            result.vfr = ScaleMath.roundValue(visceralFat);
                            result.slm = ScaleMath.roundValue(softLeanMass);
                            result.smm = ScaleMath.roundValue(skeletalMuscleMass);
                            result.bmc = ScaleMath.roundValue(boneMass);
                            result.ma = ScaleMath.roundValue(metabolicAge);
                            result.sbc = ScaleMath.roundValue(bodyScore);
                            result.pm = ScaleMath.roundValue(proteinRate);
                            result.bmi = ScaleMath.roundValue(bmi);
                            result.bodyFatUnit = "%";
                            // The first pass maps 0, 1 and 2 to kg, lb and st; any other code
                            // leaves weightUnit as the new object holds it. Whenever a name is
                            // present the mapping is redone below.
                            if (unit == 0) {
                                result.weightUnit = "kg";
                            } else if (unit == 1) {
                                result.weightUnit = "lb";
                            } else if (unit == 2) {
                                result.weightUnit = "st";
                            }
                            if (!TextUtils.isEmpty(bluetoothName)) {
                                // Names with this prefix use a one-based code: 1 kg, 2 lb, 3 st, 4
                                // 斤, and code 0 keeps the first-pass value. Other names add code 4
                                // for 斤 to the first mapping.
                                if (bluetoothName.startsWith("lnv_115")) {
                                    if (unit == 1) {
                                        result.weightUnit = "kg";
                                    } else if (unit == 2) {
                                        result.weightUnit = "lb";
                                    } else if (unit == 3) {
                                        result.weightUnit = "st";
                                    } else if (unit == 4) {
                                        result.weightUnit = "斤";
                                    }
                                } else if (unit == 0) {
                                    result.weightUnit = "kg";
                                } else if (unit == 1) {
                                    result.weightUnit = "lb";
                                } else if (unit == 2) {
                                    result.weightUnit = "st";
                                } else if (unit == 4) {
                                    result.weightUnit = "斤";
                                }
                            }
                            // A reading with zero body fat and zero raw impedance is marked
                            // invalid but still delivered.
                            result.invalid = result.bodyFat == 0.0F && impedance == 0;
                            AppLog.debug("ScaleAnalyzer", "year = " + year);
                            AppLog.debug("ScaleAnalyzer", "测量出来的数据 " + result);
                        }
                        if (result == null) {
                            return;
                        }
                        // Device id and model name come from the analyzer, not from the frame.
                        result.deviceId = analyzer.deviceId;
                        result.modelName = analyzer.modelName;
                        // An all-zero scale timestamp marks a live reading. It goes to
                        // MeasurementMoveTask and skips the 6 s duplicate check below.
                        if ("0-00-00 00:00:00".equals(result.dateTime)) {
                            AppLog.debug("ScaleBytesAnalysis", "----接收到了动态测量数据：" + result);
                            handler.post(new MeasurementMoveTask(analyzer, result));
                            return;
                        }
                        // Only timestamped readings reach this point.
                        String measureTimeText = result.dateTime;
                        Date date;
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(measureTimeText);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            // With the current time as a fallback, an unparseable time is still
                            // delivered unless a reading was accepted within the 6 s before it.
                            date = new Date();
                        }
                        long time = date.getTime();
                        AppLog.debug("ScaleBytesAnalysis", "----接收到了测量数据：" + result);
                        // Example: last accepted at 10:00:00 and this one at 10:00:05 gives 5000
                        // ms, so it is dropped; 10:00:07 gives 7000 ms and passes. A time earlier
                        // than the last accepted one also gives at most 6000 and is dropped.
                        if (time - analyzer.measureTime <= 6000L) {
                            AppLog.debug("ScaleBytesAnalysis", "测量时间太近 被屏蔽掉 lastMeasureTime="
                                    + TimeConstants.formatTime(analyzer.measureTime) + "--这次time="
                                    + TimeConstants.formatTime(time));
                            return;
                        }
                        // Only accepted readings update measureTime, so a burst of repeats is
                        // measured against the first one.
                        analyzer.measureTime = time;
                        handler.post(new MeasurementFinishTask(analyzer, result));
                        return;
                    }
                    case 160:
                    case 182: {
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-接收到历史测量数据");
                        ScaleMath scaleMath = ScaleMath.INSTANCE;
                        String bluetoothName = analyzer.modelName;
                        // History commands 160 and 182 route by the same name lists as live
                        // readings; unlisted names leave with break instead of return, which ends
                        // the same way because nothing follows the switch.
                        if (!TextUtils.equals("Body Fat-B", bluetoothName)
                                && !TextUtils.equals("Body Fat-B1", bluetoothName)
                                && !TextUtils.equals("Body Fat-B2", bluetoothName)
                                && (TextUtils.isEmpty(bluetoothName) || !bluetoothName.toLowerCase().contains("lnv_11"))
                                && !TextUtils.equals("GOQii Contour", bluetoothName)
                                && !TextUtils.equals("GOQii balance", bluetoothName)
                                && !TextUtils.equals("Helement CB1", bluetoothName)
                                && !TextUtils.equals("DiaMan BGM", bluetoothName)
                                && !TextUtils.equals("PIPISHOU SCALE", bluetoothName)
                                && !TextUtils.equals("Bariatric Scale", bluetoothName)) {
                            // parseScalePacketB handles history for the B16 and heart-rate names;
                            // other unlisted names drop the record.
                            if (TextUtils.equals("Body Fat-B16", bluetoothName)
                                    || TextUtils.equals("Heart\u00a0Rate\u00a0Scale", bluetoothName)
                                    || (!TextUtils.isEmpty(bluetoothName) && bluetoothName.contains("Heart"))) {
                                analyzer.parseScalePacketB(cmd, value);
                            }
                            break;
                        }
                        AppLog.debug("ScaleBytesAnalysis", "------解析的是 没有 没有 没有心率 秤 connectBluetoothName=" + bluetoothName);
                        ScaleMeasurement historyResult;
                        // Same 19-byte minimum as the live parse.
                        if (value.length < 19) {
                            historyResult = null;
                        } else {
                            AppLog.debug("ScaleAnalyzer", "----getMeasureResult解析的数据=" + HexUtils.bytesToHex(value));
                            float weight = ScaleMath.adjustWeight(ScaleMath.bytesToInt(value[5], value[4]) / 10.0F, bluetoothName);
                            float fatRate = ScaleMath.bytesToInt(value[7], value[6]) / 10.0F;
                            int impedance = ScaleMath.bytesToInt(value[17], value[16]);
                            int year = ScaleMath.bytesToInt(value[9], value[8]);
                            int month = value[10] & 0xff;
                            int day = value[11] & 0xff;
                            int hour = value[12] & 0xff;
                            int minute = value[13] & 0xff;
                            int second = value[14] & 0xff;
                            String measureTime = new StringBuffer("" + year).append("-")
                                    .append(ScaleMath.padZero("" + month)).append("-")
                                    .append(ScaleMath.padZero("" + day)).append(" ")
                                    .append(ScaleMath.padZero("" + hour)).append(":")
                                    .append(ScaleMath.padZero("" + minute)).append(":")
                                    .append(ScaleMath.padZero("" + second)).toString();
                            // In history frames byte 18 is not a unit: 0xAA (170) sets finishFlag,
                            // and the weight unit is always stored as kg.
                            boolean finishFlag = (value[18] & 0xff) == 170;
                            // A ScaleSettings is created on first use when none exists, and the
                            // fields of that new instance then supply the profile.
                            if (ScaleSettings.instance == null) {
                                synchronized (ScaleConfig.class) {
                                    ScaleSettings.instance = new ScaleSettings();
                                }
                            }
                            ScaleSettings historyUser = ScaleSettings.instance;
                            historyResult = new ScaleMeasurement();
                            historyResult.userId = historyUser.userId;
                            int sex = historyResult.gender = historyUser.gender;
                            int height = historyResult.height = historyUser.height;
                            int userType = historyResult.userMode = historyUser.userMode;
                            int age = historyUser.age;
                            historyResult.age = age;
                            historyResult.dateTime = measureTime;
                            historyResult.impedance = impedance;
                            // 年龄限制在 18 到 80 之间
                            if (age < 18) {
                                age = 18;
                            } else if (age > 80) {
                                age = 80;
                            }
                            // History uses raw impedance even for "Body Fat-B16", and the profile
                            // from ScaleSettings instead of ScaleConfig.
                            CSBiasAPI.CSBisV23x242Resp resp = scaleMath.lastResponse = CSBiasAPI.cs_bis_v23x242(2,
                                    height * 10, (int) (weight * 10.0F), impedance * 10, 1 - sex,
                                    age, userType);
                            float waterRate = 0.0F;
                            float bmr;
                            float visceralFat;
                            float skeletalMuscleMass;
                            float softLeanMass;
                            float boneMass;
                            int metabolicAge;
                            int bodyScore;
                            float proteinRate;
                            // Same derivation and clamps as the live parse, but with no B16
                            // impedance conversion and no invalid flag.
                            if (fatRate > 0.0F && age >= 18) {
                                CSBiasAPI.CSBisDataV23x242 data = resp.data;
                                waterRate = (float) data.bwp;
                                bmr = (float) data.bmr;
                                visceralFat = (float) data.vfr;
                                skeletalMuscleMass = (float) data.smm;
                                softLeanMass = (float) data.slm;
                                boneMass = (float) data.bmc;
                                metabolicAge = (int) data.ma;
                                // 代谢年龄与实际年龄相差不超过 10
                                if (Math.abs(metabolicAge - age) > 10) {
                                    if (metabolicAge > age) {
                                        metabolicAge = age + 10;
                                    } else {
                                        metabolicAge = age - 10;
                                    }
                                }
                                if (metabolicAge < 0) {
                                    metabolicAge = 0;
                                }
                                CSBiasAPI.CSBisDataV23x242 latestData = scaleMath.lastResponse.data;
                                float proteinMass = (float) latestData.pm;
                                bodyScore = (int) latestData.sbc;
                                proteinRate = ScaleMath.calcProtein(proteinMass, weight);
                            } else {
                                metabolicAge = 0;
                                bodyScore = 0;
                                proteinRate = 0.0F;
                                bmr = 0.0F;
                                visceralFat = 0.0F;
                                skeletalMuscleMass = 0.0F;
                                softLeanMass = 0.0F;
                                boneMass = 0.0F;
                            }
                            float bmi = ScaleMath.calcBmi(weight, historyResult.height);
                            AppLog.debug("ScaleAnalyzer", "---------BMI的值 weight =" + weight
                                    + "---height=" + historyResult.height + "----BMI=" + bmi);
                            historyResult.bodyFat = ScaleMath.roundValue(fatRate);
                            historyResult.weight = ScaleMath.roundValue(weight);
                            historyResult.bwp = ScaleMath.roundValue(waterRate);
                            historyResult.bmr = ScaleMath.roundValue(bmr);
                            historyResult.vfr = ScaleMath.roundValue(visceralFat);
                            historyResult.slm = ScaleMath.roundValue(softLeanMass);
                            historyResult.smm = ScaleMath.roundValue(skeletalMuscleMass);
                            historyResult.bmc = ScaleMath.roundValue(boneMass);
                            historyResult.ma = ScaleMath.roundValue(metabolicAge);
                            historyResult.sbc = ScaleMath.roundValue(bodyScore);
                            historyResult.pm = ScaleMath.roundValue(proteinRate);
                            historyResult.bmi = ScaleMath.roundValue(bmi);
                            historyResult.bodyFatUnit = "%";
                            historyResult.weightUnit = "kg";
                            historyResult.finishFlag = finishFlag;
                        }
                        if (historyResult == null) {
                            return;
                        }
                        historyResult.deviceId = analyzer.deviceId;
                        historyResult.modelName = analyzer.modelName;
                        // History records skip both the live-reading test and the 6 s time filter,
                        // and each frame posts its own task.
                        handler.post(new BodyFatMeasurementTask(analyzer, historyResult));
                        break;
                    }
                    case 161:
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-接收到升级包应答");
                        break;
                    case 162:
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-升级结果");
                        // Bytes 3 and 4 are read only for the log.
                        AppLog.debug("ScaleBytesAnalysis", "--接收到升级结果 result:" + (value[3] & 0xff) + "   type = "
                                + (value[4] & 0xff));
                        break;
                    case 164:
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-低电提示");
                        handler.post(new LowBatteryTask(analyzer));
                        break;
                    case 165:
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-测脂出错");
                        break;
                    case 166:
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-接收到修改闹钟ACK");
                        break;
                    case 167:
                        AppLog.debug("ScaleBytesAnalysis", "ScaleBytesAnalysisFatory-接收到OTA升级就绪消息");
                        break;
                    default:
                        break;
                }
            }
        }

        // 向设备端写描述信息的回调
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            AppLog.debug(logTag, "--------------onDescriptorWrite---------------" + "status = " + status);
            String logTag = ScaleGatt.this.logTag;
            // Each successful descriptor write both advances the chain of notify characteristics
            // and posts BLUE_SERVICE.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                UUID uuid = descriptor.getCharacteristic().getUuid();
                String uuidStr = String.valueOf(uuid);
                AppLog.debug(logTag, "-----onDescriptorWrite------UUID = " + uuidStr + ", deviceReadNotifyUUIDs." +
                        "length = " + ScaleGatt.this.readNotifyUuids.length);

                //如果有多特征值设备，读取notifiy uuid从1开始

                int length = ScaleGatt.this.readNotifyUuids.length;
                // The UUID of the characteristic just written picks the next one: enableNotifyAt
                // acts only when it equals readNotifyUuids[index - 1]. Example with three entries:
                // after entry 0 is written, the index 1 call enables entry 1; that write then
                // makes the index 2 call enable entry 2. One write per callback keeps a single
                // GATT operation outstanding.
                if (length > 1) enableNotifyAt(ScaleGatt.this, uuid, 1);
                if (length > 2) enableNotifyAt(ScaleGatt.this, uuid, 2);
                if (length > 3) enableNotifyAt(ScaleGatt.this, uuid, 3);
                // The device comes from the field, as in the connect notification.
                BluetoothDevice blueDevice = device;
                if (messageHandler != null) {
                    Message nMsg = messageHandler.obtainMessage();
                    nMsg.what = GattHandler.BLUE_SERVICE;
                    nMsg.obj = blueDevice;
                    messageHandler.sendMessage(nMsg);
                }
            } else {
                // A failed descriptor write, chained ones included, reports a disconnect and stops
                // sending, but leaves the gatt object open.
                AppLog.debug(logTag, "onDescriptorWrite, status not 0, do disconnect.");
                ScaleGatt.this.connectState = 3;
                ScaleGatt.this.sendStateMessage(GattHandler.BLUE_DISCONNECT);
            }
        }
    };


    /**
     * Opens a new GATT client with autoConnect false, so this is a direct attempt; results arrive
     * through gattCallback. The handler calls this for BLUE_CONNECT on the main thread.
     */
    public final void connectGatt() {
        BluetoothDevice blueDevice = device;
        if (blueDevice != null) {
            gatt = blueDevice.connectGatt(context, false, gattCallback);
            // A non-null object only means the attempt started; connectState does not change until
            // onConnectionStateChange.
            if (gatt != null) {
                String logTag = ScaleGatt.this.logTag;
                String mes = "gattConnect2Disconnect------------准备连接的是:"
                        + gatt.getDevice().getName();
                AppLog.debug(logTag, mes);

            }

        }
    }

    /**
     * Tears down the link and marks it disconnected; sendfront decides whether the listener also
     * hears onDisconnected.
     */
    public final void clearGatt(boolean sendfront) {
        String logTag = this.logTag;
        String mes = "gattConnect2Disconnect------------clearBlueGatt（sendfront） sendfront = " + sendfront;
        AppLog.debug(logTag, mes);

        try {
            BluetoothGatt blueGatt = ScaleGatt.this.gatt;
            if (blueGatt != null) {
                BluetoothAdapter bluetoothAdapter =
                        BluetoothAdapter.getDefaultAdapter();
                // With the adapter missing or off, the gatt object is left in place, but
                // connectState still becomes 3 below.
                boolean canClose = bluetoothAdapter != null && BluetoothAdapter.getDefaultAdapter().isEnabled();
                if (canClose) {
                    // disconnect comes before close; after close no more callbacks arrive for this
                    // object, so the sendfront message may be the only notice the listener gets.
                    gatt.disconnect();
                    gatt.close();
                    gatt = null;
                    gattService = null;
                    connectFlag = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set whatever happened above, so the send thread clears the queue on its next pass.
        connectState = 3;
        if (sendfront) {
            sendStateMessage(GattHandler.BLUE_DISCONNECT);
        }
    }

    /**
     * The only code that writes characteristics: one command per pass, and it also decides when a
     * heartbeat is due.
     */
    public final class SendThread extends Thread {
        @Override
        public final void run() {
            super.run();
            while (running) {
                boolean sendSuccess;


                // State and queue are read once per pass, so a state change takes effect on the
                // next pass.
                int state = connectState;
                ConcurrentLinkedQueue<BleCommand> messages = sendQueue;
                if (state == 1) {

                    if (messages != null && messages.size() > 0) {
                        // poll takes the head; a failed command that is added again goes to the
                        // tail, behind anything queued meanwhile.
                        BleCommand message = messages.poll();
                        if (message != null) {
                            byte[] bytes;
                            // A command with null or empty encryptedData is removed and discarded
                            // without a write or a count change.
                            if ((bytes = message.encryptedData) != null && bytes.length > 0) {

                                // Counted before the attempt: after a first failure the count is 1
                                // and the command is queued again; a second failure makes it 2 and
                                // it is dropped, so each command gets at most two attempts.
                                message.sendCount++;
                                sendSuccess = false;
                                BluetoothGatt blueGatt = gatt;
                                BluetoothGattService service = gattService;
                                String logTag = ScaleGatt.this.logTag;
                                if (blueGatt == null) {
                                    AppLog.error(logTag, "----mBluetoothGatt = null 写入失败");
                                } else if (service == null) {
                                    AppLog.error(logTag, "----mBluetoothGattService = null 写入失败");
                                } else {
                                    BluetoothGattCharacteristic alertLevel =
                                            service.getCharacteristic(UUID.fromString(writeUuids[0]));
                                    if (alertLevel == null) {
                                        AppLog.error(logTag, "----alertLevel = null 写入失败");
                                    } else {
                                        AppLog.debug(logTag, "storedLevel() - storedLevel=" + alertLevel.getWriteType());
                                        alertLevel.setValue(bytes);
                                        // Write without response: true from writeCharacteristic
                                        // means the stack accepted the write, not that the scale
                                        // received it.
                                        alertLevel.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                                        sendSuccess = blueGatt.writeCharacteristic(alertLevel);
                                        AppLog.debug(logTag, "writeLlsAlertLevel() - status=" + sendSuccess);

                                    }
                                }
                                //记录时间
                                if (sendSuccess) {
                                    // Only accepted writes push back the next heartbeat.
                                    lastWriteTime = System.currentTimeMillis();
                                }

                                StringBuilder builder = new StringBuilder();
                                String title = message.name;
                                builder.append(title);
                                builder.append("---");
                                if (sendSuccess) {
                                    builder.append("发送成功 ");
                                    builder.append("\n 原数据 = " + HexUtils.bytesToHex(message.data));
                                    builder.append("\n---加密后的数据 = " + HexUtils.bytesToHex(message.encryptedData));
                                } else {
                                    builder.append("发送失败");

                                }

                                AppLog.debug(logTag, "---SendThread线程----" + builder.toString());
                                if (!sendSuccess) { //如果发送失败
                                    int count = message.sendCount;
                                    String oldTitle = message.name;
                                    StringBuilder failLog = new StringBuilder("#");
                                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
                                    // sharedDate is a shared Date changed in place here and used
                                    // only for the timestamp text.
                                    Date now = TimeConstants.sharedDate;
                                    now.setTime(System.currentTimeMillis());
                                    // The failure stamp is added to name, so a command that is
                                    // queued again carries it into later logs.
                                    message.name = oldTitle +
                                            failLog.append(format.format(now)).append("--发送 sendCount=")
                                                    .append(count).append("次失败").toString();

                                    if ((count <= 1) && (messages != null)) {
                                        messages.add(message);
                                    }
                                }
                            }
                        }
                    }

                    //判断心跳包是否要发送
                    if (heartbeatPacket != null && System.currentTimeMillis() - lastWriteTime >= 2000) {
                        // The heartbeat is requested through the main thread, which queues it only
                        // if the link is still ready; removing any pending request first keeps
                        // passes from stacking them. Example: with the last write at 0 ms, from
                        // 2000 ms on a request goes out every pass until a write succeeds.
                        if (messageHandler != null) {
                            messageHandler.removeMessages(GattHandler.BLUE_HEARTBEAT);
                            messageHandler.sendEmptyMessage(GattHandler.BLUE_HEARTBEAT);
                        }
                    }


                } else {
                    // When not ready, pending heartbeat requests and every queued command are
                    // discarded.
                    if (messageHandler != null) {
                        messageHandler.removeMessages(GattHandler.BLUE_HEARTBEAT);
                    }

                    if (messages != null) {
                        messages.clear();
                    }
                }

                // Example: three waiting commands give three passes 20 ms apart; an empty queue
                // sleeps loopIntervalMs, 300 ms by default.
                long sleep = ((messages != null) && (messages.size() > 0)) ? 20 : loopIntervalMs;

                SystemClock.sleep(sleep);
            }
        }
    }


    /**
     * Posts with zero delay, so the code runs later on the main thread, not inside the caller;
     * with a null handler the state message is lost.
     */
    public final void sendStateMessage(int order) {
        if (messageHandler != null) {
            messageHandler.sendEmptyMessageDelayed(order, 0L);
        }
    }


    /**
     * Notifications need both steps: the local subscription and a write to the 0x2902 client
     * configuration descriptor, whose result arrives in onDescriptorWrite.
     */
    public final void enableNotify(BluetoothGattCharacteristic characteristic) {
        if (gatt != null) {
            gatt.setCharacteristicNotification(characteristic, true); //打开通知
            UUID uuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
            // 根据该 UUID 获取 Descriptor
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);

            String logTag = ScaleGatt.this.logTag;
            // Without this descriptor no write is issued, so onDescriptorWrite does not fire for
            // it, the chain stops and BLUE_SERVICE is not sent.
            if (descriptor != null) {
                AppLog.debug(logTag, "mBluetoothGatt.writeDescriptor.");
                //设置值为 ENABLE_NOTIFICATION_VALUE 方法可监听数据
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // The return value is ignored; only the callback reports the outcome.
                gatt.writeDescriptor(descriptor);
            }


        } else {
            AppLog.debug(logTag, "setCharacteristicNotification-mBluetoothGatt = null 状态异常");
        }
    }

    /**
     * Helper for the chain in onDescriptorWrite: index names the characteristic to enable next and
     * index - 1 the one whose write just completed. It needs index < readNotifyUuids.length, which
     * the callers' length checks ensure.
     */
    public static void enableNotifyAt(ScaleGatt gatt, UUID uuid, int index) {
        if (gatt.gattService != null) {
            String uuidStr = uuid.toString();
            int i = index - 1;
            // Plain string equality: uuid.toString is lower case, so an upper-case entry never
            // matches and the chain stops there.
            if (uuidStr.equals(gatt.readNotifyUuids[i])) {
                String mes = "-----onDescriptorWrite---characteristic " +
                        "" + i + "----set notifty characteristic " + index;
                AppLog.debug(gatt.logTag, mes);
                BluetoothGattCharacteristic nNotifyChar = gatt.gattService.getCharacteristic(UUID.fromString(gatt.readNotifyUuids[index]));
                if (nNotifyChar != null) {
                    gatt.enableNotify(nNotifyChar);
                }
            }
        }
    }

    /**
     * Needs both a device and connectState 1; incoming frames and queued heartbeats check this,
     * while SendThread checks the state alone.
     */
    public final boolean isReady() {
        return device != null && connectState == 1;
    }

}
