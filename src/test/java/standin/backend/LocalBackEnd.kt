package standin.backend

import android.provider.Settings
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import java.io.File
import java.nio.file.Files
import java.security.Security
import standin.keystore.AndroidKeyStoreProvider

/**
 * The host side of a run against the stand-in back end: the device's key store, a TLS key made for
 * the run and trusted by this JVM, the back end on a free port of this machine, and the sign-in
 * address setting pointed at it. The app reads the sign-in address once per Robolectric sandbox, so
 * the back end starts once per sandbox and stays on its port; [reset] gives each test the seed anew.
 */
object LocalBackEnd {

    private var backend: StandInBackend? = null
    private var origin: String? = null

    /** The seed of the run: -Dstart.seed, else the test resources' standin/seed.json. */
    val seed: String by lazy {
        System.getProperty("start.seed")?.let { File(it).readText() }
            ?: LocalBackEnd::class.java.getResource("/standin/seed.json")!!.readText()
    }

    /**
     * The app as it starts after its server address was saved in its settings by an earlier run, on
     * a device that has its Android id (Robolectric gives none).
     */
    class SavedServerApp : AppSingleton() {
        override fun onCreate() {
            start()
            Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
            AppPreferencesManager(this).url = "$origin/hmsweb"
            super.onCreate()
        }
    }

    /** Starts the back end with the seed, once; later calls keep the one that runs. */
    fun start(): StandInBackend {
        backend?.let { return it }
        installKeyStore()
        // The sign-in address is set first: reading the help center's host makes the app's configuration, which keeps it.
        val port = java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        val address = "https://localhost:$port"
        System.setProperty("configurations.baseUrl", address)
        val keyStore = File(Files.createTempDirectory("standin").toFile(), "standin.p12")
        ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "standin",
            "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,dns:$siteHost,dns:$helpCenterHost", "-validity", "2",
            "-storetype", "PKCS12", "-keystore", keyStore.path, "-storepass", "standin", "-keypass", "standin")
            .inheritIO().start().waitFor()
        System.setProperty("javax.net.ssl.trustStore", keyStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "standin")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        val started = StandInBackend.start(port, seed, StandInBackend.tls(keyStore.path, "standin".toCharArray()))
        backend = started
        origin = address
        return started
    }

    /** The video site's host, which the back end's key also names (the site's stand-in is served there). */
    private val siteHost = java.net.URL(com.google.api.services.youtube.YouTube.DEFAULT_ROOT_URL).host

    /** The help center's web extension service's host (the app's own environment), which the back end's key also names. */
    private val helpCenterHost get() = java.net.URL(com.lansalor.app.helpcenter.HelpCenterEnvironment.Production.baseApiUrl).host

    /** A proxy on this machine that takes HTTPS connections to the back end, where the video site's stand-in is; its port. */
    val siteProxy: Int by lazy { VideoSiteHandler.tunnel(start().port()) }

    /** The notes of the uploads that the video site's stand-in took: each video's metadata and its size. */
    fun siteUploads(): List<JsonObject> {
        val state = start().state()
        synchronized(state) {
            return state.siteUploads.map { it.deepCopy() }
        }
    }

    /** The device's key store (the stand-in AndroidKeyStore provider), once a JVM. */
    fun installKeyStore() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
    }

    /** The back end's data as the seed gives it, on the same address. */
    fun reset() {
        start().reset(seed)
    }

    /** A copy of the device as the back end holds it (what the device list gives, and its media count and last image). */
    fun device(deviceId: String): JsonObject {
        val state = start().state()
        synchronized(state) {
            return state.deviceAnywhere(deviceId)!!.deepCopy()
        }
    }

    /** A copy of the device's properties (its state as the back end holds it). */
    fun properties(deviceId: String): JsonObject {
        val state = start().state()
        synchronized(state) {
            return DevicesHandler.properties(state.deviceAnywhere(deviceId)!!).deepCopy()
        }
    }

    /** A copy of the device's automation settings as its location keeps them (the automation service's settings). */
    fun automationSettings(deviceId: String): JsonObject {
        val state = start().state()
        synchronized(state) {
            val location = state.accounts().flatMap { it.locations }.first { it.extra.getAsJsonObject("settings")?.has(deviceId) == true }
            return location.extra.getAsJsonObject("settings").getAsJsonObject(deviceId).deepCopy()
        }
    }

    /** The log entries that the log endpoint took for the account. */
    fun logs(email: String, password: String): List<JsonObject> {
        val state = start().state()
        synchronized(state) {
            val push = state.checkPassword(email, password)!!.json.getAsJsonObject("push")
            return (push?.getAsJsonArray("logs") ?: JsonArray()).map { it.asJsonObject }
        }
    }
}
