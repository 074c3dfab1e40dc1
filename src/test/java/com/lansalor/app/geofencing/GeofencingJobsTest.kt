package com.lansalor.app.geofencing

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.geo.GeoLocationService
import com.lansalor.app.geofencing.util.GeofencingControllerFlow
import com.lansalor.app.geofencing.util.GeofencingFlowType
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.DeviceIdentifierUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog
import standin.PlayServicesGeofencing
import standin.StartedApp
import standin.backend.LocalBackEnd

/**
 * Geofencing from the start, for the seed's geofencing account (its base station has a home/away
 * geo location that no phone tracks yet): the main screen opens the geofencing flow, the user lets
 * this phone take part for one of the two base stations, the back end keeps it among that location's smart devices, the app's next
 * load tracks the location with the phone's geofence registered, and after the phone restarts the
 * boot broadcast registers it again. The phone has Google Play services (push token, geofencing)
 * and its location on.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(
    application = LocalBackEnd.SavedServerApp::class,
    instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.GeofencingJobsTest"]
)
class GeofencingJobsTest {

    private companion object {
        const val EMAIL = "geo@example.com"
        const val BASE_STATION = "U3_GBS0000001"
        const val GARAGE_BASE_STATION = "U3_GBS0000002"
    }

    private var service: ServiceController<GeoLocationService>? = null

    @Before
    fun fresh() {
        StartedApp.freshStart()
        // The app as newly installed: it has shown neither geofencing flow yet.
        GeofencingFlowType.values().forEach { GeofencingControllerFlow.clearFlow(it) }
        val app = RuntimeEnvironment.getApplication()
        // The phone: its location on, at the seed's home, and the app allowed to use it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        phoneAtHome()
        phoneStarts()
    }

    private fun locationManager() = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** The phone's location service gets a fix at the seed's home (its listeners get it too). */
    private fun phoneAtHome() = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).forEach { provider ->
        shadowOf(locationManager()).simulateLocation(Location(provider).apply {
            latitude = 40.7128; longitude = -74.006; accuracy = 10f; time = System.currentTimeMillis()
        })
    }

    @Test
    fun geofencingSetUpIsKeptAndABootRegistersItsGeofenceAgain() {
        StartedApp.mainScreen(EMAIL)
        val phone = DeviceIdentifierUtils.getDeviceIdentifier()

        // The main screen opens the flow: the move to geofencing, then this phone's part in it.
        val flow = StartedApp.next(GeofencingActivity::class.java)
        flow.findViewById<View>(R.id.transitionButton).performClick()
        StartedApp.settle(1_000)
        flow.findViewById<View>(R.id.actionClose).performClick()
        StartedApp.settle(1_000)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartedApp.settle(1_000)

        // Its base stations, both chosen at first: the garage's is left out.
        val gateways = flow.findViewById<RecyclerView>(R.id.gatewayList)
        fun rows() = (0 until gateways.childCount).map { gateways.getChildAt(it) }
            .filter { it.findViewById<TextView>(R.id.geofencing_item_title) != null }
        assertEquals(listOf("Base Station", "Garage Base"), rows().map { it.findViewById<TextView>(R.id.geofencing_item_title).text.toString() })
        rows()[1].performClick()
        StartedApp.settle(500)
        flow.findViewById<View>(R.id.gatewayConfirmButton).performClick()
        StartedApp.waitFor { flow.isFinishing }
        assertTrue(flow.isFinishing)

        // The next load: the back end keeps this phone on the chosen base station's geo location
        // only, which the app now tracks with the phone's geofence.
        StartedApp.signOut()
        StartedApp.mainScreen(EMAIL)
        val geo = AppSingleton.getInstance().geoLocationManager
        assertEquals(listOf(phone), geo.getGeoLocation(BASE_STATION).smartDevices)
        assertEquals(listOf(phone), geo.getGeoLocation(BASE_STATION).pushDevices)
        assertEquals(emptyList<String>(), geo.getGeoLocation(GARAGE_BASE_STATION).smartDevices)
        assertTrue(geo.hasTrackedGeoLocations())
        runStartedGeoService()
        assertEquals(setOf("GEO1"), PlayServicesGeofencing.registered.keys)

        // The phone restarts: its geofences are gone until the boot broadcast brings the service back.
        phoneStarts()
        assertEquals(emptySet<String>(), PlayServicesGeofencing.registered.keys)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        StartedApp.settle(2_000)
        runStartedGeoService()
        assertEquals(setOf("GEO1"), PlayServicesGeofencing.registered.keys)
    }

    @Test
    fun laterLeavesThePhoneOutTheFlowShowsOnceAndABootStartsNoGeofencing() {
        StartedApp.mainScreen(EMAIL)
        val flow = StartedApp.next(GeofencingActivity::class.java)
        flow.findViewById<View>(R.id.transitionButton).performClick()
        StartedApp.settle(1_000)
        flow.findViewById<View>(R.id.welcomeMainButton).performClick()
        StartedApp.waitFor { flow.isFinishing }
        assertTrue(flow.isFinishing)

        StartedApp.signOut()
        StartedApp.mainScreen(EMAIL)
        val geo = AppSingleton.getInstance().geoLocationManager
        assertEquals(emptyList<String>(), geo.getGeoLocation(BASE_STATION).smartDevices)
        assertFalse(geo.hasTrackedGeoLocations())
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = generateSequence { app.nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(started.toString(), GeofencingActivity::class.java.name in started)

        phoneStarts()
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        StartedApp.settle(2_000)
        val services = generateSequence { app.nextStartedService }.map { it.component?.className }.toList()
        assertFalse(services.toString(), GeoLocationService::class.java.name in services)
        assertEquals(emptySet<String>(), PlayServicesGeofencing.registered.keys)
    }

    /**
     * The phone (re)started: no geolocation service runs and Play services hold no geofence; the
     * service, once the app starts or binds it, is created and bound as Android does.
     */
    private fun phoneStarts() {
        service?.destroy()
        PlayServicesGeofencing.registered.clear()
        val app = RuntimeEnvironment.getApplication()
        generateSequence { shadowOf(app).nextStartedService }.count()
        val created = Robolectric.buildService(GeoLocationService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, GeoLocationService::class.java), created.get().onBind(Intent()))
        service = created
    }

    /** Android runs the geolocation service that the app started (in the foreground). */
    private fun runStartedGeoService() {
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .firstOrNull { it.component?.className == GeoLocationService::class.java.name }
            ?: throw AssertionError("The geolocation service was not started")
        service!!.withIntent(started).startCommand(0, 1)
        StartedApp.settle(2_000)
        // The geofences are added with the phone's next location fix.
        phoneAtHome()
        StartedApp.waitFor { PlayServicesGeofencing.registered.isNotEmpty() }
    }
}
