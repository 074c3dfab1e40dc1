/*
 * Scans BLE advertisements for the device whose name equals the model ID and whose advertised
 * serial matches the one read from the QR code, then stops and hands that device to the listener.
 * startScan() arms a two-minute timeout on a main-thread handler and starts a low-latency scan.
 * parseScanRecord() splits each result into hex strings keyed by advertising field type, and
 * parseScanResult() checks the name and serial against those fields. The mScanning flag is shared
 * by the scan callback, the timeout and stopScan(), so only the first match or failure is
 * reported.
 */
package com.lansalor.app.setup.ble;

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

import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.ConvertUtils;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BLEScanner {

    private static final String TAG = BLEScanner.class.getName();

    /**
     * Time after which a scan with no match is stopped and reported as failed.
     */
    private static final long SCAN_PERIOD = 2 * 60 * 1000; // 2 minutes (in milliseconds)
    private String mModelID;
    private String mSerialNum; // the FSN from the QR-code

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mLeScanner;
    /**
     * True from a successful startScan() until a match, timeout, scan failure or stopScan(). It
     * blocks double starts and late results.
     */
    private boolean mScanning = false;
    private Handler mHandler;

    private BLEScannerCallback mListener;
    private ScanCallback mScanCallback;

    public BLEScanner(String modelID, String serialNum, BLEScannerCallback listener) {
        mModelID = modelID;
        mSerialNum = serialNum;

        BluetoothManager manager = (BluetoothManager) AppSingleton.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            ArloLog.e(TAG, "Cannot get BluetoothManager!");
            // This leaves the adapter, handler, listener and callback unset, so startScan() stops
            // at the adapter check without notifying anyone.
            return;
        }
        mBluetoothAdapter = manager.getAdapter();
        mHandler = new Handler(Looper.getMainLooper());

        mListener = listener;

        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                // Results without a scan record carry no advertising data to match, so they are
                // skipped.
                if (result != null && result.getScanRecord() != null) {
                    parseScanResult(result.getDevice(), result.getScanRecord().getBytes());
                }
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                for (ScanResult result : results) {
                    if (result != null && result.getScanRecord() != null) {
                        parseScanResult(result.getDevice(), result.getScanRecord().getBytes());
                    }
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                ArloLog.d(TAG, "Scan Failed. Error code " + errorCode, true);
                // Cleared so that a later startScan() is not rejected as already scanning.
                mScanning = false;
                if (mListener != null) {
                    mListener.onScanFail("Scan failed. Error code " + errorCode);
                }
            }
        };
    }


    public void startScan() {

        if (mScanning) {
            // This can happen if we click the Connect button multiple times
            ArloLog.w(TAG, "Already scanning");
            return;
        }
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            ArloLog.e(TAG, "BLE disabled! Check Bluetooth is enabled and permissions granted");
            if (mListener != null) {
                mListener.onScanFail("BLE disabled");
            }
            return;
        }

        // One-shot task that stops the scan and reports a timeout
        mHandler.removeCallbacksAndMessages(null);
        // Pending timeouts from an earlier scan are removed first, so each new scan gets the full
        // period. The check on mScanning turns the task into a no-op if a match or stopScan()
        // ended the scan first.
        mHandler.postDelayed(() -> {
            if (mScanning) {
                mScanning = false;
                mLeScanner.stopScan(mScanCallback);
                if (mListener != null) {
                    mListener.onScanFail("Scan timeout");
                }
            }
        }, SCAN_PERIOD);

        mLeScanner = mBluetoothAdapter.getBluetoothLeScanner();

        ScanFilter.Builder builder = new ScanFilter.Builder()
                .setDeviceName(mModelID);

        // The filter list is left empty; matching is done in parseScanResult()
        ScanFilter scanFilter = builder.build();
        ArrayList<ScanFilter> scanFilters = new ArrayList<>();

        ScanSettings scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        mLeScanner.startScan(scanFilters, scanSettings, mScanCallback);
        mScanning = true;
        ArloLog.d(TAG, "APD BLE - Scan started", true);
    }

    public void stopScan() {
        mScanning = false;
        mLeScanner.stopScan(mScanCallback);
        ArloLog.d(TAG, "APD BLE - Scan stopped", true);
    }

    /**
     * Called for every advertisement heard. It calls onScanSuccess only when the name equals
     * mModelID and the serial decoded from the manufacturer data equals mSerialNum, ignoring case.
     */
    private void parseScanResult(BluetoothDevice device, byte[] scanRecord) {

        // Extract the device name
        String name = device.getName();

        Map<Integer, String> map = parseScanRecord(scanRecord);

        // Some devices return no cached name, so the Complete Local Name from the advertisement is
        // used instead, converted from hex back to text.
        if (name == null && map.get(EBLE_LOCALNAME) != null) {
            name = ConvertUtils.convertHexToString(map.get(EBLE_LOCALNAME));
        }

        ArloLog.d(TAG, "APD BLE - searching for device name: " + mModelID, true);
        ArloLog.d("BLE", "APD BLE - Bluetooth Device Name: " + name, true);

        // mScanning is checked because results can still arrive after stopScan(), and a second
        // match must not report success twice.
        if (name != null && mModelID.contentEquals(name) && mScanning) {

            String beaconFSN = "";
            String barCodeFSN = mSerialNum;
            String manData = map.get(EBLE_MANDATA);

            // The FSN is hex-encoded in the manufacturer data
            if (manData != null && manData.length() >= 32) {
                // Takes hex characters 6 to 31: it skips the first three data bytes and decodes
                // the next thirteen. Manufacturer data of 16 bytes gives a 32-character hex
                // string, the minimum accepted here.
                beaconFSN = ConvertUtils.convertHexToString(manData.substring(6, 32));
            }

            ArloLog.d(TAG, "APD Bridge - BLE Beacon FSN: " + beaconFSN + " QR-Code FSN: " + barCodeFSN, true);
            if (name.contentEquals(mModelID) && beaconFSN.equalsIgnoreCase(barCodeFSN)) {
                ArloLog.d(TAG, "APD BLE - Found match!", true);
                stopScan();
                if (mListener != null) {
                    mListener.onScanSuccess(device);
                }
            }
        }
    }

    /**
     * AD type codes used as keys in the map that parseScanRecord() returns.
     */
    public static final int EBLE_FLAGS = 0x01;
    public static final int EBLE_LOCALNAME = 0x09;
    public static final int EBLE_MANDATA = 0xFF;

    /**
     * Splits a raw advertisement into its length-type-data structures and maps each type to its
     * data as uppercase hex. Example: bytes 02 01 06 05 09 0A 0B 0C 0D give length 2, type 0x01,
     * data 06, then length 5, type 0x09, data 0A0B0C0D, so the map is {1: "06", 9: "0A0B0C0D"}. If
     * a type appears twice, the last value is kept.
     */
    public static Map<Integer, String> parseScanRecord(byte[] scanRecord) {
        Map<Integer, String> map = new HashMap<>();
        int index = 0;

        while (index < scanRecord.length) {
            // Masking with 0xFF reads the byte as unsigned. A zero length marks the end of the
            // data, so trailing padding stops the loop here.
            int length = scanRecord[index++] & 0xFF;
            if (length == 0) {
                break;
            }
            // A length that runs past the array means a truncated record, so parsing stops instead
            // of reading out of bounds.
            if (length > scanRecord.length - index) {
                break;
            }

            int type = scanRecord[index] & 0xFF;
            if (type == 0) {
                break;
            }

            // The length counts the type byte plus the data, so the data is the length - 1 bytes
            // after the type. A structure of length 1 yields empty data and is not stored.
            byte[] data = Arrays.copyOfRange(scanRecord, index + 1, index + length);
            if (data != null && data.length > 0) {
                StringBuilder hex = new StringBuilder(data.length * 2);
                for (int i = 0; i <= data.length - 1; i++) {
                    byte b = data[i];
                    // %02X on a byte always prints two digits, even for negative values: (byte) -1
                    // gives FF.
                    hex.append(String.format("%02X", b));
                }

                map.put(type, hex.toString());
                ArloLog.d(TAG, "APD BLE - Parse Scan Results for field type: " + type + " string: " + hex.toString(), true);
            }
            // index points at the type byte, so adding length lands on the next structure's length
            // byte.
            index += length;
        }
        return map;
    }

}
