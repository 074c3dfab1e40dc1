package standin.devices

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothLeScanner
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

/**
 * The phone's Bluetooth LE radio, on Robolectric's Bluetooth shadows, and the devices near it
 * ([near]); the phone has Bluetooth LE and its adapter on from its start ([standin.PhoneProcess]). Its
 * parts are shadows that robolectric.properties names, so that every run's phone has them: [Radio]
 * hears the advertisements of the devices near the phone, each once a scan: those that advertise
 * when the scan starts, and those that start while it runs (its results arrive on the main thread
 * after the scan has started, as the system delivers them, with the device's advertised name as the
 * phone's name for it), and [Link] carries a
 * connected GATT client's reads and writes to the device, whose answers come back to the client's
 * callback on the main thread. A device's connection is set up as the phone connects to it: the
 * device's services become discoverable and the link reports connected.
 */
object PhoneBluetooth {

    private val nearby = mutableListOf<BluetoothLeDevice>()
    private var phone: Any? = null

    /** The device is in the phone's range. */
    fun near(device: BluetoothLeDevice) {
        synchronized(nearby) { nearby().add(device) }
    }

    /** The devices near this test's phone (a later test's app is another phone, with none near it yet). */
    private fun nearby(): MutableList<BluetoothLeDevice> {
        if (phone !== RuntimeEnvironment.getApplication()) {
            nearby.clear()
            phone = RuntimeEnvironment.getApplication()
        }
        return nearby
    }

    private fun device(address: String) = synchronized(nearby) { nearby().firstOrNull { it.address() == address } }

    private val main get() = Handler(Looper.getMainLooper())

    /** The phone's LE scanner: a scan hears each advertising device near the phone, once. */
    @Implements(BluetoothLeScanner::class)
    class Radio : ShadowBluetoothLeScanner() {
        @Implementation
        override fun startScan(filters: List<ScanFilter>?, settings: ScanSettings?, callback: ScanCallback) {
            super.startScan(filters, settings, callback)
            val heard = mutableSetOf<BluetoothLeDevice>()
            hear(callback, heard)
            // The radio goes on listening while the scan runs: a device that starts advertising later is heard then.
            val phone = RuntimeEnvironment.getApplication()
            val scanning = AtomicBoolean(true)
            thread(isDaemon = true, name = "phone-le-scan") {
                val end = System.currentTimeMillis() + 10 * 60_000
                while (scanning.get() && System.currentTimeMillis() < end && phone === RuntimeEnvironment.getApplication()) {
                    Thread.sleep(100)
                    if (synchronized(nearby) { nearby().isEmpty() }) continue
                    main.post { if (callback in scanCallbacks) hear(callback, heard) else scanning.set(false) }
                }
            }
        }

        /** The advertisements of the devices near the phone that advertise now and this scan has not heard yet. */
        private fun hear(callback: ScanCallback, heard: MutableSet<BluetoothLeDevice>) {
            val advertising = synchronized(nearby) { nearby().filter { it.isAdvertising && it !in heard } }
            for (device in advertising) {
                heard.add(device)
                val remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address())
                val record = ScanRecord.parseFromBytes(device.advertisement())
                record.deviceName?.let { shadowOf(remote).setName(it) }
                shadowOf(remote).setGattConnectionInterceptor { gatt ->
                    shadowOf(gatt).addDiscoverableService(device.service())
                    main.post { shadowOf(gatt).notifyConnection(device.address()) }
                }
                val result = ScanResult(remote, record, -50, SystemClock.elapsedRealtimeNanos())
                main.post {
                    if (callback in scanCallbacks) callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
                }
            }
        }
    }

    /** A GATT client's link to a device near the phone: its reads and writes reach the device. */
    @Implements(BluetoothGatt::class)
    class Link : ShadowBluetoothGatt() {
        @RealObject
        private lateinit var gatt: BluetoothGatt

        @Implementation
        override fun readCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
            // A device that is no stand-in near the phone: Robolectric's own GATT shadow plays it.
            val device = device(gatt.device.address) ?: return super.readCharacteristic(characteristic)
            if (!isConnected || characteristic.service == null) return false
            val value = device.read(characteristic.uuid)
            main.post {
                characteristic.value = value
                gattCallback?.onCharacteristicRead(gatt, characteristic, BluetoothGatt.GATT_SUCCESS)
            }
            return true
        }

        @Implementation
        override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
            val device = device(gatt.device.address) ?: return super.writeCharacteristic(characteristic)
            if (!isConnected) return false
            device.write(characteristic.uuid, characteristic.value)
            return super.writeCharacteristic(characteristic)
        }
    }
}
