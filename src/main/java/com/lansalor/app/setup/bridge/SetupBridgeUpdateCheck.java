/*
 * Runs the bridge firmware check behind the firmwareCheck page. It re-fetches the bridge, then
 * polls on a background thread until the bridge reports a firmware version, giving up after about
 * 120 seconds. Each outcome is written to the owning BridgeUpdateFlow with setStatus before
 * onNextClick, so the flow's next page reflects it. Back navigation and destruction interrupt the
 * polling thread so it stops without advancing.
 */
package com.lansalor.app.setup.bridge;

import android.os.Bundle;

import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;

public class SetupBridgeUpdateCheck extends SetupInformationalFragment{

    private static final String TAG = SetupBridgeUpdateCheck.class.getName();
    private BridgeUpdateFlow mFlow;
    /**
     * At most one polling thread is kept; starting a new check interrupts and replaces the old
     * one.
     */
    private Thread bridgeFWCheckThread = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires this page to run inside a BridgeUpdateFlow; any other flow throws
        // ClassCastException here.
        mFlow = (BridgeUpdateFlow) getSetupFlow();
        // Status starts at None so a result left over from an earlier check cannot decide the next
        // page.
        mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.None);
        // Re-fetch the bridge object and trigger the firmware check.
        DevicesFetcher.callGetDevice(mFlow.getSerialNumber(), (success, code, message) -> {
            if (success) {
                startBridgeFWCheckThread(mFlow.getSerialNumber());
            } else {
                ArloLog.d(TAG, "getDevices failed! Cannot proceed with bridge FW check.", true);
                // Setting FWUpdateCheckFailed before advancing makes the flow show its
                // check-failure page.
                mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateCheckFailed);
                onNextClick();
            }
        });
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // Interrupting makes the loop stop at its next check or sleep instead of advancing the
        // flow later.
        if(bridgeFWCheckThread != null)
            bridgeFWCheckThread.interrupt();
    }

    @Override
    public void onDestroy() {
        // Interrupted before super.onDestroy so polling stops once the fragment goes away.
        if (bridgeFWCheckThread != null)
            bridgeFWCheckThread.interrupt();
        super.onDestroy();
    }

    private void startBridgeFWCheckThread(String serialNumber){
        final BridgeInfo bridge = DeviceUtils.getInstance().getBridge(serialNumber);
        // With no bridge found, the check is marked failed and the flow advances.
        if (bridge == null) {
            ArloLog.d(TAG, "Cannot find bridge!");
            mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateCheckFailed);
            onNextClick();
            return;
        }
        // Clear the firmware version so the loop below waits for a fresh report
        bridge.setSwVersion(null);
        // Clearing comes before subscribing and discovery, so a version set before this point
        // cannot end the loop below.
        bridge.setSubscribed(true);
        bridge.startDiscovery();

        // Any earlier polling thread is interrupted so that only the new loop keeps running.
        if (bridgeFWCheckThread != null) {
            bridgeFWCheckThread.interrupt();
            bridgeFWCheckThread = null;
        }

        Runnable fwCheck = new Runnable() {
            @Override
            public void run() {
                // Captured so the fetch callback below can interrupt this loop by reference, on
                // whatever thread the callback runs.
                final Thread pollThread = Thread.currentThread();
                int timeCount = 0;
                // Each pass sleeps one second and then counts up, so timeCount is roughly the
                // number of seconds waited; it rises only after an uninterrupted sleep.
                while (true) {
                    // At 120 passes, about two minutes, the check is reported as failed.
                    if (timeCount >= 120) {
                        ArloLog.e(TAG, "FW Check taking longer than expected. Please retry");
                        mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateCheckFailed);
                        onNextClick();
                        return;
                    }
                    // Halfway, the device is fetched once more; timeCount equals 60 for only one
                    // pass, so this runs once. If the fetch fails, this thread is interrupted and
                    // the failure is reported, and the loop then ends through the
                    // InterruptedException path.
                    if (timeCount == 60) {
                        ArloLog.d(TAG, "60 seconds passed with no response. Triggering getDevices again...");
                        DevicesFetcher.callGetDevice(mFlow.getSerialNumber(), (success, code, message) -> {
                            if (!success) {
                                ArloLog.d(TAG, "Triggering failed for getDevices.");
                                pollThread.interrupt();
                                mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateCheckFailed);
                                onNextClick();
                            }
                        });
                    }

                    // An interrupted thread ignores a version even if one has arrived, so a failed
                    // refetch or a back press is not followed by a second onNextClick from here.
                    if (bridge.getSwVersion() != null && !Thread.currentThread().isInterrupted()) {
                        // Only an urgent update is offered; a non-urgent update is treated like no
                        // update and gives FWUpdateUnnecessary.
                        if (bridge.isUpdateAvailable()) {
                            if (bridge.getAvailableUpdateInfo().isUrgent()) {
                                ArloLog.d(TAG, "Bridge FW checked - update is available.");
                                mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateAvailable);
                                onNextClick();
                            } else {
                                ArloLog.d(TAG, "Bridge FW checked - non-urgent update available.");
                                mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateUnnecessary);
                                onNextClick();
                            }
                        } else {
                            ArloLog.d(TAG, "Bridge FW checked - no updates available");
                            mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateUnnecessary);
                            onNextClick();
                        }

                        return;
                    }

                    // Logs on passes 0, 10, 20 and so on to limit output.
                    if (timeCount %10 == 0) {
                        ArloLog.d(TAG, "Waiting for bridge SSE message...", true);
                    }
                    try {
                        Thread.sleep(1 * 1000);
                        timeCount++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        getProgressDialogManager().hideProgress();
                        return;
                    }
                }
            }
        };

        bridgeFWCheckThread = new Thread(fwCheck);
        bridgeFWCheckThread.start();
    }

}
