/*
 * Reports whether Bluetooth is usable. It gets the BluetoothManager from the app-wide context and
 * checks that its adapter exists and is enabled. It returns false on a device without an adapter.
 */
package com.lansalor.app.setupnew.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.lansalor.app.utils.AppSingleton;

public class BLEUtils {

    private static final String TAG = BLEUtils.class.getName();

    public static boolean isBLEOn() {
        final BluetoothManager bluetoothManager = (BluetoothManager) AppSingleton.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
