/*
 * Opens and tears down the GATT link to one scanned device for a given BaseGattService. connect
 * opens an LE-only link whose events go to the service's callback, then gives the returned handle
 * to the service so its retry, discovery and close logic can use it. disconnect closes the link
 * through the service and then removes the bond.
 */
package com.lansalor.app.setupnew.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.lansalor.app.logger.ArloLog;

import java.lang.reflect.Method;

public class BLEConnection {

    private static final String TAG = BLEConnection.class.getName();
    private Context mContext;
    private BluetoothDevice mBluetoothDevice;
    private BaseGattService mBaseGattService;


    public BLEConnection(Context context, BluetoothDevice device, BaseGattService service) {
        mContext = context;
        mBluetoothDevice = device;
        mBaseGattService = service;
    }

    public void connect() {
        // The state is set before connectGatt so that a disconnect event arriving during the
        // attempt is treated as a drop to retry, not as an explicit close.
        mBaseGattService.setConnectionState(BaseGattService.ConnectionStateEnum.CONNECTING);
        ArloLog.d(TAG, "APD BLE - Calling connectGatt with TRANSPORT_LE parameter", true);
        // autoConnect is false, so this is a direct connection attempt, and TRANSPORT_LE keeps
        // dual-mode devices from being reached over classic Bluetooth.
        BluetoothGatt bluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, mBaseGattService.getGattCallback(), BluetoothDevice.TRANSPORT_LE);
        mBaseGattService.setBluetoothGatt(bluetoothGatt);
    }

    public void disconnect() {
        // The service sets its state to CLOSED before closing the handle, so the disconnect event
        // that follows does not schedule a reconnect.
        mBaseGattService.disconnect();

        // Explicitly unbond the device
        if (mBluetoothDevice != null) {
           unpairDevice(mBluetoothDevice);
        }

        ArloLog.d(TAG, "APD BLE - Disconnected from Gatt Service", true);
    }

    public BaseGattService getGattService() {
        return mBaseGattService;
    }

    /**
     * Calls the hidden BluetoothGatt.refresh method by reflection and returns its result. It
     * returns false when no handle is set yet or when the lookup or the call throws, for example
     * because the method is absent on this platform build.
     */
    private boolean refreshDeviceCache(){
        BluetoothGatt bluetoothGatt = mBaseGattService.getBluetoothGatt();
        if(bluetoothGatt == null) {
            ArloLog.e(TAG, "APD BLE - Gatt connection not initialized! Cannot refresh device cache.", true);
            return false;
        }

        try {
            BluetoothGatt localBluetoothGatt = bluetoothGatt;
            Method localMethod = localBluetoothGatt.getClass().getMethod("refresh");
            if(localMethod != null) {
                return (boolean) localMethod.invoke(localBluetoothGatt);
            }
            ArloLog.e(TAG, "APD BLE - Unable to wipe the GATT Cache", true);
        }
        catch(Exception localException) {
            ArloLog.e(TAG, "APD BLE - An exception occured while refreshing device", true);
        }
        return false;
    }

    /**
     * removeBond is a hidden BluetoothDevice method reached by reflection; any failure is only
     * logged, so disconnect still completes.
     */
    private void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("removeBond", new Class[0]);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            ArloLog.e(TAG, e.getMessage(), true);
        }
    }
}
