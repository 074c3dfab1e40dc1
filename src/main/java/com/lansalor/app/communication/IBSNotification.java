/*
 * Describes one device notification as handed to INotificationListener instances, either parsed
 * from the server (it extends IServerResponseParser) or built locally by
 * SseUtils.sendTransactionSseNotification. A consumer checks getType for the kind of update, then
 * reads the typed value getters and the device, gateway, module, resource and action references.
 * Nested enums list the notification kinds, a camera's activity states and its connection states.
 * Setters let the command, command result, progress, storage details and success flag be filled in
 * after construction.
 */
package com.lansalor.app.communication;

import com.lansalor.app.camera.GatewayArloSmartDevice;
import com.lansalor.app.communication.device.api.DeviceAction;
import com.lansalor.app.communication.device.api.DeviceResource;
import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.devices.module.BaseArloDeviceModule;
import com.lansalor.app.modes.BaseMode;
import com.lansalor.devices.schedule.Schedule;
import com.lansalor.devices.communication.IServerResponseParser;
import com.lansalor.app.devices.enums.StorageStatus;

import org.json.JSONArray;

public interface IBSNotification extends IServerResponseParser {

    /**
     * Has a single constant, cameraNotification, which getNotificationObjectType returns.
     */
    enum NotificationObjectType {
        cameraNotification
    }

    /**
     * Kinds of update a notification can carry, grouped by device family in the block comments;
     * getType returns one of them.
     */
    public enum NotificationType {

        /*
         * CAMERA notifications
        */
        connectionState,
        activityState,
        signalStrength,
        batteryLevel,
        brightness,
        activeMode,
        type,
        snapshotURL,
        presignedFullFrameSnapshotUrl,
        fullFrameSnapshot,
        mediaUploadNotification,
        error,
        motionDetected,
        audioDetected,
        motionSetupModeEnabled,
        newSnapshot,
        newLastImage,
        status,
        cmdResult,
        NEW,
        localRecordingActive,
        babyCryDetection,

        /*
         * LTE notifications
        */
        sensorAlert,
        buttonPressed,

        /*
         * ECO LIGHT notifications
        */
        spotlight,
        floodlight,

        /*
         * SENSOR notifications
        */
        sirenStateChange,
        contactState,
        motionState,
        waterState,
        alsState,
        tamperState,
        smokeState,
        coState,
        temperature,

        /*
        * SIREN notifications
        */
        active,
        connectivity,

        /*
        * FEED notifications
        */
        feedNotification
    }

    /**
     * Camera activity states returned by getActivityState, covering idle, streaming, snapshot,
     * upgrade and reboot phases.
     */
    enum ActivityState {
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

    /**
     * Camera reachability states returned by getConnectionState, including battery-critical and
     * thermal shutdown cases.
     */
    enum ConnectionState {
        connecting,
        available,
        batteryCritical,
        unavailable,
        thermalShutdownHot,
        thermalShutdownCold,
        resyncReqd
    }

    NotificationType getType();


    /**
     * The value getters return boxed types, so each can be null.
     */
    Integer getIntValue();

    String getStringValue();

    Boolean getBooleanValue();


    Integer getProgressValue();

    boolean isSuccess();

    Integer getCmdResultValue();

    void setCommand(String command);

    void setDevicesJSONArr(JSONArray jsonArr);

    void setCmdResultValue(Integer newResult);

    void setProgressValue(Integer progress);

    ActivityState getActivityState();

    ConnectionState getConnectionState();

    BaseMode getActiveMode();


    /**
     * Storage details, each paired with a setter below.
     */
    String getStorageDeviceID();

    StorageStatus getStorageStatus();

    long getStorageSizeBytes();

    long getStorageFreeBytes();

    boolean getSDCardAutomaticOverwrite();

    void setStorageDeviceID(String storageDeviceID);

    void setSDCardStatus(StorageStatus newSDCardStatus);

    void setStorageSizeBytes(long storageSizeBytes);

    void setStorageFreeBytes(long storageFreeBytes);

    void setSDCardAutomaticOverwrite(boolean sdCardAutomaticOverwrite);

    void setSuccess(boolean newSuccess);

    Schedule getSchedule();

    String getCommand();


    NotificationObjectType getNotificationObjectType();

    /**
     * Both return a DeviceResource; SseUtils fills the resource type for the transaction
     * notifications it builds.
     */
    DeviceResource getResource();

    DeviceResource getResourceType();

    JSONArray getDevicesJSONArr();

    String getErrorMessage();

    int getErrorCode();

    GatewayArloSmartDevice getGatewayDevice();

    String getDeviceId();

    ArloSmartDevice getSmartDevice();

    BaseArloDeviceModule getDeviceModule();

    DeviceAction getAction() ;

    /**
     * True for notifications built by SseUtils.sendTransactionSseNotification, which sets this
     * flag.
     */
    boolean isTransactionSse();

}
