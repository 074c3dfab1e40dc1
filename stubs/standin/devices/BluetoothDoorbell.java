// Stand-in for a battery video doorbell (the Essential 2 family) that is set up over Bluetooth LE.
// Made with an elliptic-curve key pair (P-256), whose public key the cloud keeps under the device's
// certificate id, as the maker records it. With its sync button pressed (the release pin), it
// advertises its setup service (its serial number in the manufacturer data, its model as its name).
// Over that service the phone reads its status and its info (its capabilities and certificate id),
// has it scan the Wi-Fi networks around it and reads them back, and hands it a network: the phone's
// public key of a key agreement with the doorbell's key, then the band and security mode, the name
// and the password, each encrypted with the AES key and IV derived (HKDF-SHA256) from the agreed
// secret and the salt sent with it ("Salted__", salt, AES-CBC). Told to pair, it joins that
// network and comes online at the cloud, which knows the home network's password; its status then
// says paired, or an error (wrong password, a network it does not see, no cloud). The phone's
// Bluetooth (Robolectric's shadows in the tests) reaches it through BluetoothLeDevice.
package standin.devices;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BluetoothDoorbell implements BluetoothLeDevice {

    private static final UUID SERVICE = UUID.fromString("f52be440-fd7a-11e5-92bd-0002a5d5c51b");
    private static final UUID COMMAND = UUID.fromString("56972ec0-fd8e-11e5-a8e6-0002a5d5c51b");
    private static final UUID SCAN_RESULTS = UUID.fromString("6bfc9400-1097-11e6-92ec-0002a5d5c51b");
    private static final UUID STATUS = UUID.fromString("8e91e940-fd7b-11e5-874d-0002a5d5c51b");
    private static final UUID WIFI_SSID = UUID.fromString("f8ac14e0-fd7b-11e5-a056-0002a5d5c51b");
    private static final UUID WIFI_KEY = UUID.fromString("1ac29540-fd7c-11e5-aaf3-0002a5d5c51b");
    private static final UUID WIFI_MODE = UUID.fromString("de9ffda0-fd7b-11e5-b872-0002a5d5c51b");
    /** The app names these three by the UUIDs made from their names. */
    private static final UUID INFO = UUID.nameUUIDFromBytes("UUID_INFO".getBytes(StandardCharsets.UTF_8));
    private static final UUID COMMISSIONER_KEY = UUID.nameUUIDFromBytes("COMMISSIONER_KEY".getBytes(StandardCharsets.UTF_8));
    private static final UUID DISCOVERY_TOKEN = UUID.nameUUIDFromBytes("DISCOVERY_TOKEN".getBytes(StandardCharsets.UTF_8));

    private static final String MODEL = "AVD4001A";

    /** Status bits: joining a network, joined, scanning networks, failed (an error code follows). */
    private static final int JOINING = 0x0001;
    private static final int JOINED = 0x0002;
    private static final int ERROR = 0x8000;
    /** Error codes: the cloud did not take the network's password, no such network around, no cloud. */
    private static final int WRONG_PASSWORD = 1;
    private static final int WRONG_SSID = 2;
    private static final int NO_INTERNET = 3;
    /** Capability bits of its info: it joins a Wi-Fi network itself. */
    private static final int WIFI = 0x01;

    private static final byte[] SALTED = "Salted__".getBytes(StandardCharsets.US_ASCII);

    private final String cloudOrigin;
    private final String serialNumber;
    private final String address;
    private final String[] networksAround;
    private final KeyPair keys;
    private final byte[] certificateId = new byte[8];
    private final BluetoothGattService service;

    private volatile boolean syncing;
    private volatile int status;
    private volatile int errorCode;
    private volatile byte[] sharedSecret;
    private volatile byte[] encryptedSsid;
    private volatile byte[] encryptedPassword;
    private volatile byte[] discoveryToken;

    /**
     * A doorbell with this serial number (13 characters, as its advertisement carries it), at this
     * Bluetooth address, which reaches the cloud at this origin and sees these networks (2.4 GHz,
     * WPA2), strongest first. Its certificate is recorded at the cloud as it is made.
     */
    public BluetoothDoorbell(String cloudOrigin, String serialNumber, String address, String... networksAround)
            throws GeneralSecurityException, IOException, JSONException {
        this.cloudOrigin = cloudOrigin;
        this.serialNumber = serialNumber;
        this.address = address;
        this.networksAround = networksAround.clone();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        keys = generator.generateKeyPair();
        new SecureRandom().nextBytes(certificateId);
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID id : new UUID[]{COMMAND, STATUS, INFO, SCAN_RESULTS, COMMISSIONER_KEY, WIFI_MODE, WIFI_SSID, WIFI_KEY, DISCOVERY_TOKEN}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(id,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        JSONObject certificate = new JSONObject();
        certificate.put("hardwareId", serialNumber);
        certificate.put("certificateId", hex(certificateId));
        certificate.put("publicKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        certificate.put("keyAlgo", "EC");
        certificate.put("keyVersion", "1");
        if (post("/hmsweb/standin/setup/certificate", certificate) == null) {
            throw new IOException("The cloud did not record the doorbell's certificate");
        }
    }

    /** The sync button (pressed with the release pin): the doorbell advertises its setup service. */
    public void pressSync() {
        syncing = true;
    }

    @Override
    public boolean isAdvertising() {
        return syncing;
    }

    @Override
    public String address() {
        return address;
    }

    /**
     * The advertisement's data: flags, its name (its model), then the manufacturer data: its kind
     * (2 bytes), a version byte and its serial number in ASCII.
     */
    @Override
    public byte[] advertisement() {
        return BluetoothLeDevice.advertisement(MODEL, serialNumber);
    }

    @Override
    public BluetoothGattService service() {
        return service;
    }

    @Override
    public byte[] read(UUID characteristic) {
        if (characteristic.equals(STATUS)) {
            return ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putShort((short) status).putShort((short) errorCode).array();
        }
        if (characteristic.equals(INFO)) {
            // Its capabilities, a reserved byte, then its certificate id.
            byte[] info = new byte[2 + certificateId.length];
            info[0] = WIFI;
            System.arraycopy(certificateId, 0, info, 2, certificateId.length);
            return info;
        }
        if (characteristic.equals(SCAN_RESULTS)) {
            // The message's size (little endian) and the count of networks (big endian), then
            // each: band (0: 2.4 GHz), security (2: WPA2), signal strength in dBm (little
            // endian), the name's length and the name.
            ByteBuffer results = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
            results.position(4);
            for (int i = 0; i < networksAround.length; i++) {
                byte[] name = networksAround[i].getBytes(StandardCharsets.UTF_8);
                results.put((byte) 0).put((byte) 2).putShort((short) (-40 - 10 * i)).put((byte) name.length).put(name);
            }
            int size = results.position();
            results.putShort(0, (short) size);
            results.order(ByteOrder.BIG_ENDIAN).putShort(2, (short) networksAround.length);
            return Arrays.copyOf(results.array(), size);
        }
        return new byte[0];
    }

    /**
     * A write: the phone's public key, a network's band and mode, its encrypted name or password,
     * the discovery token, or a command (two bytes, big endian: 1 scans the networks around, 2
     * joins the network handed over).
     */
    @Override
    public void write(UUID characteristic, byte[] value) {
        if (characteristic.equals(COMMISSIONER_KEY)) {
            try {
                KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
                agreement.init(keys.getPrivate());
                agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(value)), true);
                sharedSecret = agreement.generateSecret();
            } catch (GeneralSecurityException notAKey) {
                sharedSecret = null;
            }
        } else if (characteristic.equals(WIFI_SSID)) {
            encryptedSsid = value.clone();
        } else if (characteristic.equals(WIFI_KEY)) {
            encryptedPassword = value.clone();
        } else if (characteristic.equals(DISCOVERY_TOKEN)) {
            discoveryToken = value.clone();
        } else if (characteristic.equals(COMMAND) && value.length == 2 && value[1] == 1) {
            // The scan of the networks around is done by the time the phone reads the status again.
            status = 0;
        } else if (characteristic.equals(COMMAND) && value.length == 2 && value[1] == 2) {
            status = JOINING;
            errorCode = 0;
            Thread join = new Thread(this::join, "doorbell-" + serialNumber);
            join.setDaemon(true);
            join.start();
        }
    }

    /** Joins the network it was handed: its status says joined once the cloud has it online. */
    private void join() {
        int error;
        try {
            String ssid = new String(decrypt(encryptedSsid), StandardCharsets.UTF_8);
            String password = new String(decrypt(encryptedPassword), StandardCharsets.UTF_8);
            if (!Arrays.asList(networksAround).contains(ssid)) {
                error = WRONG_SSID;
            } else {
                error = comeOnline(ssid, password) ? 0 : WRONG_PASSWORD;
            }
        } catch (GeneralSecurityException | RuntimeException wrongKey) {
            error = WRONG_PASSWORD;
        } catch (IOException | JSONException noCloud) {
            error = NO_INTERNET;
        }
        if (error == 0) {
            status = JOINED;
        } else {
            errorCode = error;
            status = ERROR;
        }
    }

    /** "Salted__", the salt (8 bytes), then AES-256-CBC under the key and IV derived from the agreed secret and that salt. */
    private byte[] decrypt(byte[] value) throws GeneralSecurityException {
        if (sharedSecret == null || value == null || !Arrays.equals(Arrays.copyOfRange(value, 0, SALTED.length), SALTED)) {
            throw new GeneralSecurityException("Not encrypted with this doorbell's agreed key");
        }
        byte[] salt = Arrays.copyOfRange(value, SALTED.length, SALTED.length + 8);
        byte[] keyAndIv = derive(sharedSecret, salt);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyAndIv, 0, 32, "AES"), new IvParameterSpec(keyAndIv, 32, 16));
        return cipher.doFinal(value, SALTED.length + 8, value.length - SALTED.length - 8);
    }

    /** HKDF with HMAC-SHA256 (RFC 5869), no info: 48 bytes, the AES key and the IV. */
    private static byte[] derive(byte[] secret, byte[] salt) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(salt, "HmacSHA256"));
        byte[] pseudoRandomKey = mac.doFinal(secret);
        mac.init(new SecretKeySpec(pseudoRandomKey, "HmacSHA256"));
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] block = new byte[0];
        for (int counter = 1; output.size() < 48; counter++) {
            mac.update(block);
            mac.update((byte) counter);
            block = mac.doFinal();
            output.write(block, 0, block.length);
        }
        return Arrays.copyOf(output.toByteArray(), 48);
    }

    /** The doorbell on the network announces itself; the cloud answers whether it is online. */
    private boolean comeOnline(String ssid, String password) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("hardwareId", serialNumber);
        body.put("ssid", ssid);
        body.put("password", password);
        JSONObject answer = post("/hmsweb/standin/setup/online", body);
        return answer != null && answer.getJSONObject("data").getBoolean("online");
    }

    /** A call of the device to the cloud: its answer, or null when refused. */
    private JSONObject post(String path, JSONObject body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(cloudOrigin + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
