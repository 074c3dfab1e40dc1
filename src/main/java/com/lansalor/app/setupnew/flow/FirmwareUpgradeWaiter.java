/*
 * Runs on a background thread after a firmware update is triggered. Once a second it re-reads the
 * doorbell from DeviceUtils until its software version equals the flow's expectedVersion, or until
 * 300 polls have passed. The outcome is posted to the main-thread handler: mUpdateSuccess is set
 * and the flow advanced. An interrupt from a newer attempt ends it silently.
 */
package com.lansalor.app.setupnew.flow;

import android.os.Handler;

import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.app.logger.ArloLog;

class FirmwareUpgradeWaiter implements Runnable {
    final DoorbellSetupFlow flow;
    final Handler handler;

    FirmwareUpgradeWaiter(DoorbellSetupFlow flow, Handler handler) {
        this.flow = flow;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String deviceId = flow.mDoorbell.getDeviceId();
            // 5 * 60 = 300 polls with a 1000 ms sleep after each gives about five minutes before
            // the timeout path runs.
            for (int i = 0; i < 5 * 60; i++) {

                // Poll for the new software version
                flow.mDoorbell = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, DoorbellInfo.class);
                if (flow.mDoorbell != null &&
                        flow.mDoorbell.getSwVersion() != null &&
                        flow.mDoorbell.getSwVersion().equals(flow.expectedVersion)) {

                    ArloLog.d(DoorbellSetupFlow.TAG, "Doorbell FW Upgrade succeeded! Now at version " + flow.mDoorbell.getSwVersion());
                    flow.mUpdateSuccess = true;
                    // Posted to the handler, like the timeout path.
                    handler.post(() -> flow.getFlowHandler().onNext());
                    return;
                }
                // Logs on polls 0, 10, …, 290, which is 30 times at most.
                if (i % 10 == 0) {
                    ArloLog.d(DoorbellSetupFlow.TAG, "Waiting for upgrade to complete...", true);
                }
                Thread.sleep(1000);
            }
            handler.post(() -> {
                ArloLog.d(DoorbellSetupFlow.TAG, "Doorbell FW update timed out!");
                flow.mUpdateSuccess = false;
                flow.getFlowHandler().onNext();
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
