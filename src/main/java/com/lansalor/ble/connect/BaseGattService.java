/*
 * Wraps a Bluetooth LE GATT connection so that subclasses only handle discovery and characteristic
 * events, while this base class tracks connection state and retries dropped links. A single
 * framework callback object, built in the constructor, forwards each event to a method here.
 * Connection events move the shared state between CLOSED, CONNECTING, CONNECTED and DISCONNECTED.
 * An unexpected disconnect schedules a reconnect one second later on the main thread until the
 * attempt limit is reached, and then reports failure through the connection callback. disconnect()
 * sets CLOSED before closing the GATT, so a later disconnect event does not start a retry.
 */
package com.lansalor.ble.connect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.lansalor.ble.model.WifiCredentials;
import com.lansalor.ble.scan.WiFiScanCallback;
import com.lansalor.logger.ArloLog;

public abstract class BaseGattService {

    private static final String TAG = BaseGattService.class.getName();
    /**
     * The number of reconnects allowed since the last successful connection before
     * onConnectionFailure is reported.
     */
    private static int MAX_CONNECTION_ATTEMPTS = 20;

    protected BluetoothGatt mBluetoothGatt;
    protected BluetoothGattService mBluetoothService;
    protected ServiceDiscoveryCallback mServiceDiscoveryCallback;
    /**
     * Gets onConnectionSuccess on every STATE_CONNECTED event and onConnectionFailure once the
     * reconnect limit is used up.
     */
    private BLEConnectionCallback mConnectionCallback;

    private BluetoothGattCallback mGattCallback;
    /**
     * Reset to zero only on a successful connection, so after a failure has been reported, a later
     * disconnect in a non-CLOSED state reports failure again at once instead of retrying.
     */
    private int mConnectionAttempts = 0;
    /**
     * Starts as CLOSED, and a disconnect seen in CLOSED is neither retried nor reported, so
     * callers must set another state, such as CONNECTING, before the first connect if the retry
     * logic is to apply.
     */
    protected ConnectionStateEnum mConnectionState = ConnectionStateEnum.CLOSED;

    public BaseGattService(BLEConnectionCallback connectionCallback) {
        mConnectionCallback = connectionCallback;

        // Every event from the Bluetooth stack comes in here and is forwarded to this class's
        // methods, so subclasses override those instead of the framework callback.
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
                // Descriptor writes are only logged and no subclass hook is called, so a failed
                // write does not change state or notify anyone.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    ArloLog.d(TAG, "APD BLE Callback: Wrote GATT Descriptor successfully.", true);
                } else {
                    ArloLog.d(TAG, "APD BLE Callback: Error writing GATT Descriptor: " + status, true);
                }
            }
        };
    }

    protected enum ConnectionStateEnum {
        CLOSED,
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

    /***** abstract methods *****/
    protected abstract void onServicesDiscovered(int status);
    protected abstract void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);
    protected abstract void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status);
    protected abstract void startWiFiScan(WiFiScanCallback callback);
    protected abstract void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);
    protected abstract void setWifiCredentials(WifiCredentials credentials);
    protected abstract void connectWiFi(WiFiConnectionCallback callback);

    protected void setBluetoothGatt(BluetoothGatt bluetoothGatt) {
        mBluetoothGatt = bluetoothGatt;
    }

    protected BluetoothGatt getBluetoothGatt() {
        return mBluetoothGatt;
    }

    /**
     * This is the object to pass when opening the GATT connection; events reach the overridden
     * methods only through it.
     */
    protected BluetoothGattCallback getGattCallback() {
        return mGattCallback;
    }

    /**
     * Public so that callers can leave CLOSED before connecting, which is what allows disconnects
     * to be retried.
     */
    public void setConnectionState(ConnectionStateEnum state) {
        mConnectionState = state;
    }

    /**
     * Sets CLOSED first so that any disconnect event that still arrives takes the early return in
     * onConnectionStateChange instead of scheduling a reconnect. Does nothing when no GATT is
     * held.
     */
    protected void disconnect() {
        if (mBluetoothGatt != null) {
            ArloLog.d(TAG, "APD BLE - Closing BLE GATT", true);

            mConnectionState = ConnectionStateEnum.CLOSED;
            mBluetoothGatt.close(); // Use close() instead of disconnect()
            mBluetoothGatt = null;
        }
    }

    /**
     * True whenever no GATT is held, either before setBluetoothGatt is called or after
     * disconnect() has cleared it.
     */
    public boolean isBluetoothGattTimeOut() {
        return mBluetoothGatt == null;
    }

    /**
     * Only STATE_CONNECTED and STATE_DISCONNECTED are acted on; other states are ignored and
     * status is never inspected.
     */
    protected void onConnectionStateChange(int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            ArloLog.d(TAG, "APD BLE - Connected to GATT server.", true);

            mConnectionState = ConnectionStateEnum.CONNECTED;
            mConnectionAttempts = 0;
            mConnectionCallback.onConnectionSuccess();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            ArloLog.d(TAG, "APD BLE - Disconnected from GATT server.", true);

            // Don't retry connection if it was closed explicitly by the caller
            if (mConnectionState == ConnectionStateEnum.CLOSED) {
                ArloLog.d(TAG, "APD BLE - Not retrying because connection explicitly closed", true);

                return;
            }

            // With a limit of 20, disconnects 1 to 20 since the last connection each schedule a
            // retry and the 21st reports failure.
            if (mConnectionAttempts < MAX_CONNECTION_ATTEMPTS) {
                mConnectionState = ConnectionStateEnum.DISCONNECTED;
                mConnectionAttempts++;
                ArloLog.d(TAG, "APD BLE - Attempt #" + mConnectionAttempts, true);

                // Retry connection after a delay
                Handler handler = new Handler(Looper.getMainLooper());
                // The retry reuses the existing GATT object through connect() instead of opening a
                // new connection.
                handler.postDelayed(() -> {
                    ArloLog.d(TAG, "APD BLE - Reconnecting", true);
                    // The GATT may have been closed while the retry was pending
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.connect();
                    }
                }, 1000);
            } else {
                ArloLog.d(TAG, "APD BLE - Max attempts reached.", true);
                // Maximum attempts reached, notify the caller of the failure

                mConnectionState = ConnectionStateEnum.CLOSED;
                mConnectionCallback.onConnectionFailure();
            }
        }
    }

    /**
     * The callback is stored before discovery starts so that it is in place when
     * onServicesDiscovered runs. With no GATT, discovery is not started and nothing here calls the
     * callback.
     */
    public void discoverServices(ServiceDiscoveryCallback callback) {
        ArloLog.d(TAG, "APD BLE - Attempting to start service discovery:", true);
        mServiceDiscoveryCallback = callback;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.discoverServices();
        }
    }

    protected ConnectionStateEnum getConnectionState() {
        return mConnectionState;
    }

    /**
     * True only from a STATE_CONNECTED event until the next disconnect event, disconnect() or
     * setConnectionState call.
     */
    public boolean isConnected() {
        return mConnectionState == ConnectionStateEnum.CONNECTED;
    }
}
