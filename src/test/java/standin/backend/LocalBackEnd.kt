package standin.backend

import android.provider.Settings
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import java.io.File
import java.nio.file.Files
import java.security.Security
import standin.PhoneProcess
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
     * a device that has its Android id and its back camera (Robolectric gives neither), in a process
     * that the phone starts as Android does ([PhoneProcess]), on a Wi-Fi network whose HTTPS proxy is
     * the back end's tunnel.
     */
    class SavedServerApp : AppSingleton() {
        override fun onCreate() {
            start()
            Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
            standin.devices.PhoneCamera.install(this)
            // The phone's NFC is on, and the wallet app that keeps its passes is installed.
            org.robolectric.Shadows.shadowOf(packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true)
            org.robolectric.Shadows.shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(this)).setEnabled(true)
            org.robolectric.Shadows.shadowOf(packageManager).installPackage(android.content.pm.PackageInfo().apply {
                packageName = "com.google.android.apps.walletnfcrel"
                applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.google.android.apps.walletnfcrel" }
            })
            AppPreferencesManager(this).url = "$origin/hmsweb"
            PhoneProcess.start(this, tunnel)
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
        // The remote config server's address setting (the back end's stand-in serves its fetch call).
        System.setProperty("remoteconfig.baseUrl", address)
        // One key for the JVM's run: its default TLS context (HttpsURLConnection's, which the remote
        // config's and the device stand-ins' calls take) reads the trust store once, in the first
        // sandbox, so a later sandbox's back end is trusted only with the same key.
        val keyStore = System.getProperty("javax.net.ssl.trustStore")?.let(::File)?.takeIf { it.name == "standin.p12" && it.exists() }
            ?: File(Files.createTempDirectory("standin").toFile(), "standin.p12").also { keyStore ->
                ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "standin",
                    "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,dns:$siteHost,dns:$helpCenterHost,dns:$emergencyResponseHost,dns:$walletHost,dns:$walletTokenHost", "-validity", "2",
                    "-storetype", "PKCS12", "-keystore", keyStore.path, "-storepass", "standin", "-keypass", "standin")
                    .inheritIO().start().waitFor()
            }
        System.setProperty("javax.net.ssl.trustStore", keyStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "standin")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        // The JVM's default HTTPS connections (the remote config's fetch, the first call of the app's
        // start) trust the key too, whatever default an earlier sandbox left.
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(
            javax.net.ssl.SSLContext.getInstance("TLS").apply { init(null, null, null) }.socketFactory)
        val started = StandInBackend.start(port, seed, StandInBackend.tls(keyStore.path, "standin".toCharArray()))
        backend = started
        origin = address
        return started
    }

    /** The video site's host, which the back end's key also names (the site's stand-in is served there). */
    private val siteHost = java.net.URL(com.google.api.services.youtube.YouTube.DEFAULT_ROOT_URL).host

    /** The help center's web extension service's host (the app's own environment), which the back end's key also names. */
    private val helpCenterHost get() = java.net.URL(com.lansalor.app.helpcenter.HelpCenterEnvironment.Production.baseApiUrl).host

    /** The emergency response set-up's web extension service's host (the app's own environment), which the back end's key also names. */
    private val emergencyResponseHost get() = java.net.URL(com.lansalor.app.settings.emergencyresponse.EmergencyResponseEnvironment.Production.baseApiUrl).host

    /**
     * A proxy on this machine that takes HTTPS connections to the back end, where the hosts above are
     * served; its port. The phone's Wi-Fi network has it as its HTTPS proxy ([PhoneProcess]).
     */
    private val tunnel: Int by lazy { VideoSiteHandler.tunnel(start().port()) }

    /** The wallet service's pass objects host and its token host (the app's service account names the latter), which the back end's key also names. */
    private val walletHost = java.net.URL(com.google.api.services.walletobjects.Walletobjects.DEFAULT_ROOT_URL).host
    private val walletTokenHost = java.net.URL(com.google.api.client.googleapis.auth.oauth2.GoogleOAuthConstants.TOKEN_SERVER_URL).host

    /** The back end ends the session (as one it no longer knows): calls with its token are refused. */
    fun endSession(token: String) {
        val state = start().state()
        synchronized(state) {
            state.closeSession(token)
        }
    }

    /** The notes of the uploads that the video site's stand-in took: each video's metadata and its size. */
    fun siteUploads(): List<JsonObject> {
        val state = start().state()
        synchronized(state) {
            return state.siteUploads.map { it.deepCopy() }
        }
    }

    /** The account's country as the back end keeps it (until the next reset gives the seed's); the app takes it at sign-in. */
    fun country(email: String, countryCode: String) {
        val state = start().state()
        synchronized(state) { state.accounts().first { it.email == email }.countryCode = countryCode }
    }

    /** Sets values that the remote config server holds (until the next reset gives the seed's). */
    fun remoteConfig(values: Map<String, Boolean>) {
        val state = start().state()
        synchronized(state) {
            values.forEach { (key, value) -> state.remoteConfig.addProperty(key, value) }
        }
    }

    /** A copy of the NFC passes that the security hub keeps. */
    fun nfcPasses(hubId: String): JsonArray {
        val state = start().state()
        synchronized(state) {
            return (state.deviceAnywhere(hubId)!!.getAsJsonArray("nfcKeys") ?: JsonArray()).deepCopy()
        }
    }

    /** A copy of the pass object that the wallet service keeps under this id, or null. */
    fun walletObject(id: String): JsonObject? {
        val state = start().state()
        synchronized(state) {
            return state.wallet.getAsJsonObject("genericObjects")?.getAsJsonObject(id)?.deepCopy()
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

    /** A copy of a document of the location's automation service: its "modes" by type, or the items of "rules", "schedules"... by id. */
    fun automation(locationId: String, document: String): JsonObject {
        val state = start().state()
        synchronized(state) {
            val location = state.accounts().flatMap { it.locations }.first { it.locationId == locationId }
            if (document == "modes") return JsonObject().apply { location.modes.forEach { (type, mode) -> add(type, mode.deepCopy()) } }
            return location.extra.getAsJsonObject(document)?.deepCopy() ?: JsonObject()
        }
    }

    /**
     * The remote config server holds this value for the key (until the next reset). The app takes
     * the server's values as it starts: each start activates what the start before it fetched.
     */
    fun remoteConfig(key: String, value: String) {
        val state = start().state()
        synchronized(state) {
            state.remoteConfig.addProperty(key, value)
        }
    }

    /** A copy of the account's partner links (linked voice assistants and the like), as the back end keeps them. */
    fun partnerLinks(email: String): JsonArray {
        val state = start().state()
        synchronized(state) {
            return state.accounts().first { it.email == email }.json.getAsJsonArray("partners")?.deepCopy() ?: JsonArray()
        }
    }

    /** A copy of the widgets of the location's dashboard as the back end keeps them (none when it keeps no dashboard). */
    fun dashboardWidgets(locationId: String): List<JsonObject> {
        val state = start().state()
        synchronized(state) {
            val account = state.accounts().first { account -> account.locations.any { it.locationId == locationId } }
            val saved = account.json.getAsJsonObject("dashboard")?.getAsJsonObject(locationId) ?: return emptyList()
            return saved.getAsJsonArray("widgets").map { it.asJsonObject.deepCopy() }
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
