// Stand-in for a bridge (the hub that battery lights pair with) in setup. Its label carries its
// serial number and its setup key as a QR code. Plugged in, with its sync button pressed, it
// advertises its setup service over Bluetooth LE (its serial number in the manufacturer data).
// Over that service the phone reads its status, has it scan the Wi-Fi networks around it and
// reads them back, and hands it a network: the security mode, the name and the password, which
// the phone encrypts with the key of the label (AES, CBC, zero IV) and the bridge decrypts with
// its own. Told to pair, it joins that network and comes online at the cloud, which knows the home
// network's password; its status then says paired, or an error. The phone's Bluetooth
// (Robolectric's shadows in the tests) reaches it through advertisement(), service(), read() and
// write().
package standin.devices;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BluetoothBridge implements BluetoothLeDevice {

    public static final UUID SERVICE = UUID.fromString("f52be440-fd7a-11e5-92bd-0002a5d5c51b");
    private static final UUID COMMAND = UUID.fromString("56972ec0-fd8e-11e5-a8e6-0002a5d5c51b");
    private static final UUID SCAN_RESULTS = UUID.fromString("6bfc9400-1097-11e6-92ec-0002a5d5c51b");
    private static final UUID STATUS = UUID.fromString("8e91e940-fd7b-11e5-874d-0002a5d5c51b");
    private static final UUID WIFI_SSID = UUID.fromString("f8ac14e0-fd7b-11e5-a056-0002a5d5c51b");
    private static final UUID WIFI_KEY = UUID.fromString("1ac29540-fd7c-11e5-aaf3-0002a5d5c51b");
    private static final UUID WIFI_MODE = UUID.fromString("de9ffda0-fd7b-11e5-b872-0002a5d5c51b");

    private static final String MODEL = "ABB1000";

    /** Status bits: joining a network, joined, scanning networks, failed (an error code follows). */
    private static final int JOINING = 0x0001;
    private static final int JOINED = 0x0002;
    private static final int SCANNING = 0x0010;
    private static final int ERROR = 0x8000;
    /** The error code of a network that would not take the bridge. */
    private static final int NOT_JOINED = 1;

    private final String cloudOrigin;
    private final String serialNumber;
    private final byte[] key;
    private final String address;
    private final List<String> networksAround;
    private final BluetoothGattService service;

    private volatile boolean pluggedIn;
    private volatile boolean syncing;
    private volatile int status;
    private volatile int errorCode;
    private volatile int mode;
    private volatile String ssid;
    private volatile byte[] encryptedPassword;

    /**
     * A bridge with this serial number (13 characters, as its advertisement carries it) and setup
     * key (16 bytes), at this Bluetooth address, which reaches the cloud at this origin and sees
     * these WPA2 networks, strongest first.
     */
    public BluetoothBridge(String cloudOrigin, String serialNumber, byte[] key, String address, String... networksAround) {
        this.cloudOrigin = cloudOrigin;
        this.serialNumber = serialNumber;
        this.key = key.clone();
        this.address = address;
        this.networksAround = Arrays.asList(networksAround);
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID id : new UUID[]{COMMAND, STATUS, SCAN_RESULTS, WIFI_MODE, WIFI_SSID, WIFI_KEY}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(id,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
    }

    /** The bridge's label: version, serial number, setup key in hex. */
    public Bitmap label() {
        StringBuilder hex = new StringBuilder();
        for (byte b : key) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return QrLabel.of("v=1&SN=" + serialNumber + "&K=" + hex);
    }

    public void plugIn() {
        pluggedIn = true;
    }

    /** The sync button: a plugged-in bridge starts advertising its setup service. */
    public void pressSync() {
        syncing = pluggedIn;
    }

    @Override
    public boolean isAdvertising() {
        return pluggedIn && syncing;
    }

    @Override
    public String address() {
        return address;
    }

    /**
     * The advertisement's data: flags, its name (its model), then the manufacturer data: the
     * bridge's kind (2 bytes), a version byte and its serial number in ASCII.
     */
    @Override
    public byte[] advertisement() {
        return BluetoothLeDevice.advertisement(MODEL, serialNumber);
    }

    /** The setup service, as a connected phone discovers it. */
    @Override
    public BluetoothGattService service() {
        return service;
    }

    /** A characteristic's value as the bridge gives it to a read. */
    @Override
    public byte[] read(UUID characteristic) {
        if (characteristic.equals(STATUS)) {
            return ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putShort((short) status).putShort((short) errorCode).array();
        }
        if (characteristic.equals(SCAN_RESULTS)) {
            // The count of networks (little endian), then each: security (2: WPA2), signal
            // strength in dBm (little endian), the name's length and the name.
            ByteBuffer results = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
            results.putShort((short) networksAround.size());
            for (int i = 0; i < networksAround.size(); i++) {
                byte[] name = networksAround.get(i).getBytes(StandardCharsets.UTF_8);
                results.put((byte) 2).putShort((short) (-45 - 10 * i)).put((byte) name.length).put(name);
            }
            return Arrays.copyOf(results.array(), results.position());
        }
        return new byte[0];
    }

    /** A write to a characteristic: a network's mode, name or encrypted password, or a command. */
    @Override
    public void write(UUID characteristic, byte[] value) {
        if (characteristic.equals(WIFI_MODE)) {
            mode = value[0];
        } else if (characteristic.equals(WIFI_SSID)) {
            ssid = new String(value, StandardCharsets.UTF_8);
        } else if (characteristic.equals(WIFI_KEY)) {
            encryptedPassword = value.clone();
        } else if (characteristic.equals(COMMAND) && value[0] == 1) {
            // A scan of the networks around: done by the time the phone reads the status again.
            status = 0;
        } else if (characteristic.equals(COMMAND) && value[0] == 2) {
            status = JOINING;
            errorCode = 0;
            Thread join = new Thread(this::join, "bridge-" + serialNumber);
            join.setDaemon(true);
            join.start();
        }
    }

    /** Joins the network it was handed: its status says joined once the cloud has it online. */
    private void join() {
        boolean online;
        try {
            String password = "";
            if (mode != 0) {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
                password = new String(cipher.doFinal(encryptedPassword), StandardCharsets.UTF_8);
            }
            online = comeOnline(ssid, password);
        } catch (Exception wrongKeyOrNoCloud) {
            online = false;
        }
        if (online) {
            status = JOINED;
        } else {
            errorCode = NOT_JOINED;
            status = ERROR;
        }
    }

    /** The bridge on the network announces itself; the cloud answers whether it is online. */
    private boolean comeOnline(String ssid, String password) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("hardwareId", serialNumber);
        body.put("ssid", ssid);
        body.put("password", password);
        HttpURLConnection connection = (HttpURLConnection) new URL(cloudOrigin + "/hmsweb/standin/setup/online").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            return false;
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getBoolean("online");
        }
    }
}
