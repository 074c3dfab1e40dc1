package com.lansalor.app.gcmutils

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import java.net.URL
import androidx.test.platform.app.InstrumentationRegistry
import com.google.firebase.messaging.RemoteMessage
import com.lansalor.app.activity.SplashActivity
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.smartanalytics.ArloDevicePushNotificationUtils
import com.lansalor.app.smartanalytics.notification.background.ArloSmartActionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import standin.StartedApp

/**
 * What the phone does around the app's push handling, for the push area's tests: the messaging
 * library hands a message to the app's service, the notification shade shows what was posted, a
 * tap sends the notification's intents, and Android runs the services they start.
 */
object PushHost {

    /**
     * Before each test: no notifications shown yet, as in a new process (the notifications' shared
     * instance outlives a test), then the shared fresh start (signed out, the seed anew).
     */
    fun freshStart() {
        ArloDevicePushNotificationUtils.reset()
        StartedApp.freshStart()
    }

    /**
     * A call to the back end with the signed-in app's session, as another of the user's phones
     * makes it (e.g. arming the system); gives the answer's body.
     */
    fun backEnd(method: String, path: String, body: String? = null): String {
        val base = AppPreferencesManager(RuntimeEnvironment.getApplication()).url
        val connection = URL(base + path).openConnection() as HttpsURLConnection
        // The stand-in on this machine's loopback, whose key each sandbox makes anew (the trust
        // store setting names the last one made, which may be another sandbox's).
        val loopback = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = Unit
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = Unit
            override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
        }
        assertEquals("localhost", connection.url.host)
        connection.sslSocketFactory = SSLContext.getInstance("TLS").apply { init(null, arrayOf(loopback), null) }.socketFactory
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", VuezoneModel.getTokenFromStaticStorage())
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = connection.responseCode
        val answer = (if (code < 400) connection.inputStream else connection.errorStream).bufferedReader().readText()
        assertEquals("$method $path: $answer", 200, code)
        return answer
    }

    /** Gives the app's messaging service a message, as the messaging library delivers it (a Bundle). */
    fun receive(vararg data: Pair<String, String>, from: String = "1234567890") {
        val bundle = Bundle().apply {
            putString("from", from)
            putString("google.message_id", "0:" + System.nanoTime())
            data.forEach { putString(it.first, it.second) }
        }
        val service = Robolectric.buildService(ArloFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(bundle))
        StartedApp.waitFor(3_000) { shown().isNotEmpty() }
    }

    /** The notifications that show (group summaries left out). */
    fun shown(): List<Notification> = posted().filter { it.flags and Notification.FLAG_GROUP_SUMMARY == 0 }

    fun posted(): List<Notification> {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return shadowOf(manager).allNotifications
    }

    fun title(notification: Notification) = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    fun text(notification: Notification) = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    /** The notification's action button with this title. */
    fun action(notification: Notification, title: String): Notification.Action =
        notification.actions?.firstOrNull { it.title.toString() == title }
            ?: fail("No action $title in ${notification.actions?.map { it.title }}") as Nothing

    /**
     * Taps the notification: its intent is sent, the smart trampoline (when the code wraps the
     * intent in it) and the launcher run, and the launcher's intent goes to the main screen that
     * is open (single top: onPause, onNewIntent, onResume), as Android hands it. Gives that intent.
     */
    fun tap(notification: Notification, main: MainScreenActivity): Intent {
        notification.contentIntent.send()
        var started = nextStarted()
        if (started.component?.className == ArloSmartActionActivity::class.java.name) {
            StartedApp.start(started, ArloSmartActionActivity::class.java)
            started = nextStarted()
        }
        StartedApp.start(started, SplashActivity::class.java)
        val intent = nextStarted()
        assertEquals(MainScreenActivity::class.java.name, intent.component?.className)
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(main)
        instrumentation.callActivityOnNewIntent(main, intent)
        // Resumed as Android resumes it, with its fragments.
        ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, main, "performResume",
            ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, false),
            ReflectionHelpers.ClassParameter.from(String::class.java, "notification"))
        StartedApp.settle(1_000)
        return intent
    }

    fun nextStarted(): Intent {
        var intent: Intent? = null
        StartedApp.waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        return intent ?: fail("No activity was started") as Nothing
    }

    /**
     * Runs the service of this type that the app asked Android to start next (create, start
     * command), as Android does; the services that the libraries start or bind meanwhile (Firebase
     * messaging binds the app's messaging service for its first token) are not this one.
     */
    fun <T : Service> runStartedService(type: Class<T>): T {
        val intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .firstOrNull { it.component?.className == type.name }
            ?: fail("No service was started; expected ${type.name}") as Nothing
        val service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get()
        StartedApp.settle(1_000)
        return service
    }
}
