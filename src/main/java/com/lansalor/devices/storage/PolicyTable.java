/*
 * Holds the recording policy for one storage type: whether recording and overwrite are on, which
 * storage UUID is primary, and the best-local-recording flag. It is filled either from a server
 * JSON object or from explicit values, and its setters allow later edits. StorageInfo reads it
 * through the base station to decide the insufficient-space, low-storage and primary checks.
 */
package com.lansalor.devices.storage;

import com.lansalor.devices.communication.IServerResponseParser;
import com.lansalor.logger.ArloLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolicyTable implements IServerResponseParser {
    private static final String TAG = PolicyTable.class.getSimpleName();
    /**
     * Stays null unless the JSON has "type" or a type is passed in.
     */
    private StorageType mType;
    /**
     * These field defaults apply to any key the JSON leaves out.
     */
    private boolean isOverwriteEnabled = true;
    private boolean isRecordingEnabled = true;
    private boolean isBestLocalRecordingOn = false;
    private String mPrimaryUuid = "";

    @Override
    public void parseJsonResponseArray(JSONArray arr) {
    }

    /**
     * A null object returns at once and changes nothing. Each key is optional and updates only its
     * own field. If a getter throws JSONException, fields parsed earlier keep their new values and
     * later ones keep their old values. StorageType.valueOf is case-sensitive and accepts only USB
     * or SD; any other text throws IllegalArgumentException, which this catch does not handle.
     */
    @Override
    public void parseJsonResponseObject(JSONObject json) {
        if (json == null) {
            return;
        }

        try {
            if (json.has("type")) {
                this.mType = StorageType.valueOf(json.getString("type"));
            }

            if (json.has("recycle")) {
                this.isOverwriteEnabled = json.getBoolean("recycle");
            }

            if (json.has("enabled")) {
                this.isRecordingEnabled = json.getBoolean("enabled");
            }

            if (json.has("primaryUuid")) {
                this.mPrimaryUuid = json.getString("primaryUuid");
            }

            if (json.has("bestLocalRecording")) {
                this.isBestLocalRecordingOn = json.getBoolean("bestLocalRecording");
            }
        } catch (JSONException e) {
            ArloLog.w(TAG, "Error while parsing Policy Table: ", e);
        }
    }

    /**
     * Field initializers run before this call, so missing keys leave the defaults in place.
     */
    public PolicyTable(JSONObject json) {
        this.parseJsonResponseObject(json);
    }

    /**
     * Builds the table without JSON; every field, including type and UUID, is taken as passed.
     */
    public PolicyTable(StorageType type, boolean overwriteEnabled, boolean recEnabled, String primaryUuid, boolean bestLocalRecordingOn) {
        this.mType = type;
        this.isOverwriteEnabled = overwriteEnabled;
        this.isRecordingEnabled = recEnabled;
        this.isBestLocalRecordingOn = bestLocalRecordingOn;
        this.mPrimaryUuid = primaryUuid;
    }

    public StorageType getType() {
        return this.mType;
    }

    public void setType(StorageType type) {
        this.mType = type;
    }

    public boolean isOverwriteEnabled() {
        return this.isOverwriteEnabled;
    }

    public void setOverwriteEnabled(boolean overwriteEnabled) {
        this.isOverwriteEnabled = overwriteEnabled;
    }

    public boolean isRecordingEnabled() {
        return this.isRecordingEnabled;
    }

    public void setRecordingEnabled(boolean recordingEnabled) {
        this.isRecordingEnabled = recordingEnabled;
    }

    public boolean isBestLocalRecordingOn() {
        return this.isBestLocalRecordingOn;
    }

    public void setBestLocalRecordingOn(boolean isBestLocalRecordingOn) {
        this.isBestLocalRecordingOn = isBestLocalRecordingOn;
    }

    public String getPrimaryUuid() {
        return this.mPrimaryUuid;
    }

    public void setPrimaryUuid(String primaryUuid) {
        this.mPrimaryUuid = primaryUuid;
    }
}
