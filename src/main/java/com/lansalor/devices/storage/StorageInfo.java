/*
 * Describes one USB or SD storage device attached to a base station, filled from server JSON, and
 * keeps a static registry of every known device across all base stations. Registry entries are
 * matched on storage device id and base station id, both compared ignoring case. A new instance
 * appears in lookups only after addStorageDevice; parseJsonResponseObjectStatus removes it again
 * once its status becomes NotPresent. The low-storage, insufficient-space and primary checks
 * combine this object's own status and sizes with the PolicyTable that its base station, found
 * through DeviceUtils, holds for this storage type.
 */
package com.lansalor.devices.storage;

import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.communication.IServerResponseParser;
import com.lansalor.app.devices.enums.StorageStatus;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StorageInfo implements IServerResponseParser {
    private static final String TAG = StorageInfo.class.getSimpleName();

    private String mStorageDeviceId = "";
    private StorageType mDeviceType;
    private String mFileSystem = "";
    private StorageStatus mDeviceStatus;
    /**
     * Total and free capacity in bytes, 0 until the JSON supplies them; hasLowStorage compares
     * their ratio.
     */
    private long mBytesSize = 0L;
    private long mBytesFree = 0L;
    private String mStorageUuid = "";
    private String mStorageLabel = "";
    private String mBaseStationId;
    /**
     * Starts at 1 and is replaced by the constructor argument.
     */
    private int mDeviceNumber = 1;
    private boolean isRecording = false;
    /**
     * Shared by every instance and every base station; null until the first addStorageDevice, so
     * each static helper checks for null first.
     */
    private static ArrayList<StorageInfo> storageDevices;

    /**
     * Parsing runs before the base station id is set, so the id always comes from bs, which must
     * be non-null. The new object is not added to the registry here.
     */
    public StorageInfo(BaseStation bs, JSONObject json, int deviceNumber) {
        this.parseJsonResponseObject(json);
        this.mBaseStationId = bs.getDeviceId();
        this.mDeviceNumber = deviceNumber;
    }

    public String getStorageLabel() {
        return this.mStorageLabel;
    }

    public void setStorageLabel(String storageLabel) {
        this.mStorageLabel = storageLabel;
    }

    public String getStorageUuid() {
        return this.mStorageUuid;
    }

    public void setStorageUuid(String storageUuid) {
        this.mStorageUuid = storageUuid;
    }

    public String getStorageDeviceId() {
        return this.mStorageDeviceId;
    }

    public void setStorageDeviceId(String storageDeviceId) {
        this.mStorageDeviceId = storageDeviceId;
    }

    public StorageType getDeviceType() {
        return this.mDeviceType;
    }

    public void setDeviceType(StorageType mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public String getDeviceFileSystem() {
        return this.mFileSystem;
    }

    public void setDeviceFileSystem(String deviceFs) {
        this.mFileSystem = deviceFs;
    }

    public StorageStatus getDeviceStatus() {
        return this.mDeviceStatus;
    }

    public void setDeviceStatus(StorageStatus mDeviceStatus) {
        this.mDeviceStatus = mDeviceStatus;
    }

    public long getBytesSize() {
        return this.mBytesSize;
    }

    public void setBytesSize(long bytesSize) {
        this.mBytesSize = bytesSize;
    }

    public long getBytesFree() {
        return this.mBytesFree;
    }

    public void setBytesFree(long bytesFree) {
        this.mBytesFree = bytesFree;
    }

    public String getBasestationID() {
        return this.mBaseStationId;
    }

    @Override
    public void parseJsonResponseArray(JSONArray arr) {
    }

    /**
     * True when any entry matches both ids, ignoring case; false when the registry was never
     * created.
     */
    public static boolean isInStorageDevices(String deviceId, String basestationId) {
        if (storageDevices != null) {
            Iterator iterator = storageDevices.iterator();

            while (iterator.hasNext()) {
                StorageInfo di = (StorageInfo) iterator.next();
                if (di.getStorageDeviceId().equalsIgnoreCase(deviceId) && di.getBasestationID().equalsIgnoreCase(basestationId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * No duplicate check: adding the same device twice stores two entries, and lookups return the
     * one added first.
     */
    public static void addStorageDevice(StorageInfo di) {
        if (storageDevices == null) {
            storageDevices = new ArrayList();
        }

        storageDevices.add(di);
    }

    /**
     * Removes only the first match. The break is required because removing through the list during
     * an iterator loop would make the next iterator call throw ConcurrentModificationException.
     */
    public static void removeStorageDeviceById(String deviceId, String basestationId) {
        if (storageDevices != null) {
            Iterator iterator = storageDevices.iterator();

            while (iterator.hasNext()) {
                StorageInfo di = (StorageInfo) iterator.next();
                if (di.getStorageDeviceId().equalsIgnoreCase(deviceId) && di.getBasestationID().equalsIgnoreCase(basestationId)) {
                    storageDevices.remove(di);
                    break;
                }
            }
        }

    }

    /**
     * Empties the list but keeps the instance, so later adds reuse it.
     */
    public static void clearStorageDevices() {
        if (storageDevices != null) {
            storageDevices.clear();
        }

    }

    /**
     * Returns the first match in insertion order, or null.
     */
    public static StorageInfo getStorageDeviceById(String deviceId, String basestationId) {
        if (storageDevices != null) {
            Iterator iterator = storageDevices.iterator();

            while (iterator.hasNext()) {
                StorageInfo si = (StorageInfo) iterator.next();
                if (si.getStorageDeviceId().equalsIgnoreCase(deviceId) && si.getBasestationID().equalsIgnoreCase(basestationId)) {
                    return si;
                }
            }
        }

        return null;
    }

    /**
     * Keys the result by storage device id, so a later entry with the same id replaces an earlier
     * one. Returns an empty map, never null, and skips null entries and entries without a base
     * station id.
     */
    public static Map<String, StorageInfo> getStorageDevicesForBaseStation(String deviceId) {
        HashMap sdfbs = new HashMap();
        if (storageDevices != null) {
            Iterator iterator = storageDevices.iterator();

            while (iterator.hasNext()) {
                StorageInfo di = (StorageInfo) iterator.next();
                if (di != null && di.getBasestationID() != null && di.getBasestationID().equalsIgnoreCase(deviceId)) {
                    sdfbs.put(di.getStorageDeviceId(), di);
                }
            }
        }

        return sdfbs;
    }

    /**
     * Matches on the device number given at construction or by setDeviceNumber, plus the base
     * station id.
     */
    public static StorageInfo getStorageDeviceByDeviceNumber(int deviceNumber, String basestationID) {
        Iterator iterator;
        StorageInfo si;
        if (storageDevices != null) {
            iterator = storageDevices.iterator();

            while (iterator.hasNext()) {
                si = (StorageInfo) iterator.next();
                if (si != null && si.getDeviceNumber() == deviceNumber && si.getBasestationID().equalsIgnoreCase(basestationID)) {
                    return si;
                }
            }
        }

        return null;
    }

    /**
     * iterator.remove lets this drop every match in one pass without a
     * ConcurrentModificationException.
     */
    public static void removeStorageDevicesForBasestation(String basestationID) {
        StorageInfo si;
        if (storageDevices != null) {
            Iterator iterator = storageDevices.iterator();

            while (iterator.hasNext()) {
                si = (StorageInfo) iterator.next();
                if (si.getBasestationID().equalsIgnoreCase(basestationID)) {
                    iterator.remove();
                }
            }
        }

    }

    /**
     * Entries whose type was never parsed are null and never match.
     */
    public static void removeUSBStorageDevicesForBasestation(String basestationID) {
        StorageInfo si;
        if (storageDevices != null) {
            Iterator iterator = storageDevices.iterator();

            while (iterator.hasNext()) {
                si = (StorageInfo) iterator.next();
                if (si.getDeviceType() == StorageType.USB && si.getBasestationID().equalsIgnoreCase(basestationID)) {
                    iterator.remove();
                }
            }
        }

    }

    /**
     * Same single-pass removal as above, limited to SD entries.
     */
    public static void removeSDStorageDevicesForBasestation(String basestationID) {
        StorageInfo si;
        if (storageDevices != null) {
            Iterator iterator = storageDevices.iterator();

            while (iterator.hasNext()) {
                si = (StorageInfo) iterator.next();
                if (si.getDeviceType() == StorageType.SD && si.getBasestationID().equalsIgnoreCase(basestationID)) {
                    iterator.remove();
                }
            }
        }

    }

    /**
     * Returns the first SD entry for the base station in insertion order, or null.
     */
    public static StorageInfo getSDStorageDeviceForBasestation(String basestationID) {
        StorageInfo si;
        if (storageDevices != null) {
            Iterator iterator = storageDevices.iterator();

            while (iterator.hasNext()) {
                si = (StorageInfo) iterator.next();
                if (si.getDeviceType() == StorageType.SD && si.getBasestationID().equalsIgnoreCase(basestationID)) {
                    return si;
                }
            }
        }

        return null;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.mDeviceNumber = deviceNumber;
    }

    public int getDeviceNumber() {
        return this.mDeviceNumber;
    }

    /**
     * Counts every status except NotPresent, including a null status. Example: three entries for
     * the station with NotPresent, InsufficientSpace and null give 2.
     */
    public static int getNumberActiveStorageDevicesForBS(String basestationID) {
        int numberOfDevices = 0;
        if (storageDevices != null) {
            Iterator iterator = storageDevices.iterator();

            while (iterator.hasNext()) {
                StorageInfo di = (StorageInfo) iterator.next();
                if (di.getDeviceStatus() != StorageStatus.NotPresent && di.getBasestationID().equalsIgnoreCase(basestationID)) {
                    ++numberOfDevices;
                }
            }
        }

        return numberOfDevices;
    }

    public boolean isUSBRecording() {
        return this.isRecording;
    }

    public void setUSBRecording(boolean recording) {
        this.isRecording = recording;
    }

    /**
     * Reads only the static registry, so the instance it is called on does not matter; returns an
     * empty list when nothing is registered.
     */
    public ArrayList<StorageInfo> getStorageDeviceForBasestation(String basestationID) {
        ArrayList<StorageInfo> storageInfos = new ArrayList();
        if (storageDevices == null) {
            return storageInfos;
        }
        Iterator iterator = storageDevices.iterator();

        while (iterator.hasNext()) {
            StorageInfo si = (StorageInfo) iterator.next();
            if (si.getBasestationID().equalsIgnoreCase(basestationID)) {
                storageInfos.add(si);
            }
        }

        return storageInfos;
    }

    /**
     * Either status means the device must be formatted before use.
     */
    public boolean isFormatRequired() {
        return this.mDeviceStatus == StorageStatus.NotPartitioned || this.mDeviceStatus == StorageStatus.NotMountable;
    }

    /**
     * True only when all four hold: the base station is found, it has a policy for this storage
     * type, that policy has overwrite off, and this device reports InsufficientSpace.
     */
    public boolean hasInsufficientSpaceAndOverwriteDisabled() {
        DeviceUtils deviceUtils = DeviceUtils.getInstance();
        BaseStation bs = deviceUtils.getBaseStation(this.mBaseStationId);
        return bs != null && bs.getPolicyTable(this.mDeviceType) != null && !bs.getPolicyTable(this.mDeviceType).isOverwriteEnabled() && this.mDeviceStatus == StorageStatus.InsufficientSpace;
    }

    public boolean hasLowStorage() {
        // Also avoids dividing by a zero size.
        if (this.getBytesSize() <= 0L) {
            return false;
        } else {
            float percentFreeSpace = (float) this.getBytesFree() / (float) this.getBytesSize();
            DeviceUtils deviceUtils = DeviceUtils.getInstance();
            BaseStation bs = deviceUtils.getBaseStation(this.mBaseStationId);
            // Example: size 1000 and free 100 give 0.1, which is low when the device is present
            // and the policy has overwrite off; free 101 gives 0.101, which is not low.
            return percentFreeSpace <= 0.1F && this.mDeviceStatus != StorageStatus.NotPresent && bs != null && bs.getPolicyTable(this.mDeviceType) != null && !bs.getPolicyTable(this.mDeviceType).isOverwriteEnabled();
        }
    }

    /**
     * Null input changes nothing. Each key updates only its own field, and on JSONException fields
     * already parsed keep their new values. An unknown status name is caught on its own and leaves
     * the previous status. An unknown type name throws IllegalArgumentException from valueOf, and
     * this catch does not handle it.
     */
    @Override
    public void parseJsonResponseObject(JSONObject json) {
        if (json != null) {
            try {
                if (json.has("type")) {
                    this.mDeviceType = StorageType.valueOf(json.getString("type"));
                }

                if (json.has("deviceId")) {
                    this.mStorageDeviceId = json.getString("deviceId");
                }

                if (json.has("status")) {
                    try {
                        this.mDeviceStatus = StorageStatus.valueOf(json.getString("status"));
                    } catch (IllegalArgumentException e) {
                        ArloLog.w(TAG, "Not supported status: " + json.getString("status"));
                        e.printStackTrace();
                    }
                }

                if (json.has("size")) {
                    this.mBytesSize = json.getLong("size");
                }

                if (json.has("free")) {
                    this.mBytesFree = json.getLong("free");
                }

                if (json.has("uuid")) {
                    this.mStorageUuid = json.getString("uuid");
                }

                if (json.has("label")) {
                    this.mStorageLabel = json.getString("label");
                }

                if (json.has("fs")) {
                    this.mFileSystem = json.getString("fs");
                }
            } catch (JSONException e) {
                ArloLog.d(TAG, "Exception while parsing StorageInfo: " + e.getMessage(), true);
                e.printStackTrace();
            }

        }
    }

    /**
     * After re-parsing, a NotPresent status removes this exact object from the registry, since
     * equals is not overridden here. Other statuses leave the registry unchanged.
     */
    public void parseJsonResponseObjectStatus(JSONObject json) {
        this.parseJsonResponseObject(json);
        if (this.mDeviceStatus != null && this.mDeviceStatus == StorageStatus.NotPresent && storageDevices != null) {
            storageDevices.remove(this);
        }

    }

    /**
     * Primary means the base station's policy for this storage type names this device's UUID,
     * ignoring case, the device needs no format, and it is not NotWritable. False when the base
     * station or its policy is missing.
     */
    public boolean isPrimary() {
        DeviceUtils deviceUtils = DeviceUtils.getInstance();
        BaseStation bs = deviceUtils.getBaseStation(this.mBaseStationId);
        return bs != null && bs.getPolicyTable(this.mDeviceType) != null && bs.getPolicyTable(this.mDeviceType).getPrimaryUuid().equalsIgnoreCase(this.mStorageUuid) && !this.isFormatRequired() && this.mDeviceStatus != StorageStatus.NotWritable;
    }
}
