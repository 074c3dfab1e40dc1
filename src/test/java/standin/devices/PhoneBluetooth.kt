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

/**
 * The phone's Bluetooth LE radio, on Robolectric's Bluetooth shadows, and the devices near it
 * ([near]). Its parts are shadows that a test class lists in its `@Config(shadows = ...)`: [Radio]
 * hears the advertisements of the devices near the phone when a scan starts (its results arrive on
 * the main thread after the scan has started, as the system delivers them), and [Link] carries a
 * connected GATT client's reads and writes to the device, whose answers come back to the client's
 * callback on the main thread. A device's connection is set up as the phone connects to it: the
 * device's services become discoverable and the link reports connected.
 */
object PhoneBluetooth {

    private val nearby = mutableListOf<BluetoothBridge>()
    private var phone: Any? = null

    /** The device is in the phone's range. */
    fun near(device: BluetoothBridge) {
        synchronized(nearby) { nearby().add(device) }
    }

    /** The devices near this test's phone (a later test's app is another phone, with none near it yet). */
    private fun nearby(): MutableList<BluetoothBridge> {
        if (phone !== RuntimeEnvironment.getApplication()) {
            nearby.clear()
            phone = RuntimeEnvironment.getApplication()
        }
        return nearby
    }

    private fun device(address: String) = synchronized(nearby) { nearby().firstOrNull { it.address() == address } }

    private val main get() = Handler(Looper.getMainLooper())

    /** The phone's LE scanner: a scan hears each advertising device near the phone. */
    @Implements(BluetoothLeScanner::class)
    class Radio : ShadowBluetoothLeScanner() {
        @Implementation
        override fun startScan(filters: List<ScanFilter>?, settings: ScanSettings?, callback: ScanCallback) {
            super.startScan(filters, settings, callback)
            val heard = synchronized(nearby) { nearby().filter { it.isAdvertising } }
            for (device in heard) {
                val remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address())
                shadowOf(remote).setGattConnectionInterceptor { gatt ->
                    shadowOf(gatt).addDiscoverableService(device.service())
                    main.post { shadowOf(gatt).notifyConnection(device.address()) }
                }
                val result = ScanResult(remote, ScanRecord.parseFromBytes(device.advertisement()), -50, SystemClock.elapsedRealtimeNanos())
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
            val device = device(gatt.device.address)
            if (device == null || !isConnected || characteristic.service == null) return false
            val value = device.read(characteristic.uuid)
            main.post {
                characteristic.value = value
                gattCallback?.onCharacteristicRead(gatt, characteristic, BluetoothGatt.GATT_SUCCESS)
            }
            return true
        }

        @Implementation
        override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
            val device = device(gatt.device.address) ?: return false
            if (!isConnected) return false
            device.write(characteristic.uuid, characteristic.value)
            return super.writeCharacteristic(characteristic)
        }
    }
}
