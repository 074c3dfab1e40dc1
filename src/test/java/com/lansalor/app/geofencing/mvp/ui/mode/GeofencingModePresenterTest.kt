/*
 * The tests drive GeofencingModePresenter through a recording view: each view callback appends a
 * line to events, and showData also keeps the choices it was given. Each station is built with
 * off, on and night modes and added to the shared DeviceUtils instance; forgetStations removes the
 * stations after each test. Only owned, online stations are asked, one screen each, with last=true
 * on the final one. Next on that screen either ends the step or, with no internet, reports an
 * error; Back on the first screen returns to the permission step.
 */
package com.lansalor.app.geofencing.mvp.ui.mode

import android.content.Context
import android.net.ConnectivityManager
import com.lansalor.app.R
import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData
import com.lansalor.app.geofencing.mvp.interactor.GeofencingErrorHandler
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.Mode
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.modes.BaseMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The geofencing set-up step that asks, per owned base station, what to do once geofencing is chosen. */
@RunWith(RobolectricTestRunner::class)
class GeofencingModePresenterTest {

    /**
     * Holds the view calls in order as plain strings, so the tests compare whole sequences.
     */
    private val events = mutableListOf<String>()
    /**
     * Holds the choice list of each showData, so the next click can pass back what was shown.
     */
    private val shown = mutableListOf<List<GeofencingMode>>()
    private val view = object : GeofencingModeContract.View {
        override fun showData(deviceName: String?, list: List<GeofencingMode>, lastDevice: Boolean) {
            events += "show $deviceName last=$lastDevice"
            shown += list
        }
        override fun goToPermission() { events += "permission" }
        override fun goToApp() { events += "app" }
        // The error is recorded as its value, which the offline test compares with a string
        // resource id.
        override fun showError(errorHandler: GeofencingErrorHandler<*>) { events += "error ${errorHandler.error}" }
        // Always allows the view to be popped, so leaving the step on Back is never held up here.
        override fun canBePoppedFromStack() = true
    }

    /**
     * Remembers every station created in a test, so forgetStations can remove each one from
     * DeviceUtils.
     */
    private val stations = mutableListOf<BaseStation>()

    /**
     * Stations default to owned and online; tests override the role or the online flag to make a
     * station skipped.
     */
    private fun station(name: String, role: USER_ROLE = USER_ROLE.OWNER, online: Boolean = true) = BaseStation().apply {
        deviceId = "bs-$name"
        uniqueId = "user-1_bs-$name"
        deviceName = name
        userRole = role
        isOnline = online
        // Off is disarmed, On is armed and Night is custom, which sets their place in the ordered
        // choices.
        addMode(Mode(deviceId).apply { modeId = "mode0"; modeName = "Off"; modeType = BaseMode.ModeType.DISARMED })
        addMode(Mode(deviceId).apply { modeId = "mode1"; modeName = "On"; modeType = BaseMode.ModeType.ARMED })
        addMode(Mode(deviceId).apply { modeId = "mode2"; modeName = "Night"; modeType = BaseMode.ModeType.CUSTOM })
        // Adds the station to the shared DeviceUtils instance, which outlives the test;
        // forgetStations undoes this.
        DeviceUtils.getInstance().addDevice(this)
        stations += this
    }

    /** The phone's network no longer reaches the internet. */
    private fun phoneOffline() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Empty capabilities carry no internet capability, so the phone counts as offline.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
    }

    @After
    fun forgetStations() = stations.forEach { DeviceUtils.getInstance().removeDevice(it) }

    /**
     * attachView comes before onCacheLoaded, and onViewVisible last, which is where the first
     * showData or goToApp happens.
     */
    private fun presenter(vararg gateways: BaseStation) = GeofencingModePresenter().apply {
        attachView(view)
        onCacheLoaded(gateways.map { GeofencingGatewayData(it, true) })
        onViewVisible()
    }

    @Test
    fun choosingGeofencingForTheOnlyStationFinishesTheStep() {
        val presenter = presenter(station("Front"))

        assertEquals(listOf("show Front last=true"), events)
        // Only one screen was shown, since the single station is also the last.
        val choices = shown.single()
        // Armed first, then disarmed, schedule and geofencing, then the custom modes.
        assertEquals(listOf("mode1", "mode0", "SCHEDULE", "GEOFENCE", "mode2"), choices.map { if (it.id.isEmpty()) it.type.name else it.id })

        // Choosing geofencing for the only station lets Next finish the whole step.
        choices.first { it.type == GeofencingModeType.GEOFENCE }.isChecked = true
        presenter.onNextButtonClicked(choices)

        assertEquals("app", events.last())
    }

    @Test
    fun onlyOwnedOnlineStationsAreAskedBackWalksThroughThemAndOfflineSavingIsRefused() {
        // Shared is an admin station and Off is offline, so only Front and Back are asked, in that
        // order.
        val presenter = presenter(station("Shared", role = USER_ROLE.ADMIN), station("Front"), station("Off", online = false), station("Back"))
        assertEquals(listOf("show Front last=false"), events)

        // Back on the first asked station leaves for the permission step.
        presenter.onBackButtonClicked()
        assertEquals("permission", events.last())

        // Next on Front moves to Back, which is the last station.
        presenter.onNextButtonClicked(shown.last())
        assertEquals("show Back last=true", events.last())
        presenter.onBackButtonClicked()
        assertEquals("show Front last=false", events.last())

        // The phone has no internet: the choices are not saved and the step stays open.
        phoneOffline()
        // This Next, on Front, only moves to Back.
        presenter.onNextButtonClicked(shown.last())
        // This Next is on the last station, where the choices are saved; it fails with no internet
        // and the step stays open.
        presenter.onNextButtonClicked(shown.last())
        assertEquals("error ${R.string.network_error_message}", events.last())

        events.clear()
        // A second presenter shares the same view; none of its stations is asked, so it goes
        // straight to the app.
        presenter(station("Guest", role = USER_ROLE.ADMIN), station("Down", online = false))
        assertEquals(listOf("app"), events)
    }
}
