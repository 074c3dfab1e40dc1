/*
 * Describes this phone as registered for a user: its display name, user id, geo flag, push token
 * and push flags. The no-argument constructor snapshots these from the current app state. copyOf
 * and sameAs let callers clone and compare instances. getUserPushNotificationsJson builds the
 * request body for the backend through UserSmartDeviceJsonAdapter.
 */
package com.lansalor.app.account;

import android.os.Build;
import android.text.TextUtils;

import com.lansalor.app.account.adapter.PlatformData;
import com.lansalor.app.account.adapter.UserSmartDeviceJsonAdapter;
import com.lansalor.app.account.adapter.UserSmartDeviceJsonGenerationAdapter;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.DeviceIdentifierUtils;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.externalservices.geo.location.LocationMode;

import org.json.JSONObject;

public class UserSmartDevice {

    /**
     * Copied by copyOf and compared by sameAs, unlike authToken, which neither copies nor
     * compares.
     */
    private boolean forceAddingToBE = false;

    private String name;
    private String userId;
    private boolean isGeoEnabled;
    private String pushToken;
    private boolean isPushNotificationEnabled;
    private boolean isVoipPushNotificationEnabled;
    private String authToken;

    public UserSmartDevice(String name,
                           String userId, boolean isGeoEnabled, String pushToken,
                           boolean isPushNotificationEnabled, boolean isVoipPushNotificationEnabled) {
        this.name = name;
        this.userId = userId;
        this.isGeoEnabled = isGeoEnabled;
        this.pushToken = pushToken;
        this.isPushNotificationEnabled = isPushNotificationEnabled;
        this.isVoipPushNotificationEnabled = isVoipPushNotificationEnabled;
    }

    /**
     * Snapshot of current app state. Geo counts as enabled for every location mode except
     * DISABLED.
     */
    public UserSmartDevice() {
        this(getDeviceName(),
                VuezoneModel.getUserIDFromMemoryOrPreferences(),
                AppSingleton.getInstance().getCurrentLocationMode() != LocationMode.DISABLED,
                VuezoneModel.getActualPushToken(),
                VuezoneModel.isPushNotificationsEnabled(),
                VuezoneModel.isVoIPPushNotificationsEnabled());
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isGeoEnabled() {
        return isGeoEnabled;
    }

    public void setGeoEnabled(boolean geoEnabled) {
        isGeoEnabled = geoEnabled;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public boolean isPushNotificationEnabled() {
        return isPushNotificationEnabled;
    }

    public void setPushNotificationEnabled(boolean pushNotificationEnabled) {
        isPushNotificationEnabled = pushNotificationEnabled;
    }

    public boolean isVoipPushNotificationEnabled() {
        return isVoipPushNotificationEnabled;
    }

    public void setVoipPushNotificationEnabled(boolean voipPushNotificationEnabled) {
        isVoipPushNotificationEnabled = voipPushNotificationEnabled;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public boolean isForceAddingToBE() {
        return forceAddingToBE;
    }

    public void setForceAddingToBE(boolean forceAddingToBE) {
        this.forceAddingToBE = forceAddingToBE;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Combines the name, Build.MODEL, the device identifier and the SDK level into PlatformData,
     * together with the app version. The adapter then produces the JSON from that.
     */
    public JSONObject getUserPushNotificationsJson() {

        PlatformData platformData =
                new PlatformData(getName(), Build.MODEL,
                        DeviceIdentifierUtils.getDeviceIdentifier(),
                        Build.VERSION.SDK_INT);

        UserSmartDeviceJsonAdapter userSmartDeviceJsonAdapter =
                new UserSmartDeviceJsonAdapter(this, platformData,
                        AppSingleton.getInstance().getApplicationVersionName(),
                        new UserSmartDeviceJsonGenerationAdapter());

        return userSmartDeviceJsonAdapter.createPushNotificationJson();
    }

    /**
     * A null source yields a snapshot of the current app state rather than null. authToken is not
     * copied, so the copy's token is null.
     */
    public static UserSmartDevice copyOf(UserSmartDevice userSmartDevice) {
        if (userSmartDevice == null) {
            return new UserSmartDevice();
        }
        UserSmartDevice copy = new UserSmartDevice(userSmartDevice.name,
                userSmartDevice.userId,
                userSmartDevice.isGeoEnabled,
                userSmartDevice.pushToken,
                userSmartDevice.isPushNotificationEnabled,
                userSmartDevice.isVoipPushNotificationEnabled);

        copy.forceAddingToBE = userSmartDevice.forceAddingToBE;
        return copy;
    }

    /**
     * Returns false for null. TextUtils.equals treats two null strings as equal. authToken is
     * ignored, so two devices that differ only in token compare as the same.
     */
    public boolean sameAs(UserSmartDevice userSmartDevice) {
        return userSmartDevice != null
                && TextUtils.equals(name, userSmartDevice.name)
                && TextUtils.equals(userId, userSmartDevice.userId)
                && isGeoEnabled == userSmartDevice.isGeoEnabled
                && TextUtils.equals(pushToken, userSmartDevice.getPushToken())
                && isPushNotificationEnabled == userSmartDevice.isPushNotificationEnabled()
                && isVoipPushNotificationEnabled == userSmartDevice.isVoipPushNotificationEnabled()
                && forceAddingToBE == userSmartDevice.forceAddingToBE;
    }

    /**
     * Prefers the name of the device already known to SmartDevicesManager, and falls back to the
     * app's device name when there is none.
     */
    private static String getDeviceName() {
        UserSmartDevice currentUserSmartDevice = AppSingleton.getInstance()
                .getSmartDevicesManager().getCurrentSmartDevice();
        if (currentUserSmartDevice != null) {
            return currentUserSmartDevice.getName();
        } else {
            return AppSingleton.getInstance().getDeviceName();
        }
    }
}
