/*
 * Getter and setter pairs for the five stored fields of the user's smart-device record; Realm's
 * proxy implements them, and the model reads and writes through them.
 */
package io.realm;


public interface com_lansalor_app_Database_DatabaseModelUserSmartDeviceDataRealmProxyInterface {
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public boolean realmGet$isGeoEnabled();
    public void realmSet$isGeoEnabled(boolean value);
    public String realmGet$pushToken();
    public void realmSet$pushToken(String value);
    public boolean realmGet$isPushNotificationEnabled();
    public void realmSet$isPushNotificationEnabled(boolean value);
    public boolean realmGet$isVoipPushNotificationEnabled();
    public void realmSet$isVoipPushNotificationEnabled(boolean value);
}
