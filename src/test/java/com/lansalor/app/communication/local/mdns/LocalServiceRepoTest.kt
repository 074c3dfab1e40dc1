/*
 * Drives the LocalServiceRepo singleton by hand, handing it resolved services directly and
 * checking who receives them. One test follows a handled video service through LocalStreamingUtils
 * to a camera whose parentId is the station. The other records every observer answer in order to
 * show when a request is answered at once, when it waits, and when the cache is cleared. The repo,
 * LocalStreamingUtils and DeviceUtils are shared state, so each test ends by resetting all three.
 */
package com.lansalor.app.communication.local.mdns

import android.content.Context
import androidx.lifecycle.Observer
import com.lansalor.app.communication.local.LocalServiceInfo
import com.lansalor.app.communication.local.LocalServiceInfo.LocalServiceType
import com.lansalor.app.stream.local.LocalStreamingUtils
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.device.api.DeviceAction
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Local discovery: a resolved service (the device's address on this network) is cached by device and
 * type and handed to the callers waiting for it. (JmDNS itself does not load under Robolectric: its
 * logging binds to the host's android.os.Environment outside the sandbox.)
 */
@RunWith(RobolectricTestRunner::class)
class LocalServiceRepoTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * start neither finds nor finishes anything, so waiting requests are answered only by the
     * test's own handleDiscoveredServiceInfo and onDiscoveryFinish calls.
     */
    private class NoDiscoverer : MultiDnsDiscoverer {
        override fun start(types: Set<LocalServiceType>, observer: (LocalServiceInfo) -> Unit, finishCallback: (Set<LocalServiceInfo>) -> Unit) {}
        override fun cancel() {}
    }

    /**
     * Null answers are kept too, so the list shows both how many times the observer ran and with
     * what.
     */
    private val answers = mutableListOf<LocalServiceInfo?>()
    private val observer = Observer<LocalServiceInfo?> { answers += it }

    @After
    fun tearDown() {
        // Marking Wi-Fi unavailable, as well as resetting the two singletons, keeps one test's
        // cached services and waiting callers from reaching the next.
        LocalServiceRepo.onWiFiConnectionAvailable(false)
        LocalStreamingUtils.reset()
        DeviceUtils.reset()
    }

    @Test
    fun discoveredVideoServiceGivesTheCameraItsStationsLocalHost() {
        DeviceUtils.getInstance().parseDevicesJSON(JSONArray("""[
            {"deviceId": "B1", "uniqueId": "U1_B1", "deviceType": "basestation", "modelId": "VMB4540", "state": "provisioned"},
            {"deviceId": "C1", "uniqueId": "U1_C1", "deviceType": "camera", "modelId": "VMC4030", "state": "provisioned", "parentId": "B1"}]"""),
            true, false, false)
        val station = DeviceUtils.getInstance().getBaseStation("B1")!!
        LocalServiceRepo.onWiFiConnectionAvailable(true)
        // Wi-Fi is marked available before the service is handled, and the service's last field
        // names the station B1.
        LocalServiceRepo.handleDiscoveredServiceInfo(LocalServiceInfo(LocalServiceType.video, "localhost", PORT, "B1-video", "B1"))

        val streaming = LocalStreamingUtils.getInstance()
        streaming.discoverLocalVideo(station)
        // Discovery may still be running after discoverLocalVideo returns, so the test polls every
        // 20 ms for up to 5 seconds.
        val end = System.currentTimeMillis() + 5_000
        while (!streaming.isDiscoveryFinished(station) && System.currentTimeMillis() < end) Thread.sleep(20)

        // C1's parentId is B1, so its local host is the one from B1's video service.
        assertEquals("localhost", streaming.getLocalStreamingHostname(DeviceUtils.getInstance().getCamera("C1")))
    }

    @Test
    fun waitingCallersGetTheirServiceOnceThenTheCacheUntilTheStationComesBackOnline() {
        LocalServiceRepo.getLocalService(context, "B1", LocalServiceType.video, observer)
        // Without Wi-Fi, the request is answered at once with null.
        assertEquals(listOf<LocalServiceInfo?>(null), answers)
        answers.clear()

        LocalServiceRepo.onWiFiConnectionAvailable(true)
        // With Wi-Fi on and a discoverer that does nothing, the next request waits instead of
        // being answered.
        LocalServiceRepo.discoverer = NoDiscoverer()
        LocalServiceRepo.getLocalService(context, "B1", LocalServiceType.video, observer)
        val storage = LocalServiceInfo(LocalServiceType.storage, "localhost", PORT, "B1-ls", "B1")
        val video = LocalServiceInfo(LocalServiceType.video, "localhost", PORT, "B1-video", "B1")
        LocalServiceRepo.handleDiscoveredServiceInfo(storage)
        LocalServiceRepo.handleDiscoveredServiceInfo(video)
        LocalServiceRepo.handleDiscoveredServiceInfo(video)
        // The storage service was not asked for and produces no answer. The second video result is
        // not delivered either, because the waiting caller was answered once and dropped.
        assertEquals(listOf<LocalServiceInfo?>(video), answers)

        LocalServiceRepo.getLocalService(context, "B1", LocalServiceType.video, observer)
        // The same request now comes straight from the cache, as the identical instance.
        assertSame(video, answers[1])

        val station = BaseStation().apply { deviceId = "B1" }
        // An Online notification for gateway B1 drops its cached services. The storage request
        // then waits, giving no new answer, until discovery finishes and answers null.
        LocalServiceRepo.onNotification(DeviceNotification().apply { gatewayDevice = station; action = DeviceAction.Online })
        LocalServiceRepo.getLocalService(context, "B1", LocalServiceType.storage, observer)
        assertEquals(2, answers.size)
        LocalServiceRepo.onDiscoveryFinish()
        assertNull(answers[2])
    }

    private companion object {
        const val PORT = 8443
    }
}
