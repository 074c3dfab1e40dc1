// Stand-in part: what a device near the phone shows of itself over Bluetooth LE, as the phone's
// Bluetooth (Robolectric's shadows in the tests) reaches it: whether it advertises now, its address
// and advertisement's data, the GATT service that a connected phone discovers, and the reads and
// writes of that service's characteristics.
package standin.devices;

import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public interface BluetoothLeDevice {

    boolean isAdvertising();

    String address();

    byte[] advertisement();

    BluetoothGattService service();

    /**
     * The setup advertisement's data of a device of this model and serial number: flags, its name
     * (its model), then the manufacturer data: the device's kind (2 bytes), a version byte and its
     * serial number in ASCII.
     */
    static byte[] advertisement(String model, String serialNumber) {
        byte[] serial = serialNumber.getBytes(StandardCharsets.US_ASCII);
        byte[] name = model.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(2);
        data.write(0x01);
        data.write(0x06);
        data.write(1 + name.length);
        data.write(0x09);
        data.write(name, 0, name.length);
        data.write(1 + 3 + serial.length);
        data.write(0xFF);
        data.write(0x19);
        data.write(0x0C);
        data.write(0x01);
        data.write(serial, 0, serial.length);
        return data.toByteArray();
    }

    /** A characteristic's value as the device gives it to a read. */
    byte[] read(UUID characteristic);

    /** A write to a characteristic. */
    void write(UUID characteristic, byte[] value);
}
