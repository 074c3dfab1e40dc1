/*
 * Stores a phone's user-level device settings in Realm: the user id, the geo flag, the push token
 * and the two push flags. The model is filled from a UserSmartDevice, and every public getter and
 * setter goes through the realmGet$/realmSet$ accessors rather than the fields.
 */
package com.lansalor.app.Database;

import com.lansalor.app.account.UserSmartDevice;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_lansalor_app_Database_DatabaseModelUserSmartDeviceDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@Deprecated
public class DatabaseModelUserSmartDeviceData extends RealmObject
        implements com_lansalor_app_Database_DatabaseModelUserSmartDeviceDataRealmProxyInterface {

    /**
     * Realm primary key, so the database holds at most one row per user id.
     */
    @PrimaryKey
    private String userId;
    private boolean isGeoEnabled;
    private String pushToken;
    private boolean isPushNotificationEnabled;
    private boolean isVoipPushNotificationEnabled;

    public DatabaseModelUserSmartDeviceData() {
        // Realm proxies need their object context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies five values from the given device: user id, geo flag, push token and both push flags.
     * The device's name, authToken and forceAddingToBE are not stored. A null device leaves the
     * defaults, which are null strings and false flags.
     */
    public DatabaseModelUserSmartDeviceData(UserSmartDevice userSmartDevice) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        if (userSmartDevice == null) {
            return;
        }

        setUserId(userSmartDevice.getUserId());
        setGeoEnabled(userSmartDevice.isGeoEnabled());
        setPushToken(userSmartDevice.getPushToken());
        setPushNotificationEnabled(userSmartDevice.isPushNotificationEnabled());
        setVoipPushNotificationEnabled(userSmartDevice.isVoipPushNotificationEnabled());
    }

    /**
     * Accessors call realmGet$/realmSet$ instead of touching fields, so that on a managed Realm
     * proxy the overriding methods read and write the database. On an unmanaged instance they fall
     * through to the plain fields below.
     */
    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public boolean isGeoEnabled() {
        return realmGet$isGeoEnabled();
    }

    public void setGeoEnabled(boolean geoEnabled) {
        realmSet$isGeoEnabled(geoEnabled);
    }

    public String getPushToken() {
        return realmGet$pushToken();
    }

    public void setPushToken(String pushToken) {
        realmSet$pushToken(pushToken);
    }

    public boolean isPushNotificationEnabled() {
        return realmGet$isPushNotificationEnabled();
    }

    public void setPushNotificationEnabled(boolean pushNotificationEnabled) {
        realmSet$isPushNotificationEnabled(pushNotificationEnabled);
    }

    public boolean isVoipPushNotificationEnabled() {
        return realmGet$isVoipPushNotificationEnabled();
    }

    public void setVoipPushNotificationEnabled(boolean voipPushNotificationEnabled) {
        realmSet$isVoipPushNotificationEnabled(voipPushNotificationEnabled);
    }

    /**
     * Plain field-backed implementations of the Realm proxy interface; a managed proxy overrides
     * them, so changing them only affects unmanaged objects.
     */
    @Override
    public boolean realmGet$isGeoEnabled() {
        return isGeoEnabled;
    }

    @Override
    public boolean realmGet$isPushNotificationEnabled() {
        return isPushNotificationEnabled;
    }

    @Override
    public boolean realmGet$isVoipPushNotificationEnabled() {
        return isVoipPushNotificationEnabled;
    }

    @Override
    public String realmGet$pushToken() {
        return pushToken;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$isGeoEnabled(boolean isGeoEnabled) {
        this.isGeoEnabled = isGeoEnabled;
    }

    @Override
    public void realmSet$isPushNotificationEnabled(boolean isPushNotificationEnabled) {
        this.isPushNotificationEnabled = isPushNotificationEnabled;
    }

    @Override
    public void realmSet$isVoipPushNotificationEnabled(boolean isVoipPushNotificationEnabled) {
        this.isVoipPushNotificationEnabled = isVoipPushNotificationEnabled;
    }

    @Override
    public void realmSet$pushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }
}
