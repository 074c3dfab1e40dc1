/*
 * Sends the Wi-Fi credentials stored on the BridgeSetupFlow to the bridge over BLE, then confirms
 * the bridge came online by finding it through device discovery. Everything starts in onCreate:
 * the credentials are set on the BLE device manager, connectWiFi is started, and a two-minute
 * timer is posted. A Wi-Fi failure, a change-network success, the timer, or a discovery match each
 * record the outcome on the flow and call onNextClick. onDestroy cancels any pending timer.
 */
package com.lansalor.app.setup.bridge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.setup.discovery.DeviceDiscovererCallback;
import com.lansalor.app.setup.discovery.DeviceDiscovererSingleton;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.ble.connect.WiFiConnectionCallback;
import com.lansalor.ble.model.WifiBandMode;
import com.lansalor.ble.model.WifiCredentials;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.logger.ArloLog;

public class SetupBridgeWifiConnectionFragment extends SetupInformationalFragment {
    private final static String TAG = SetupBridgeWifiConnectionFragment.class.getName();

    private static final int BRIDGE_TIMEOUT = 2 * 60 * 1000;

    private BridgeSetupFlow mBridgeSetupFlow;

    private DeviceDiscovererCallback mDiscoveryCallback;

    private Handler mHandler;
    private Runnable mBridgeTimeout;
    private DiscoveryCallParameters mCallParameters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBridgeSetupFlow = (BridgeSetupFlow) getSetupFlow();
        mHandler = new Handler(Looper.getMainLooper());

        if (mBridgeSetupFlow.getBleDeviceManager() == null) {
            ArloLog.e(TAG, "No BLE connection to Gatt service! Cannot start connection to WiFi!");
            return;
        }

        // The band is fixed to 2.4 GHz; SSID, password and security flag come from earlier steps
        // of the flow.
        mBridgeSetupFlow.getBleDeviceManager().setWifiCredentials(new WifiCredentials(mBridgeSetupFlow.getSSIDName(), mBridgeSetupFlow.getSSIDPassword(), mBridgeSetupFlow.getSSIDFlag(), WifiBandMode.WIFI_2_4GHZ));
        mBridgeSetupFlow.getBleDeviceManager().connectWiFi(new WiFiConnectionCallback() {
            @Override
            public void onWiFiConnectionSuccess() {
                ArloLog.d(TAG, "Bridge successfully connected to WiFi!", true);

                mBridgeSetupFlow.setWifiConnectionSuccess(true);
                mBridgeSetupFlow.getBleDeviceManager().disconnect();

                // A network change needs only the Wi-Fi result, so it advances at once; a new
                // setup goes on to discovery and keeps the timer running.
                if (mBridgeSetupFlow instanceof BridgeChangeNetworkFlow) {
                    mHandler.removeCallbacks(mBridgeTimeout);
                    mBridgeTimeout = null;
                    onNextClick();
                } else {
                    ArloLog.d(TAG, "Starting bridge discovery...", true);

                    Handler handler = new Handler(Looper.getMainLooper());
                    // Posted to the main looper rather than called inline, so discovery starts in
                    // a later main-thread message; it reads mCallParameters and
                    // mDiscoveryCallback, which onCreate assigns after connectWiFi is started.
                    handler.post(() -> DeviceDiscovererSingleton.getInstance().startDiscovery(mCallParameters, mDiscoveryCallback, getSetupFlow().getSetupSessionModel().getOnboardingFlowTrackingRepo(), DEVICE_TYPE.arlobridge));
                }
            }

            @Override
            public void onWiFiConnectionFailure(int errorCode) {
                mBridgeSetupFlow.getSetupSessionModel().getOnboardingFlowTrackingRepo().trackDeviceDiscoveryCheckpointFailure(null, null, String.valueOf(errorCode), DEVICE_TYPE.arlobridge, mBridgeSetupFlow.getSerialNumber());

                ArloLog.w(TAG, "Bridge failed connected to WiFi! Error code: " + errorCode);

                mHandler.removeCallbacks(mBridgeTimeout);
                mBridgeTimeout = null;

                mBridgeSetupFlow.getBleDeviceManager().disconnect();
                mBridgeSetupFlow.setWifiConnectionSuccess(false);

                onNextClick();
            }
        });

        mCallParameters = new DiscoveryCallParameters(mBridgeSetupFlow.getSerialNumber());
        mDiscoveryCallback = devices -> {
            ArloLog.d(TAG, "onDiscoveryFinished", true);

            for(GatewayArloSmartDevice device : devices) {
                // A device counts only when its id equals the serial number from the flow and its
                // model id equals the literal "ABB1000"; other devices in the result are ignored.
                if (device.getDeviceId().equals(mBridgeSetupFlow.getSerialNumber()) && device.getModelId().equals("ABB1000")) {
                    ArloLog.d(TAG, "Bridge discovered successfully!", true);

                    // Stored on the flow so the naming step can claim it.
                    mBridgeSetupFlow.setDiscoveredDevice((BaseStation) device);

                    mHandler.removeCallbacks(mBridgeTimeout);
                    mBridgeTimeout = null;

                    onNextClick();
                }
            }
        };

        // The timer covers Wi-Fi connection and discovery together: a new-setup success does not
        // cancel it, so it fires if the bridge is not discovered within two minutes of onCreate.
        mBridgeTimeout = () -> {
            ArloLog.d(TAG, "Discovery timed out", true);

            mBridgeSetupFlow.getBleDeviceManager().disconnect();
            mBridgeSetupFlow.setWifiConnectionSuccess(false);

            onNextClick();
        };
        mHandler.postDelayed(mBridgeTimeout, BRIDGE_TIMEOUT);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Removing the callback stops a late timeout from calling onNextClick after the fragment
        // is destroyed.
        mHandler.removeCallbacks(mBridgeTimeout);
        mBridgeTimeout = null;
        super.onDestroy();
    }
}
