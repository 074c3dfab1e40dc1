/*
 * Scans for BLE advertisements and reports the device whose name equals the model ID and whose
 * manufacturer data carries the expected serial number. startScan starts a low-latency scan and
 * arms a two-minute timeout on the main looper. Each advertisement goes through the ScanCallback
 * to parseScanResult, which splits the raw record with parseScanRecord into hex strings keyed by
 * field type. A match stops the scan and calls onScanSuccess. A timeout, a scan failure or
 * disabled Bluetooth calls onScanFail. The scan, the timeout and the result handler all share
 * mScanning, so results that arrive late and a leftover timeout are ignored.
 */
package com.lansalor.app.setupnew.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BLEScanner {

    private final static String TAG = BLEScanner.class.getName();

    /**
     * Timeout in milliseconds: 120000 ms is two minutes.
     */
    private static final long SCAN_PERIOD = 120000;

    // BLE Advertisement response data field
    public static final int EBLE_FLAGS = 0x01;
    public static final int EBLE_LOCALNAME = 0x09;              // Complete Local Name
    public static final int EBLE_MANDATA   = 0xFF;              // Manufacturer Specific Data

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mLeScanner;
    private Handler mHandler;
    /**
     * Set only once startScan has started the scan, and cleared by stopScan, the timeout and
     * onScanFailed. parseScanResult drops results while it is false.
     */
    private boolean mScanning = false;
    private BLEScannerCallback mListener;
    private ScanCallback mScanCallback;

    private String mModelID;
    private String mSerialNum;

    public BLEScanner(String modelID, String serialnum, BLEScannerCallback listener) {

        mModelID = modelID;
        mSerialNum = serialnum;

        // When no BluetoothManager is available, the constructor returns early and leaves the
        // adapter, handler, listener and callback null. startScan then stops at the adapter null
        // check before it touches the handler.
        final BluetoothManager bluetoothManager = (BluetoothManager) AppSingleton.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        if(bluetoothManager == null) {
            ArloLog.e(TAG, "Cannot get BluetoothManager!", true);
            return;
        }

        mBluetoothAdapter = bluetoothManager.getAdapter();
        mHandler = new Handler(Looper.getMainLooper());
        mListener = listener;


        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                if(result != null && result.getScanRecord() != null) {
                    // getBytes returns the whole raw advertisement plus scan response, which
                    // parseScanRecord splits into its fields.
                    parseScanResult(result.getDevice(), result.getScanRecord().getBytes());
                }
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                for (ScanResult result : results) {
                    if(result != null && result.getScanRecord() != null) {
                        parseScanResult(result.getDevice(), result.getScanRecord().getBytes());
                    }
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                ArloLog.d(TAG, "Scan Failed. Error code " + errorCode, true);
                // Clearing the flag makes the pending timeout do nothing when it fires.
                mScanning = false;
                if(mListener != null) {
                    mListener.onScanFail("Scan failed. Error code " + errorCode);
                }
            }
        };
    }

    public void startScan() {
        if(mScanning) {
            ArloLog.w(TAG, "Already scanning", true);
            return;
        }

        if(mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            ArloLog.e(TAG, "BLE disabled!", true);
            if(mListener != null) {
                mListener.onScanFail("BLE disabled");
            }
            return;
        }

        // Removes any timeout left from an earlier scan so it cannot end this new scan early.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> {
            // The flag check turns the timeout into a no-op if a match, stopScan or a scan failure
            // already ended the scan.
            if(mScanning) {
                mScanning = false;
                mLeScanner.stopScan(mScanCallback);

                if(mListener != null) {
                    mListener.onScanFail("Scan timeout");
                }
            }
        }, SCAN_PERIOD);

        // Instantiate the BLE adapter scanner
        mLeScanner = mBluetoothAdapter.getBluetoothLeScanner();

        // Do not need a scan filter
        ScanFilter filter = new ScanFilter.Builder().setDeviceName(mModelID).build();
        List<ScanFilter> filters = new ArrayList<ScanFilter>();

        ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();

        // The filter list passed here is empty, so every advertisement reaches the callback and
        // the model-ID check happens in parseScanResult.
        mLeScanner.startScan(filters, scanSettings, mScanCallback);
        mScanning = true;
        ArloLog.d(TAG, "APD BLE - Scan started", true);
    }

    /**
     * mLeScanner is still null when startScan returned early (Bluetooth off or no adapter).
     */
    public void stopScan() {
        // This does not cancel the pending timeout; the timeout sees the cleared flag when it
        // fires and does nothing.
        mScanning = false;
        if (mLeScanner != null) {
            mLeScanner.stopScan(mScanCallback);
        }
        ArloLog.d(TAG, "APD BLE - Scan stopped", true);

    }

    // Called on receiving an advertisement from a BLE device
    private void parseScanResult(BluetoothDevice device, byte[] scanRecord) {

        // getName can return null, for example for a device the system has not cached a name for,
        // hence the fallback to the advertised local name below.
        String deviceName = device.getName();

        Map<Integer, String> scanResponseData = parseScanRecord(scanRecord);

        // Fall back to the local name from the advertisement data
        if(deviceName == null) {
            // The local name is stored as a hex string, so convert it back to text.
            String localName = scanResponseData.get(EBLE_LOCALNAME);
            if(localName != null) {
                deviceName = ConvertUtils.convertHexToString(localName);
            }

        }

        ArloLog.d(TAG, "APD BLE - searching for device name: " + mModelID, true);
        ArloLog.d("BLE", "APD BLE - Bluetooth Device Name: " + deviceName, true);

        // skip if the device name is null or we are scanning for a different device
        if(deviceName == null || !mModelID.contentEquals(deviceName) || !mScanning) {
            return;
        }

        String mfgData = scanResponseData.get(EBLE_MANDATA);

        // Stays empty when the manufacturer data is missing or shorter than 32 hex characters (16
        // bytes).
        String manufacturerIdentifier = "";

        // Convert the FSN part of the manufacturer data from hex
        if(mfgData != null && mfgData.length() >= 32) {
            // Hex characters 6 to 31 are 26 characters, so 13 bytes are turned back into text and
            // compared with the serial number.
            manufacturerIdentifier = ConvertUtils.convertHexToString(mfgData.substring(6, 32));
        }

        ArloLog.d(TAG, "APD Bridge - BLE Beacon FSN: " + manufacturerIdentifier + " QR-Code FSN: " + mSerialNum, true);
        // The serial comparison ignores case. A null mSerialNum never matches, because
        // equalsIgnoreCase(null) returns false.
        if(deviceName.contentEquals(mModelID) && manufacturerIdentifier.equalsIgnoreCase(mSerialNum)) {
            ArloLog.d(TAG, "APD BLE - Found match!", true);
            // The scan is stopped before the listener is told, so the listener can start a
            // connection right away without more results arriving.
            stopScan();

            if(mListener != null) {
                mListener.onScanSuccess(device);
            }
        }
    }


    // Parses the data embedded in the advertisement packet into a map of field type to hex string.
    public static Map<Integer, String> parseScanRecord(byte[] scanRecord) {

        // split record according to type
        Map<Integer, String> scanData = new HashMap<Integer, String>();
        // Each field is a length byte, a type byte, then length - 1 data bytes. For example,
        // {0x02, 0x01, 0x06, 0x00} reads length 2 and type 1, copies one byte, maps 1 to "06" and
        // moves the index to 3. There the zero length ends the loop.
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index++] & 0xFF;
            if (length == 0) break;
            // A length that runs past the end of the array stops parsing, so a truncated field is
            // dropped and fields already parsed are kept.
            if (length > scanRecord.length - index) break;

            int type = scanRecord[index++] & 0xFF;
            if (type == 0) break;

            // The length counts the type byte, so the data runs from index to index + length - 1.
            // A length of 1 gives an empty array, and no entry is stored.
            byte [] data = Arrays.copyOfRange(scanRecord,index,index+length-1);
            // if we have data then convert to hex.
            if (data != null && data.length > 0) {
                StringBuilder hexString = new StringBuilder(data.length * 2);
                for (int i = 0; i <= data.length - 1; i++) {
                    hexString.append(String.format("%02X", data[i])); // Just to get upper case A-F
                }
                // If a type appears more than once, the later field overwrites the earlier one.
                scanData.put(type, hexString.toString());
                ArloLog.d(TAG, "APD BLE - Parse Scan Results for field type: " + type + " string: " + hexString.toString(), true);
            }
            // index already points past the type byte, so moving by length - 1 lands on the next
            // length byte.
            index += length - 1;
        }
        return scanData;
    }


}
