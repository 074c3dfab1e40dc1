/*
 * Drives a BLE bridge device over GATT through three chained flows: service discovery, Wi-Fi
 * scanning and Wi-Fi pairing. Each flow moves forward from the Android callbacks. A read result
 * arrives in onCharacteristicRead and is routed by characteristic UUID, and a finished write in
 * onCharacteristicWrite issues the next write, so GATT operations go out one at a time. Discovery
 * reads the status and then the info characteristic to get the certificate id; scanning writes
 * command 1, polls the status until the scan bit clears and reads results in 512-byte packets;
 * pairing writes the commissioner key, mode, SSID and key, then command 2, and polls the status
 * until paired or error. Shared flags record which flow is active and decide how each status read
 * is handled.
 */
package com.lansalor.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.lansalor.ble.connect.BLEConnectionCallback;
import com.lansalor.ble.connect.E2BaseGattService;
import com.lansalor.ble.connect.WiFiConnectionCallback;
import com.lansalor.ble.model.SSIDResult;
import com.lansalor.ble.model.WifiBandMode;
import com.lansalor.ble.model.WifiCredentials;
import com.lansalor.ble.scan.WiFiScanCallback;
import com.lansalor.ble.status.BLEStatus;
import com.lansalor.ble.status.BLEStatusImpl;
import com.lansalor.ble.utils.AESUtils;
import com.lansalor.ble.utils.BLEServiceUUID;
import com.lansalor.ble.utils.SecureRandomHelper;
import com.lansalor.logger.ArloLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bouncycastle.crypto.io.InvalidCipherTextIOException;

/**
 * Relies on fields it does not declare, such as mBluetoothGatt, mBluetoothService,
 * mServiceDiscoveryCallback, certID and isDeviceClaimed, so these come from E2BaseGattService.
 */
public class ParrotGattService extends E2BaseGattService {

    private static final String TAG = ParrotGattService.class.getCanonicalName();

    // Bridge BLE Services and Characteristics

    private static final UUID UUID_BRIDGE_BLE_SERVICE;
    static {
        // onServicesDiscovered compares each discovered service against this UUID to pick the
        // bridge service that every later read and write uses.
        UUID_BRIDGE_BLE_SERVICE = UUID.fromString("f52be440-fd7a-11e5-92bd-0002a5d5c51b");
    }

    // Last status read from the bridge
    private BLEStatus bleStatus;
    /**
     * Hex text of the last status, used only in log lines.
     */
    private String strStatus;

    // Background thread that polls the status while pairing with the WiFi network
    private HandlerThread mWiFiPairingThread;

    /**
     * Set once the info characteristic has been parsed; after that, status reads no longer trigger
     * another info read.
     */
    private boolean mServiceDiscovered = false;
    /**
     * Guards against issuing a second info read while the first is still pending.
     */
    private boolean isInfoRead = false;

    // Status values read from the Bluetooth bridge
    // There is 1 short for overall status and a second short for error codes
    private short mStatus = 0;
    /**
     * Stays -1 until a status read with the error flag is handled after a scan has been initiated.
     */
    private short mStatusErrorCode = -1;

    // Used to keep track of whether we are in the middle of a scan to know if we need to keep
    // re-reading the status
    private boolean bSSIDScanStarted = false;
    /**
     * True until the header of the first scan-results packet has been parsed; startWiFiScan sets
     * it back to true.
     */
    private boolean bSSIDResultsFirstBlock = true;

    /**
     * Set by startWiFiScan and never cleared in this class, so once any scan has begun, status
     * reads skip the discovery branch and fall through to the scan, error and pairing branches.
     */
    private boolean bSSIDScanInitiated = false;

    /**
     * Static, so this value and mNumPackets are shared by every instance of the class;
     * startWiFiScan resets both to 0.
     */
    private static int mExpectedMessageSize = 0;

    private static int mNumPackets = 0;

    /**
     * Filled lazily from SSIDResult.getInstance() on the first results packet.
     */
    private SSIDResult ssidResult = null;

    // Notified when scan results have been retrieved
    private WiFiScanCallback mWifiScanCallback;
    private WiFiConnectionCallback mWifiConnectionCallback;

    /**
     * Must be set through setWifiCredentials before the commissioner-key write completes, because
     * the mode, SSID and key writes all read from it.
     */
    private WifiCredentials wifiCredentials;

    /**
     * The AES key arrives in connectWiFi; iv and salted arrive in setIVAndSalted. All three feed
     * AESUtils.encrypt for the SSID, the key and the discovery token.
     */
    private byte[] aesKey;
    private byte[] iv;
    private byte[] salted;

    public ParrotGattService(BLEConnectionCallback connectionCallback) {
        super(connectionCallback);
    }

    /**
     * Moves the pairing chain forward: commissioner key, then mode, then SSID, then key, then the
     * pair command. Each step is issued only from the previous write's callback, so a single GATT
     * write is pending at a time. The status argument is only logged.
     */
    @Override
    protected void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, final int status) {
        ArloLog.d(TAG, "APD BLE - onCharacteristicWrite status: " + status);
        final UUID uuid = characteristic.getUuid();
        if (uuid.equals(BLEServiceUUID.INSTANCE.getUUID_WIFI_MODE())) {
            ArloLog.d(TAG, "APD BLE - calling writeCharacteristicWifiSsid received write status to " + BLEServiceUUID.INSTANCE.getUUID_WIFI_MODE().toString());
            // wifiCredentials must be non-null here. If the SSID write fails to encrypt, it
            // returns false and no later callback arrives, so the chain stops at this step.
            writeCharacteristicWifiSsid(wifiCredentials.getWifiName());
        } else if (uuid.equals(BLEServiceUUID.INSTANCE.getUUID_WIFI_SSID())) {
            ArloLog.d(TAG, "APD BLE - calling writeCharacteristicWifiKey received write status to " + BLEServiceUUID.INSTANCE.getUUID_WIFI_SSID().toString());
            writeCharacteristicWifiKey(wifiCredentials.getWifiPassword());
        } else if (uuid.equals(BLEServiceUUID.INSTANCE.getUUID_WIFI_KEY())) {
            ArloLog.d(TAG, "APD BLE - calling sendAPPairCommand received write status to " + BLEServiceUUID.INSTANCE.getUUID_WIFI_KEY().toString());
            // Command 2 goes out as the two bytes 0x00 0x02, built in writeCharacteristicCommand.
            byte pairingCommand = 2;
            ArloLog.d(TAG, "APD BLE - Sending command to pair with AP.");
            writeCharacteristicCommand(mBluetoothService, pairingCommand);
            // Polling begins right after the command write is queued, without waiting for that
            // write's own callback.
            startCheckForWiFiPairing();
        } else if (uuid.equals(BLEServiceUUID.INSTANCE.getCOMMISSIONER_KEY())) {
            // The commissioner-key write is the first step of pairing; connectWiFi issues it.
            startConnectWifi();
        } else {
            // The command and discovery-token writes also end up here, because they have no
            // follow-up step.
            ArloLog.e(TAG, "APD BLE - onCharacteristicWrite: Unhandled uuid " + uuid);
        }
    }

    @Override
    protected void onCharacteristicRead(BluetoothGattCharacteristic characteristic, final int status) {
        // Only a successful read is parsed. Any other status is just logged, so a flow that
        // depends on the read result, such as the 2-second status re-poll or packet-by-packet scan
        // reads, goes no further after a failed read.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            ArloLog.d(TAG, "APD BLE - onCharacteristicRead success");
            handleCharacteristicRead(characteristic);
        } else if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
            ArloLog.d(TAG, "APD BLE - GATT_INSUFFICIENT_AUTHENTICATION");
        } else if (status == BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION) {
            ArloLog.d(TAG, "APD BLE - GATT_INSUFFICIENT_ENCRYPTION");
        } else if (status == BluetoothGatt.GATT_FAILURE) {
            ArloLog.d(TAG, "APD BLE - GATT_FAILURE");
        } else if (status == BluetoothGatt.GATT_READ_NOT_PERMITTED) {
            ArloLog.d(TAG, "APD BLE - GATT_READ_NOT_PERMITTED");
        } else if (status == 143) {
            ArloLog.d(TAG, "APD BLE - GATT_CONNECTION_CONGESTED");
        } else {
            ArloLog.d(TAG, "APD BLE - onCharacteristicRead status not known: " + status);
        }
    }

    @Override
    protected void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        ArloLog.d(TAG, "APD BLE - onCharacteristicChanged: " + characteristic.getUuid().toString());
    }

    @Override
    protected void onServicesDiscovered(int status) {
        // Find the bridge service and start by reading its status
        if (status == BluetoothGatt.GATT_SUCCESS) {
            ArloLog.d(TAG, "APD BLE - onServicesDiscovered success");
            // Every service and characteristic is logged. Only the bridge service is kept, and its
            // status read starts the discovery chain through handleReadCharacteristicStatus.
            List<BluetoothGattService> gattServices = mBluetoothGatt.getServices();
            if (gattServices != null) {
                for (BluetoothGattService gattService : gattServices) {
                    ArloLog.d(TAG, "APD BLE Service UUID: " + gattService.getUuid().toString());
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                        ArloLog.d(TAG, "APD BLE Characteristic UUID: " + characteristic.getUuid().toString());
                    }
                    if (UUID_BRIDGE_BLE_SERVICE.equals(gattService.getUuid())){
                        mBluetoothService = gattService;
                        // When no service matches, no read is issued and neither discovery
                        // callback is called.
                        readCharacteristicStatus(mBluetoothService);
                    }
                }
            }
        } else {
            ArloLog.e(TAG, "BLE onServicesDiscovered failure: " + status);
            // Only a failed discovery status reports failure here; success is reported later, from
            // parseInfoResults.
            if (mServiceDiscoveryCallback != null) {
                mServiceDiscoveryCallback.onServiceDiscoveryFailure(status);
            }
        }
    }

    @Override
    protected void setWifiCredentials(
            WifiCredentials wifiCredentials
    ) {
        this.wifiCredentials = wifiCredentials;
    }

    /**
     * Dispatches on the characteristic UUID. A UUID that matches none of the four branches is
     * ignored.
     */
    private void handleCharacteristicRead(BluetoothGattCharacteristic characteristic) {

        if (BLEServiceUUID.INSTANCE.getUUID_COMMAND().equals(characteristic.getUuid())) {
            handleReadCharacteristicCommand(characteristic);
        }
        else if (BLEServiceUUID.INSTANCE.getUUID_STATUS().equals(characteristic.getUuid())) {
            handleReadCharacteristicStatus(characteristic);
        } else if (BLEServiceUUID.INSTANCE.getUUID_SCAN_RESULTS().equals(characteristic.getUuid()))  {
            ArloLog.d(TAG, "APD BLE - Calling parseScanResults for Bridge WiFi Networks");
            parseScanResults(characteristic.getValue());
        }
        else if (BLEServiceUUID.INSTANCE.getUUID_INFO().equals(characteristic.getUuid())) {
            parseInfoResults(characteristic.getValue());
        }
    }

    private void parseInfoResults(byte[] value) {
        // Capability bits in the first byte: 1 - WiFi, 2 - POE, 4 - Base Station
        isInfoRead = false;
        // Only the first matching capability is logged, checked in the order 1, 2, 4. For example,
        // a byte of 0x06 logs the POE line only.
        byte capabilityBits = Arrays.copyOfRange(value, 0, 1)[0];

        if ((capabilityBits & 1) == 1 ) {
            ArloLog.d(TAG, "Onboarding kCap_D2AP_WiFi");
        } else if ((capabilityBits & 2) ==  2) {
            ArloLog.d(TAG, "Onboarding kCap_D2AP_POE");
        } else if ((capabilityBits & 4) ==  4) {
            ArloLog.d(TAG, "Onboarding kCap_BS");
        }

        ByteBuffer bb = ByteBuffer.wrap(Arrays.copyOfRange(value, 2, value.length));

        bb.order(ByteOrder.LITTLE_ENDIAN);

        // The remaining bytes form the certificate id, written as lowercase hex
        byte[] dst = Arrays.copyOfRange(value, 2, value.length);
        // Byte 1 is skipped and each byte from index 2 becomes two uppercase hex digits, later
        // lowercased. For example, bytes 0xAB 0x01 at indexes 2 and 3 give certID "ab01"; a value
        // of only two bytes gives an empty id.
        StringBuilder sb = new StringBuilder(dst.length * 2);

        if (dst != null && dst.length > 0) {
            for (int i = 0; i <= dst.length - 1; i++) {
                sb.append(String.format("%02X", dst[i]));
            }
        }


        // certID is stored on the inherited field, so it is available to callers once discovery
        // succeeds.
        certID = sb.toString().toLowerCase();

        ArloLog.d(TAG, "Cert ID: " + certID);

        // Discovery counts as complete only here. mServiceDiscoveryCallback is dereferenced
        // without a null check, whereas the status handler checks it before issuing the info read.
        mServiceDiscovered = true;
        mServiceDiscoveryCallback.onServiceDiscoverySuccess();
    }

    @Override
    public void setIVAndSalted(byte[] iv, byte[] salted) {
        // Both values are kept as given and used by every later encryption, so they must be set
        // before the SSID, key or discovery token are encrypted.
        this.iv = iv;
        this.salted = salted;
    }

    private void handleReadCharacteristicCommand(BluetoothGattCharacteristic characteristic) {
        int flags = characteristic.getProperties();
        int command;

        ArloLog.d(TAG, "Command received");
        // Bit 0x01 of the characteristic properties chooses the format. 18 and 17 are the values
        // of BluetoothGattCharacteristic.FORMAT_UINT16 and FORMAT_UINT8, and the value is read
        // from offset 1.
        if (((flags) & 0x01) != 0) {
            command = 18;
            ArloLog.d(TAG, "Command format UINT16.");
        } else {
            command = 17;
            ArloLog.d(TAG, "Command format UINT8.");
        }

        // The command value is only logged; no state changes.
        int commandValue = characteristic.getIntValue(command, 1);
        ArloLog.d(TAG, "Command is " + commandValue);

    }

    private void handleReadCharacteristicStatus(BluetoothGattCharacteristic characteristic) {
        ArloLog.d(TAG, "APD BLE - Parrot Status received");
        // The status is the first two bytes, big-endian. For example, bytes 0x00 0x12 give status
        // 0x12, which is stored in mStatus and wrapped in BLEStatusImpl for the flag checks below.
        ByteBuffer bb = ByteBuffer.wrap(Arrays.copyOfRange(characteristic.getValue(), 0, 2));

        bb.order(ByteOrder.BIG_ENDIAN);
        short status = bb.getShort();
        mStatus = status;
        bleStatus = new BLEStatusImpl(status);
        // The claimed state is refreshed on every status read, from either the D2AP or BS flag.
        isDeviceClaimed = bleStatus.isClaimedD2AP() || bleStatus.isClaimedBS();
        // Integer.toHexString sign-extends the short, so a status of 0x8001 is logged as
        // "ffff8001".
        strStatus = Integer.toHexString(status);

        ArloLog.d(TAG, "APD BLE - Parrot Status received is: " + strStatus + " - bSSIDScanStarted:" + bSSIDScanStarted);
        ArloLog.d(TAG, "APD BLE - Parrot Status isPaired: " + bleStatus.isPaired() + " - status: "+ status);
        // If the scan ssids command has not been started, check the status of what is going on with the bridge
        if (bSSIDScanInitiated == false) {
            // Before any scan, a status read only leads to the one-time info read.
            // mBluetoothService is assumed to be set by onServicesDiscovered.
            if ((mServiceDiscoveryCallback != null) && !mServiceDiscovered && !isInfoRead) {
                isInfoRead = true;
                BluetoothGattCharacteristic gattCharacteristic = mBluetoothService.getCharacteristic(BLEServiceUUID.INSTANCE.getUUID_INFO());
                mBluetoothGatt.readCharacteristic(gattCharacteristic);
            }
        } else if (bSSIDScanStarted == true && (status & 0x10) != 0x10)  {
            // Bit 0x10 cleared: the scan has completed on the Bridge, read the results.
            bSSIDScanStarted = false;
            ArloLog.d(TAG, "APD BLE - calling readCharacteristicScanResults");
            readCharacteristicScanResults(mBluetoothService);
        } else if (bSSIDScanStarted == true) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    readCharacteristicStatus(mBluetoothService);
                }
            }, 2000);
        } else if (bleStatus.isError() == true) {
            // The error code is bytes 2 and 3 of the status value, big-endian. For example, 0x00
            // 0x07 gives 7.
            bb = ByteBuffer.wrap(Arrays.copyOfRange(characteristic.getValue(), 2, 4));
            bb.order(ByteOrder.BIG_ENDIAN);
            mStatusErrorCode = bb.getShort();
            ArloLog.d(TAG, "APD BLE - error code " + mStatusErrorCode);
            if (bSSIDScanStarted == false) {
                // An error has occurred while connecting, inform the caller of the error
                if (this.mWifiConnectionCallback != null) {
                    // Polling stops before failure is reported. Clearing the callback afterwards
                    // means any later error status is not reported again.
                    stopCheckForWiFiPairing();
                    this.mWifiConnectionCallback.onWiFiConnectionFailure(mStatusErrorCode);
                    this.mWifiConnectionCallback = null;
                }
            }
        } else if (bSSIDScanStarted == false && bleStatus.isPairing() == true) {
            ArloLog.d(TAG, "APD BLE - Pairing with WiFi");
        } else if (bSSIDScanStarted == false && bleStatus.isPaired() == true) {
            ArloLog.d(TAG, "APD BLE - WiFi Paired");
            if (this.mWifiConnectionCallback != null) {
                // The discovery token is sent before polling stops and success is reported.
                // Success is reported even if encrypting the token fails, because that failure is
                // only logged.
                sendDiscoveryTokenToDevice();
                stopCheckForWiFiPairing();
                ArloLog.d(TAG, "Calling onWiFiConnectionSuccess");
                this.mWifiConnectionCallback.onWiFiConnectionSuccess();
                // Nulling the callback makes success a one-time report, even though later status
                // reads still reach this branch.
                this.mWifiConnectionCallback = null;
            }

        } else{
            ArloLog.d(TAG, "APD BLE - unhandled status");
        }
    }

    private void sendDiscoveryTokenToDevice() {
        SecureRandomHelper secureRandomHelper = new SecureRandomHelper();
        // A fresh 8-byte random token is made for each successful pairing.
        byte[] token = secureRandomHelper.generate8RandomBytes();
        try {
            // Uses the aesKey given to connectWiFi and the iv and salted values given to
            // setIVAndSalted. On InvalidCipherTextIOException, nothing is written.
            byte[] encryptedToken = AESUtils.encrypt(token, aesKey, iv, salted);
            writeCharacteristicDiscoveryToken(mBluetoothService, encryptedToken);
        } catch (InvalidCipherTextIOException e) {
            ArloLog.e(TAG, "Exception when encrypting discovery Token");
        }
    }
    private void parseScanResults(byte[] value) {
        short numSSIDs = 0;

        if (ssidResult == null) {
            ssidResult = SSIDResult.getInstance();
        }
        // Counts every packet, including the first, so that the comparison below can check packets
        // against the expected total size.
        mNumPackets++;

        // If there are enough bytes (>= 4 bytes) and this is the first block
        // -> Get the first two bytes and set that to the expected message size, and then get the bytes 2 and 3, which is the numSSIDs
        if (bSSIDResultsFirstBlock && value.length >= 4) {
            // parse initial request size out using bytes 0 and 1
            ByteBuffer bb = ByteBuffer.wrap(Arrays.copyOfRange(value, 0, 2));
            bb.order(ByteOrder.LITTLE_ENDIAN);
            mExpectedMessageSize = bb.getShort();

            // parse out numSSIDs using bytes 2 and 3;
            bb = ByteBuffer.wrap(Arrays.copyOfRange(value, 2, 4));
            bb.order(ByteOrder.BIG_ENDIAN);
            numSSIDs = bb.getShort();
            this.ssidResult.setNumSSIDs(numSSIDs);
            bSSIDResultsFirstBlock = false;
        }

        // Accumulate the results in the SSIDResult class
        // The first 4 bytes will be the size and numSSIDs
        int ySize = ssidResult.getAccumulativeSSIDScanResults().length;
        int xSize = value.length;
        byte[] yOriginal = Arrays.copyOfRange(this.ssidResult.getAccumulativeSSIDScanResults(), 0, ySize);
        // Grows the buffer by copying. For example, 512 accumulated bytes plus a 200-byte packet
        // make a new 712-byte array, with the old bytes first and the new packet after them.
        this.ssidResult.setAccumulativeSSIDScanResults(new byte[ySize + xSize]);
        int j = 0;

        for (int i = 0; i < ySize; i++) {
            this.ssidResult.accumulativeSSIDScanResults[j++] = yOriginal[i];
        }
        // Append the new packet after the previously accumulated bytes
        for (int k = 0; k < xSize; k++) {
            this.ssidResult.accumulativeSSIDScanResults[j++] = value[k];
        }

        int additionalBytes = value.length;
        ArloLog.d(TAG, "APD BLE - Scan Results has additionalBytes: " + additionalBytes);
        // A full 512 byte packet means that there may be more packets
        if (additionalBytes >= 512 && (mExpectedMessageSize != (mNumPackets * 512))) {
            readCharacteristicScanResults(mBluetoothService);
        } else {
            // The whole accumulated buffer, header included, is parsed into ssidResult.ssidList.
            ssidResult.parse(true, true, ssidResult.accumulativeSSIDScanResults);
            // Putting the list into a HashSet drops entries that SSIDResult equality treats as
            // duplicates, and the order is not kept.
            Set<SSIDResult> ssidSet = new HashSet<>();
            ArloLog.d(TAG, "APD BLE - Adding SSID List to Set");
            for (SSIDResult s : this.ssidResult.ssidList) {
                ssidSet.add(s);
            }
            ArloLog.d(TAG, "APD BLE - calling onWiFiScanFinished in BLEConnection");
            // Clearing the flag makes later status reads fall to the error and pairing branches.
            // mWifiScanCallback must have been set by startWiFiScan.
            bSSIDScanStarted = false;
            (this.mWifiScanCallback).onWiFiScanFinished(ssidSet);

        }
    }


    // Start the scan on the bridge and keep the callback to notify when the scan finishes
    @Override
    public void startWiFiScan(WiFiScanCallback connectionCallback) {
        mWifiScanCallback = connectionCallback;
        // Reset the shared scan results before starting a new scan
        SSIDResult.getInstance().reset();
        mNumPackets = 0;
        mExpectedMessageSize = 0;
        // Start a scan of SSID's
        writeCharacteristicCommand(mBluetoothService, (byte) 1);
        // Both flags route status reads into the scan-polling branches of
        // handleReadCharacteristicStatus.
        bSSIDScanStarted = true;
        bSSIDScanInitiated = true;
        bSSIDResultsFirstBlock = true;

        // Read the status after a delay
        int startDelay = 8000;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ArloLog.d(TAG, "startWiFiScan readCharacteristicStatus");
                readCharacteristicStatus(mBluetoothService);
            }
        }, startDelay);

    }

    private void readCharacteristicScanResults(BluetoothGattService s) {
        BluetoothGattCharacteristic ch = s.getCharacteristic(BLEServiceUUID.INSTANCE.getUUID_SCAN_RESULTS());
        // The return value only tells whether the read was queued; the data arrives later through
        // onCharacteristicRead and parseScanResults.
        boolean readResponse = mBluetoothGatt.readCharacteristic(ch);
        ArloLog.d(TAG, "APD BLE - Parrot read Scan Results issued with result: " + readResponse);
    }
    //
    // Characteristic Write handlers
    //
    private boolean writeCharacteristicWifiSsid(String ssid) {
        byte[] ssidBytes = null;
        ArloLog.d(TAG, "APD BLE - Try to write wifi ssid characteristic: " + ssid);
        BluetoothGattCharacteristic ch = mBluetoothService.getCharacteristic(BLEServiceUUID.INSTANCE.getUUID_WIFI_SSID());
        try {
            // getBytes uses the platform default charset. Any exception during encryption returns
            // false without writing, which stops the pairing chain at this step.
            byte[] bytes = ssid.getBytes();
            byte[] encrypted = AESUtils.encrypt(bytes, aesKey, iv, salted);
            ssidBytes = encrypted;
            ArloLog.d(TAG, "APD BLE - SSID as byte array length: " + ssidBytes.length + " ssid: " + new String(ssidBytes));
        } catch (Exception ex) {
            ex.printStackTrace();
            ArloLog.d(TAG,"Exception when getting bytes of SSID.");
            return false;
        }
        // The SSID is written encrypted, and the write callback then triggers the key write.
        ch.setValue(ssidBytes);
        boolean writeResponse = mBluetoothGatt.writeCharacteristic(ch);
        ArloLog.d(TAG,"APD BLE - Parrot write SSID issued with result: " + writeResponse);
        return writeResponse;
    }

    public boolean writeCharacteristicWifiKey(String key) {
        ArloLog.d(TAG,"APD BLE - Try to write wifi key characteristic");
        byte[] keyBytes = null;
        BluetoothGattCharacteristic ch = mBluetoothService.getCharacteristic(BLEServiceUUID.INSTANCE.getUUID_WIFI_KEY());
        try {
            ArloLog.d(TAG,"APD BLE calling encryptWifiKeyWithCert");
            // The key is encrypted with the same aesKey, iv and salted as the SSID. Its write
            // callback sends the pair command and starts polling.
            byte[] bytes = key.getBytes();
            byte[] encrypted = AESUtils.encrypt(bytes, aesKey, iv, salted);
            keyBytes = encrypted;
        } catch (Exception ex) {
            ex.printStackTrace();
            ArloLog.d(TAG,"APD BLE - Exception when getting bytes array for wifi key.");
            return false;
        }
        if (keyBytes == null) {
            ArloLog.d(TAG,"APD BLE - wifi key value is null!");
            return false;
        }
        ArloLog.d(TAG,"APD BLE setValue for WiFi Key");
        ch.setValue(keyBytes);
        ArloLog.d(TAG,"APD BLE writeCharacteristic for WiFi key");
        boolean writeResponse = mBluetoothGatt.writeCharacteristic(ch);
        ArloLog.d(TAG,"APD BLE - Wifi Key written with result: " + writeResponse);
        return writeResponse;
    }

    private boolean writeCharacteristicWiFiMode(BluetoothGattService s, byte mode) {
        if (mBluetoothGatt == null) {
            ArloLog.e(TAG, "BLE - No BluetoothGatt connection!");
            return false;
        }
        BluetoothGattCharacteristic ch = s.getCharacteristic(BLEServiceUUID.INSTANCE.getUUID_WIFI_MODE());
        // The payload is two bytes: the band byte from wifiCredentials, then the security mode.
        byte[] modeBytes = {WifiBandMode.Companion.of(wifiCredentials.getWifiBand().getBand()).getBand(), mode};
        ch.setValue(modeBytes);
        boolean writeResponse = mBluetoothGatt.writeCharacteristic(ch);
        ArloLog.d(TAG,"APD BLE - Parrot write WiFi Mode issued with result: " + writeResponse);
        return writeResponse;
    }

    @Override
    public boolean connectWiFi(byte[] encryptingKey, byte[] aesKey, WiFiConnectionCallback wifiConnectionCallback) {
        if (mBluetoothGatt == null) {
            ArloLog.e(TAG, "BLE - No BluetoothGatt connection!");
            return false;
        }
        // The AES key is stored before the write, so later SSID, key and token encryption can use
        // it.
        this.aesKey = aesKey;
        this.mWifiConnectionCallback = wifiConnectionCallback;
        // The commissioner-key write starts pairing. The return value only tells whether the write
        // was queued; its callback calls startConnectWifi.
        BluetoothGattCharacteristic ch = mBluetoothService.getCharacteristic(BLEServiceUUID.INSTANCE.getCOMMISSIONER_KEY());
        ch.setValue(encryptingKey);
        boolean writeResponse = mBluetoothGatt.writeCharacteristic(ch);
        ArloLog.d(TAG,"APD BLE - Parrot write WiFi Mode issued with result: " + writeResponse);
        return writeResponse;
    }

    public void startConnectWifi() {
        // Dereferences wifiCredentials at once, so setWifiCredentials must have been called first.
        SSIDResult.SSID_FLAG flag = wifiCredentials.getAuthenticationFlag();
        boolean writeResponse = false;
        ArloLog.d(TAG,"APD BLE - connectToWiFi: setting Parrot WiFi Mode to: " + ((wifiCredentials != null) ? wifiCredentials.getAuthenticationFlag().name() : ""));

        // WiFi mode: 0 - no security, 1 - WEP, 2 - WPA2
        if (flag == SSIDResult.SSID_FLAG.no_security) {
            writeResponse = writeCharacteristicWiFiMode(mBluetoothService, (byte) 0);
        } else if (flag == SSIDResult.SSID_FLAG.wep) {
            writeResponse = writeCharacteristicWiFiMode(mBluetoothService, (byte) 1);
        } else if (flag ==  SSIDResult.SSID_FLAG.wpa2){
            writeResponse = writeCharacteristicWiFiMode(mBluetoothService, (byte) 2);
        }

        // A flag other than the three handled leaves writeResponse false and writes nothing, so no
        // mode callback follows and pairing goes no further.
        ArloLog.d(TAG,"APD BLE - connectToWiFi: Set Parrot WiFi issued with result: " + writeResponse);
    }

    private void startCheckForWiFiPairing() {
        ArloLog.d(TAG,"APD BLE - startCheckForWiFiPairing");

        // A new thread is started for each pairing attempt, so that its loop's sleeps do not block
        // the caller's thread.
        mWiFiPairingThread = new HandlerThread("WiFiPairingThread");
        mWiFiPairingThread.start();
        Looper looper = mWiFiPairingThread.getLooper();
        Handler h = new Handler(looper);
        h.post(() -> {
            int paringChecks = 0;
            // Up to 200 checks with 100 ms sleeps, about 20 seconds plus read time. Each pass
            // issues a status read and then checks bleStatus, which holds the most recent
            // completed read, so the check can lag one read behind.
            while (paringChecks < 200) {
                readCharacteristicStatus(mBluetoothService);
                // bleStatus is set only by a status read, so it must already hold a value when the
                // loop starts.
                if (bleStatus.isPaired() == true) {
                    ArloLog.d(TAG,"startCheckForWiFiPairing - STATUS_PAIRED");
                    break;
                }
                if (bleStatus.isError() == true) {
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                paringChecks++;
            }
            // Ends the thread's looper after the loop, whether it ended by pairing, by error or
            // after 200 checks.
            looper.quitSafely();
        });
    }

    private void stopCheckForWiFiPairing() {
        if (mWiFiPairingThread != null) {
            // Quits the thread's looper and drops the reference; a new thread is created on the
            // next pairing attempt.
            mWiFiPairingThread.quitSafely();
            mWiFiPairingThread = null;
        }
    }

    private void readCharacteristicStatus(BluetoothGattService s) {
        // The characteristic is looked up before the null check, so the service argument must be
        // non-null even when there is no GATT connection. The result arrives through
        // onCharacteristicRead.
        BluetoothGattCharacteristic ch = s.getCharacteristic(BLEServiceUUID.INSTANCE.getUUID_STATUS());
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.readCharacteristic(ch);
    }

    private void writeCharacteristicCommand(BluetoothGattService s, byte command) {
        BluetoothGattCharacteristic ch = s.getCharacteristic(BLEServiceUUID.INSTANCE.getUUID_COMMAND());
        final int charaProp = ch.getProperties();
        if ((charaProp & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
            ArloLog.d("BLE", "Command Characteristics is Writeable");
        } else {
            ArloLog.d("BLE", "Command Characteristics is NOT Writeable");
        }
        // Commands go out as two bytes, a zero byte then the command byte. For example, command 2
        // becomes 0x00 0x02.
        short fullCommand = (short)(command & 0xFF);
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{0x00, (byte)fullCommand});

        // The byte order does not change array(), which returns the two bytes as built.
        buffer.order(ByteOrder.BIG_ENDIAN);

        ch.setValue(buffer.array());
        boolean writeResponse = mBluetoothGatt.writeCharacteristic(ch);
        ArloLog.d(TAG,"APD BLE - Sent Parrot cmd: " + command + " with result: " + writeResponse);
    }


    private void writeCharacteristicDiscoveryToken(BluetoothGattService s,  byte[] discoveryToken) {
        BluetoothGattCharacteristic ch = s.getCharacteristic(BLEServiceUUID.INSTANCE.getDISCOVERY_TOKEN());
        final int charaProp = ch.getProperties();
        // Writability is only logged; the token is written either way, and its write callback
        // reaches the unhandled branch of onCharacteristicWrite.
        if ((charaProp & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
            ArloLog.d("BLE", "Command Characteristics is Writeable");
        } else {
            ArloLog.d("BLE", "Command Characteristics is NOT Writeable");
        }

        ch.setValue(discoveryToken);
        boolean writeResponse = mBluetoothGatt.writeCharacteristic(ch);
        ArloLog.d(TAG,"APD BLE - Sent Parrot discoveryToken: " + discoveryToken.length + " with result: " + writeResponse);
    }
}
