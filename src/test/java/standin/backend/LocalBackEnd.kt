package standin.backend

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

    /** Starts the back end with this seed and returns its origin (https://localhost:PORT). */
    fun start(seed: String): String {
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
        val origin = "https://localhost:${started.port()}"
        System.setProperty("configurations.baseUrl", origin)
        return origin
    }

    fun stop() {
        backend?.stop()
        backend = null
    }
}
