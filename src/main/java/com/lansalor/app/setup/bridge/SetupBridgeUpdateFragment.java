/*
 * Runs the bridge firmware-update step of a setup flow. On creation it clears the flow status and
 * looks up the bridge by the flow's serial number. It then asks a DeviceFwUpdater to start the
 * update; once the request is accepted, a background thread polls once a second until the bridge
 * reports the offered version or 600 passes go by. Each finished outcome sets the flow status to
 * succeeded or failed and then calls onNextClick. The poller thread is shared state: a new start,
 * a back press or onDestroy interrupts it, and it then ends at its next sleep without setting any
 * status.
 */
package com.lansalor.app.setup.bridge;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.app.devices.update.NoFwUpdateAvailableException;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;

public class SetupBridgeUpdateFragment extends SetupInformationalFragment {
    static final String TAG = SetupBridgeUpdateFragment.class.getName();

    /**
     * The setup flow cast to BridgeUpdateFlow. It supplies the serial number and holds the result
     * status that is set before each onNextClick.
     */
    BridgeUpdateFlow mFlow;

    /**
     * Stays null until the update request is accepted. It is written inside the request callback
     * and read by onBackClick and onDestroy to cancel polling.
     */
    private Thread bridgeFWUpgradeThread = null;

    /*-----------------------------------
     * CONTROLLER
     *-----------------------------------*/
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        mFlow = (BridgeUpdateFlow) getSetupFlow();
        // Resets the status to None, so no result is recorded until one of the outcomes in
        // startBridgeFWUpdate sets one.
        mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.None);

        // The update starts as soon as the fragment is created, with no user action needed.
        startBridgeFWUpdate(mFlow.getSerialNumber());

        return;
    }

    @Override
    public void onStart(){
        super.onStart();
        setSecondaryActionTextColor(Color.BLACK);
        return;
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        if(bridgeFWUpgradeThread != null) {
            bridgeFWUpgradeThread.interrupt();
        }
    }

    @Override
    public void onDestroy() {
        if(bridgeFWUpgradeThread != null) {
            bridgeFWUpgradeThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * This is counted in loop passes, and each pass sleeps 1000 ms. The real wait is therefore
     * slightly longer than 600 seconds, because the version checks also take time.
     */
    final int UpgradeTimeOutSecs = 600; // 10 mins

    protected void startBridgeFWUpdate(String serialNumber) {
        // Cancels any earlier poller, so that two threads can't both set the status and both
        // advance the flow.
        if (bridgeFWUpgradeThread != null) {
            bridgeFWUpgradeThread.interrupt();
            bridgeFWUpgradeThread = null;
        }

        final BridgeInfo bridge = DeviceUtils.getInstance().getBridge(serialNumber);

        // An unknown serial number ends the step as failed right away, without contacting the
        // updater.
        if(bridge == null) {
            ArloLog.e(TAG, "Bridge information not found! Cannot start FW update.");
            mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateFailed);
            onNextClick();
            return;
        }

        // Check if we actually need the fw update
        if(bridge.getAvailableUpdateInfo() == null) {
            ArloLog.d(TAG, "Bridge FW already up to date! Now at version "+ bridge.getSwVersion());
            mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateSucceeded);
            onNextClick();
            return;
        }

        // The poller reads getSwVersion() on this same bridge instance, so success depends on that
        // value changing on this object.
        bridge.setSubscribed(true);
        bridge.startDiscovery();

        String versionElement = bridge.getAvailableUpdateInfo().getVersion();
        ArloLog.d(TAG, "Upgrading to FW version " + versionElement);

        // This is the target version that the poller compares against.
        final String version = versionElement;
        try {
            new DeviceFwUpdater(bridge).requestUpdate((success, id, errMessage) -> {
                if (success) {
                    ArloLog.d(TAG, "Started bridge FW update...");

                    bridgeFWUpgradeThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int count = 0;
                            while (count < UpgradeTimeOutSecs) {
                                // Success needs an exact string match with the offered version. A
                                // null version counts as not yet updated, and the loop keeps
                                // waiting.
                                if (bridge.getSwVersion() != null && bridge.getSwVersion().equals(version)) {
                                    ArloLog.d(TAG, "Bridge FW Upgrade succeeded! Now at version "+ bridge.getSwVersion());
                                    mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateSucceeded);
                                    // The page change must run on the main thread, not this poller.
                                    new Handler(Looper.getMainLooper()).post(SetupBridgeUpdateFragment.this::onNextClick);
                                    return;
                                } else {
                                    // Logs only when count is a multiple of 60 (0, 60, 120 and so
                                    // on), which is about once a minute.
                                    if (count % 60 == 0) {
                                        ArloLog.d(TAG, "Waiting for upgrade to complete...", true);
                                    }

                                    try {
                                        Thread.sleep(1000);
                                        count++;
                                    } catch (InterruptedException e) {
                                        // On interrupt the poller returns without setting a status
                                        // or navigating. Whoever interrupted it decides what
                                        // happens next.
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                            }
                            // Reached only after 600 passes without a version match.
                            mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateFailed);
                            new Handler(Looper.getMainLooper()).post(SetupBridgeUpdateFragment.this::onNextClick);
                        }
                    });
                    bridgeFWUpgradeThread.start();
                } else {
                    ArloLog.e(TAG, "Failed to trigger FW update. id " + id + ", errMessage " + errMessage);
                    // If we have a last update available, it means the device is not up to date
                    if(bridge.getAvailableUpdateInfo() == null) {
                        ArloLog.d(TAG, "Bridge FW already up to date! Now at version "+ bridge.getSwVersion());
                        mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateSucceeded);
                        onNextClick();
                        return;
                    } else {
                        mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateFailed);
                        onNextClick();
                        return;
                    }
                }
            });
        }
        catch (NoFwUpdateAvailableException e) {
            // requestUpdate throws this when no update is on offer. The step then counts as
            // succeeded and continues.
            ArloLog.w(TAG, "No FW update found! Continuing...");
            mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateSucceeded);
            onNextClick();
        }
    }
}
