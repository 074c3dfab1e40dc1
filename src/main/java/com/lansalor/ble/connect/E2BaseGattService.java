/*
 * Extends the GATT base with device-claim state, a certificate ID and a Wi-Fi connect that takes
 * raw SSID and password bytes. The inherited no-argument connectWiFi is overridden to do nothing.
 */
package com.lansalor.ble.connect;

public abstract class E2BaseGattService extends BaseGattService {

    /**
     * Stays false and certID stays null until a subclass sets them.
     */
    protected boolean isDeviceClaimed = false;
    protected String certID;

    public E2BaseGattService(BLEConnectionCallback connectionCallback) {
        super(connectionCallback);
    }

    protected abstract void setIVAndSalted(byte[] iv, byte[] salted);
    protected abstract boolean connectWiFi(byte[] ssid, byte[] password, WiFiConnectionCallback callback);

    @Override
    protected void connectWiFi(WiFiConnectionCallback callback) {
    }

    public String getCertID() {
        return certID;
    }

    public boolean isDeviceClaimed() {
        return isDeviceClaimed;
    }
}
