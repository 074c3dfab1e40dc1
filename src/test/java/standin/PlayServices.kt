package standin

import android.content.Context
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.UUID

/** Google Play services installed and up to date, as on a phone with the Play Store. */
@Implements(GoogleApiAvailability::class)
class PlayServicesOnThePhone {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context, minVersion: Int): Int = ConnectionResult.SUCCESS
}

/**
 * Firebase messaging as Play services serve it on a phone: the app's push token, registered for
 * the app (made here). The phone's Firebase set-up (its init provider and registrars, from the
 * libraries' manifests, with the project's google-services values) is not part of this build.
 */
@Implements(FirebaseMessaging::class)
class PlayServicesPushToken {
    @Implementation
    fun getToken(): Task<String> = Tasks.forResult(token)

    companion object {
        private val token = UUID.randomUUID().toString()
        private var instance: FirebaseMessaging? = null

        /** The one instance, made without its Firebase components (none are registered here), with its shadow. */
        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseMessaging = instance ?: run {
            val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            val made = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, FirebaseMessaging::class.java) as FirebaseMessaging
            FirebaseMessaging::class.java.getDeclaredMethod("\$\$robo\$init").apply { isAccessible = true }.invoke(made)
            made
        }.also { instance = it }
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
