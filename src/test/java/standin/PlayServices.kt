package standin

import android.app.PendingIntent
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.cloudmessaging.Rpc
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.UUID

// Google Play services on the phone: every test's phone has them (robolectric.properties names these
// shadows), as the README's start does: installed, cloud messaging, account tokens, geofencing and
// fused location.

/** Google Play services installed and up to date, as on a phone with the Play Store. */
@Implements(GoogleApiAvailability::class)
class PlayServicesOnThePhone {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context, minVersion: Int): Int = ConnectionResult.SUCCESS
}

/**
 * Play services' cloud messaging, which the Firebase messaging library asks (its Rpc's request to
 * Play services) for the app's push token: an app instance registered for a sender gets a token
 * made here, kept for it until Play services renew it.
 */
@Implements(Rpc::class)
class PlayServicesCloudMessaging {
    @Implementation
    fun send(data: Bundle): Task<Bundle> {
        val registration = data.getString("appid") + "/" + data.getString("sender")
        val token = synchronized(tokens) { tokens.getOrPut(registration) { made(data.getString("appid")) } }
        return Tasks.forResult(Bundle().apply { putString("registration_id", token) })
    }

    companion object {
        /** The tokens given, by app instance and sender. */
        private val tokens = mutableMapOf<String, String>()

        private fun made(appInstance: String?) = "$appInstance:" + UUID.randomUUID()

        /** Whether Play services gave this token to an app instance. */
        fun gave(token: String): Boolean = synchronized(tokens) { token in tokens.values }

        /** Play services renew the registration that holds this token (as when they rotate a token); gives the new one. */
        fun renew(token: String): String = synchronized(tokens) {
            val registration = tokens.entries.first { it.value == token }.key
            made(registration.substringBefore('/')).also { tokens[registration] = it }
        }
    }
}

/** Play services' account tokens: an account on the phone gets a token for the scope asked (made here). */
@Implements(GoogleAuthUtil::class)
class PlayServicesAccountToken {
    companion object {
        @JvmStatic
        @Implementation
        fun getToken(context: Context, accountName: String, scope: String): String = "$scope:$accountName"
    }
}

/**
 * Play services' geofencing on the phone: it keeps the geofences that apps add, by request id,
 * until they are removed or the phone restarts.
 */
@Implements(GeofencingClient::class)
class PlayServicesGeofencing {
    @Implementation
    fun addGeofences(request: GeofencingRequest, intent: PendingIntent): Task<Void> {
        request.geofences.forEach { registered[it.requestId] = intent }
        return Tasks.forResult(null)
    }

    @Implementation
    fun removeGeofences(intent: PendingIntent): Task<Void> {
        registered.values.removeAll { it == intent }
        return Tasks.forResult(null)
    }

    @Implementation
    fun removeGeofences(ids: List<String>): Task<Void> {
        ids.forEach { registered.remove(it) }
        return Tasks.forResult(null)
    }

    companion object {
        /** The geofences that Play services keep, by request id. */
        val registered = mutableMapOf<String, PendingIntent>()
    }
}

/** Play services' fused location on the phone: the last location that the phone's location service has. */
@Implements(FusedLocationProviderClient::class)
class PlayServicesFusedLocation {
    @Implementation
    fun getLastLocation(): Task<Location> = Tasks.forResult(
        (RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager).getLastKnownLocation(LocationManager.GPS_PROVIDER))

    @Implementation
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> = Tasks.forResult(null)

    @Implementation
    fun removeLocationUpdates(callback: LocationCallback): Task<Void> = Tasks.forResult(null)
}
