/*
 * Lists the activity states a device can report, from idle through stream, snapshot, upgrade and
 * low-power phases to rebooting.
 */
package com.lansalor.devices.communication;

public enum  ActivityState {
    idle,
    startUserStream,
    startPositionStream,
    positionStreamActive,
    userSnapshot,
    setupMotionStart,
    startAlertStream,
    alertSnapshot,
    userStreamActive,
    alertStreamActive,
    checkForUpgrade,
    upgradeInProgress,
    fullFrameSnapshot,
    alertStreamActiveWatchAlong,
    tempLowPowerMode,
    updatePending,
    rebooting
}
