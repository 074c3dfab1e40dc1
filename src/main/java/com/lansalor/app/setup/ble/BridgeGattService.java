/*
 * Runs a Bluetooth LE setup session with a bridge device. It finds the bridge's GATT service, asks
 * the bridge to scan for Wi-Fi networks and collects the results, then sends the chosen network's
 * security mode, SSID and AES-encrypted password and waits for the bridge to report pairing. Every
 * GATT operation is asynchronous, so each step is started by a read or write and continued in the
 * read and write callbacks, which route by characteristic UUID. Status bits decide whether a scan
 * is still running and whether pairing succeeded or failed. Scan and pairing state is shared in
 * fields between these callbacks, delayed main-thread handlers and a polling thread.
 */
package com.lansalor.app.setup.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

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

/**
 * Handles the communication between the APP and the Bridge via BLE GATT.
 */

public class BridgeGattService extends BaseGattService {
    private static final String TAG = BridgeGattService.class.getName();

    // Bridge specific service UUIDs
    private static final UUID UUID_BRIDGE_BLE_SERVICE =  UUID.fromString("f52be440-fd7a-11e5-92bd-0002a5d5c51b");

    // Bridge specific characteristic UUIDs
    private static final UUID UUID_COMMAND = UUID.fromString("56972ec0-fd8e-11e5-a8e6-0002a5d5c51b");
    private static final UUID UUID_SCAN_RESULTS = UUID.fromString("6bfc9400-1097-11e6-92ec-0002a5d5c51b");
    private static final UUID UUID_STATUS = UUID.fromString("8e91e940-fd7b-11e5-874d-0002a5d5c51b");
    private static final UUID UUID_WIFI_SSID = UUID.fromString("f8ac14e0-fd7b-11e5-a056-0002a5d5c51b");
    private static final UUID UUID_WIFI_KEY = UUID.fromString("1ac29540-fd7c-11e5-aaf3-0002a5d5c51b");
    private static final UUID UUID_WIFI_MODE = UUID.fromString("de9ffda0-fd7b-11e5-b872-0002a5d5c51b");

    // Descriptor UUIDs
    private static final UUID UUID_COMMAND_DESCRIPTOR_NOTIFICATION = UUID.fromString("00002900-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_STATUS_DESCRIPTOR_NOTIFICATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // Bridge cmds
    private static final byte kCmd_Scan = (byte)0x01;
    private static final byte kCmd_Pair = (byte)0x02;
    private static final byte kCmd_Cancel = (byte)0x03;
    private static final byte kCmd_Standalone = (byte)0x04;

    // Bridge status bit masks
    private static final short kStatus_Pairing = (short)0x0001;
    /**
     * startCheckForWiFiPairing compares the whole status with this value using ==, so its loop
     * ends early only when 0x0002 is the only bit set; handleCharacteristicRead tests the same bit
     * with a mask instead.
     */
    private static final short kStatus_Paired = (short)0x0002;
    private static final short kStatus_Claiming = (short)0x0004;
    private static final short kStatus_Claimed = (short)0x0008;

    // wifi mode (security) type
    private static final byte kNoSecurity = (byte)0x00;
    /**
     * connectToWiFi maps each handled SSIDResult.SSID_FLAG value to one of these bytes for the
     * Wi-Fi mode characteristic.
     */
    private static final byte kWEP = (byte)0x01;
    private static final byte kWPA2 = (byte)0x02;


    // error codes for wifi connection failures
    public static final short kError_NoError = (short)0x0000;
    /**
     * These are passed to onWiFiConnectionFailure: kError_BadRequest is raised locally when the
     * key write cannot be issued, while a bridge error is passed through as read from the status
     * value.
     */
    public static final short kError_BadSSID = (short)0x0001;
    public static final short kError_AuthFailed = (short)0x0002;
    public static final short kError_Unreachable = (short)0x0003;
    public static final short kError_CannotClaim = (short)0x0004;
    public static final short kError_BadRequest = (short)0x0005;

    /**
     * Makes onServiceDiscoverySuccess fire once, even if status is read again before a scan
     * begins.
     */
    private boolean mServiceDiscovered = false;

    /**
     * Set by startWiFiScan and connectToWiFi respectively, and called from the read and write
     * callbacks.
     */
    private BridgeWiFiScanCallback mWifiScanCallback;
    private BridgeWiFiConnectionCallback mWifiConnectionCallback;


    private String mWifiName;
    private String mWifiPassword;
    /**
     * The polling loop compares its own thread with this field on every pass, so setting it to
     * null ends the loop; a non-null value also tells the status error branch that a connection
     * attempt is in progress.
     */
    private HandlerThread mWiFiPairingThread;

    private SSIDResult.SSID_FLAG mWifiAuthentication;
    /**
     * Used as the AES key for the password; a null key makes encryption return null and the key
     * write fail with kError_BadRequest.
     */
    private byte[] mBridgeKey;

    // holds the last obtained status value
    private short mStatus = (short)0;

    // holds the last obtained error code
    private short mStatusErrorCode = (short)-1;

    // holds the states for the scan
    private boolean bSSIDScanStarted = false;
    /**
     * parseScanResults reads the SSID count header only from the block received while this is
     * true.
     */
    private boolean bSSIDResultsFirstBlock = true;
    /**
     * Stays true once startWiFiScan has run; until then every status read goes only to
     * scanner-version detection and discovery success, so pairing results are handled only after a
     * scan was started.
     */
    private boolean bSSIDScanInitiated = false;
    /**
     * Chosen from bit 0x40 of status reads made before any scan; selects the result layout in
     * parseScanResults and SSIDResult.parse.
     */
    private boolean bSSIDIsScanV2 = false;

    private SSIDResult ssidResult = null;

    /**
     * Static, so shared by every instance; startWiFiScan zeroes both. The expected size is set
     * only from a V2 header and stays 0 for V1 scans.
     */
    private static int mExpectedMessageSize = 0;
    private static int mNumPackets = 0;

    public String getWifiName() {
        return mWifiName;
    }

    public void setWifiName(String wifiName) {
        mWifiName = wifiName;
    }

    public String getWifiPassword() {
        return mWifiPassword;
    }

    public void setWifiPassword(String wifiPassword) { mWifiPassword = wifiPassword; }

    public SSIDResult.SSID_FLAG getWifiAuthentication() {
        return mWifiAuthentication;
    }

    public void setSSIDFlag(SSIDResult.SSID_FLAG ssidEncryptionFlag) { mWifiAuthentication = ssidEncryptionFlag; }


    /**
     * The bridge key is only stored here and first used when the password is encrypted.
     */
    public BridgeGattService(BLEConnectionCallback connectionCallback, byte[] bridgeKey) {
        super(connectionCallback);
        mBridgeKey = bridgeKey;
    }

    /**
     * Runs the connection chain one write at a time: mode, then SSID, then encrypted key, then the
     * pair command and pairing poll, since each write starts only after the previous one
     * completes. The branch is chosen by UUID alone and status is only logged. Command writes,
     * from a scan or the pair command, reach the last branch and are only logged.
     */
    @Override
    protected void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {

        ArloLog.d(TAG, "APD BLE - onCharacteristicWrite status: " + status, true);

        // check which characteristic was written and continue with the next step
        if (characteristic.getUuid().equals(UUID_WIFI_MODE)) {
            ArloLog.d(TAG, "APD BLE - calling writeCharacteristicWifiSsid received write status to " + UUID_WIFI_MODE.toString(), true );
            writeCharacteristicWifiSsid(getWifiName());
            return;
        }
        else if (characteristic.getUuid().equals(UUID_WIFI_SSID)) {
            ArloLog.d(TAG, "APD BLE - calling writeCharacteristicWifiKey received write status to " + UUID_WIFI_SSID.toString(), true );
            // A false return, from a null encrypted key or a write that was not queued, ends the
            // chain here and is reported as kError_BadRequest when a connection callback is set.
            if (!writeCharacteristicWifiKey(this.getWifiPassword(), mBridgeKey) && mWifiConnectionCallback != null) {
                mWifiConnectionCallback.onWiFiConnectionFailure(kError_BadRequest);
            }
            return;
        }
        else if (characteristic.getUuid().equals(UUID_WIFI_KEY)) {
            ArloLog.d(TAG, "APD BLE - calling sendAPPairCommand received write status to " + UUID_WIFI_KEY.toString(), true );
            ArloLog.d(TAG, "APD BLE - Sending command to pair with AP.", true);
            // The pairing poll starts right after the pair command is issued, without waiting for
            // that write to complete.
            writeCharacteristicCommand(mBluetoothService, kCmd_Pair);
            startCheckForWiFiPairing();
            return;
        }else {
            ArloLog.e(TAG, "APD BLE - onCharacteristicWrite: Unhandled uuid " + characteristic.getUuid());
        }

    }

    /**
     * Only successful reads are processed; failures are logged and dropped, so a failed status
     * read ends the delayed scan-polling chain that depended on it.
     */
    @Override
    protected void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            ArloLog.d(TAG, "APD BLE - onCharacteristicRead success", true );
            handleCharacteristicRead(characteristic);
        }
        else {
            if(status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION){
                ArloLog.d(TAG, "APD BLE - GATT_INSUFFICIENT_AUTHENTICATION", true);
            }else if(status == BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION){
                ArloLog.d(TAG, "APD BLE - GATT_INSUFFICIENT_ENCRYPTION", true);
            }else if(status == BluetoothGatt.GATT_FAILURE){
                ArloLog.d(TAG, "APD BLE - GATT_FAILURE", true);
            }else if(status == BluetoothGatt.GATT_READ_NOT_PERMITTED){
                ArloLog.d(TAG, "APD BLE - GATT_READ_NOT_PERMITTED", true);
            }else if(status == BluetoothGatt.GATT_CONNECTION_CONGESTED){
                ArloLog.d(TAG, "APD BLE - GATT_CONNECTION_CONGESTED", true);
            }else{
                ArloLog.d(TAG, "APD BLE - onCharacteristicRead status not known: " + status, true );
            }
        }
    }

    /**
     * Notifications are only logged; progress is tracked by polling the status characteristic
     * instead.
     */
    @Override
    protected void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        ArloLog.d(TAG, "APD BLE - onCharacteristicChanged: " + characteristic.getUuid().toString(), true );
    }

    /**
     * Logs every service and characteristic, keeps the one whose UUID matches the bridge service
     * and reads its status; discovery success is reported from that status read, not here. If no
     * service matches, neither success nor failure is reported.
     */
    @Override
    protected void onServicesDiscovered(int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            ArloLog.d(TAG, "APD BLE - onServicesDiscovered success", true );
            List<BluetoothGattService> serviceList = mBluetoothGatt.getServices();
            if (serviceList != null) {
                for (BluetoothGattService service : serviceList) {
                    // log all services and their characteristics
                    ArloLog.d(TAG, "APD BLE Service UUID: " + service.getUuid().toString(), true );
                    for(BluetoothGattCharacteristic characteristics : service.getCharacteristics()){
                        ArloLog.d(TAG, "APD BLE Characteristic UUID: " + characteristics.getUuid().toString(), true );
                    }
                    if (UUID_BRIDGE_BLE_SERVICE.equals(service.getUuid())) {
                        mBluetoothService = service;
                        // read status to see the flag parameters
                        readCharacteristicStatus(mBluetoothService);
                    }
                }
            }
        } else {
            ArloLog.e(TAG, "BLE onServicesDiscovered failure: " + status );
            if (mServiceDiscoveryCallback != null) {
                mServiceDiscoveryCallback.onServiceDiscoveryFailure(status);
            }
        }
    }

    /**
     * Dispatches a completed read by UUID: command values are only logged, status values drive
     * scan and pairing progress, and scan result blocks go to parseScanResults.
     */
    private void handleCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        if (UUID_COMMAND.equals(characteristic.getUuid())) {
            int properties = characteristic.getProperties();
            // 17 and 18 are the Android FORMAT_UINT8 and FORMAT_UINT16 format types passed to
            // getIntValue, which reads at byte offset 1; property bit 1 selects the 16-bit form.
            int index = 17;
            ArloLog.d(TAG, "Command received", true);
            if ((properties & 1) != 0) {
                index = 18;
                ArloLog.d(TAG, "Command format UINT16.", true);
            } else {
                ArloLog.d(TAG, "Command format UINT8.", true);
            }
            int command = characteristic.getIntValue(index, 1);
            ArloLog.d(TAG, "Command is " + command, true);
        } else if (UUID_STATUS.equals(characteristic.getUuid())) {
            int properties = characteristic.getProperties();
            ArloLog.d(TAG, "APD BLE - Bridge Status received", true);
            if ((properties & 1) != 0) {
                ArloLog.d(TAG, "Status format UINT32.", true);
            } else {
                ArloLog.d(TAG, "Status format UINT16.", true);
            }
            // The first two bytes are read big-endian whatever the property bit says, so bytes 80
            // 02 give 0x8002; copyOfRange zero-pads a shorter value.
            ByteBuffer bufferStatus = ByteBuffer.wrap(Arrays.copyOfRange(characteristic.getValue(), 0, 2));
            bufferStatus.order(ByteOrder.BIG_ENDIAN);
            short status = bufferStatus.getShort();

            // update the current status
            mStatus = status;

            ArloLog.d(TAG, "APD BLE - Bridge Status received is: " + Integer.toHexString(status), true);

            // before any scan was initiated, detect the scanner version from bit 0x40
            if (!bSSIDScanInitiated) {
                // Once a scan has been started this detection never runs again for this instance,
                // so the scanner version is fixed by the earlier status reads.
                if ((status & 0x40) == 0x40) {
                    bSSIDIsScanV2 = true;
                    ArloLog.d(TAG, "APD BLE - V2Scanner detected", true);
                } else {
                    bSSIDIsScanV2 = false;
                    ArloLog.d(TAG, "APD BLE - V1Scanner detected", true);
                }

                // Discovery success waits for this first status read so that the scanner version
                // is known before any scan can start.
                if ((mServiceDiscoveryCallback != null) && !mServiceDiscovered) {
                    mServiceDiscovered = true;
                    mServiceDiscoveryCallback.onServiceDiscoverySuccess();
                }

            }else
            if (bSSIDScanStarted && ((status & 0x0010) != 0x0010)) {
                // Bit 0x0010 clearing while a scan is marked started means the bridge has finished
                // scanning; clearing the flag first keeps later status reads out of this branch
                // and the polling branch below.
                bSSIDScanStarted = false;
                ArloLog.d(TAG, "APD BLE - calling readCharacteristicScanResults", true);
                readCharacteristicScanResults(mBluetoothService);

            } else if (bSSIDScanStarted) {
                // scan still running, poll the status again later
                Handler handler = new Handler(Looper.getMainLooper());
                // Re-reads status every 2 seconds while bit 0x0010 stays set; each read that
                // completes posts the next one.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        readCharacteristicStatus(mBluetoothService);
                    }
                }, 2000);

            }
            else if ((status & 0x8000) != 0)   // if error bit is set
            {
                // The error bit is tested before the pairing bits, so a status of 0x8002 reports
                // failure, not success.
                ArloLog.d(TAG, "APD BLE - status returned an error", true);
                // read out error code
                ByteBuffer bufferError = ByteBuffer.wrap(Arrays.copyOfRange(characteristic.getValue(), 2, 4));
                bufferError.order(ByteOrder.BIG_ENDIAN);
                short errorCode = bufferError.getShort();
                // The error code is bytes 2 and 3, big-endian; a two-byte status value zero-pads
                // to code 0.
                mStatusErrorCode = errorCode;

                ArloLog.d(TAG, "APD BLE - error code "+mStatusErrorCode, true);
                // Failure is reported only while a pairing poll exists, so an error status seen
                // outside a connection attempt is only recorded.
                if((!bSSIDScanStarted)&&(mWifiConnectionCallback != null)&&(mWiFiPairingThread != null)) {
                    stopCheckForWiFiPairing();
                    mWifiConnectionCallback.onWiFiConnectionFailure(mStatusErrorCode);
                }

            }

            else if (((status & 0x0001) == 0x0001)&&(!bSSIDScanStarted)) {
                ArloLog.d(TAG, "APD BLE - Pairing with WiFi", true);
            }
            else if (((status & 0x0002) == 0x0002)&&(!bSSIDScanStarted)) {
                // Stopping the poll before calling success makes the polling loop exit at its next
                // thread check.
                ArloLog.d(TAG, "APD BLE - WiFi Paired", true);
                // for pairing status check
                stopCheckForWiFiPairing();
                if (mWifiConnectionCallback != null)
                {
                    ArloLog.d(TAG, "Calling onWiFiConnectionSuccess", true);
                    mWifiConnectionCallback.onWiFiConnectionSuccess();
                }

            }
            else{
                ArloLog.d(TAG, "APD BLE - unhandled status", true);
            }
        }
        else if (UUID_SCAN_RESULTS. equals(characteristic.getUuid())) {
            ArloLog.d(TAG, "APD BLE - Calling parseScanResults for Bridge WiFi Networks", true);
            parseScanResults(characteristic.getValue());
        }
    }

    /**
     * Appends each block read from the scan results characteristic to the SSIDResult buffer. A
     * block of exactly 512 bytes means more may follow, so another read is issued. With a V2 size
     * of 1024, two 512-byte blocks end on the second, since 1024 == 2*512; with a size of 700,
     * blocks of 512 and 188 end on the short one. V1 never sets the expected size, so it ends only
     * on a block shorter than 512. The last block triggers parsing and a de-duplicated set for the
     * scan callback.
     */
    private void parseScanResults(byte[] incomingScanBytes) {
        Set<SSIDResult> ssidResultsWithoutDups = new HashSet<>();

        // increment number of packets received
        mNumPackets++;

        // the first block contains the number of ssids in the bridge scan results
        if (ssidResult == null) {
            ssidResult = SSIDResult.getInstance();
        }

        // The header is read only if the first block has at least 4 bytes, even for V1, which uses
        // 2; a shorter first block leaves the flag set, so the next block is taken as the header.
        // Header fields are little-endian, unlike the status value.
        if (bSSIDResultsFirstBlock && incomingScanBytes.length>=4) {
            // get the short holding the number of SSIDs
            ByteBuffer bufferSsidNum;
            if (bSSIDIsScanV2)
            {
                // read out incoming message size
                bufferSsidNum = ByteBuffer.wrap(Arrays.copyOfRange(incomingScanBytes, 0, 2));
                bufferSsidNum.order(ByteOrder.LITTLE_ENDIAN);
                mExpectedMessageSize = bufferSsidNum.getShort();
                // prepare buffer to read out number of ssids
                bufferSsidNum = ByteBuffer.wrap(Arrays.copyOfRange(incomingScanBytes, 2, 4));
            }
            else
            { // if it's V1 scan
                bufferSsidNum = ByteBuffer.wrap(Arrays.copyOfRange(incomingScanBytes, 0, 2));
            }
            bufferSsidNum.order(ByteOrder.LITTLE_ENDIAN);
            ssidResult.setNumSSIDs(bufferSsidNum.getShort());

            bSSIDResultsFirstBlock = false;
        }

        // The buffer is rebuilt at old plus new length and both parts are copied in order, so
        // header bytes stay in the buffer that SSIDResult.parse receives.
        byte[] additionalBytes = incomingScanBytes;
        int oldByteCount = ssidResult.getAccumulativeSSIDScanResults().length;
        int newDataSize = additionalBytes.length;
        byte [] oldBytes = new byte[oldByteCount];
        oldBytes = Arrays.copyOfRange(ssidResult.getAccumulativeSSIDScanResults(), 0, oldByteCount);
        ssidResult.setAccumulativeSSIDScanResults(new byte[oldByteCount+newDataSize]);

        // reset index
        int i = 0;
        // concatenate new bytes
        for (i=0;i < oldByteCount;i++) {
            ssidResult.accumulativeSSIDScanResults[i] = oldBytes[i];
        }

        for (int j = 0; j<newDataSize; j++) {
           ssidResult.accumulativeSSIDScanResults[i] = additionalBytes[j] ;
            i++;
        }

        ArloLog.d(TAG, "APD BLE - Scan Results has additionalBytes: " + newDataSize, true );

        // a full 512 byte packet means more data may follow, unless the expected size is reached
        if ((newDataSize < 512)||(mExpectedMessageSize == (mNumPackets*512))) {

            ssidResult.parse(bSSIDIsScanV2, ssidResult.accumulativeSSIDScanResults);

            ArloLog.d(TAG, "APD BLE - Adding SSID List to Set", true);
            // The HashSet drops entries that SSIDResult's equals and hashCode treat as equal.
            for (SSIDResult iter : ssidResult.ssidList) {
                ssidResultsWithoutDups.add(iter);
            }

            ArloLog.d(TAG, "APD BLE - calling onWiFiScanFinished in BLEConnection", true);
            mWifiScanCallback.onWiFiScanFinished(ssidResultsWithoutDups);
        }
        else {
            readCharacteristicScanResults(mBluetoothService);

        }

    }

    /**
     * Clears earlier results, sends the scan command and resets the per-scan state. The first
     * status check is delayed 8 seconds on the main thread, after which the status branch polls
     * every 2 seconds until the scan bit clears. Setting bSSIDScanInitiated here also ends
     * scanner-version detection.
     */
    public void startWiFiScan(BridgeWiFiScanCallback callback) {
        mWifiScanCallback = callback;

        // ensure that the SSIDResult is reset to start a new scan
        SSIDResult.getInstance().reset();

        writeCharacteristicCommand(mBluetoothService, kCmd_Scan);

        bSSIDScanStarted = true;
        bSSIDScanInitiated = true;
        bSSIDResultsFirstBlock = true;
        mNumPackets = 0;
        mExpectedMessageSize = 0;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                readCharacteristicStatus(mBluetoothService);
            }
        }, 8000);
    }

    /**
     * The value arrives in onCharacteristicRead, which passes it to parseScanResults; the boolean
     * only says whether the read was queued.
     */
    private void readCharacteristicScanResults(BluetoothGattService service) {
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_SCAN_RESULTS);
        boolean success = mBluetoothGatt.readCharacteristic(characteristic);
        ArloLog.d(TAG, "APD BLE - Bridge read Scan Results issued with result: " + success, true );
    }


    /**
     * Encodes the SSID as UTF-8; completion of this write in onCharacteristicWrite starts the key
     * write. An encoding exception returns false without writing.
     */
    private boolean writeCharacteristicWifiSsid(String ssidString) {
        ArloLog.d(TAG, "APD BLE - Try to write wifi ssid characteristic: " + ssidString, true );
        BluetoothGattCharacteristic characteristic = mBluetoothService.getCharacteristic(UUID_WIFI_SSID);
        byte[] ssidArray = null;
        try {
            ssidArray = ssidString.getBytes("UTF-8");

            ArloLog.d(TAG, "APD BLE - SSID as byte array length: " + ssidArray.length + " ssid: " + new String(ssidArray), true );
        } catch (Exception e) {
            e.printStackTrace();
            ArloLog.d(TAG, "Exception when getting bytes of SSID.", true);

            return false;
        }
        characteristic.setValue(ssidArray);
        boolean success = mBluetoothGatt.writeCharacteristic(characteristic);
        ArloLog.d(TAG, "APD BLE - Bridge write SSID issued with result: " + success, true );
        return success;
    }


    /**
     * Returns false when encryption throws or yields null, or when the write is not queued;
     * onCharacteristicWrite reports that as kError_BadRequest.
     */
    public boolean writeCharacteristicWifiKey(String wifiKey, byte [] bridgeKey) {

        ArloLog.d(TAG, "APD BLE - Try to write wifi key characteristic", true );
        BluetoothGattCharacteristic characteristic = mBluetoothService.getCharacteristic(UUID_WIFI_KEY);

        byte[] keyArray = null;
        try {
            ArloLog.d(TAG, "APD BLE calling encryptWifiKeyWithCert", true);
            keyArray = encryptWifiKeyWithCert(wifiKey, bridgeKey);
        } catch (Exception e) {
            e.printStackTrace();
            ArloLog.d(TAG, "APD BLE - Exception when getting bytes array for wifi key.", true);
            return false;
        }
        if (keyArray == null) {
            ArloLog.d(TAG, "APD BLE - wifi key value is null!", true);
            return false;
        }

        ArloLog.d(TAG, "APD BLE setValue for WiFi Key", true);
        characteristic.setValue(keyArray);

        ArloLog.d(TAG, "APD BLE writeCharacteristic for WiFi key", true);
        boolean success = mBluetoothGatt.writeCharacteristic(characteristic);
        ArloLog.d(TAG, "APD BLE - Wifi Key written with result: " + success, true );

        return success;
    }

    /**
     * Uses AES in CBC mode with PKCS5 padding, so the output is the password length rounded up to
     * the next multiple of 16: 8 bytes give 16, and 16 bytes give 32. A bridge key of a length AES
     * rejects, or a null password, throws inside the try and yields null. The password bytes use
     * the platform default charset, unlike the SSID's explicit UTF-8.
     */
    private byte[] encryptWifiKeyWithCert(String wifiKey, byte[] bridgeKey) {
        if(bridgeKey == null){
            ArloLog.e(TAG, "APD BLE - Bridge key is null");
            return null;
        }

        byte[] encryptedWifiKey;

        try {
            ArloLog.d(TAG, "APD BLE - calling Cipher with enc algorithm", true);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // With all zeros IV
            byte[] iv = new byte[16] ;

	        ArloLog.d(TAG, "APD BLE calling SecretKeySpec with bridgeKey length: " + bridgeKey.length, true );
            SecretKeySpec key = new SecretKeySpec(bridgeKey, "AES");
            ArloLog.d(TAG, "APD BLE calling cipher.init with Mode, Key, and IV", true);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

            byte[] wifiKeyBytes = wifiKey.getBytes();
            ArloLog.d(TAG, "APD BLE - calling cipher.doFinal to encrypt.", true);
            encryptedWifiKey = cipher.doFinal(wifiKeyBytes);

            ArloLog.d(TAG, "APD BLE - Wifi key encrypted, length: " + encryptedWifiKey.length, true );

        } catch (Exception e) {
            ArloLog.e(TAG, "BLE - Exception when encrypting wifi key", e);
            return null;
        }

        return encryptedWifiKey;
    }

    /**
     * Writes the security mode as a single byte; completion of this write in onCharacteristicWrite
     * starts the SSID write.
     */
    private boolean writeCharacteristicWiFiMode(BluetoothGattService service, byte wiFiMode) {
        if (mBluetoothGatt == null) {
            ArloLog.e(TAG, "BLE - No BluetoothGatt connection!");
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_WIFI_MODE);
        byte[] wiFiModeArray = new byte[1];
        wiFiModeArray[0] = wiFiMode;
        characteristic.setValue(wiFiModeArray);
        boolean success = mBluetoothGatt.writeCharacteristic(characteristic);
        ArloLog.d(TAG, "APD BLE - Bridge write WiFi Mode issued with result: " + success, true );
        return success;
    }


    /**
     * Stores the callback and starts the write chain with the Wi-Fi mode; name and password must
     * already be set, since later steps read them from the fields. If the security flag is null or
     * none of the three handled values, nothing is written and the callback is never called.
     */
    public void connectToWiFi(BridgeWiFiConnectionCallback callback) {
        ArloLog.d(TAG, "APD BLE - connectToWiFi: setting Bridge WiFi Mode to: " + (getWifiAuthentication() != null ? getWifiAuthentication().name() : ""), true );
        boolean result = false;
        mWifiConnectionCallback = callback;

        if (this.mWifiAuthentication == SSIDResult.SSID_FLAG.no_security) {
            result =  writeCharacteristicWiFiMode(mBluetoothService, kNoSecurity);
        }
        else if (this.mWifiAuthentication == SSIDResult.SSID_FLAG.wep) {
            result =  writeCharacteristicWiFiMode(mBluetoothService, kWEP);
        }
        else if (this.mWifiAuthentication == SSIDResult.SSID_FLAG.wpa2) {
            result =  writeCharacteristicWiFiMode(mBluetoothService, kWPA2);
        }

        ArloLog.d(TAG, "APD BLE - connectToWiFi: Set Bridge WiFi issued with result: " + result, true );


    }

    /**
     * Polls status on a dedicated HandlerThread; any earlier poll is stopped first. Each pass only
     * issues a read whose result arrives asynchronously, so mStatus may still hold an earlier
     * value when compared. The loop ends when the field no longer refers to its thread, when
     * mStatus equals kStatus_Paired, or after the last pass, and then quits its own looper.
     */
    private void startCheckForWiFiPairing() {
        ArloLog.d(TAG, "APD BLE - startCheckForWiFiPairing", true);
        stopCheckForWiFiPairing();
        mWiFiPairingThread = new HandlerThread("WiFiPairingThread");
        mWiFiPairingThread.start();
        Looper looper = mWiFiPairingThread.getLooper();
        new Handler(looper).post(() -> {
            for(int j=0; j<200;j++) {         // 200 times, every 100 msec => wait 20 seconds
                if (Thread.currentThread() != mWiFiPairingThread) {
                    break;
                }
                readCharacteristicStatus(mBluetoothService);
                if (mStatus == kStatus_Paired) {     // check if pairing with WiFi is done
                    break;
                }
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
     * quitSafely does not interrupt a message already running, so clearing the field is what makes
     * the posted loop exit at its next identity check.
     */
    private void stopCheckForWiFiPairing() {
        if (mWiFiPairingThread != null) {
            mWiFiPairingThread.quitSafely();
            mWiFiPairingThread = null;
        }
    }

    /**
     * Returns without reading when there is no GATT connection; the value is handled in
     * onCharacteristicRead.
     */
    private void readCharacteristicStatus(BluetoothGattService service) {
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_STATUS);
        if (mBluetoothGatt == null) return; // no BLE connection
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Writes the command followed by a zero option byte. The writable-property check only logs,
     * and the write is attempted either way.
     */
    private void writeCharacteristicCommand(BluetoothGattService service, byte command) {
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_COMMAND);
        final int charaProp = characteristic.getProperties();
        if ((charaProp & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
            ArloLog.d("BLE", "Command Characteristics is Writeable", true);
        }
        else
        {
            ArloLog.d("BLE", "Command Characteristics is NOT Writeable", true);
        }
        byte[] values = new byte[2];
        values[0] = command;
        values[1] = 0; // option byte
        characteristic.setValue(values);
        boolean success = mBluetoothGatt.writeCharacteristic(characteristic);
        ArloLog.d(TAG, "APD BLE - Sent Bridge cmd: " + command + " with result: " + success, true );
    }
}
