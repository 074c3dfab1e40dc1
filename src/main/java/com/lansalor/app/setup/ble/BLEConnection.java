/*
 * Drives one BLE link to a device on behalf of a BaseGattService. connect() marks the service as
 * connecting, opens a GATT client over the LE transport using the service's callback, and hands
 * the resulting BluetoothGatt back to the service. disconnect() closes that GATT through the
 * service and then removes the device's bond.
 */
package com.lansalor.app.setup.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.lansalor.logger.ArloLog;

import java.lang.reflect.Method;

public class BLEConnection {

    private static final String TAG = BLEConnection.class.getName();

    private Context mContext;
    private BluetoothDevice mBluetoothDevice;
    private BaseGattService mBaseGattService;

    public BLEConnection(Context context, BluetoothDevice device, BaseGattService baseGattService) {
        mContext = context;
        mBluetoothDevice = device;
        mBaseGattService = baseGattService;
    }

    public void connect() {
        // Set before connectGatt so that a disconnect reported during this attempt is retried by
        // BaseGattService rather than ignored as an explicit close.
        mBaseGattService.setConnectionState(BaseGattService.ConnectionStateEnum.CONNECTING);

        ArloLog.d(TAG, "APD BLE - Calling connectGatt with TRANSPORT_LE parameter", true);
        // autoConnect is false, so this is a direct connection attempt; reconnects after drops are
        // driven by BaseGattService's retry loop.
        BluetoothGatt gatt = mBluetoothDevice.connectGatt(mContext, false, mBaseGattService.getGattCallback(), BluetoothDevice.TRANSPORT_LE);
        mBaseGattService.setBluetoothGatt(gatt);
    }

    public void disconnect() {
        // Closing the GATT first sets the state to CLOSED, so a disconnect callback that follows
        // does not schedule a reconnect.
        mBaseGattService.disconnect();
        if (mBluetoothDevice != null) {
            unpairDevice(mBluetoothDevice);
        }
        ArloLog.d(TAG, "APD BLE - Disconnected from Gatt Service", true);
    }

    public BaseGattService getGattService() {
        return mBaseGattService;
    }


    /**
     * unpairDevice() - Calls the hidden removeBond() method on the BluetoothDevice to unpair the BLE device
     *
     * @param device the device to unpair
     */
    private void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            // Any failure, such as the method not being found, is only logged, so disconnect()
            // still completes.
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            ArloLog.e(TAG, "unpairDevice", e);
        }
    }
}
