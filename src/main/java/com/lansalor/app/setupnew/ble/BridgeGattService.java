/*
 * Runs a bridge's Wi-Fi setup over a BLE GATT connection: finding the bridge service, scanning for
 * networks from the bridge, and sending credentials so the bridge joins a network. Discovery reads
 * the status characteristic once, which detects the scanner version and reports discovery success.
 * A scan writes the scan command, polls status on the main thread until the scanning bit clears,
 * then reads and joins scan-result packets and hands a set of networks to the scan callback.
 * Connecting is a chain of GATT writes driven by onCharacteristicWrite: mode, SSID, encrypted key,
 * then the pair command, after which a background thread polls status until paired or error.
 */
package com.lansalor.app.setupnew.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.utils.ConvertUtils;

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
 * Manages BLE bridge wifi configuration including scanning, password encrypting and pairing with user's WiFi.
 */
public class BridgeGattService extends BaseGattService {
    /**
     * Error codes passed to BridgeWiFiConnectionCallback.onWiFiConnectionFailure; values other
     * than kError_BadRequest arrive from the bridge's status characteristic, and kError_BadRequest
     * is also raised locally when the key write cannot be issued.
     */
    public static final short kError_NoError        = 0;   // No error
    public static final short kError_BadSSID        = 1;   // Bad WiFi SSID
    public static final short kError_AuthFailed     = 2;   // Authentication failed
    public static final short kError_Unreachable    = 3;   // Unreachable
    public static final short kError_CannotClaim    = 4;   // Bridge could not be claimed
    public static final short kError_BadRequest     = 5;   // Bad request

    private static final String TAG = BridgeGattService.class.getName();

    /**
     * Matched against each discovered service in onServicesDiscovered; the match is stored in
     * mBluetoothService, which every read and write below goes through.
     */
    private static final UUID UUID_BRIDGE_BLE_SERVICE = UUID.fromString("f52be440-fd7a-11e5-92bd-0002a5d5c51b");
    /**
     * Characteristics looked up on the bridge service; the SSID, key and mode ones are written in
     * that connect chain, and status and scan results are read and dispatched by
     * handleCharacteristicRead.
     */
    private static final UUID UUID_COMMAND            = UUID.fromString("56972ec0-fd8e-11e5-a8e6-0002a5d5c51b");
    private static final UUID UUID_SCAN_RESULTS       = UUID.fromString("6bfc9400-1097-11e6-92ec-0002a5d5c51b");
    private static final UUID UUID_STATUS             = UUID.fromString("8e91e940-fd7b-11e5-874d-0002a5d5c51b");
    private static final UUID UUID_WIFI_SSID          = UUID.fromString("f8ac14e0-fd7b-11e5-a056-0002a5d5c51b");
    private static final UUID UUID_WIFI_KEY           = UUID.fromString("1ac29540-fd7c-11e5-aaf3-0002a5d5c51b");
    private static final UUID UUID_WIFI_MODE          = UUID.fromString("de9ffda0-fd7b-11e5-b872-0002a5d5c51b");

    // Command Descriptor
    private static final UUID UUID_COMMAND_DESCRIPTOR_NOTIFICATION = UUID.fromString("00002900-0000-1000-8000-00805f9b34fb"); //Unused Command Descriptor

    // Status Descriptor
    private static final UUID UUID_STATUS_DESCRIPTOR_NOTIFICATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Bit flags of the 16-bit status word, e.g. Claimed is 1 << 3 = 0x08; handleCharacteristicRead
     * tests raw masks for other bits (0x10 scanning, 0x40 scanner version, 0x8000 error).
     */
    private static final short kStatus_Pairing = (1 << 0);    // The Bridge is pairing with an AP.
    private static final short kStatus_Paired  = (1 << 1);    // The Bridge is paired with an AP.
    private static final short kStatus_Claiming = (1 << 2);   // The Bridge is being claimed.
    private static final short kStatus_Claimed  = 1 << 3;     // The Bridge has been claimed.
    /**
     * Keeps onServiceDiscoverySuccess from firing more than once when status is read repeatedly
     * before any scan.
     */
    private boolean mServiceDiscovered = false;
    /**
     * Last status word read; written on the GATT callback thread and read by the pairing poll loop
     * to decide when to stop.
     */
    private short mStatus = 0;
    /**
     * Stays -1 until a status read with the error bit set supplies bytes 2 and 3 of the value.
     */
    private short mStatusErrorCode = -1;
    private boolean bSSIDScanStarted = false;           // True if a ssid scan was triggered manually, at which point we then need to re-read the scan results.
    private boolean bSSIDResultsFirstBlock = true;      // Tracks whether we've processed the first scan results block yet. This lets us parse out the count of ssids found
    private boolean bSSIDScanInitiated = false;         // True if a ssid scan was ever started.
    /**
     * Set only from status reads made before any scan starts; it selects the header layout that
     * parseScanResults expects in the first packet.
     */
    private boolean bSSIDIsScanV2 = false;              // True if Scanner is newer Version

    /**
     * Static, so this and mNumPackets are shared by every instance; startWiFiScan resets both to 0
     * before each scan.
     */
    private static int mExpectedMessageSize = 0;        // The number of bytes we expect this message to deliver
    private static int mNumPackets = 0;                 // The number of packets we've received for this set of results

    /**
     * Fetched lazily from SSIDResult.getInstance on the first scan packet; its accumulated byte
     * array grows with each packet until parse runs.
     */
    private SSIDResult ssidResult = null;

    /* Command constants */
    private static final byte kCmd_Scan         = 1;
    /**
     * Sent as the first byte of the 2-byte payload built in writeCharacteristicCommand.
     */
    private static final byte kCmd_Pair         = 2;
    private static final byte kCmd_Cancel       = 3;
    private static final byte kCmd_Standalone   = 4;

    /**
     * Used as the raw AES key in encryptWifiKeyWithCert; a null key or one whose length AES
     * rejects makes the key write fail and report kError_BadRequest.
     */
    private byte[] mBridgeKey;
    /**
     * Non-null only while a pairing poll is running; the error branch in handleCharacteristicRead
     * reports failure only when it is set.
     */
    private HandlerThread mWiFiPairingThread;

    private BridgeWiFiScanCallback mWifiScanCallback;
    private BridgeWiFiConnectionCallback mWifiConnectionCallback;
    /**
     * Name, password and authentication must be set before connectToWiFi, because the write chain
     * in onCharacteristicWrite reads them through the getters as each step completes.
     */
    private String mWifiName;
    private String mWifiPassword;
    private SSIDResult.SSID_FLAG mWifiAuthentication;

    public String getWifiName() {
        return mWifiName;
    }

    public void setWifiName(String mWifiName) {
        this.mWifiName = mWifiName;
    }

    public String getWifiPassword() {
        return mWifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.mWifiPassword = wifiPassword;
    }

    public SSIDResult.SSID_FLAG getWifiAuthentication () {
        return this.mWifiAuthentication;
    }

    /**
     * Chooses which mode byte connectToWiFi writes; a null or unmatched flag means no write and no
     * callback.
     */
    public void setSSIDFlag (SSIDResult.SSID_FLAG flag) {
        this.mWifiAuthentication = flag;
    }

    /**
     * Mode bytes written to the Wi-Fi mode characteristic, selected in connectToWiFi from the
     * SSID_FLAG.
     */
    private static final byte kNoSecurity = 0;
    private static final byte kWEP = 1;
    private static final byte kWPA2 = 2;

    /**
     * The bridge key is kept as given and only used later when the Wi-Fi key is encrypted.
     */
    public BridgeGattService(BLEConnectionCallback serviceDiscoveryCallback, byte[] bridgeKey) {
        super(serviceDiscoveryCallback);
        this.mBridgeKey = bridgeKey;
    }

    /**
     * Drives the connect sequence, one step per completed write: mode leads to SSID, SSID leads to
     * key, key leads to the pair command and status polling. The status argument is only logged,
     * so the next step is issued whatever the write result was.
     */
    @Override
    protected void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        ArloLog.d(TAG, "APD BLE - onCharacteristicWrite status: " + status, true);

        final UUID uuid = characteristic.getUuid();

        if (uuid.equals(UUID_WIFI_MODE)) {
            ArloLog.d(TAG, "APD BLE - calling writeCharacteristicWifiSsid received write status to " +
                    UUID_WIFI_MODE.toString(), true);
            writeCharacteristicWifiSsid(getWifiName());
        }
        else if (uuid.equals(UUID_WIFI_SSID)) {
            ArloLog.d(TAG, "APD BLE - calling writeCharacteristicWifiKey received write status to " +
                    UUID_WIFI_SSID.toString(), true);
            // Only the key step reports a local failure; if the key cannot be encrypted or
            // written, the chain ends here with kError_BadRequest.
            if (!writeCharacteristicWifiKey(getWifiPassword(), mBridgeKey) && mWifiConnectionCallback != null) {
                mWifiConnectionCallback.onWiFiConnectionFailure(kError_BadRequest);
            }
        }
        else if (uuid.equals(UUID_WIFI_KEY)) {
            ArloLog.d(TAG, "APD BLE - calling sendAPPairCommand received write status to " +
                    UUID_WIFI_KEY.toString(), true);
            ArloLog.d(TAG, "APD BLE - Sending command to pair with AP.", true);
            // The pair command is written first so that the status polled by the new thread
            // reflects the pairing attempt.
            writeCharacteristicCommand(mBluetoothService, kCmd_Pair);
            startCheckForWiFiPairing();
        }
        else {
            ArloLog.e(TAG, "APD BLE - onCharacteristicWrite: Unhandled uuid " + uuid, true);
        }

    }

    /**
     * Only a successful read is processed; other statuses are just logged, so a failed status read
     * during a scan schedules no further re-poll and the scan flow stops there.
     */
    @Override
    protected void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {

        if (status == BluetoothGatt.GATT_SUCCESS) {
            ArloLog.d(TAG, "APD BLE - onCharacteristicRead success", true);
            handleCharacteristicRead(characteristic);
        } else if (status == 5/*BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION*/) {
            ArloLog.d(TAG, "APD BLE - GATT_INSUFFICIENT_AUTHENTICATION", true);
        } else if (status == 15/*BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION*/) {
            ArloLog.d(TAG, "APD BLE - GATT_INSUFFICIENT_ENCRYPTION", true);
        } else if (status == 257/*BluetoothGatt.GATT_FAILURE*/) {
            ArloLog.d(TAG, "APD BLE - GATT_FAILURE", true);
        } else if (status == 2/*BluetoothGatt.GATT_READ_NOT_PERMITTED*/) {
            ArloLog.d(TAG, "APD BLE - GATT_READ_NOT_PERMITTED", true);
        } else if (status == 143/*BluetoothGatt.GATT_CONNECTION_CONGESTED*/) {
            ArloLog.d(TAG, "APD BLE - GATT_CONNECTION_CONGESTED", true);
        } else {
            ArloLog.d(TAG, "APD BLE - onCharacteristicRead status not known: " + status, true);
        }
    }

    @Override
    protected void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        ArloLog.d(TAG, "APD BLE - onCharacteristicChanged: " + characteristic.getUuid().toString(), true);
    }

    /**
     * On success, each service and characteristic is logged and the bridge service, if present, is
     * stored and its status read; success is reported to the callback only later, from that status
     * read. If the bridge service is absent, neither success nor failure is reported.
     */
    @Override
    protected void onServicesDiscovered(int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            ArloLog.d(TAG, "APD BLE - onServicesDiscovered success", true);
            List<BluetoothGattService> serviceList = mBluetoothGatt.getServices();
            if(serviceList != null){
                for (BluetoothGattService bleService : serviceList)
                {
                    ArloLog.d(TAG, "APD BLE Service UUID: " + bleService.getUuid().toString(), true);
                    List<BluetoothGattCharacteristic> characteristicList = bleService.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic:
                            characteristicList) {
                        ArloLog.d(TAG, "APD BLE Characteristic UUID: " + characteristic.getUuid().toString(), true);
                    }

                    if(UUID_BRIDGE_BLE_SERVICE.equals(bleService.getUuid()))
                    {
                        mBluetoothService = bleService;
                        readCharacteristicStatus(mBluetoothService);
                    }
                }
            }
        } else {
            ArloLog.e(TAG, "APD BLE onServicesDiscovered failure: " + status, true);
            // Only a failed discovery status reaches the failure callback.
            if(mServiceDiscoveryCallback != null)
                mServiceDiscoveryCallback.onServiceDiscoveryFailure(status);
        }
    }

    /**
     * Dispatches a successful read by characteristic UUID; status reads are shared by discovery,
     * scan polling and pairing polling, and the scan flags tell them apart.
     */
    private void handleCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        if (UUID_COMMAND.equals(characteristic.getUuid()))
        {
            int format = BluetoothGattCharacteristic.FORMAT_UINT8;
            // The command value is read starting at byte 1, as 8 or 16 bits depending on property
            // bit 0x01; it is only logged.
            int offset = 1;
            int properties = characteristic.getProperties();
            ArloLog.d(TAG, "Command received", true);
            if((properties & 0x01) != 0)
            {
                // Format uint16.
                format = BluetoothGattCharacteristic.FORMAT_UINT16;
                ArloLog.d(TAG, "Command format UINT16.", true);
            }
            else
            {
                // Format uint8 because bit 0 is not set.
                ArloLog.d(TAG, "Command format UINT8.", true);
            }
            int command = characteristic.getIntValue(format, offset);
            ArloLog.d(TAG, "Command is " + command, true);

        }
        else if (UUID_STATUS.equals(characteristic.getUuid()))
        {
            int properties = characteristic.getProperties();

            ArloLog.d(TAG, "APD BLE - Bridge Status received", true);
            // Format is uint16 so we must put it into a buffer and extract in BG
            if((properties & 0x01) != 0)
            {
                // Format uint32.
                ArloLog.d(TAG, "Status format UINT32.", true);
            }
            else
            {
                // Format uint16 because bit 0 is not set.
                ArloLog.d(TAG, "Status format UINT16.", true);
            }

            // The status word is the first two bytes, big-endian, whatever format was logged
            // above: bytes 0x00 0x02 give 2 (Paired), bytes 0x80 0x00 give the short -32768,
            // logged as hex "ffff8000".
            ByteBuffer bb = ByteBuffer.wrap(Arrays.copyOfRange(characteristic.getValue(), 0, 2));
            bb.order(ByteOrder.BIG_ENDIAN);
            short uint16Status = bb.getShort();
            mStatus = uint16Status;

            String hexStatus = Integer.toHexString((int)uint16Status);
            ArloLog.d(TAG, "APD BLE - Bridge Status received is: " + hexStatus, true);

            // Before any scan was started, a status read is treated as part of discovery: it only
            // sets the scanner version and reports discovery once.
            if(bSSIDScanInitiated == false) {
                // Detect the version of the Scanner
                if((uint16Status & 0x40) == 0x40) {
                    // This is V2 Scan
                    bSSIDIsScanV2 = true;
                    ArloLog.d(TAG, "APD BLE - V2Scanner detected", true);
                } else {
                    bSSIDIsScanV2 = false;
                    ArloLog.d(TAG, "APD BLE - V1Scanner detected", true);
                }

                // The flag is set before the callback so repeated status reads cannot report
                // discovery twice.
                if(mServiceDiscoveryCallback != null && mServiceDiscovered == false) {
                    mServiceDiscovered = true;
                    mServiceDiscoveryCallback.onServiceDiscoverySuccess();
                }
            }
            else
            {
                // Branches are checked in order: scan done, still scanning, error bit, pairing
                // bit, paired bit. So while a scan is marked started the pairing checks are
                // skipped, and a status of 0x0003 lands in the pairing branch, not paired. Here
                // the 0x10 bit is clear, so the scan has ended and results are read.
                if(bSSIDScanStarted == true && ((uint16Status & 0x10) != 0x10)) {
                    bSSIDScanStarted = false;
                    ArloLog.d(TAG, "APD BLE - calling readCharacteristicScanResults", true);
                    readCharacteristicScanResults(mBluetoothService);
                }
                else if(bSSIDScanStarted == true) {
                    // We are still scanning so try to read the status again in a couple seconds
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Re-polls status every 2 seconds on the main looper for as long as the 0x10
                    // bit stays set.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                                readCharacteristicStatus(mBluetoothService);
                        }
                    }, 2000); // 2 second delay
                }
                // We are connected and trying to pair to the network
                else if(((uint16Status & 0x8000) != 0)) {
                    ArloLog.d(TAG, "APD BLE - status returned an error", true);

                    // The error code follows the status word in bytes 2 and 3, big-endian; it is
                    // the value passed to onWiFiConnectionFailure.
                    final ByteBuffer bbErrorCode = ByteBuffer.wrap(Arrays.copyOfRange(characteristic.getValue(), 2, 4));
                    bbErrorCode.order(ByteOrder.BIG_ENDIAN);
                    final short uint16ErrorCode = bbErrorCode.getShort();
                    mStatusErrorCode = uint16ErrorCode;
                    ArloLog.d(TAG, "APD BLE - error code " + mStatusErrorCode, true);

                    if(bSSIDScanStarted == false) {
                        // Failure is reported only while a pairing poll is active; the poll is
                        // stopped first so it issues no further status reads.
                        if (mWifiConnectionCallback != null && mWiFiPairingThread != null) {
                            stopCheckForWiFiPairing();
                            mWifiConnectionCallback.onWiFiConnectionFailure(mStatusErrorCode);
                        }
                    }

                }
                else if (!bSSIDScanStarted && ((uint16Status & 0x01) == kStatus_Pairing))
                {
                    // We are trying to pair with wifi
                    ArloLog.d(TAG, "APD BLE - Pairing with WiFi",true);
                }
                else if (!bSSIDScanStarted && ((uint16Status & 0x02) == kStatus_Paired))
                {
                    // Polling is stopped before success is reported; the poll loop also ends by
                    // itself once it sees mStatus equal to exactly 0x2.
                    ArloLog.d(TAG, "APD BLE - WiFi Paired", true);
                    stopCheckForWiFiPairing();
                    if(mWifiConnectionCallback != null){
                        ArloLog.d(TAG, "Calling onWiFiConnectionSuccess", true);
                        mWifiConnectionCallback.onWiFiConnectionSuccess();
                    }
                }
                else {
                    ArloLog.d(TAG, "APD BLE - unhandled status", true);
                }
            }
        }
        else if (UUID_SCAN_RESULTS.equals(characteristic.getUuid()))
        {
            ArloLog.d(TAG, "APD BLE - Calling parseScanResults for Bridge WiFi Networks", true);
            parseScanResults(characteristic.getValue());
        }
    }

    /**
     * Each call handles one scan-results packet: the first packet's header gives the SSID count
     * (and, for V2, the expected total size), every packet is appended to the accumulated bytes,
     * and either another read is issued or everything is parsed and reported.
     */
    private void parseScanResults(byte[] byteData) {

        if (ssidResult == null) {
            ssidResult = SSIDResult.getInstance();
        }

        // Counts packets in this scan, starting from 0 as set in startWiFiScan; it is used with
        // the expected size to decide whether more reads are needed.
        mNumPackets++;
        if (bSSIDResultsFirstBlock) {
            // A header needs 4 bytes; a shorter first packet leaves the flag set, so the next
            // packet is tried as the header instead.
            if(byteData.length >= 4) {
                int startIndex;
                int endIndex;
                // V2 header: bytes 0-1 are the expected total size and bytes 2-3 the SSID count,
                // both little-endian. V1 has only the count in bytes 0-1. For example, a V2 packet
                // starting 0xBC 0x02 0x05 0x00 gives an expected size of 700 and 5 SSIDs.
                if (bSSIDIsScanV2) {
                    startIndex = 0;
                    endIndex = 2;
                    ByteBuffer buf = ByteBuffer.wrap(Arrays.copyOfRange(byteData, startIndex, endIndex));
                    buf.order(ByteOrder.LITTLE_ENDIAN);
                    mExpectedMessageSize = buf.getShort();
                    startIndex = 2;
                    endIndex = 4;
                } else {
                    startIndex = 0;
                    endIndex = 2;
                }

                ByteBuffer bb = ByteBuffer.wrap(Arrays.copyOfRange(byteData, startIndex, endIndex));
                bb.order(ByteOrder.LITTLE_ENDIAN);
                ssidResult.setNumSSIDs(bb.getShort());

                bSSIDResultsFirstBlock = false;
            }
        }

        // Builds a new array of old length plus packet length and copies the old bytes then the
        // new ones, so packets stay in arrival order; the header bytes stay in the buffer that
        // parse receives.
        int currentTotalBytes = ssidResult.getAccumulativeSSIDScanResults().length;
        byte[] tempData = new byte[currentTotalBytes];
        int additionalBytes = byteData.length;

        // Copy our existing bytes to a temp
        tempData = Arrays.copyOfRange(ssidResult.getAccumulativeSSIDScanResults(), 0, currentTotalBytes);
        ssidResult.setAccumulativeSSIDScanResults (new byte[currentTotalBytes + additionalBytes]);
        int index = 0;
        for (int i = 0; i < currentTotalBytes; i++) {
            ssidResult.accumulativeSSIDScanResults[index] = tempData[i];
            index++;
        }

        for (int i = 0; i < additionalBytes; i++) {
            ssidResult.accumulativeSSIDScanResults[index] = byteData[i];
            index++;
        }

        // A packet under 512 bytes, or a total that equals packets × 512, ends the read loop. With
        // an expected size of 700, packet 1 (512 bytes) gives 512 ≠ 700, so another read follows;
        // packet 2 (188 bytes) ends it. In V1 the expected size stays 0, so only a packet shorter
        // than 512 ends it.
        ArloLog.d(TAG, "APD BLE - Scan Results has additionalBytes: " + additionalBytes, true);

        // BLE Can only send in chunks of 512 bytes per characteristic
        if(additionalBytes >= 512 && mExpectedMessageSize != (mNumPackets * 512))
        {
            // Still more data to receive either because there are more packets or we haven't gotten everything.
            readCharacteristicScanResults(mBluetoothService);
        }
        else
        {
            // Parses the whole buffer with the detected scanner version, then copies the resulting
            // list into a HashSet, which drops entries that SSIDResult's equals treats as
            // duplicates.
            ssidResult.parse(bSSIDIsScanV2, ssidResult.accumulativeSSIDScanResults);
            Set<SSIDResult> wifiNetworks = new HashSet<>();
            ArloLog.d(TAG, "APD BLE - Adding SSID List to Set", true);
            for(SSIDResult ssid : ssidResult.ssidList) {
                wifiNetworks.add(ssid);
            }

            ArloLog.d(TAG, "APD BLE - calling onWiFiScanFinished in BLEConnection", true);
            // The scan callback is invoked without a null check; startWiFiScan is what sets it.
            mWifiScanCallback.onWiFiScanFinished (wifiNetworks);
        }
    }

    /**
     * Needs mBluetoothService from a completed discovery. It sends the scan command, marks the
     * scan as started so later status reads are routed to scan handling, resets the header and
     * packet state, and waits 8 seconds before the first status poll.
     */
    public void startWiFiScan(BridgeWiFiScanCallback callback) {
        mWifiScanCallback = callback;
        // Resets the shared SSIDResult so results from an earlier scan are not appended to this
        // one.
        SSIDResult.getInstance().reset();

        writeCharacteristicCommand(mBluetoothService, kCmd_Scan);
        bSSIDScanStarted = true;
        bSSIDScanInitiated = true;
        bSSIDResultsFirstBlock = true;
        mNumPackets = 0;
        mExpectedMessageSize = 0;

        // Start a timer to read the characteristic again, to get status.
        Handler handler = new Handler(Looper.getMainLooper());
        // The first poll is delayed 8 seconds; after that handleCharacteristicRead re-polls every
        // 2 seconds while the scanning bit is set.
        handler.postDelayed(new Runnable() {
            public void run() {
                    readCharacteristicStatus(mBluetoothService);
            }
        }, 8000); // 8 second delay
    }

    /**
     * Each read completes in onCharacteristicRead, which sends the value to parseScanResults; the
     * boolean only says whether the read was queued.
     */
    private void readCharacteristicScanResults(BluetoothGattService service) {
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_SCAN_RESULTS);
        boolean success = mBluetoothGatt.readCharacteristic(characteristic);
        ArloLog.d(TAG, "APD BLE - Bridge read Scan Results issued with result: " + success, true);
    }

    /**
     * The SSID is sent as UTF-8 bytes with no terminator or length prefix; a null SSID throws
     * inside the try and returns false before anything is written.
     */
    private boolean writeCharacteristicWifiSsid(String ssid) {
        ArloLog.d(TAG, "APD BLE - Try to write wifi ssid characteristic: " + ssid, true);
        boolean success = true;
        byte[] ssidByteArray;
        BluetoothGattCharacteristic characteristic = mBluetoothService.getCharacteristic(UUID_WIFI_SSID);

        try {
            ssidByteArray = ssid.getBytes("UTF-8");
            ArloLog.d(TAG, "APD BLE - SSID as byte array length: " + ssidByteArray.length + " ssid: " + new String(ssidByteArray), true);
        }
        catch (Exception e) {
            e.printStackTrace();
            ArloLog.d(TAG, "Exception when getting bytes of SSID.", true);
            return false;
        }

        characteristic.setValue(ssidByteArray);

        success = mBluetoothGatt.writeCharacteristic(characteristic);
        ArloLog.d(TAG, "APD BLE - Bridge write SSID issued with result: " + success, true);

        return success;
    }

    /**
     * Encrypts the key with the given bridge key and writes it; returns false if encryption yields
     * null or throws, or if the GATT write cannot be queued, which the caller turns into
     * kError_BadRequest.
     */
    public boolean writeCharacteristicWifiKey(String wifiKey, byte[] bridgeKey){
        ArloLog.d(TAG, "APD BLE - Try to write wifi key characteristic", true);
        boolean success = true;
        byte[] encrypyWifiKeyByteArray;
        BluetoothGattCharacteristic characteristic = mBluetoothService.getCharacteristic(UUID_WIFI_KEY);

        try {
            ArloLog.d(TAG, "APD BLE calling encryptWifiKeyWithCert", true);
            encrypyWifiKeyByteArray = encryptWifiKeyWithCert(wifiKey, bridgeKey);
        }
        catch (Exception e) {
            e.printStackTrace();
            ArloLog.d(TAG, "APD BLE - Exception when getting bytes array for wifi key.", true);
            return false;
        }

        if (encrypyWifiKeyByteArray == null) {
            ArloLog.d(TAG, "APD BLE - wifi key value is null!", true);
            return false;
        }
        ArloLog.d(TAG, "APD BLE setValue for WiFi Key", true);
        characteristic.setValue(encrypyWifiKeyByteArray);

        ArloLog.d(TAG, "APD BLE writeCharacteristic for WiFi key", true);
        success = mBluetoothGatt.writeCharacteristic(characteristic);
        ArloLog.d(TAG, "APD BLE - Wifi Key written with result: " + success, true);
        return success;
    }

    /**
     * Returns AES-CBC ciphertext of the key, or null when the bridge key is null or any cipher
     * step throws, for example a key length AES does not accept or a null password.
     */
    private byte[] encryptWifiKeyWithCert(String wifiKey, byte[] bridgeKey) {
        if (bridgeKey == null) {
            ArloLog.e(TAG, "APD BLE - Bridge key is null", true);
            return null;
        }

        try {
            ArloLog.d(TAG, "APD BLE - calling Cipher with enc algorithm", true);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // CBC needs a 16-byte IV, the AES block size; the same constant is used on every call,
            // so decryption needs that same IV.
            byte[] ivSpec = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            ArloLog.d(TAG, "APD BLE calling SecretKeySpec with bridgeKey length: " + bridgeKey.length, true);
            // AES accepts only 16, 24 or 32-byte keys; any other length makes cipher.init throw,
            // which is caught below and ends in null.
            SecretKeySpec skeySpec = new SecretKeySpec(bridgeKey, "AES");

            ArloLog.d(TAG, "APD BLE calling cipher.init with Mode, Key, and IV", true);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(ivSpec));

            // getBytes with no argument uses the platform default charset, unlike the SSID, which
            // is encoded explicitly as UTF-8.
            byte[] wifiKeyByteArray = wifiKey.getBytes();

            ArloLog.d(TAG, "APD BLE - calling cipher.doFinal to encrypt.", true);
            // PKCS5 padding always adds 1 to 16 bytes, so an 8-byte password yields 16 bytes of
            // ciphertext and a 16-byte password yields 32.
            byte[] encryptedWifiKey = cipher.doFinal(wifiKeyByteArray);

            ArloLog.d(TAG, "APD BLE - encryptedWifiKey in HEX: " + ConvertUtils.bytesToHexString(encryptedWifiKey), true);
            return encryptedWifiKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArloLog.e(TAG, "APD BLE - Exception when encrypting wifi key", true);
        return null;
    }

    /**
     * Writes the one-byte mode; its completion in onCharacteristicWrite starts the SSID write.
     */
    private boolean writeCharacteristicWiFiMode(BluetoothGattService bridgeBLEService, byte mode) {
        boolean status = false;
        if (mBluetoothGatt == null) {
            ArloLog.e(TAG, "APD BLE - No BluetoothGatt connection!", true);
            return false;
        }

        BluetoothGattCharacteristic characteristic = bridgeBLEService.getCharacteristic(UUID_WIFI_MODE);

        byte[] value = new byte[1];
        value[0] = mode;
        characteristic.setValue(value);

        status = mBluetoothGatt.writeCharacteristic(characteristic);
        ArloLog.d(TAG, "APD BLE - Bridge write WiFi Mode issued with result: " + status, true);

        return status;
    }

    /**
     * Starts the connect chain by writing the mode byte; the remaining steps follow from write
     * completions, and the outcome arrives later through the callback stored here.
     */
    public void connectToWiFi(BridgeWiFiConnectionCallback callback) {
        ArloLog.d(TAG, "APD BLE - connectToWiFi: setting Bridge WiFi Mode to: " + (mWifiAuthentication != null ? mWifiAuthentication.name() : ""), true);

        mWifiConnectionCallback = callback;
        boolean success = false;
        // Only no_security, wep and wpa2 lead to a write; any other flag, or null, leaves success
        // false and the chain never starts, so the callback is never invoked.
        if(mWifiAuthentication == SSIDResult.SSID_FLAG.no_security) {
            success = writeCharacteristicWiFiMode(mBluetoothService, kNoSecurity);
        } else if(mWifiAuthentication == SSIDResult.SSID_FLAG.wep) {
            success = writeCharacteristicWiFiMode(mBluetoothService, kWEP);
        } else if(mWifiAuthentication == SSIDResult.SSID_FLAG.wpa2) {
            success = writeCharacteristicWiFiMode(mBluetoothService, kWPA2);
        }

        ArloLog.d(TAG, "APD BLE - connectToWiFi: Set Bridge WiFi issued with result: " + success, true);
    }

    /**
     * Polls status on a dedicated HandlerThread so the sleeps do not block the caller; results
     * still arrive through onCharacteristicRead, which updates mStatus and may stop this thread.
     */
    private void startCheckForWiFiPairing() {
            ArloLog.d(TAG, "APD BLE - startCheckForWiFiPairing", true);
            // Ends any earlier poll first so only one poller is reading status at a time.
            stopCheckForWiFiPairing();
            mWiFiPairingThread = new HandlerThread("WiFiPairingThread");
            mWiFiPairingThread.start();
            Looper mWiFiPairLooper = mWiFiPairingThread.getLooper();
            Handler mWiFiPairingHandler = new Handler(mWiFiPairLooper);
            mWiFiPairingHandler.post(() -> {
                    // At most 200 rounds with 100 ms sleeps, so the poll gives up after about 20
                    // seconds of sleeping if neither paired nor stopped.
                    for(int i = 0; i < 200; ++i){
                    // After stopCheckForWiFiPairing the field is null or points to a newer thread,
                    // so this loop sees the mismatch and exits; quitSafely alone does not
                    // interrupt a task already running.
                    if (Thread.currentThread() != mWiFiPairingThread) {
                        break;
                    }
                    readCharacteristicStatus(mBluetoothService);
                    // Only a status of exactly 0x2 ends the loop early; Paired combined with any
                    // other bit does not.
                    if (mStatus == 0x2) {
                        break;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Quits this thread's own looper once the loop ends so the HandlerThread
                // terminates.
                Looper.myLooper().quitSafely();
            });
    }

    /**
     * Clearing the field is what makes a running poll loop exit and what makes the error branch in
     * handleCharacteristicRead stop reporting failures.
     */
    private void stopCheckForWiFiPairing() {
        if (mWiFiPairingThread != null) {
            mWiFiPairingThread.quitSafely();
            mWiFiPairingThread = null;
        }
    }

    /**
     * The service must be non-null, since getCharacteristic is called before the null check on
     * mBluetoothGatt; the value is handled later in onCharacteristicRead.
     */
    private void readCharacteristicStatus(BluetoothGattService bridgeBLEService) {
        BluetoothGattCharacteristic characteristic = bridgeBLEService.getCharacteristic(UUID_STATUS);

        if (mBluetoothGatt == null) return;

        mBluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Writes one command to the command characteristic; the property check only logs whether a
     * write property is present and does not prevent the write.
     */
    private void writeCharacteristicCommand(BluetoothGattService bridgeBLEService, byte command){
        BluetoothGattCharacteristic characteristic = bridgeBLEService.getCharacteristic(UUID_COMMAND);
        int prop = characteristic.getProperties();
        // 0x0C combines Android's PROPERTY_WRITE_NO_RESPONSE (0x04) and PROPERTY_WRITE (0x08).
        if((prop & 0x0C) != 0){
            ArloLog.d("BLE", "Command Characteristics is Writeable", true);
        }
        else{
            ArloLog.d("BLE", "Command Characteristics is NOT Writeable", true);
        }

        // The payload is always two bytes, the command followed by 0, e.g. {2, 0} for pairing.
        byte[] value = new byte[2];
        value[0] = command;
        value[1] = 0;
        characteristic.setValue(value);

        boolean status = mBluetoothGatt.writeCharacteristic(characteristic);
        ArloLog.d(TAG, "APD BLE - Sent Bridge cmd: " + command + " with result: " + status, true);
    }
}
