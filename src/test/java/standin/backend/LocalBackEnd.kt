package standin.backend

import android.provider.Settings
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import java.io.File
import java.nio.file.Files
import java.security.Security
import standin.keystore.AndroidKeyStoreProvider

/**
 * The host side of a run against the stand-in back end: the device's key store, a TLS key made for
 * the run and trusted by this JVM, the back end on a free port of this machine, and the sign-in
 * address setting pointed at it.
 */
object LocalBackEnd {

    private var backend: StandInBackend? = null
    private var origin: String? = null

    /**
     * The app as it starts after its server address was saved in its settings by an earlier run, on
     * a device that has its Android id (Robolectric gives none).
     */
    class SavedServerApp : AppSingleton() {
        override fun onCreate() {
            Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
            AppPreferencesManager(this).url = "$origin/hmsweb"
            super.onCreate()
        }
    }

    /** Starts the back end with this seed; SavedServerApp starts on it. */
    fun start(seed: String) {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
        val keyStore = File(Files.createTempDirectory("standin").toFile(), "standin.p12")
        ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "standin",
            "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "2",
            "-storetype", "PKCS12", "-keystore", keyStore.path, "-storepass", "standin", "-keypass", "standin")
            .inheritIO().start().waitFor()
        System.setProperty("javax.net.ssl.trustStore", keyStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "standin")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        val started = StandInBackend.start(0, seed, StandInBackend.tls(keyStore.path, "standin".toCharArray()))
        backend = started
        val address = "https://localhost:${started.port()}"
        origin = address
        System.setProperty("configurations.baseUrl", address)
    }

    fun stop() {
        backend?.stop()
        backend = null
    }
}
