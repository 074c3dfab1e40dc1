/*
 * Drives MasterSwitchInteractor through the real SetModeRepository and mode APIs down to a fake
 * DeviceMessenger, so each station's request and reply can be seen at the message level. The
 * messenger records every request in sent and answers synchronously. It replies with success,
 * echoing the requested mode as active, or with an error for station ids in refusing. Each station
 * has a DISARMED mode0 and an ARMED mode1, so the switch's mode type decides which id is sent. The
 * tests check that one request goes to each online station and that the reply makes the mode
 * active. They also check that a refusal throws only after the other stations have been handled.
 */
package com.lansalor.app.modes.masterswitch

import com.lansalor.app.camera.mode.BaseLocationModeException
import com.lansalor.app.camera.mode.SetModeRepository
import com.lansalor.app.camera.mode.api.AutomationModeApi
import com.lansalor.app.camera.mode.api.BaseLocationModeApi
import com.lansalor.app.camera.mode.api.LegacyModeApi
import com.lansalor.app.camera.mode.api.ModeApiFactory
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.modes.model.GatewayItem
import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.async.Cancellable
import com.lansalor.base.observable.Observable
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.Mode
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.DeviceRequest
import com.lansalor.devices.communication.device.api.adapter.DeviceFirmwareApiAdaptersFactoryImpl
import com.lansalor.devices.communication.device.messenger.DeviceMessenger
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.modes.BaseMode
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The mode screen's arm/disarm switch: one mode change request per base station, and its answer. */
@RunWith(RobolectricTestRunner::class)
class MasterSwitchInteractorTest {

    /** Requests the base stations received, as "station:resource:active mode id". */
    private val sent = mutableListOf<String>()

    /** The base stations' message channel: it answers as a station does, or refuses for the stations in [refusing]. */
    private val messenger = object : DeviceMessenger {
        override suspend fun start() {}
        override suspend fun stop() {}
        override fun isMessengerReadyObservable() = Observable(true)
        override fun sendRequest(request: DeviceRequest, callback: DeviceMessageCallback?): Cancellable {
            val id = request.device.deviceId
            // Takes the requested mode id from the request's properties. Arming bs-1, for example,
            // records "bs-1:Modes:mode1".
            val active = (request as DeviceRequest.PropertiesRequest).propertiesObject.getString("active")
            sent += "$id:${request.resource.javaClass.simpleName}:$active"
            if (id in refusing) callback!!.onError(DeviceMessengerException("device busy"))
            else callback!!.onSuccess(JSONObject("""{"resource":"modes","from":"$id","properties":{"active":"$active"}}"""))
            return object : Cancellable { override fun cancel() {} }
        }
    }

    /**
     * The messenger reads this set only when a request is sent, after the test class has been
     * fully built.
     */
    private val refusing = mutableSetOf<String>()

    /**
     * Built on first use inside a test rather than when the test class is constructed.
     */
    private val setModeRepository by lazy {
        SetModeRepository(
            BaseLocationModeApi(HttpApi.getInstance(), ModeApiFactory(AutomationModeApi(HttpApi.getInstance()),
                LegacyModeApi { device -> DeviceFirmwareApi(device, messenger, DeviceFirmwareApiAdaptersFactoryImpl()) })),
            AppSingleton.getInstance().geoLocationManager
        )
    }

    /**
     * Each station gets one mode of each type, so the interactor picks mode0 for DISARMED and
     * mode1 for ARMED.
     */
    private fun station(id: String, online: Boolean = true) = BaseStation().apply {
        deviceId = id
        uniqueId = "user-1_$id"
        isOnline = online
        addMode(Mode(id).apply { modeId = "mode0"; modeName = "Disarmed"; modeType = BaseMode.ModeType.DISARMED })
        addMode(Mode(id).apply { modeId = "mode1"; modeName = "Armed"; modeType = BaseMode.ModeType.ARMED })
    }

    @Test
    fun armingSendsTheArmedModeToTheBaseStationWhichMakesItActive() {
        val station = station("bs-1")

        runBlocking { MasterSwitchInteractor(BaseMode.ModeType.ARMED, setModeRepository, listOf(GatewayItem(station)))() }

        assertEquals(listOf("bs-1:Modes:mode1"), sent)
        assertEquals("mode1", station.getActiveMode()?.modeId)
    }

    @Test
    fun offlineStationsAreSkippedAndOneRefusalFailsTheSwitchWithoutStoppingTheOthers() {
        // bs-busy refuses, bs-off is offline and bs-2 accepts. Disarming should send mode0 to
        // bs-busy and bs-2 only, and then throw with the refusal's message.
        val items = listOf(GatewayItem(station("bs-busy")), GatewayItem(station("bs-off", online = false)), GatewayItem(station("bs-2")))
        refusing += "bs-busy"

        try {
            runBlocking { MasterSwitchInteractor(BaseMode.ModeType.DISARMED, setModeRepository, items)() }
            fail("a refused request must fail the switch")
        } catch (e: BaseLocationModeException) {
            assertEquals("device busy", e.message)
        }

        // Compared as a set because the order across stations is not asserted. bs-off is absent
        // because offline stations get no request.
        assertEquals(setOf("bs-busy:Modes:mode0", "bs-2:Modes:mode0"), sent.toSet())
        assertTrue(items[2].baseLocation.getActiveMode()?.modeId == "mode0")
    }
}
