/*
 * Base class for a GATT client that holds the connection state, the BluetoothGatt handle and the
 * reconnect logic, leaving characteristic and discovery handling to subclasses. BLEConnection
 * passes its BluetoothGattCallback to connectGatt and stores the returned handle through
 * setBluetoothGatt. The callback forwards each event to an abstract hook or to
 * onConnectionStateChange. Unexpected drops are retried on the main looper up to
 * MAX_CONNECTION_ATTEMPTS times. disconnect marks the state CLOSED and clears the handle, so
 * neither the state callback nor a pending retry reconnects. discoverServices does nothing until
 * the handle is set.
 */
package com.lansalor.app.setupnew.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.lansalor.app.logger.ArloLog;

public abstract class BaseGattService {
    private final static String TAG = BaseGattService.class.getName();

    /**
     * With the 1000 ms delay between retries, 20 attempts allow about 20 seconds of reconnecting
     * before onConnectionFailure is called.
     */
    private static int MAX_CONNECTION_ATTEMPTS = 20;

    protected enum ConnectionStateEnum {
        CLOSED, CONNECTING, CONNECTED, DISCONNECTED
    }

    /**
     * This counter only ever increases; a successful connection does not reset it, so the limit
     * covers every drop during this object's lifetime.
     */
    private int mConnectionAttempts = 0;
    protected ConnectionStateEnum mConnectionState = ConnectionStateEnum.CLOSED;

    protected BluetoothGatt mBluetoothGatt;
    protected BluetoothGattService mBluetoothService;

    private BluetoothGattCallback mGattCallback;

    protected ServiceDiscoveryCallback mServiceDiscoveryCallback;
    private BLEConnectionCallback mConnectionCallback;


    public BaseGattService(BLEConnectionCallback listener) {
        mConnectionCallback = listener;

        // The hooks drop the BluetoothGatt argument because subclasses work through
        // mBluetoothGatt. Descriptor writes are only logged and are not passed on to subclasses.
        mGattCallback = new BluetoothGattCallback() {

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                BaseGattService.this.onCharacteristicWrite(characteristic, status);
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                BaseGattService.this.onConnectionStateChange(status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                BaseGattService.this.onServicesDiscovered(status);

            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                BaseGattService.this.onCharacteristicRead(characteristic, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                BaseGattService.this.onCharacteristicChanged(characteristic);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                if(status == BluetoothGatt.GATT_SUCCESS) {
                    ArloLog.d(TAG, "APD BLE Callback: Wrote GATT Descriptor successfully.", true);
                } else {
                    ArloLog.d(TAG, "APD BLE Callback: Error writing GATT Descriptor: " + status, true);
                }
            }
        };
    }

    protected abstract void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

    protected abstract void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status);

    protected abstract void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);

    protected abstract void onServicesDiscovered(int status);

    protected void setBluetoothGatt(BluetoothGatt gatt) {
        mBluetoothGatt = gatt;
    }

    protected BluetoothGatt getBluetoothGatt() {
        return mBluetoothGatt;
    }

    protected BluetoothGattCallback getGattCallback() {
        return mGattCallback;
    }

    public void discoverServices(ServiceDiscoveryCallback callback) {
        ArloLog.d(TAG,"APD BLE - Attempting to start service discovery:", true);
        // The callback is stored before discovery starts so that the subclass's
        // onServicesDiscovered can reach it. Without a handle, discovery never starts and the
        // callback is never called.
        mServiceDiscoveryCallback = callback;
        if(mBluetoothGatt != null) {
            mBluetoothGatt.discoverServices();
        }
    }

    public void setConnectionState(ConnectionStateEnum state) {
        mConnectionState = state;
    }

    /**
     * The state is set to CLOSED before close so that a disconnect event arriving afterwards is
     * not retried. Clearing the handle also cancels any retry already posted.
     */
    protected void disconnect() {
        if (mBluetoothGatt != null) {
            ArloLog.d(TAG, "APD BLE - Closing BLE GATT", true);
            mConnectionState = ConnectionStateEnum.CLOSED;
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * True both before connect has stored a handle and after disconnect has cleared it.
     */
    public boolean isBluetoothGattTimeOut() {
        return mBluetoothGatt == null;
    }

    protected void onConnectionStateChange(int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            ArloLog.d(TAG, "APD BLE - Connected to GATT server.", true);
            mConnectionState = ConnectionStateEnum.CONNECTED;

            mConnectionCallback.onConnectionSuccess();

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            ArloLog.d(TAG, "APD BLE - Disconnected from GATT server.", true);
            // CLOSED here means disconnect ran, or the retry limit was already reached, so the
            // drop is final.
            if (mConnectionState == ConnectionStateEnum.CLOSED) {
                ArloLog.d(TAG, "APD BLE - Not retrying because connection explicitly closed", true);
                return;
            }

            if (mConnectionAttempts < MAX_CONNECTION_ATTEMPTS) {
                mConnectionState = ConnectionStateEnum.DISCONNECTED;
                mConnectionAttempts++;
                ArloLog.d(TAG, "APD BLE - Attempt #" + mConnectionAttempts, true);
                // Retries after 1000 ms. The lambda reads mBluetoothGatt when it runs and skips
                // the retry if disconnect has cleared it by then.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (mBluetoothGatt == null) {
                        return;
                    }
                    ArloLog.d(TAG, "APD BLE - Reconnecting", true);
                    mBluetoothGatt.connect();
                }, 1000);
            } else {
                ArloLog.d(TAG, "APD BLE - Max attempts reached.", true);
                mConnectionState = ConnectionStateEnum.CLOSED;

                // The state is set to CLOSED before the callback, so later disconnect events for
                // this handle are not retried either.
                mConnectionCallback.onConnectionFailure();
            }
        }
    }

    protected ConnectionStateEnum getConnectionState() {
        return mConnectionState;
    }

    public boolean isConnected() {
        return mConnectionState == ConnectionStateEnum.CONNECTED;
    }
}
