/*
 * Runs a bridge firmware update and reports the outcome through the update flow's status. onCreate
 * resets the status and calls startBridgeFWUpdate, which looks up the bridge and treats missing
 * update info as already up to date. Otherwise it requests the update through a firmware updater.
 * Once the request is accepted, a background thread polls once per second, up to 600 times, until
 * the bridge reports the target version; a timeout, or a rejected request while an update is still
 * listed, sets failed. Every outcome except an interrupt calls onNextClick, and back or destroy
 * interrupt the poll thread.
 */
package com.lansalor.app.setupnew.fragments;

import android.graphics.Color;
import android.os.Bundle;

import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.app.devices.update.NoFwUpdateAvailableException;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.flow.BridgeUpdateFlow;

public class SetupBridgeUpdateFragment extends SetupInformationalFragment {

    static final String TAG = SetupBridgeUpdateFragment.class.getName();
    BridgeUpdateFlow mFlow;

    private Thread bridgeFWUpgradeThread = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cast without a type check, so any other flow type throws ClassCastException here.
        mFlow = (BridgeUpdateFlow) getSetupFlow();
        mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.None);

        startBridgeFWUpdate(mFlow.getSerialNumber());
    }

    @Override
    public void onStart() {
        super.onStart();
        setSecondaryActionTextColor(Color.BLACK);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // The poll's catch block returns silently, so no status is set after leaving this screen.
        if (bridgeFWUpgradeThread != null) {
            bridgeFWUpgradeThread.interrupt();
        }
    }

    @Override
    public void onDestroy() {
        if (bridgeFWUpgradeThread != null) {
            bridgeFWUpgradeThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * @param deviceId serial number of bridge
     */
    protected void startBridgeFWUpdate(final String deviceId) {
        // Any earlier poll is stopped before a new update begins.
        if (bridgeFWUpgradeThread != null) {
            bridgeFWUpgradeThread.interrupt();
            bridgeFWUpgradeThread = null;
        }

        BridgeInfo bridge = DeviceUtils.getInstance().getBridge(deviceId);

        if (bridge == null) {
            ArloLog.e(TAG, "Bridge information not found! Cannot start FW update.");
            mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateFailed);
            onNextClick();
            return;
        }

        // Missing update info counts as already current and is reported as success without
        // contacting the updater.
        if (bridge.getAvailableUpdateInfo() == null) {
            ArloLog.d(TAG, "Bridge FW already up to date! Now at version " + bridge.getSwVersion());
            mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateSucceeded);
            onNextClick();
            return;
        }

        // The poll below reads getSwVersion from this same bridge object.
        bridge.setSubscribed(true);
        bridge.startDiscovery();

        final BridgeInfo finalBridge = bridge;
        // The target is captured once; the poll compares the bridge's reported version to it with
        // equals.
        final String version = bridge.getAvailableUpdateInfo().getVersion();
        ArloLog.d(TAG, "Upgrading to FW version " + version);

        try {
            DeviceFwUpdater fwUpdater = new DeviceFwUpdater(bridge);

            fwUpdater.requestUpdate((success, id, errMessage) -> {
                if (success) {
                    ArloLog.d(TAG, "Started bridge FW update...");
                    Runnable bridgeFWUpgradeRunnable = new Runnable() {
                        @Override
                        public void run() {

                            // 600 one-second sleeps allow about ten minutes. Only an exact match
                            // ends the wait: while the bridge still reports its previous version,
                            // polling continues.
                            for (Integer i = 0; i < 600; i++) {
                                if (finalBridge.getSwVersion() != null && finalBridge.getSwVersion().equals(version)) {
                                    ArloLog.d(TAG, "Bridge FW Upgrade succeeded! Now at version " + finalBridge.getSwVersion());
                                    mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateSucceeded);
                                    onNextClick();
                                    return;
                                }

                                // Logs on iteration 0 and every 60th after it, about once a
                                // minute.
                                if (i % 60 == 0) {
                                    ArloLog.d(TAG, "Waiting for upgrade to complete...", true);
                                }

                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }

                            mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateFailed);
                            onNextClick();
                        }
                    };

                    // The field is set only after the updater accepts the request, so back or
                    // destroy can interrupt the poll only from then on.
                    bridgeFWUpgradeThread = new Thread(bridgeFWUpgradeRunnable);
                    bridgeFWUpgradeThread.start();
                } else {
                    ArloLog.e(TAG, "Failed to trigger FW update. id " + id + ", errMessage " + errMessage);
                    // A rejected request still counts as success when the same bridge object no
                    // longer lists an update.
                    if (finalBridge.getAvailableUpdateInfo() == null) {
                        ArloLog.d(TAG, "Bridge FW already up to date! Now at version " + finalBridge.getSwVersion());
                        mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateSucceeded);
                        onNextClick();
                    } else {
                        mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateFailed);
                        onNextClick();
                    }
                }
            });
        } catch (NoFwUpdateAvailableException e) {
            // Raised from the try block when there is no update to install; the flow treats this
            // as success.
            ArloLog.w(TAG, "No FW update found! Continuing...");
            mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateSucceeded);
            onNextClick();
        }
    }
}
