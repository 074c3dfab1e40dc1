/*
 * Checks that the composed detector, started on base station BS1, reports a new doorbell of model
 * DB1 once, whether it arrives in a newDevices list or as its own resource event. Events are sent
 * through SseUtils as the event stream sends them, and reports are collected in found. @Before
 * registers two base stations and the listener, and @After stops the detector and clears
 * DeviceUtils.
 */
package com.lansalor.app.setup.discovery

import android.os.Looper
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.SyncedDevice
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.SseUtils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ComposedNewDeviceDetectorTest {

    private val found = mutableListOf<Pair<String, SyncedDevice>>()
    // As DoorbellSetupFlow builds it: the legacy resource detector and the model-id detector together.
    private val detector = ComposedNewDeviceDetector(LegacyNewDeviceDetector("doorbells"), NewDeviceDetector(setOf("DB1")))

    @Before
    fun start() {
        listOf("BS1", "BS2").forEach { id -> DeviceUtils.getInstance().addDevice(BaseStation().apply { deviceId = id }) }
        detector.setOnNewDeviceDetectedListener(object : OnNewDeviceDetectedListener {
            override fun onNewDeviceDetected(gatewayDeviceId: String, syncedDevice: SyncedDevice) { found += gatewayDeviceId to syncedDevice }
        })
        detector.start("BS1")
    }

    @After
    fun stop() {
        detector.stop()
        DeviceUtils.reset()
    }

    /** Delivers an SSE event as the event stream does (on the manager's worker thread), then lets the main-thread report run. */
    private fun sse(json: String) {
        SseUtils.notificateSSEListeners(DeviceNotification().apply { parseJsonResponseObject(JSONObject(json)) })
        // A blank marker sent after the event, to a listener added last, marks the event as
        // handled; the five-second wait ends without failing the test.
        val delivered = CountDownLatch(1)
        val last = object : INotificationListener {
            override fun onNotification(notification: IBSNotification?) = delivered.countDown()
        }
        SseUtils.addSSEListener(last)
        SseUtils.notificateSSEListeners(DeviceNotification())
        delivered.await(5, TimeUnit.SECONDS)
        SseUtils.removeSSEListener(last)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun newDeviceOfTheSetUpModelOnTheChosenBaseStationIsReportedOnce() {
        // BS2 is not the started base station, so its doorbell is never reported.
        sse("""{"from":"BS2","resource":"newDevices","action":"new","properties":[{"serialNumber":"SN0","modelId":"DB1"}]}""")
        // In BS1's list the camera model and the empty serial are skipped; only SN2 is reported,
        // and SN3 is not.
        sse("""{"from":"BS1","resource":"newDevices","action":"new","properties":[{"serialNumber":"SN1","modelId":"CAM"},{"serialNumber":"","modelId":"DB1"},{"serialNumber":"SN2","modelId":"DB1"},{"serialNumber":"SN3","modelId":"DB1"}]}""")
        assertEquals(listOf("BS1" to SyncedDevice("SN2", "DB1")), found)

        // A per-resource event adds a second report, whose serial comes from the resource path.
        sse("""{"from":"BS1","resource":"doorbells/SN4","action":"new"}""")
        assertEquals("SN4", found.last().second.serialNumber)
        assertEquals(2, found.size)
    }
}
