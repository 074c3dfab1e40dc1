/*
 * Holds the SIP credentials and doorbell identity for one call, is serializable, and is filled
 * from a JSON payload; isValid reports whether enough fields are set to place the call.
 */
package com.lansalor.app.sip;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class DoorbellCallInfo implements Serializable {

    private String password;
    /**
     * Defaults to 5060 unless the JSON or setPort supplies another port.
     */
    private int port = 5060;

    private String domain;
    private String id;
    private String peerUri;
    private String deviceName;
    private String doorbellUniqueId;

    private int notificationId;

    /**
     * Each key is optional, and a missing key keeps the current value, so repeated calls merge
     * several payloads.
     */
    public void parseSipCallInfo(JSONObject jsonObject) {
        password = jsonObject.optString("password", password);
        port = jsonObject.optInt("port", port);
        domain = jsonObject.optString("domain", domain);
        id = jsonObject.optString("id", id);
        peerUri = jsonObject.optString("peerUri", peerUri);
        deviceName = jsonObject.optString("deviceName", deviceName);
        // The JSON key uniqueId fills doorbellUniqueId; the separate id key is the call id.
        doorbellUniqueId = jsonObject.optString("uniqueId", doorbellUniqueId);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPeerUri() {
        return peerUri;
    }

    public void setPeerUri(String peerUri) {
        this.peerUri = peerUri;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDoorbellUniqueId() {
        return doorbellUniqueId;
    }

    public void setDoorbellUniqueId(String doorbellUniqueId) {
        this.doorbellUniqueId = doorbellUniqueId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public boolean isValid() {
        // Requires a non-empty id, password, domain and doorbell unique id and a positive port;
        // for example, port 0 makes it false, while peerUri and deviceName are not checked.
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(domain) &&
                !TextUtils.isEmpty(doorbellUniqueId) && port > 0;
    }
}
