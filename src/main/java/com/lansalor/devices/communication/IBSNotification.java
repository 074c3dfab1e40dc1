/*
 * Contract for one parsed device notification: it fills itself from server JSON through
 * IServerResponseParser and then exposes what changed. getType names the property or event
 * reported. The notification also carries connection and activity states, the resource, action and
 * command involved, the target device and its gateway, and typed value slots (boolean, integer,
 * string, progress, command result). Storage, SD-card, mode, module, schedule and device-list
 * accessors carry larger payloads. Several setters let fields be filled after parsing.
 * isTransactionSse is true for notifications built by SseUtils.sendTransactionSseNotification.
 */
package com.lansalor.devices.communication;

import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.app.devices.enums.StorageStatus;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.module.BaseArloDeviceModule;
import com.lansalor.devices.schedule.Schedule;

import org.json.JSONArray;

public interface IBSNotification extends IServerResponseParser {
    /**
     * Device reachability as returned by getConnectionState, including battery, thermal and resync
     * conditions.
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

    /**
     * Names the property or event a notification reports, as returned by getType.
     */
    enum NotificationType {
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
        sensorAlert,
        buttonPressed,
        spotlight,
        floodlight,
        sirenStateChange,
        contactState,
        motionState,
        waterState,
        alsState,
        tamperState,
        smokeState,
        coState,
        temperature,
        active,
        connectivity,
        feedNotification
    }

    enum NotificationObjectType {
        cameraNotification
    }

    ConnectionState getConnectionState();
    ActivityState getActivityState();

    DeviceResource getResource();
    DeviceAction getAction();
    String getCommand();

    NotificationType getType();
    NotificationObjectType getNotificationObjectType();
    int getErrorCode();
    String getErrorMessage();

    String getDeviceId();
    ArloSmartDevice getSmartDevice();
    GatewayArloSmartDevice getGatewayDevice();
    /**
     * Wrapper types can be null, so an absent value is distinguishable from false or zero.
     */
    Boolean getBooleanValue();
    Integer getIntValue();
    String getStringValue();
    /**
     * Progress and command-result values are nullable and also settable, so they can be filled in
     * after the notification is parsed.
     */
    Integer getProgressValue();
    void setProgressValue( Integer progressValue );
    Integer getCmdResultValue();
    void setCmdResultValue( Integer cmdResultValue );
    void setCommand( String command );
    boolean isSuccess();
    void setSuccess( boolean success );
    DeviceResource getResourceType();
    BaseMode getActiveMode();
    StorageStatus getStorageStatus();
    /**
     * Storage figures are long byte counts, so capacities beyond the int range fit.
     */
    long getStorageFreeBytes();
    void setStorageFreeBytes(long storageFreeBytes);
    long getStorageSizeBytes();
    void setStorageSizeBytes(long sizeBytes);
    void setSDCardStatus(StorageStatus status);
    boolean getSDCardAutomaticOverwrite();
    String getStorageDeviceID();
    void setSDCardAutomaticOverwrite(boolean sdCardAutomaticOverwrite);
    void setStorageDeviceID(String deviceID);
    BaseArloDeviceModule getDeviceModule();
    Schedule getSchedule();
    /**
     * Raw JSON device list kept unparsed, with a setter to replace it.
     */
    JSONArray getDevicesJSONArr();
    void setDevicesJSONArr(JSONArray mDevicesJSONArr);
    boolean isTransactionSse();

}
