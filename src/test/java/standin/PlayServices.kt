package standin

import android.content.Context
import android.os.Bundle
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.cloudmessaging.Rpc
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.UUID

// Google Play services on the phone: every test's phone has them (robolectric.properties names these
// shadows), as the README's start does.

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
