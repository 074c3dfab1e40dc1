/*
 * Base for a GATT client that owns the BluetoothGatt and its callback, tracks connection state and
 * retries dropped connections. The callback built in the constructor forwards connection changes
 * to this class, and characteristic reads, writes, notifications and discovery results to abstract
 * hooks that subclasses implement; descriptor writes are only logged. BLEConnection passes that
 * callback to connectGatt and stores the returned BluetoothGatt with setBluetoothGatt(). A
 * disconnect while the state is not CLOSED schedules a reconnect one second later, up to
 * MAX_CONNECTION_ATTEMPTS times in a row, before failure is reported.
 */
package com.lansalor.app.setup.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.lansalor.logger.ArloLog;

public abstract class BaseGattService {

    private static final String TAG = BaseGattService.class.getName();

    /**
     * Number of reconnects allowed after consecutive drops. The count resets each time a
     * connection succeeds.
     */
    private static int MAX_CONNECTION_ATTEMPTS = 20;

    private int mConnectionAttempts = 0;

    protected BluetoothGatt mBluetoothGatt;

    private BluetoothGattCallback mGattCallback;

    /**
     * CLOSED turns retries off: it is the starting state, and it is set on an explicit disconnect
     * and after giving up. CONNECTING and DISCONNECTED both allow retries.
     */
    protected enum ConnectionStateEnum {
        CLOSED,
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
    }

    private BLEConnectionCallback mConnectionCallback;

    protected ServiceDiscoveryCallback mServiceDiscoveryCallback;

    protected BluetoothGattService mBluetoothService;

    protected ConnectionStateEnum mConnectionState;


    public BaseGattService(BLEConnectionCallback connectionCallback) {
        mConnectionState = ConnectionStateEnum.CLOSED;
        mConnectionCallback = connectionCallback;
        mGattCallback = new BluetoothGattCallback() {

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                BaseGattService.this.onServicesDiscovered(status);
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);

                BaseGattService.this.onConnectionStateChange(status, newState);
            }

            /**
             * onDescriptorWrite() logs whether a descriptor write completed successfully
             *
             * @param gatt
             * @param descriptor
             * @param status
             */
            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    ArloLog.d(TAG, "APD BLE Callback: Wrote GATT Descriptor successfully.", true);
                } else {
                    ArloLog.d(TAG, "APD BLE Callback: Error writing GATT Descriptor: " + status, true);
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                BaseGattService.this.onCharacteristicRead(characteristic, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                BaseGattService.this.onCharacteristicWrite(characteristic, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                BaseGattService.this.onCharacteristicChanged(characteristic);
            }

        };

    }

    protected void setBluetoothGatt(BluetoothGatt gatt) {
        mBluetoothGatt = gatt;
    }

    protected BluetoothGatt getBluetoothGatt() {
        return mBluetoothGatt;
    }

    protected BluetoothGattCallback getGattCallback() {
        return mGattCallback;
    }

    /**
     * The callback is stored even when there is no GATT. In that case no discovery starts and the
     * hook is not called.
     */
    public void discoverServices(ServiceDiscoveryCallback serviceDiscoveryCallback) {
        ArloLog.d(TAG, "APD BLE - Attempting to start service discovery:", true);
        mServiceDiscoveryCallback = serviceDiscoveryCallback;

        if (mBluetoothGatt != null) {
            // discoverServices() will cause the onServicesDiscovered() method within BluetoothGattCallback object
            // to be called.
            mBluetoothGatt.discoverServices();
        }

    }

    public void setConnectionState(ConnectionStateEnum connectionState) {
        mConnectionState = connectionState;
    }

    protected void disconnect() {
        if (mBluetoothGatt != null) {
            ArloLog.d(TAG, "APD BLE - Closing BLE GATT", true);
            // Set before close() so that a disconnect event still in flight is not retried.
            mConnectionState = ConnectionStateEnum.CLOSED;
            mBluetoothGatt.close();
            // Nulling the field also cancels the effect of any reconnect already posted, since
            // that task checks for null.
            mBluetoothGatt = null;
        }
    }

    /**
     * True whenever no GATT is held, such as before connect() stores one or after disconnect().
     */
    public boolean isBluetoothGattTimeOut() {
        return (mBluetoothGatt == null);
    }

    /**
     * onConnectionStateChange()
     *
     * @param status   is the status of the GATT operation
     * @param newState is the new state of the device
     */
    protected void onConnectionStateChange(int status, int newState) {
        // status is not consulted; only the new state decides. States other than connected and
        // disconnected are ignored.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            ArloLog.d(TAG, "APD BLE - Connected to GATT server.", true);
            mConnectionState = ConnectionStateEnum.CONNECTED;
            mConnectionAttempts = 0;
            // The count resets so that a later drop gets a fresh set of retries.
            mConnectionCallback.onConnectionSuccess();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            ArloLog.d(TAG, "APD BLE - Disconnected from GATT server.", true);
            if (mConnectionState == ConnectionStateEnum.CLOSED) {
                ArloLog.d(TAG, "APD BLE - Not retrying because connection explicitly closed",true);
                return;
            }
            // Example: with the limit of 20, disconnects 1 to 20 each schedule a reconnect. If a
            // 21st disconnect arrives with no connection in between, the state becomes CLOSED and
            // onConnectionFailure() is called.
            if (mConnectionAttempts < MAX_CONNECTION_ATTEMPTS) {
                mConnectionState = ConnectionStateEnum.DISCONNECTED;
                mConnectionAttempts += 1;
                ArloLog.d(TAG, "APD BLE - Attempt #" + mConnectionAttempts, true);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    ArloLog.d(TAG, "APD BLE - Reconnecting", true);
                    // The GATT may have been closed during the delay
                    if (mBluetoothGatt != null) {
                        // connect() reuses the existing GATT object instead of opening a new one.
                        mBluetoothGatt.connect();
                    }
                }, 1000);
            } else {
                ArloLog.d(TAG, "APD BLE - Max attempts reached.", true);
                mConnectionState = ConnectionStateEnum.CLOSED;
                mConnectionCallback.onConnectionFailure();
            }
        }
    }

    protected ConnectionStateEnum getConnectionState() {
        return mConnectionState;
    }

    /**
     * Only CONNECTED counts, so CONNECTING and DISCONNECTED during retries both report false.
     */
    public boolean isConnected() {
        return mConnectionState == ConnectionStateEnum.CONNECTED;
    }

    protected abstract void onServicesDiscovered(int status);

    protected abstract void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status);

    protected abstract void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);

    protected abstract void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

}
