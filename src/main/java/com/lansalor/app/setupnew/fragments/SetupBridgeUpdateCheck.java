/*
 * Checks a bridge's firmware before the update flow continues and records the outcome in the
 * flow's status. On create it refetches the device; on success a background thread clears the
 * bridge's cached software version, subscribes it, and starts discovery and SSE. The thread then
 * polls once per second, up to 120 times, until a version appears. The status becomes
 * update-available only for an urgent update and unnecessary otherwise, while a failed fetch, a
 * missing bridge or the timeout set check-failed, and each of these outcomes calls onNextClick.
 * Going back or destroying the fragment interrupts the poll thread.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;

import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.flow.BridgeUpdateFlow;
import com.lansalor.app.utils.AppSingleton;

public class SetupBridgeUpdateCheck extends SetupInformationalFragment {
    private static final String TAG = SetupBridgeUpdateCheck.class.getName();

    /**
     * Cast without a type check: a host flow of any other type makes onCreate throw
     * ClassCastException.
     */
    private BridgeUpdateFlow mFlow;

    private Thread bridgeFWCheckThread = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFlow = (BridgeUpdateFlow) getSetupFlow();
        // Cleared first; every exit below except an interrupt sets one result before calling
        // onNextClick.
        mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.None);

        // The bridge lookup in startBridgeFWCheckThread reads from DeviceUtils, and it runs only
        // after this refetch succeeds.
        DevicesFetcher.callGetDevice(mFlow.getSerialNumber(), (success, errorId, message) -> {
            if (success) {
                startBridgeFWCheckThread(mFlow.getSerialNumber());
            } else {
                ArloLog.d(TAG, "getDevices failed! Cannot proceed with bridge FW check.", true);
                mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateCheckFailed);
                onNextClick();
            }

        });
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // The interrupt wakes the poll from its sleep; its catch block closes the wait dialog and
        // returns without setting a status.
        if (bridgeFWCheckThread != null) {
            bridgeFWCheckThread.interrupt();
        }
    }

    @Override
    public void onDestroy() {
        if (bridgeFWCheckThread != null) {
            bridgeFWCheckThread.interrupt();
        }
        super.onDestroy();
    }

    private void startBridgeFWCheckThread(final String deviceId) {
        // Looked up by the flow's serial number; a missing bridge fails the check at once.
        final BridgeInfo bridge = DeviceUtils.getInstance().getBridge(deviceId);
        if (bridge == null) {
            ArloLog.d(TAG, "Cannot find bridge!");
            mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateCheckFailed);
            onNextClick();
            return;
        }

        //wipe previous version info so we can tell when we get a new one
        bridge.setSwVersion(null);
        // With the version cleared, the poll treats any non-null getSwVersion as a fresh report.
        bridge.setSubscribed(true);
        bridge.startDiscovery();

        // A thread from an earlier call is interrupted and dropped before the new one starts.
        if (bridgeFWCheckThread != null) {
            bridgeFWCheckThread.interrupt();
            bridgeFWCheckThread = null;
        }

        SseUtils.startSse();


        Runnable bridgeFWCheckRunnable = new Runnable() {
            @Override
            public void run() {
                // Captured so the refetch callback, which can run on another thread, can interrupt
                // this poll.
                final Thread pollThread = Thread.currentThread();
                Integer i = 0;

                for (; i < 120; i++) {
                    // At iteration 60, after about 60 one-second sleeps, the device is refetched
                    // once; if that fails, the poll is interrupted and failure is reported
                    // immediately.
                    if (i == 60) {
                        ArloLog.d(TAG, "60 seconds passed with no response. Triggering getDevices again...");
                        DevicesFetcher.callGetDevice(mFlow.getSerialNumber(), (success, errorId, message) -> {
                            if (!success) {
                                ArloLog.d(TAG, "Triggering failed for getDevices.");
                                pollThread.interrupt();
                                mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateCheckFailed);
                                onNextClick();
                            }
                        });
                    }

                    // A version counts only while the thread is not interrupted; an interrupted
                    // thread falls through to sleep, which throws at once, and returns without a
                    // second result.
                    if (bridge.getSwVersion() != null && !Thread.currentThread().isInterrupted()) {

                        // Only an urgent update leads to FWUpdateAvailable; for example, an
                        // available but non-urgent update ends as FWUpdateUnnecessary, the same as
                        // no update.
                        if (bridge.isUpdateAvailable() && bridge.getAvailableUpdateInfo().isUrgent()) {
                            ArloLog.d(TAG, "Bridge FW checked - update is available.");
                            mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateAvailable);
                            onNextClick();
                        } else {
                            if (bridge.isUpdateAvailable()) {
                                ArloLog.d(TAG, "Bridge FW checked - non-urgent update available.");
                            } else {
                                ArloLog.d(TAG, "Bridge FW checked - no updates available");
                            }
                            mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateUnnecessary);
                            onNextClick();
                        }
                        return;
                    } else if (i % 10 == 0) {
                        ArloLog.d(TAG, "Waiting for bridge SSE message...", true);
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt comes from going back, destroy, a restart or a failed
                        // refetch; the wait dialog is closed and no status is set here.
                        AppSingleton.getInstance().stopWaitDialog();
                        return;
                    }
                }

                //fail - could not get bridge FW version in time
                ArloLog.e(TAG, "FW Check taking longer than expected. Please retry");
                // All 120 one-second waits, about two minutes, passed without a version.
                mFlow.setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateCheckFailed);
                onNextClick();
            }
        };

        bridgeFWCheckThread = new Thread(bridgeFWCheckRunnable);
        bridgeFWCheckThread.start();
    }
}
