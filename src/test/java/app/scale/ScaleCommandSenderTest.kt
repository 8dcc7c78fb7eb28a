/*
 * Tests ScaleCommandSender against FakeScale, a simulated scale that records each write in
 * received and sends frames back to the sender's connection. client wires one sender's connection
 * and response handler to a scale and to listeners that log every callback into heard and its
 * payload into readings. connect also opens the GATT session. Work runs on each scale's radio
 * looper, the main looper and the sender's send thread, so settle idles the loopers and await
 * polls in real time. stop ends send threads and radio loopers after each test.
 */
package app.scale

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import callback.GattStateListener
import callback.ScaleListener
import chipsea.bis.v23x242.CSBiasAPI
import command.BleCommand
import crypto.ScaleCipher
import java.io.OutputStream
import java.io.PrintStream
import java.util.Calendar
import model.ScaleConfig
import model.ScaleMath
import model.ScaleMeasurement
import model.ScaleMeasurementB16
import model.ScaleSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import scale.FakeScale
import util.HexUtils

/**
 * The SystemClock shadow makes the send thread's sleeps last in real time, so await bounds its
 * waits with wall-clock time rather than the paused looper clock.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealSleepSystemClock::class])
class ScaleCommandSenderTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Every sender and scale made in a test is kept so stop can shut it down.
     */
    private val senders = mutableListOf<ScaleCommandSender>()
    private val scales = mutableListOf<FakeScale>()
    /**
     * heard keeps event names in arrival order and readings the payloads, so tests compare whole
     * sequences.
     */
    private val heard = mutableListOf<String>()
    private val readings = mutableListOf<Any>()

    private fun hear(event: String, reading: Any? = null) {
        // Fails the test if any listener callback arrives off the main looper.
        assertSame(Looper.getMainLooper(), Looper.myLooper())
        heard += event
        reading?.let { readings += it }
    }

    private val gattListener = object : GattStateListener {
        override fun onConnected(device: BluetoothDevice) = hear("connected")
        override fun onNotifyEnabled(device: BluetoothDevice) = hear("notify")
        override fun onDisconnected() = hear("disconnected")
    }

    private val scaleListener = object : ScaleListener {
        override fun onConnected() = hear("awake")
        override fun onDisconnected() = hear("asleep")
        override fun onFinished() = hear("history done")
        override fun onHeartbeat() = hear("heartbeat")
        override fun onReset() = hear("reset")
        override fun onTimeNotify(timeMillis: Long) = hear("clock", timeMillis)
        override fun onUserInfoSet() = hear("profile set")
        override fun onLowBattery() = hear("low battery")
        override fun onMeasurementMove(measurement: ScaleMeasurementB16) = hear("live", measurement)
        override fun onMeasurementB16(measurement: ScaleMeasurementB16) = hear("reading", measurement)
        override fun onBodyFatMeasurement(measurement: ScaleMeasurement) = hear("history", measurement)
    }

    @Before
    fun profile() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Both profile holders are singletons shared across tests, and
        // sendsProfileAndClockAndHearsTheAnswers changes ScaleConfig's instance, so each test
        // resets them first.
        ScaleConfig.getInstance().apply { gender = 0; height = 170; age = 30; userMode = 0 }
        ScaleSettings.instance = ScaleSettings().apply { gender = 0; height = 170; age = 30 }
    }

    @After
    fun stop() {
        senders.forEach { it.connection.running = false }
        scales.forEach { it.radio.quit() }
    }

    /** The caller's setup: a sender for the scale's device, listening. */
    private fun client(name: String = "Body Fat-B1", setUp: FakeScale.() -> Unit = {}): Pair<ScaleCommandSender, FakeScale> {
        // The address ends in the number of scales made so far, so each scale in one test gets its
        // own address.
        val scale = FakeScale("C8:47:8C:00:00:0${scales.size}", name).apply(setUp).also { scales += it }
        val sender = ScaleCommandSender(app).also { senders += it }
        sender.connection.device = scale.device
        sender.connection.listener = gattListener
        // modelName comes from the device name; readings report it back, and the tests pick the
        // reading format by passing "Body Fat-B1" or "Body Fat-B16".
        sender.responseHandler.modelName = scale.device.name
        sender.responseHandler.deviceId = scale.device.address
        sender.responseHandler.listener = scaleListener
        return sender to scale
    }

    /**
     * Settles after connectGatt, so connected and notify are already heard when connect returns;
     * client alone leaves the sender unconnected.
     */
    private fun connect(name: String = "Body Fat-B1", setUp: FakeScale.() -> Unit = {}) =
        client(name, setUp).also { it.first.connection.connectGatt(); settle() }

    /**
     * Each of the three rounds idles every radio looper and then the main looper, so a message
     * posted to the other side and answered back runs within one call.
     */
    private fun settle() = repeat(3) {
        scales.forEach { shadowOf(it.radio.looper).idle() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the send thread and the scale work in real time until [done], for at most 5 s. */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            settle()
            Thread.sleep(20)
        }
        // Fails the test if done still does not hold after 5 s.
        assertTrue(done())
    }

    /**
     * Runs the body-composition calculation that expected values come from, with weight and
     * impedance scaled by 10: sdk(65.5, 500) passes 655 and 5000.
     */
    private fun sdk(weight: Double, impedance: Int) = CSBiasAPI.cs_bis_v23x242(2, 1700, (weight * 10).toInt(), impedance * 10, 1, 30, 0).data

    @Test
    fun connectsAndEnablesNotifications() {
        val (sender, _) = connect()
        assertTrue(sender.connection.isReady)
        assertEquals(listOf("connected", "notify"), heard)
    }

    @Test
    fun failedConnectionOrDescriptorWriteReportsDisconnected() {
        // With connectStatus 133 the fake refuses the connection, so only disconnected is heard. A
        // failed descriptor write follows a successful connect, so connected comes before
        // disconnected; heard is cleared between the two cases.
        val (refused, _) = connect { connectStatus = 133 }
        assertFalse(refused.connection.isReady)
        assertEquals(listOf("disconnected"), heard)
        heard.clear()
        val (noNotify, _) = connect { descriptorStatus = BluetoothGatt.GATT_FAILURE }
        assertFalse(noNotify.connection.isReady)
        assertEquals(listOf("connected", "disconnected"), heard)
    }

    @Test
    fun sendsProfileAndClockAndHearsTheAnswers() {
        val (sender, scale) = connect()
        // Changes the shared ScaleConfig instance. The profile is sent before the clock, which the
        // destructuring below relies on.
        sender.sendUserInfo(ScaleConfig.getInstance().apply {
            macAddress = "0C1A2B3C4D5E"; status = 1; flag = 1; height = 175; userMode = 1; weight = 70.5f; resistance = 500
        })
        sender.syncSystemClock()
        await { heard.containsAll(listOf("profile set", "clock")) }
        // Heartbeats are dropped by comparing byte 2 with the heartbeat's, so the first two
        // remaining writes are the profile and then the clock.
        val (profile, clock) = scale.received.filter { it[2] != ScaleCipher.heartbeatData[2] }
        assertEquals("AB 0E 99 0C 1A 2B 3C 4D 5E AA 81 AF 02 C1 02 F4 01", HexUtils.bytesToHex(profile))
        val now = Calendar.getInstance()
        val year = now.get(Calendar.YEAR)
        // The clock frame holds the year low byte first at indices 3 and 4, then the month counted
        // from 1, then the day of month.
        assertEquals(
            listOf(0xAB, 0x98, year and 0xFF, year shr 8, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)),
            listOf(0, 2, 3, 4, 5, 6).map { clock[it].toInt() and 0xFF },
        )
        // The only reading is the Long given to onTimeNotify, and it must be within 5 s of now.
        assertEquals(now.timeInMillis.toDouble(), (readings.single() as Long).toDouble(), 5000.0)
    }

    @Test
    fun writesOnlyWhenReadyKeepsAliveAndTearsDown() {
        // Uses client, not connect, so the clock command is queued while there is no session.
        val (sender, scale) = client()
        sender.syncSystemClock()
        // The queue empties without a write: received later holds just the two heartbeats.
        await { sender.connection.sendQueue.isEmpty() }
        sender.connection.connectGatt()
        val heartbeats = { scale.received.count { it.contentEquals(ScaleCipher.heartbeatData) } }
        await { heartbeats() == 1 }
        val first = System.currentTimeMillis()
        await { heartbeats() == 2 }
        // Heartbeats must be at least 1900 ms apart rather than sent back to back.
        assertTrue(System.currentTimeMillis() - first >= 1900)
        assertEquals(2, scale.received.size)
        val gatt = sender.connection.gatt
        // gatt is captured first because clearGatt(true) closes it, ends readiness and reports
        // disconnected.
        sender.connection.clearGatt(true)
        settle()
        assertTrue(shadowOf(gatt).isClosed)
        assertFalse(sender.connection.isReady)
        assertEquals("disconnected", heard.last())
    }

    @Test
    fun aFailedWriteIsRetriedOnce() {
        val (sender, scale) = connect()
        // Waits for the first write to land before writes are set to fail.
        await { scale.received.isNotEmpty() }
        shadowOf(sender.connection.gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE)
        val command = BleCommand().apply { name = "clock"; data = byteArrayOf(1, 2, 3); encryptedData = data.clone() }
        sender.sendCommand(command)
        // The failed command is sent once more, for two attempts. The pause then shows that no
        // third attempt follows within 700 ms, and the name must hold the failure marker twice.
        await { command.sendCount == 2 }
        Thread.sleep(700)
        assertEquals(2, command.sendCount)
        assertEquals(2, Regex("次失败").findAll(command.name).count())
    }

    @Test
    fun clearingTheSessionDuringAWriteLeavesTheSenderWorking() {
        val (sender, scale) = connect()
        await { scale.received.isNotEmpty() }
        // The hook clears the session when the sender logs a line containing storedLevel(), which
        // this test uses to clear it during a write.
        ShadowLog.stream = object : PrintStream(OutputStream.nullOutputStream()) {
            override fun println(line: String?) {
                if (line.orEmpty().contains("storedLevel()") && sender.connection.gatt != null) sender.connection.clearGatt(false)
            }
        }
        await { sender.connection.gatt == null }
        // Removes the hook so later logging no longer clears the session.
        ShadowLog.stream = null
        sender.connection.connectGatt()
        settle()
        sender.syncSystemClock()
        // Hearing clock after reconnecting shows the sender still sends and handles answers.
        await { heard.contains("clock") }
    }

    @Test
    fun oneFrameScaleReadingsReachTheListener() {
        val (_, scale) = connect()
        // An all-zero date gives a live event whose dateTime is "0-00-00 00:00:00".
        scale.reading(false, IntArray(6), 65.5, 0.0, 0, 0)
        // Neither of these two frames causes a listener call: only live, reading and history
        // follow the connect events.
        scale.send(FakeScale.frame(0x9D, *IntArray(15)))
        scale.send(FakeScale.frame(0x9D, *IntArray(16)).also { it[0] = 0x8C.toByte() })
        // The frame sent with last argument 1 is reported in lb. The one with 0xAA comes as
        // history in kg, with finishFlag set.
        scale.reading(false, intArrayOf(2025, 3, 14, 9, 30, 0), 65.5, 21.3, 500, 1)
        scale.reading(true, intArrayOf(2025, 3, 1, 8, 0, 0), 64.0, 22.0, 510, 0xAA)
        settle()
        assertEquals(listOf("connected", "notify", "live", "reading", "history"), heard)
        val (live, reading, history) = readings
        assertEquals(65.5f, (live as ScaleMeasurementB16).weight)
        assertEquals("0-00-00 00:00:00", live.dateTime)
        reading as ScaleMeasurementB16
        assertEquals(listOf(65.5f, 21.3f, 22.7f), listOf(reading.weight, reading.bodyFat, reading.bmi))
        assertEquals(listOf("lb", "%", "2025-03-14 09:30:00", "Body Fat-B1"), listOf(reading.weightUnit, reading.bodyFatUnit, reading.dateTime, reading.modelName))
        val expected = sdk(65.5, 500)
        // bmr and bwp must match the calculation's values after ScaleMath.roundValue.
        assertEquals(listOf(ScaleMath.roundValue(expected.bmr.toFloat()), ScaleMath.roundValue(expected.bwp.toFloat())), listOf(reading.bmr, reading.bwp))
        history as ScaleMeasurement
        assertEquals(listOf(64.0f, 22.0f, 510f), listOf(history.weight, history.bodyFat, history.impedance.toFloat()))
        assertEquals("kg", history.weightUnit)
        assertTrue(history.finishFlag)
        assertEquals(ScaleMath.roundValue(sdk(64.0, 510).bmr.toFloat()), history.bmr)
    }

    @Test
    fun heartRateScaleReadingsComeInTwoFrames() {
        // Under the "Body Fat-B16" name each reading arrives as two frames, and no live event is
        // heard.
        val (_, scale) = connect("Body Fat-B16")
        scale.reading(false, intArrayOf(2025, 3, 14, 9, 30, 0), 65.5, 21.3, 500, 0)
        scale.reading(true, intArrayOf(2025, 3, 1, 8, 0, 0), 64.0, 22.0, 510, 0)
        settle()
        assertEquals(listOf("connected", "notify", "reading", "history"), heard)
        val (reading, history) = readings
        reading as ScaleMeasurementB16
        assertEquals(listOf(65.5f, 21.3f, 500f), listOf(reading.weight, reading.bodyFat, reading.impedance.toFloat()))
        assertEquals(listOf("kg", "2025-03-14 09:30:00"), listOf(reading.weightUnit, reading.dateTime))
        // bmr is checked against calculations run with impedance 257 and 378, while the reported
        // impedance is the frame's 500.
        assertEquals(ScaleMath.roundValue(sdk(65.5, 257).bmr.toFloat()), reading.bmr)
        history as ScaleMeasurement
        assertEquals(listOf(64.0f, 22.0f), listOf(history.weight, history.bodyFat))
        assertEquals(listOf("kg", "%"), listOf(history.weightUnit, history.bodyFatUnit))
        assertTrue(history.saved)
        assertEquals(ScaleMath.roundValue(sdk(64.0, 378).bmr.toFloat()), history.bmr)
    }

    @Test
    fun statusFramesReachTheirListenerCalls() {
        val (_, scale) = connect()
        // The four status frames must give awake, asleep, low battery and history done, in that
        // order.
        listOf(0x90, 0x91, 0xA4, 0xA9).forEach { scale.send(FakeScale.frame(it, 0)) }
        settle()
        assertEquals(listOf("connected", "notify", "awake", "asleep", "low battery", "history done"), heard)
    }
}
