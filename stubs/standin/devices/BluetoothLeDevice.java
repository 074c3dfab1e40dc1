// Stand-in part: what a device near the phone shows of itself over Bluetooth LE, as the phone's
// Bluetooth (Robolectric's shadows in the tests) reaches it: whether it advertises now, its address
// and advertisement's data, the GATT service that a connected phone discovers, and the reads and
// writes of that service's characteristics.
package standin.devices;

import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public interface BluetoothLeDevice {

    boolean isAdvertising();

    String address();

    byte[] advertisement();

    BluetoothGattService service();

    /** A characteristic's value as the device gives it to a read. */
    byte[] read(UUID characteristic);

    /** A write to a characteristic. */
    void write(UUID characteristic, byte[] value);
}
