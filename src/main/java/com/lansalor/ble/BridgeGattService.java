/*
 * Drives a Bluetooth LE bridge through Wi-Fi scanning and Wi-Fi setup by reading and writing
 * characteristics of one GATT service and reacting to the asynchronous GATT callbacks. Discovery
 * stores the bridge service and reads its status, and the first status read reports discovery
 * success. A scan writes command 1, polls status until the scanning bit clears, reads results in
 * 512-byte chunks and hands the parsed networks to the scan callback. Connecting chains writes
 * through onCharacteristicWrite (mode, SSID, encrypted password, command 2), then a background
 * thread polls status until a paired or error bit appears.
 */
package com.lansalor.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.lansalor.ble.connect.BLEConnectionCallback;
import com.lansalor.ble.connect.BaseGattService;
import com.lansalor.ble.connect.WiFiConnectionCallback;
import com.lansalor.ble.model.SSIDResult;
import com.lansalor.ble.model.WifiCredentials;
import com.lansalor.ble.scan.WiFiScanCallback;
import com.lansalor.ble.utils.BLEServiceUUID;
import com.lansalor.ble.utils.BLEUtils;
import com.lansalor.logger.ArloLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BridgeGattService extends BaseGattService {

    private static final String TAG = BridgeGattService.class.getCanonicalName();

    /**
     * AES key supplied at construction; encryptWifiKeyWithCert uses it to encrypt the Wi-Fi
     * password, and a null key makes the key write fail.
     */
    private byte[] mBridgeKey;

    /**
     * Background thread that polls status after the pair command; its loop exits once this field
     * no longer refers to that same thread, which is how stopCheckForWiFiPairing cancels it.
     */
    private HandlerThread mWiFiPairingThread;
    /**
     * Guards onServiceDiscoverySuccess so it fires at most once, on a status read taken before any
     * scan.
     */
    private boolean mServiceDiscovered = false;
    /**
     * Last status word read from the bridge; the pairing poll loop stops when it equals 0x2.
     */
    private short mStatus = 0;
    /**
     * Error code from bytes 2-3 of an error status; stays -1 until such a status is read and is
     * passed to every onWiFiConnectionFailure call except the fixed code 5.
     */
    private short mStatusErrorCode = -1;

    private WifiCredentials wifiCredentials;
    private WiFiConnectionCallback mWifiConnectionCallback;
    private WiFiScanCallback mWifiScanCallback;

    /**
     * True from startWiFiScan until a status read shows scanning bit 0x0010 clear; while set,
     * status reads only track the scan.
     */
    private boolean bSSIDScanStarted = false;
    private boolean bSSIDResultsFirstBlock = true; //First 4 Bytes which shows the size of the message.
    /**
     * Set by startWiFiScan and never cleared, so from then on status reads skip scanner-version
     * detection and check the scan, error and pairing bits instead.
     */
    private boolean bSSIDScanInitiated = false;
    /**
     * Chosen from status bit 0x0040 before the first scan; selects the V2 result layout with a
     * leading size field, both for the header and for SSIDResult.parse.
     */
    private boolean bSSIDIsScanV2 = false;
    private SSIDResult ssidResult = null;
    /**
     * Static, so shared by all instances, and reset by startWiFiScan. Expected total result size
     * from the V2 header, left at 0 for V1, compared with mNumPackets * 512 to decide whether
     * another chunk must be read.
     */
    private static int mExpectedMessageSize = 0;
    private static int mNumPackets = 0;

    private static final UUID UUID_BRIDGE_BLE_SERVICE = UUID
            .fromString("f52be440-fd7a-11e5-92bd-0002a5d5c51b");

    /**
     * The key is kept as given and only used when the Wi-Fi password is written.
     */
    public BridgeGattService(BLEConnectionCallback connectionCallback, byte[] key) {
        super(connectionCallback);
        mBridgeKey = key;
    }

    @Override
    protected void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        ArloLog.d(TAG, "APD BLE - onCharacteristicWrite status: " + status, true);
        UUID wchUUID = characteristic.getUuid();
        if (status != BluetoothGatt.GATT_SUCCESS) {
            ArloLog.e(TAG, "APD BLE - onCharacteristicWrite failed for uuid " + wchUUID);
            // A failed command write (scan or pair command) is only logged; a failed mode, SSID or
            // key write ends the connect attempt with the last status error code.
            if (mWifiConnectionCallback != null && !wchUUID.equals(BLEServiceUUID.INSTANCE.getUUID_COMMAND())) {
                mWifiConnectionCallback.onWiFiConnectionFailure(mStatusErrorCode);
            }
            return;
        }
        if (wchUUID.equals(BLEServiceUUID.INSTANCE.getUUID_WIFI_MODE())) {
            ArloLog.d(TAG, "APD BLE - calling writeCharacteristicWifiSsid received write status to " + BLEServiceUUID.INSTANCE.getUUID_WIFI_MODE().toString(), true);
            // Relies on the credentials stored by setWifiCredentials, which must be called before
            // connectWiFi.
            writeCharacteristicWifiSsid(wifiCredentials.getWifiName());
        } else if (wchUUID.equals(BLEServiceUUID.INSTANCE.getUUID_WIFI_SSID())) {
            ArloLog.d(TAG, "APD BLE - calling writeCharacteristicWifiKey received write status to " + BLEServiceUUID.INSTANCE.getUUID_WIFI_SSID().toString(), true);
            if (!writeCharacteristicWifiKey(wifiCredentials.getWifiPassword(),mBridgeKey) && mWifiConnectionCallback != null) {
                // 5 is the bridge's bad-request error code.
                mWifiConnectionCallback.onWiFiConnectionFailure(5);
            }
        } else if (wchUUID.equals(BLEServiceUUID.INSTANCE.getUUID_WIFI_KEY())) {
            ArloLog.d(TAG, "APD BLE - calling sendAPPairCommand received write status to " + BLEServiceUUID.INSTANCE.getUUID_WIFI_KEY().toString(), true);
            sendAPPairCommand();
        } else {
            // Successful command writes also land here and are only logged.
            ArloLog.e(TAG, "APD BLE - onCharacteristicWrite: Unhandled uuid " + wchUUID);
        }
    }

    @Override
    protected void onCharacteristicRead(BluetoothGattCharacteristic characteristic,int status) {
        // Only successful reads are processed; any other status is just logged, so a failed poll
        // simply waits for the next status read.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            ArloLog.d(TAG, "APD BLE - onCharacteristicRead success", true);
            handleCharacteristicRead(characteristic);
        } else if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
            ArloLog.d(TAG, "APD BLE - GATT_INSUFFICIENT_AUTHENTICATION", true);
        } else if (status == BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION) {
            ArloLog.d(TAG, "APD BLE - GATT_INSUFFICIENT_ENCRYPTION", true);
        } else if (status == BluetoothGatt.GATT_FAILURE) {
            ArloLog.d(TAG, "APD BLE - GATT_FAILURE", true);
        } else if (status == BluetoothGatt.GATT_READ_NOT_PERMITTED) {
            ArloLog.d(TAG, "APD BLE - GATT_READ_NOT_PERMITTED", true);
        } else if (status == BluetoothGatt.GATT_CONNECTION_CONGESTED) {
            ArloLog.d(TAG, "APD BLE - GATT_CONNECTION_CONGESTED", true);
        } else {
            ArloLog.d(TAG, "APD BLE - onCharacteristicRead status not known: " + status, true);
        }
    }

    @Override
    protected void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        ArloLog.d(TAG, "APD BLE - onCharacteristicChanged: " + characteristic.getUuid().toString(), true);
    }

    @Override
    protected void onServicesDiscovered(int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            ArloLog.d(TAG, "APD BLE - onServicesDiscovered success", true);
            List<BluetoothGattService> services = mBluetoothGatt.getServices();
            if (services != null) {
                for (BluetoothGattService service : services) {
                    ArloLog.d(TAG, "APD BLE Service UUID: " + service.getUuid().toString(), true);
                    List<BluetoothGattCharacteristic> charList = service.getCharacteristics();
                    for (BluetoothGattCharacteristic chara : charList) {
                        ArloLog.d(TAG, "APD BLE Characteristic UUID: " + chara.getUuid().toString(), true);
                    }
                    UUID serviceUUID = service.getUuid();
                    if (UUID_BRIDGE_BLE_SERVICE.equals(serviceUUID)) {
                        // Success is not reported here but from the first status read, once the
                        // scanner version is known.
                        mBluetoothService = service;
                        /* read status */
                        readCharacteristicStatus(mBluetoothService);
                    }
                }
            }
        } else {
            ArloLog.e(TAG, "BLE onServicesDiscovered failure: " + status);
            if (mServiceDiscoveryCallback != null) {
                mServiceDiscoveryCallback.onServiceDiscoveryFailure(status);
            }
        }

    }

    @Override
    protected void setWifiCredentials(WifiCredentials wifiCredentials) {
        this.wifiCredentials = wifiCredentials;
    }

    private void handleCharacteristicRead(BluetoothGattCharacteristic chara) {
        if (BLEServiceUUID.INSTANCE.getUUID_COMMAND().equals(chara.getUuid())) {
            int properties = chara.getProperties();
            ArloLog.d(TAG, "Command received", true);
            int format;
            // The value is read at offset 1 as UINT16 (format 18) when the lowest property bit is
            // set, otherwise as UINT8 (format 17); it is only logged.
            if ((properties & 0x01) != 0) {
                ArloLog.d(TAG, "Command format UINT16.", true);
                format = 18;
            } else {
                ArloLog.d(TAG, "Command format UINT8.", true);
                format = 17;
            }
            int command = chara.getIntValue(format, /* formatType */
                    1 /* offset */);
            ArloLog.d(TAG, "Command is " + command, true);
        } else if (BLEServiceUUID.INSTANCE.getUUID_STATUS().equals(chara.getUuid())) {
            int properties = chara.getProperties();
            ArloLog.d(TAG, "APD BLE - Bridge Status received", true);
            // Only the log differs; the status is always parsed from the first two bytes.
            if ((properties & 0x01) != 0) {
                ArloLog.d(TAG, "Status format UINT32.", true);
            } else {
                ArloLog.d(TAG, "Status format UINT16.", true);
            }
            byte[] statusData = chara.getValue();
            // Example: value {0x00, 0x50, ...} gives status 0x0050, which has bit 0x0040 (V2
            // scanner) and bit 0x0010 (scanning) set.
            byte[] byteArray = Arrays.copyOfRange(statusData, 0, 2);
            ByteBuffer buf = ByteBuffer.wrap(byteArray);
            buf.order(ByteOrder.BIG_ENDIAN);
            short st = buf.getShort();
            mStatus = st;
            ArloLog.d(TAG, "APD BLE - Bridge Status received is: " + Integer.toHexString(st), true);

            if (bSSIDScanInitiated == false) {
                //SSID Scan has not started yet which was last known.
                if ((st & (0x0040)) == (0x0040)) {
                    bSSIDIsScanV2 = true;
                    ArloLog.d(TAG, "APD BLE - V2Scanner detected", true);
                } else {
                    bSSIDIsScanV2 = false;
                    ArloLog.d(TAG, "APD BLE - V1Scanner detected", true);
                }

                if (mServiceDiscoveryCallback != null && !mServiceDiscovered) {
                    mServiceDiscovered = true;
                    mServiceDiscoveryCallback.onServiceDiscoverySuccess();
                }
            } else {
                //SSID Scan has started.  Check the status to see if it is still scanning.
                if (bSSIDScanStarted == true) {
                    // Scanning bit clear means results are ready to read; still set means status
                    // is read again after 2 s on the main thread.
                    if ((st & (0x0010)) != (0x0010)) {
                        // the bridge finished scanning.
                        bSSIDScanStarted = false;
                        ArloLog.d(TAG, "APD BLE - calling readCharacteristicScanResults", true);
                        readCharacteristicScanResults(mBluetoothService);

                    } else {
                        // if the bridge is still scanning
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                readCharacteristicStatus(mBluetoothService);
                            }
                        }, 2000);
                    }
                } else if ((st & (0x8000)) != 0) {
                    ArloLog.d(TAG, "APD BLE - status returned an error", true);
                    byte[] errorData = chara.getValue();
                    // Error code is the big-endian short at bytes 2-3, e.g. {0x80, 0x00, 0x00,
                    // 0x07} gives 7.
                    byte[] byteErrorArray = Arrays.copyOfRange(errorData, 2, 4);
                    ByteBuffer bufError = ByteBuffer.wrap(byteErrorArray);
                    bufError.order(ByteOrder.BIG_ENDIAN);
                    short error = bufError.getShort();
                    mStatusErrorCode = error;
                    ArloLog.d(TAG, "APD BLE - error code " + error, true);
                    if (!bSSIDScanStarted) {
                        // Failure is reported only while the pairing poll thread exists, that is
                        // after the pair command was sent, and that thread is stopped first.
                        if (mWifiConnectionCallback != null && mWiFiPairingThread != null) {
                            stopCheckForWiFiPairing();
                            mWifiConnectionCallback.onWiFiConnectionFailure(mStatusErrorCode);
                        }
                    }

                } else if (!bSSIDScanStarted && ((st & (0x0001)) == (0x0001))) {
                    ArloLog.d(TAG, "APD BLE - Pairing with WiFi", true);
                    //connecting to WiFi
                } else if (!bSSIDScanStarted && ((st & (0x0002)) == (0x0002))) {
                    ArloLog.d(TAG, "APD BLE - WiFi Paired", true);
                    // Polling stops before success is reported so no further status reads are
                    // queued.
                    stopCheckForWiFiPairing();
                    if (mWifiConnectionCallback != null) {
                        ArloLog.d(TAG, "Calling onWiFiConnectionSuccess", true);
                        mWifiConnectionCallback.onWiFiConnectionSuccess();
                    }
                } else {
                    ArloLog.d(TAG, "APD BLE - unhandled status", true);
                }
            }
        } else if (BLEServiceUUID.INSTANCE.getUUID_SCAN_RESULTS().equals(chara.getUuid())) {
            ArloLog.d(TAG, "APD BLE - Calling parseScanResults for Bridge WiFi Networks", true);
            parseScanResults(chara.getValue());
        }
    }

    private void parseScanResults(byte[] data) {
        // Results accumulate in the SSIDResult singleton, which startWiFiScan resets before each
        // scan.
        if (ssidResult == null) {
            ssidResult = SSIDResult.getInstance();
        }
        mNumPackets++;
        // The header is read from the first packet only: V1 has the SSID count at bytes 0-1, V2 a
        // little-endian size at 0-1 and the count at 2-3. Example V2 header {0x10, 0x04, 0x05,
        // 0x00}: size 0x0410 = 1040, 5 SSIDs. A first packet shorter than 4 bytes leaves the flag
        // set, so the next packet is read as the header.
        if (bSSIDResultsFirstBlock && data.length >= 4) {
            byte[] numBytes;
            int start = 0;
            int end = 2;
            if (bSSIDIsScanV2) {
                start = 2;
                end = 4;
                byte[] sizeBytes = Arrays.copyOfRange(data, 0, 2);
                ByteBuffer sizeBuf = ByteBuffer.wrap(sizeBytes);
                sizeBuf.order(ByteOrder.LITTLE_ENDIAN);
                mExpectedMessageSize = sizeBuf.getShort();
            }

            numBytes = Arrays.copyOfRange(data, start, end);
            ByteBuffer buf = ByteBuffer.wrap(numBytes);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            ssidResult.setNumSSIDs(buf.getShort());
            bSSIDResultsFirstBlock = false;
        }

        // Grows the accumulated buffer by copying the old bytes and then the new packet, header
        // bytes included, into a new array.
        int currentLen = ssidResult.getAccumulativeSSIDScanResults().length;
        int addLen = data.length;
        byte[] tmpBuffer = new byte[currentLen];
        tmpBuffer = Arrays.copyOfRange(ssidResult.getAccumulativeSSIDScanResults(), 0, currentLen);
        ssidResult.setAccumulativeSSIDScanResults(new byte[currentLen + addLen]);
        int iIndex = 0;
        for (int iCount = 0; iCount < currentLen; iCount++) {
            ssidResult.accumulativeSSIDScanResults[iIndex] = tmpBuffer[iCount];
            iIndex++;
        }
        for (int iCount = 0; iCount < addLen; iCount++) {
            ssidResult.accumulativeSSIDScanResults[iIndex] = data[iCount];
            iIndex++;
        }
        ArloLog.d(TAG, "APD BLE - Scan Results has additionalBytes: " + addLen, true);
        // a full 512-byte packet means more data may follow
        if (addLen >= 512 && mExpectedMessageSize != mNumPackets * 512) {
            readCharacteristicScanResults(mBluetoothService);
        } else {
            // Parses the whole buffer, then collects ssidList into a set so entries equal under
            // SSIDResult's equality appear once; mWifiScanCallback must have been set by
            // startWiFiScan.
            ssidResult.parse(bSSIDIsScanV2, false, ssidResult.accumulativeSSIDScanResults);
            Set<SSIDResult> ssidSet = new HashSet<>();
            ArloLog.d(TAG, "APD BLE - Adding SSID List to Set", true);
            for (SSIDResult res : ssidResult.ssidList) {
                ssidSet.add(res);
            }
            ArloLog.d(TAG, "APD BLE - calling onWiFiScanFinished in BLEConnection", true);
            mWifiScanCallback.onWiFiScanFinished(ssidSet);
        }
    }

    @Override
    public void startWiFiScan(WiFiScanCallback scanCallback) {
        // Resets scan state after issuing command 1; the first status read comes 8 s later on the
        // main thread and then drives the 2 s polling in handleCharacteristicRead.
        mWifiScanCallback = scanCallback;
        SSIDResult.getInstance().reset();
        writeCharacteristicCommand(mBluetoothService, (byte) 1);
        bSSIDScanStarted = true;
        bSSIDScanInitiated = true;
        bSSIDResultsFirstBlock = true;
        mNumPackets = 0;
        mExpectedMessageSize = 0;

        //read status after 8 seconds to make sure scan started
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                readCharacteristicStatus(mBluetoothService);
            }
        }, 8000);
    }

    /**
     * The result arrives in onCharacteristicRead and is routed to parseScanResults.
     */
    private void readCharacteristicScanResults(BluetoothGattService service) {
        /* readCharacteristic */
        BluetoothGattCharacteristic chara = service
                .getCharacteristic(BLEServiceUUID.INSTANCE.getUUID_SCAN_RESULTS());
        boolean willIssueRead = mBluetoothGatt.readCharacteristic(chara);
        ArloLog.d(TAG, "APD BLE - Bridge read Scan Results issued with result: " + willIssueRead, true);
    }

    /**
     * Returns false if encoding fails or the GATT write is not issued; the next step runs from
     * onCharacteristicWrite.
     */
    private boolean writeCharacteristicWifiSsid(String ssid) {
        ArloLog.d(TAG, "APD BLE - Try to write wifi ssid characteristic: " + ssid, true);
        BluetoothGattCharacteristic chara = mBluetoothService
                .getCharacteristic(BLEServiceUUID.INSTANCE.getUUID_WIFI_SSID());
        byte[] value;
        try {
            value = ssid.getBytes("UTF-8");
            ArloLog.d(TAG, "APD BLE - SSID as byte array length: " + value.length + " ssid: " + new String(value), true);
        } catch (Exception e) {
            e.printStackTrace();
            ArloLog.d(TAG, "Exception when getting bytes of SSID.", true);
            return false;
        }

        chara.setValue(value);
        boolean result = mBluetoothGatt.writeCharacteristic(chara);
        ArloLog.d(TAG, "APD BLE - Bridge write SSID issued with result: " + result, true);
        return result;
    }

    /**
     * Returning false makes onCharacteristicWrite report failure code 5; this happens for a null
     * key, an encryption error or a write that is not issued.
     */
    public boolean writeCharacteristicWifiKey(String wifiKey, byte[] key) {
        ArloLog.d(TAG, "APD BLE - Try to write wifi key characteristic", true);
        BluetoothGattCharacteristic chara = mBluetoothService
                .getCharacteristic(BLEServiceUUID.INSTANCE.getUUID_WIFI_KEY());
        byte[] value;
        try {
            ArloLog.d(TAG, "APD BLE calling encryptWifiKeyWithCert", true);
            value = encryptWifiKeyWithCert(wifiKey, key);
        } catch (Exception e) {
            e.printStackTrace();
            ArloLog.d(TAG, "APD BLE - Exception when getting bytes array for wifi key.", true);
            return false;
        }

        if (value == null) {
            ArloLog.d(TAG, "APD BLE - wifi key value is null!", true);
            return false;
        }

        ArloLog.d(TAG, "APD BLE setValue for WiFi Key", true);
        chara.setValue(value);

        ArloLog.d(TAG, "APD BLE writeCharacteristic for WiFi key", true);
        boolean result = mBluetoothGatt.writeCharacteristic(chara);
        ArloLog.d(TAG, "APD BLE - Wifi Key written with result: " + result, true);
        return result;
    }

    /**
     * AES in CBC mode with PKCS5 padding pads the output up to the next multiple of 16 bytes, e.g.
     * a 10-byte password gives 16 bytes and a 16-byte one gives 32. Any exception, such as a key
     * that is not 16, 24 or 32 bytes, is logged and yields null.
     */
    private byte[] encryptWifiKeyWithCert(String wifiKey, byte[] bridgeKey) {
        if (null == bridgeKey) {
            ArloLog.e(TAG, "APD BLE - Bridge key is null");
            return null;
        }
        byte[] encryptedWifiKey = null;
        try {
            ArloLog.d(TAG, "APD BLE - calling Cipher with enc algorithm", true);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            ArloLog.d(TAG, "APD BLE calling SecretKeySpec with bridgeKey length: " + bridgeKey.length, true);
            SecretKeySpec skeySpec = new SecretKeySpec(bridgeKey, "AES");

            ArloLog.d(TAG, "APD BLE calling cipher.init with Mode, Key, and IV", true);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
            // Uses the platform default charset, whereas the SSID is encoded explicitly as UTF-8.
            byte[] originalWifiKey = wifiKey.getBytes();

            ArloLog.d(TAG, "APD BLE - calling cipher.doFinal to encrypt.", true);
            encryptedWifiKey = cipher.doFinal(originalWifiKey);
            ArloLog.d(TAG, "APD BLE - encryptedWifiKey in HEX: " + BLEUtils.bytesToHexString(encryptedWifiKey), true);
        } catch (Exception e) {
            ArloLog.e(TAG, "BLE - Exception when encrypting wifi key", e);
        }
        return encryptedWifiKey;
    }

    /**
     * Writes a single mode byte; with no GATT connection it returns false before the
     * characteristic is looked up.
     */
    private boolean writeCharacteristicWiFiMode(BluetoothGattService service, byte mode) {
        if (null == mBluetoothGatt) {
            ArloLog.e(TAG, "BLE - No BluetoothGatt connection!");
            return false;
        }

        BluetoothGattCharacteristic chara = service
                .getCharacteristic(BLEServiceUUID.INSTANCE.getUUID_WIFI_MODE());

        byte[] buf = new byte[1];
        buf[0] = (byte) mode;
        chara.setValue(buf);

        boolean result = mBluetoothGatt.writeCharacteristic(chara);
        ArloLog.d(TAG, "APD BLE - Bridge write WiFi Mode issued with result: " + result, true);
        return result;
    }

    @Override
    public void connectWiFi(WiFiConnectionCallback connectCallback) {
        SSIDResult.SSID_FLAG wifiAuthFlag = wifiCredentials.getAuthenticationFlag();
        ArloLog.d(TAG, "APD BLE - connectToWiFi: setting Bridge WiFi Mode to: " + (wifiAuthFlag != null ? wifiAuthFlag.name() : ""), true);
        mWifiConnectionCallback = connectCallback;
        boolean result = false;
        if (wifiAuthFlag == SSIDResult.SSID_FLAG.no_security) {
            result = writeCharacteristicWiFiMode(mBluetoothService, (byte) 0x0);
        } else if (wifiAuthFlag == SSIDResult.SSID_FLAG.wep) {
            result = writeCharacteristicWiFiMode(mBluetoothService, (byte) 0x1);
        } else if (wifiAuthFlag == SSIDResult.SSID_FLAG.wpa2) {
            result = writeCharacteristicWiFiMode(mBluetoothService, (byte) 0x2);
        }
        ArloLog.d(TAG, "APD BLE - connectToWiFi: Set Bridge WiFi issued with result: " + result, true);
        if (!result && mWifiConnectionCallback != null) {
            mWifiConnectionCallback.onWiFiConnectionFailure(mStatusErrorCode);
        }
    }

    /**
     * Writes [command, 0]; the writability check is only logged and the write is attempted either
     * way. Callers send 1 to start a scan and 2 to pair with the access point.
     */
    private void writeCharacteristicCommand(BluetoothGattService service, byte command) {
        BluetoothGattCharacteristic chara = service
                .getCharacteristic(BLEServiceUUID.INSTANCE.getUUID_COMMAND());
        String str = "";
        int properties = chara.getProperties();
        if ((properties
                & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
            str = "Command Characteristics is Writeable";
        } else {
            str = "Command Characteristics is NOT Writeable";
        }
        ArloLog.d("BLE", str, true);

        byte[] byteCmd = new byte[2];
        byteCmd[0] = command;
        byteCmd[1] = 0x0; // this is just a placeholder for now
        chara.setValue(byteCmd);

        boolean result = mBluetoothGatt.writeCharacteristic(chara);
        ArloLog.d(TAG, "APD BLE - Sent Bridge cmd: " + command + " with result: " + result, true);
    }

    private void sendAPPairCommand() {
        ArloLog.d(TAG, "APD BLE - Sending command to pair with AP.", true);
        writeCharacteristicCommand(mBluetoothService, (byte) 0x2);
        startCheckForWiFiPairing();
    }

    /**
     * Any earlier poll thread is stopped first so only one loop polls at a time.
     */
    private void startCheckForWiFiPairing() {
        ArloLog.d(TAG, "APD BLE - startCheckForWiFiPairing", true);
        stopCheckForWiFiPairing();
        mWiFiPairingThread = new HandlerThread("WiFiPairingThread");
        mWiFiPairingThread.start();
        Looper looper = mWiFiPairingThread.getLooper();
        Handler handler = new Handler(looper);
        // Up to 200 status reads 100 ms apart, about 20 s; each read only queues a GATT request
        // whose result updates mStatus through onCharacteristicRead. The loop ends early when
        // stopped or when mStatus equals 0x2, then quits its own looper.
        handler.post(() -> {
            for (int i = 0; i < 200; i++) { // 20s = 200 * 100
                if (Thread.currentThread() != mWiFiPairingThread)
                    break;
                readCharacteristicStatus(mBluetoothService);
                if (mStatus == 0x2) // WiFi paired
                    break;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Looper.myLooper().quitSafely();
        });
    }

    /**
     * quitSafely lets the running poll task finish its current iteration; clearing the field is
     * what makes the loop's thread check break out.
     */
    private void stopCheckForWiFiPairing() {
        if (mWiFiPairingThread != null) {
            mWiFiPairingThread.quitSafely();
            mWiFiPairingThread = null;
        }
    }

    /**
     * Issues an asynchronous read whose value reaches handleCharacteristicRead via
     * onCharacteristicRead; without a GATT connection nothing is issued.
     */
    private void readCharacteristicStatus(BluetoothGattService service) {
        /* readCharacteristic */
        BluetoothGattCharacteristic chara = service
                .getCharacteristic(BLEServiceUUID.INSTANCE.getUUID_STATUS());
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.readCharacteristic(chara);
    }
}
