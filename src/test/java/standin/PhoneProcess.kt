package standin

import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.FirebaseApp
import com.google.mlkit.common.sdkinternal.MlKitContext
import java.util.concurrent.atomic.AtomicReference
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * What the phone does as the app's process starts, before the app's own onCreate (the app as
 * installed here, `LocalBackEnd.SavedServerApp`, runs it first, for the README's start and every
 * test alike). The phone has Google Play services, its back camera and Bluetooth LE radio, and the
 * stand-ins of native code that does not load on the JVM (the shadows that robolectric.properties names).
 */
object PhoneProcess {

    /** The app's process starts on the phone, whose Wi-Fi network's HTTPS proxy listens on this port of loopback. */
    fun start(app: Application, proxyPort: Int) {
        // Android names the app's process after its package when the manifest names none.
        if (app.applicationInfo.processName == null) app.applicationInfo.processName = app.packageName
        onWifi(app, proxyPort)
        bluetoothLeOn(app)
        installProviders(app)
        retrofitOnAndroid
    }

    /**
     * Retrofit takes its platform from the VM's name as its platform class initializes, once a
     * class loader: on a phone ("Dalvik") the callbacks of its calls run on the main looper, on a
     * JVM on OkHttp's threads, where the app's UI code would throw. The name is the phone's only
     * while that class initializes (this object, like Retrofit's class, is one a sandbox), so that
     * no other library takes another path.
     */
    private val retrofitOnAndroid by lazy<Unit> {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, PhoneProcess::class.java.classLoader)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    /**
     * The phone is on a Wi-Fi network that reaches the internet (validated), as work that needs a
     * network waits for, through the network's HTTPS proxy, which Android hands to the app's process
     * as these properties. The back end's own address, on loopback, stays direct (Java's default
     * non-proxy hosts: localhost, 127.*, [::1]). The properties are the JVM's and each sandbox has its
     * own back end, so each app's process start sets them anew.
     */
    private fun onWifi(app: Application, proxyPort: Int) {
        System.setProperty("https.proxyHost", "localhost")
        System.setProperty("https.proxyPort", proxyPort.toString())
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** The phone has Bluetooth LE, and its adapter is on (the radio is standin.devices.PhoneBluetooth's). */
    private fun bluetoothLeOn(app: Application) {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
    }

    /**
     * The manifest's content providers of the app's process, created in their init order (highest
     * first) and attached to the app, as Android installs them before the app's onCreate:
     * Firebase's and ML Kit's init providers, androidx.startup's (WorkManager's and lifecycle's
     * initializers), the file providers. Robolectric creates none. The classes of a sandbox outlive
     * its tests' apps, so the libraries' process-wide instances that an earlier app made are let
     * go first, as a new process has none.
     */
    private fun installProviders(app: Application) {
        FirebaseApp.clearInstancesForTest()
        (MlKitContext::class.java.declaredFields.single { it.type == AtomicReference::class.java }
            .apply { isAccessible = true }.get(null) as AtomicReference<*>).set(null)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)

        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers
        providers.orEmpty()
            .filter { it.enabled && (it.processName == null || it.processName == app.applicationInfo.processName) }
            .sortedByDescending { it.initOrder }
            .forEach { info ->
                val provider = Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider
                provider.attachInfo(app, info)
                info.authority.split(';').forEach { ShadowContentResolver.registerProviderInternal(it, provider) }
            }
    }
}
