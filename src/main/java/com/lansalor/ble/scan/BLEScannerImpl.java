/*
 * Scans BLE advertisements and reports either the one device whose advertised serial equals
 * serialNum or, in discovery mode, devices whose manufacturer data carries the expected type.
 * Callers first run initCallback or initNewCallback, which fetch the adapter and build the
 * ScanCallback. They then run startScanning or startScan, which clear the device map, arm a
 * two-minute timeout on the main-thread handler and start scanning. parseScanRecord turns each
 * advertisement into a map from AD type to hex string. Found devices go into listBTDevicesMapping,
 * which is handed to bleConnection before the callback hears of them; stopScan clears scanning,
 * cancels the timeout and drops the listener.
 */
package com.lansalor.ble.scan;

import android.annotation.SuppressLint;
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

import com.lansalor.ble.connect.BLEConnection;
import com.lansalor.ble.model.BLEDevice;
import com.lansalor.ble.utils.BLEUtils;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BLE scanner implementation for scanning BLE use.
 */
public class BLEScannerImpl implements BLEScanner {
    private static final String TAG = BLEScannerImpl.class.getName();

    /**
     * 2 × 60 × 1000 = 120000 ms, so a scan that finds nothing is stopped and reported as "Scan
     * timeout" after two minutes.
     */
    private static final long SCAN_PERIOD = 2 * 60 * 1000; // Scan timeout, in millisec.

    private BluetoothAdapter bluetoothAdapter;
    private Context context;
    private BLEScannerCallback listener;

    // to make easy configurations on call interface and start scanning.
    private String modelID = "";
    /**
     * Expected serial number; parseScanResult compares the advertised serial with it, ignoring
     * case.
     */
    private String serialNum;

    // BLE Scanner related
    private BluetoothLeScanner bleScanner;
    private ScanCallback scanCallback;
    /**
     * AD type codes used as keys into the map that parseScanRecord returns: flags, complete local
     * name and manufacturer-specific data.
     */
    public static final int EBLE_FLAGS = 0x01;
    public static final int EBLE_LOCALNAME = 0x09;
    public static final int EBLE_MANDATA = 0xFF;

    private BLEConnection bleConnection;

    /**
     * Found devices, keyed by serialNum or, in discovery mode, by the advertised serial; emptied
     * at each scan start and passed to bleConnection whenever a device is found.
     */
    private HashMap<String, BluetoothDevice> listBTDevicesMapping;
    /**
     * Set when a scan starts and cleared on stop, failure or timeout; result parsing and the
     * timeout both check it, so advertisements arriving after a stop are ignored.
     */
    private boolean scanning = false;

    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread.
     */
    private Handler handler;

    public BLEScannerImpl(Context context, String serialNum, BLEConnection bleConnection, BLEScannerCallback callback) {
        this.context = context;
        this.serialNum = serialNum;
        this.listener = callback;
        this.bleConnection = bleConnection;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Unlike the other constructor, this sets modelID; a non-empty modelID makes the
     * initNewCallback batch handler match by serial number instead of discovering.
     */
    public BLEScannerImpl(Context c, String modelID, String serialNum, BLEConnection bleConnection, BLEScannerCallback callback) {
        this(c, serialNum, bleConnection, callback);
        this.modelID = modelID;
    }

    @Override
    public void initCallback(BLEScannerCallback callback) {
        this.listener = callback;

        // Must run before startScanning or startScan, which call getBluetoothLeScanner on this
        // adapter and scan with the callback built below.
        bluetoothAdapter = getBluetoothManager().getAdapter();

        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                if (result != null && result.getScanRecord() != null) {
                    // Each single result goes through serial matching; parseScanResult stops the
                    // scan itself on a match.
                    parseScanResult(result.getDevice(), result.getScanRecord().getBytes());
                }
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                for (ScanResult sr : results) {
                    if (sr != null && sr.getScanRecord() != null) {
                        parseScanResult(sr.getDevice(), sr.getScanRecord().getBytes());
                    }
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                ArloLog.d(TAG, "Scan Failed. Error code " + errorCode, true);
                // Clearing the flag also turns the pending timeout into a no-op when it fires.
                scanning = false;
                if (listener != null) {
                    listener.onScanFail("Scan failed. Error code " + errorCode);
                }
            }
        };
    }

    @Override
    public void initNewCallback(BLEScannerCallback callback) {
        this.listener = callback;

        bluetoothAdapter = getBluetoothManager().getAdapter();

        handler = new Handler(Looper.getMainLooper());
        // Discovery variant: a single result stops the scan after the first device with the
        // expected type, while batch results are either all reported or serial-matched, depending
        // on modelID.
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                if (result != null && result.getScanRecord() != null) {
                    BLEDevice device = parseDiscoveryScanResult(result.getDevice(), result.getScanRecord().getBytes());
                    ArrayList<BLEDevice> list = new ArrayList<>();
                    if (device != null) {
                        list.add(device);
                        // parseDiscoveryScanResult has just filled the map, so bleConnection
                        // receives it before the callback is told and the scan is stopped.
                        bleConnection.setBLEDeviceList(listBTDevicesMapping);
                        ((BLEDNewScanningCallback)callback).onDiscoverySuccess(list);
                        // stopScan also nulls listener, so later failures go unreported until a
                        // callback is set again.
                        stopScan();
                    }
                }
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                // A null or empty modelID means discovery: every batch result is parsed and the
                // whole list goes to the callback in one call.
                if (modelID == null || modelID.isEmpty()){
                    if (callback != null && callback instanceof BLEDNewScanningCallback){
                        ArrayList<BLEDevice> devices = new ArrayList<>();
                        for (ScanResult sr : results) {
                            if (sr != null && sr.getScanRecord() != null) {
                                devices.add(parseDiscoveryScanResult(sr.getDevice(), sr.getScanRecord().getBytes()));
                            }
                        }

                        ((BLEDNewScanningCallback)callback).onDiscoverySuccess(devices);
                        bleConnection.setBLEDeviceList(listBTDevicesMapping);
                    }
                } else {
                    for (ScanResult sr : results) {
                        if (sr != null && sr.getScanRecord() != null) {
                            parseScanResult(sr.getDevice(), sr.getScanRecord().getBytes());
                        }
                    }
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                ArloLog.d(TAG, "Scan Failed. Error code " + errorCode, true);
                scanning = false;
                if (listener != null) {
                    listener.onScanFail("Scan failed. Error code " + errorCode);
                }
            }
        };
    }

    @Override
    public boolean isBluetoothManagerAvailable() {
        if (getBluetoothManager() == null) {
            ArloLog.e(TAG, "Cannot get BluetoothManager!");
            return false;
        }
        return true;
    }

    @Override
    public boolean isBluetoothDisabled() {
        // getAdapter is called on the manager without a null check, so callers check
        // isBluetoothManagerAvailable first.
        BluetoothManager bm = getBluetoothManager();
        BluetoothAdapter ba = bm.getAdapter();

        // A missing adapter counts as disabled: both cases notify onBluetoothDisabled and return
        // true.
        if (ba == null || !ba.isEnabled()) {
            ArloLog.e(TAG, "BLE disabled! Check Bluetooth is enabled and permissions granted");
            if (listener != null) {
                listener.onBluetoothDisabled();
            }

            return true;
        }
        return false;
    }

    /**
     * Gets android bluetooth manager object.
     *
     * @return the system bluetooth manager.
     */
    private BluetoothManager getBluetoothManager() {
        return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * Sets listener to which BLE events are notified.
     *
     * @param listener listener.
     */
    public void setBLEScannerCallback(BLEScannerCallback listener) {
        this.listener = listener;
    }

    /**
     * Start BLE scanning. BLEScannerCallback is notified when scan succeeds or fails.
     */
    @SuppressLint ("MissingPermission")
    @Override
    public void startScanning() {
        // A second start while scanning only reports onScanningInProgress; the running scan and
        // its timeout are left as they are.
        if (scanning) {
            ArloLog.w(TAG, "Already scanning");
            if (listener != null) {
                listener.onScanningInProgress();
            }
            return;
        }

        // The map is created lazily and cleared on each start, so entries from an earlier scan do
        // not carry over.
        if (this.listBTDevicesMapping == null){
            listBTDevicesMapping = new HashMap<>();
        } else {
            this.listBTDevicesMapping.clear();
        }

        // Stops scanning after a pre-defined scan period.
        handler.postDelayed(() -> {
            // Runs two minutes after the start; if the scan already ended, scanning is false and
            // nothing happens.
            if (scanning) {
                scanning = false;
                bleScanner.stopScan(scanCallback);
                if (listener != null) {
                    listener.onScanFail("Scan timeout");
                }
            }
        }, SCAN_PERIOD);

        // Fetched from the adapter on every start, so the timeout and stopScan act on the scanner
        // from the latest start.
        bleScanner = bluetoothAdapter.getBluetoothLeScanner();
        ScanFilter filter = new ScanFilter.Builder().setDeviceName(modelID).build();

        ArrayList<ScanFilter> filters = new ArrayList<>();
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();

        bleScanner.startScan(filters, settings, scanCallback);
        scanning = true;
        ArloLog.d(TAG, "APD BLE - Scan started", true);
    }

    /*
    * Start BLE scanning, same flow as startScanning().
    * 
    * */
    @SuppressLint("MissingPermission")
    @Override
    public void startScan() {
        // Same steps as startScanning, in the same order.
        if (scanning) {
            ArloLog.w(TAG, "Already scanning");
            if (listener != null) {
                listener.onScanningInProgress();
            }
            return;
        }

        if (this.listBTDevicesMapping == null){
            listBTDevicesMapping = new HashMap<>();
        } else {
            this.listBTDevicesMapping.clear();
        }

        // Stops scanning after a pre-defined scan period.
        handler.postDelayed(() -> {
            if (scanning) {
                scanning = false;
                bleScanner.stopScan(scanCallback);
                if (listener != null) {
                    listener.onScanFail("Scan timeout");
                }
            }
        }, SCAN_PERIOD);

        bleScanner = bluetoothAdapter.getBluetoothLeScanner();
        ScanFilter filter = new ScanFilter.Builder().setDeviceName(modelID).build();

        ArrayList<ScanFilter> filters = new ArrayList<>();
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();

        bleScanner.startScan(filters, settings, scanCallback);
        scanning = true;
        ArloLog.d(TAG, "APD BLE - Scan started", true);
    }

    /**
     * Stops the scan.
     */
    @SuppressLint ("MissingPermission")
    @Override
    public void stopScan() {
        // Dropping the listener ends all reporting until a callback is set again;
        // removeCallbacksAndMessages(null) then cancels the pending timeout.
        this.listener = null;
        scanning = false;
        handler.removeCallbacksAndMessages(null);
        // bleScanner is only set once a scan has started, so stopping before any start just resets
        // state.
        if (bleScanner != null) {
            bleScanner.stopScan(scanCallback);
        }
        ArloLog.d(TAG, "APD BLE - Scan stopped", true);
    }

    /*
     * Matches the scanned device's serial number against the expected one
     * and notifies the listener on success.
     */
    private void parseScanResult(BluetoothDevice device, byte[] scanRecord) {
        // getName may return null; in that case the local name from the advertisement (AD type
        // 0x09) is used instead.
        String deviceName = device.getName();

        Map<Integer, String> scanMsg = parseScanRecord(scanRecord);

        if (deviceName == null) {
            deviceName = scanMsg.get(EBLE_LOCALNAME);
            if (deviceName != null && !deviceName.isEmpty()) {
                ArloLog.d(TAG, "get EBLE_LOCALNAME: " + deviceName);
            }
        } else{
            ArloLog.d(TAG,"APD BLE - searching for device name: " + modelID,true);
            ArloLog.d("BLE", "APD BLE - Bluetooth Device Name: " + deviceName, true);
        }

        // Requiring scanning drops results delivered after a stop, timeout or failure.
        if (deviceName != null && scanning) {
            String msg = scanMsg.get(BLEScannerImpl.EBLE_MANDATA);
            String fsn = "";
            if (msg != null) {
                // The manufacturer data is a hex string with two characters per byte, so 32
                // characters means at least 16 bytes. Characters 6 to 31 (bytes 3 to 15) hold the
                // serial: a 20-byte payload gives 40 characters, and the 26-character slice goes
                // to convertHexToString. Shorter data leaves fsn empty.
                if (msg.length() >= 32) {
                    fsn = BLEUtils.convertHexToString(msg.substring(6, 32));
                }
            }

            ArloLog.d(TAG, "APD Bridge - BLE Beacon FSN: " + fsn + " QR-Code FSN: " + serialNum, true);
            // equalsIgnoreCase returns false for a null serialNum, so a scanner built without one
            // never matches.
            if (fsn.equalsIgnoreCase(serialNum)) {
                ArloLog.d(TAG, "APD BLE - Found match!", true);
                // Without a listener, the match is neither stored nor reported.
                if (listener != null){
                    listBTDevicesMapping.put(serialNum, device);
                    bleConnection.setBLEDeviceList(listBTDevicesMapping);
                    BLEDevice bleDevice = new BLEDevice(deviceName, fsn);
                    listener.onScanSuccess(bleDevice);
                    // stopScan nulls the listener, so each scan reports at most one success.
                    stopScan();
                }
            }
        }
    }


    /*
    * Parses the scan result
    * @return the BLEDevice when the manufacturer data has device type "190C", otherwise null
    * */
    private BLEDevice parseDiscoveryScanResult(BluetoothDevice device, byte[] scanRecord) {
        String deviceName = device.getName();

        Map<Integer, String> scanMsg = parseScanRecord(scanRecord);

        if (deviceName == null) {
            deviceName = scanMsg.get(EBLE_LOCALNAME);
        }
        ArloLog.d(TAG,"APD BLE - searching for device name: " + modelID,true);
        ArloLog.d("BLE", "APD BLE - Bluetooth Device Name: " + deviceName, true);


        BLEDevice bleDevice = null;
        // Same guard as in parseScanResult; a null return means no device was added.
        if (deviceName != null && scanning) {
            String msg = scanMsg.get(BLEScannerImpl.EBLE_MANDATA);
            String deviceType = "";
            String fsn = "";

            // Characters 0 to 3 are the first two bytes of manufacturer data, compared as text
            // with "190C" below; characters 6 to 31 give the serial, as in parseScanResult.
            if (msg != null && msg.length() >= 32) {
                deviceType = msg.substring(0, 4); // device type
                fsn = BLEUtils.convertHexToString(msg.substring(6, 32));
            }

            if (deviceType.equals("190C")) {
                bleDevice = new BLEDevice(deviceName, fsn);
                // Keyed by the advertised serial, so of two devices with the same serial only the
                // last one seen is kept.
                listBTDevicesMapping.put(fsn, device);
                ArloLog.d(TAG, "APD Bridge - BLE Beacon FSN: " + fsn + " QR-Code FSN: " + serialNum, true);
            }
        }
        return bleDevice;
    }

    @SuppressLint( "DefaultLocale" )
    private static Map<Integer, String> parseScanRecord(byte[] scanRecord) {
        StringBuilder stringBuilderScanRecord;// scan record
        Map<Integer, String> mapMsg = new HashMap<Integer, String>();
        // Each AD structure is a length byte, a type byte and length-1 data bytes. For 02 01 06,
        // the loop reads length 2, type 0x01 and one data byte, stores 1 -> "06", and moves offset
        // to 3.
        int offset = 0;

        while (offset < scanRecord.length) {
            int len_field = (scanRecord[offset++] & 0xFF);

            // A zero length marks the end of the used part of the record, so the rest is ignored.
            if (len_field == 0) {
                break;
            }

            if (offset >= scanRecord.length) {
                break;
            }

            // Get ad type
            int data_type = (scanRecord[offset++] & 0xFF);

            if (data_type == 0) {
                break;
            }

            // len = length - 1 which exclude the ad type
            int len = (len_field - 1);
            // copyOfRange pads with zero bytes when the stated length runs past the end of
            // scanRecord; offset then passes the end, which ends the loop.
            byte[] bufData = Arrays.copyOfRange(scanRecord, offset, offset + len);
            offset += len;

            if (bufData == null || bufData.length <= 0) {
                // A length of 1 means a type with no data, which is skipped and leaves no map
                // entry.
                continue;
            }

            stringBuilderScanRecord = new StringBuilder(bufData.length * 2);

            for (int i = 0; i <= bufData.length - 1; ++i) {
                stringBuilderScanRecord.append(String.format("%02X", bufData[i]));
            }

            // If a type appears twice, only the later structure's data is kept.
            mapMsg.put(data_type, stringBuilderScanRecord.toString());
        }

        return mapMsg;
    }
}
