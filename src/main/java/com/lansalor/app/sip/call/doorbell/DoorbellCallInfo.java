/*
 * Holds the SIP credentials and doorbell identity for one call. Fields are filled from a JSON
 * payload through parseSipCallInfo or through the setters, and isValid reports whether enough is
 * present to register. notificationId is kept apart from the payload and set separately.
 */
package com.lansalor.app.sip.call.doorbell;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class DoorbellCallInfo implements Serializable {
    /**
     * Sentinel held by notificationId until setNotificationId assigns a real one.
     */
    public static final int NOTIFICATION_ID_NOT_INITIALIZED = -1;
    private String password;
    /**
     * Standard SIP port, kept when no "port" key is supplied.
     */
    private int port = 5060;
    private String domain;
    private String id;
    private String peerUri;
    private String deviceName;
    private int notificationId = NOTIFICATION_ID_NOT_INITIALIZED;
    private String doorbellUniqueId;
    private boolean hasVideo = false;

    /**
     * Each key is optional and falls back to the field's current value, so repeated calls merge
     * payloads; the "uniqueId" key fills doorbellUniqueId. A null argument throws
     * NullPointerException.
     */
    public void parseSipCallInfo(JSONObject sipCallInfo) {
        this.password = sipCallInfo.optString("password", this.password);
        this.port = sipCallInfo.optInt("port", this.port);
        this.domain = sipCallInfo.optString("domain", this.domain);
        this.id = sipCallInfo.optString("id", this.id);
        this.peerUri = sipCallInfo.optString("peerUri", this.peerUri);
        this.deviceName = sipCallInfo.optString("deviceName", this.deviceName);
        this.doorbellUniqueId = sipCallInfo.optString("uniqueId", this.doorbellUniqueId);
        this.hasVideo = sipCallInfo.optBoolean("hasVideo", this.hasVideo);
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

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean isValid() {
        // Requires non-empty id, password, domain and doorbell unique id plus a positive port;
        // peerUri, deviceName and hasVideo are not checked. E.g. port 0 or an empty domain makes
        // the info invalid.
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(doorbellUniqueId) && port > 0;
    }
}
