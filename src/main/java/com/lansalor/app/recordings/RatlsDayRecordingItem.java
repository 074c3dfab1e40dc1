/*
 * Holds the metadata of one recording in a day-based recordings list as a mutable bean: its own
 * fields plus fields kept in the base class, read and written through plain accessors. A few
 * values are derived rather than stored. List and player duration text both come from the seconds
 * value. Admin rights are looked up from the device registry by unique id. Items sort newest first
 * by UTC creation time. Identification and object-category lists are always empty, selection is
 * always off, and the item always reports itself as a RATLS item.
 */
package com.lansalor.app.recordings;

import com.lansalor.app.feature.ratls.utils.BaseDayRecordingItemCheckUtil;
import com.lansalor.app.feed.ui.base.BaseRecordingItem;
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroupId;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.enums.USER_ROLE;

import java.util.ArrayList;
import java.util.List;

public class RatlsDayRecordingItem extends BaseRecordingItem implements BaseDayRecordingItem {
    private static final String TAG_LOG = "com.lansalor.app.recordings.RatlsDayRecordingItem";
    public static final int DEFAULT_AUDIO_TRACKS_NUMBER = 1; // RATLS has one audio track by default.

    /**
     * Duration kept as text, separate from the numeric seconds value that the list and player
     * formatters read; it stays null until setDuration is called.
     */
    private String mediaDuration = null;
    private String smartRegion = null;
    private String ownerId = null;
    /**
     * Starts at the default of one track, and setAudioTracksNumber may replace it with any int,
     * since no range is checked.
     */
    private int audioTracksNumber = DEFAULT_AUDIO_TRACKS_NUMBER;

    private String baseStationId;
    private String reason;
    private String createdBy;
    private String contentType;
    private Long lastModified;

    /**
     * Returns a new empty list on each call, so a caller that adds to it changes nothing in the
     * item.
     */
    public List<SmartFaceGroupId> getIdentifications() {
        return new ArrayList<>();
    }

    public ArrayList<CameraInfo.ANALYTICS_OBJECT> getObjCategories() {
        return new ArrayList<>();
    }

    @Override
    public String getOwnerId() {
        return ownerId;
    }

    @Override
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBaseStationId() {
        return this.baseStationId;
    }

    public void setBaseStationId(String baseStationId) {
        this.baseStationId = baseStationId;
    }

    @Override
    public String getCreatedDate() {
        return this.createdDate;
    }

    @Override
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public RecordingState getCurrentState() {
        return this.currentState;
    }

    @Override
    public void setCurrentState(RecordingState currentState) {
        this.currentState = currentState;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReason() {
        return this.reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Long getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    public Long getLocalCreatedDate() {
        return this.localCreatedDate;
    }

    public void setLocalCreatedDate(Long localCreatedDate) {
        this.localCreatedDate = localCreatedDate;
    }

    public String getPresignedContentUrl() {
        return this.presignedContentUrl;
    }

    public void setPresignedContentUrl(String presignedContentUrl) {
        this.presignedContentUrl = presignedContentUrl;
    }

    public String getPresignedThumbnailUrl() {
        return this.presignedThumbnailUrl;
    }

    public void setPresignedThumbnailUrl(String presignedThumbnailUrl) {
        this.presignedThumbnailUrl = presignedThumbnailUrl;
    }

    public RecordingType getType() {
        return this.type;
    }

    public void setType(RecordingType type) {
        this.type = type;
    }

    public String getStorageFormat() {
        return this.storageFormat;
    }

    public void setStorageFormat(String storageFormat) {
        this.storageFormat = storageFormat;
    }

    public Long getUtcCreatedDate() {
        return this.utcCreatedDate;
    }

    public void setUtcCreatedDate(Long utcCreatedDate) {
        this.utcCreatedDate = utcCreatedDate;
    }

    /**
     * Reads and writes mediaDuration, not mediaDurationSecond; the two are set independently, so
     * changing one leaves the other as it was.
     */
    public String getDuration() {
        return this.mediaDuration;
    }

    public void setDuration(String mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Looks the device up by uniqueId, so uniqueId must be set first. Rights are granted when no
     * device is found or when its role is anything other than USER; only a found device with the
     * USER role gives false.
     */
    public boolean hasAdminRights() {
        ArloSmartDevice device = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, ArloSmartDevice.class);
        return device == null || device.getUserRole() != USER_ROLE.USER;
    }

    public RecordingTriggerType getTriggerType() {
        return this.triggerType;
    }

    public void setTriggerType(RecordingTriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public int getMediaDurationSecond() {
        return this.mediaDurationSecond;
    }

    public void setMediaDurationSecond(int mediaDurationSecond) {
        this.mediaDurationSecond = mediaDurationSecond;
    }

    /**
     * Both duration views are built from mediaDurationSecond alone through base-class formatters,
     * so the text stored by setDuration plays no part in them.
     */
    public String getMediaDurationForList() {
        return getMediaDurationSecondString(this.mediaDurationSecond);
    }

    public String getMediaDurationForPlayer() {
        return getMediaDurationForPlayerString(this.mediaDurationSecond);
    }

    public String getUniqueId() {
        return this.uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getSmartRegion() {
        return this.smartRegion;
    }

    public boolean isSmartFeedbackRequired() {
        return this.isSmartFeedbackRequired;
    }

    public CameraInfo.ANALYTICS_OBJECT getSmartObject() {
        return this.smartObject;
    }

    public void setSmartFeedbackRequired(boolean isSmartFeedbackRequired) {
        this.isSmartFeedbackRequired = isSmartFeedbackRequired;
    }

    public void setSmartObject(CameraInfo.ANALYTICS_OBJECT smartObject) {
        this.smartObject = smartObject;
    }

    /**
     * Joins uniqueId and the UTC creation time by string concatenation, so "cam1" with 1700 gives
     * "cam11700". A null time appends the text "null".
     */
    public String getRecordingUniqueId() {
        return this.uniqueId + this.utcCreatedDate;
    }

    public boolean isDonated(){
        return this.isDonated;

    }

    public void setDonated(boolean donated){
        this.isDonated = donated;
    }

    public boolean isRatlsItem() {
        return true;
    }

    public boolean shouldDisplayResolution() {
        return this.shouldDisplayResolution;
    }

    public void setShouldDisplayResolution(final boolean showResolution) {
        this.shouldDisplayResolution = showResolution;
    }

    public StatusBitmapCreator.VIDEO_RESOLUTION getVideoResolution() {
        return this.videoResolution;
    }

    public void setVideoResolution(StatusBitmapCreator.VIDEO_RESOLUTION videoResolution) {
        this.videoResolution = videoResolution;
    }

    /**
     * True exactly when resolution is not to be displayed, so it is always the inverse of
     * shouldDisplayResolution.
     */
    public boolean isBestImageQuality() {
        return !shouldDisplayResolution();
    }

    /**
     * Always false, since this item stores no selection state.
     */
    public boolean isSelected() {
        return false;
    }

    /**
     * Only validates: it throws when the check util reports the item as not selectable, and
     * otherwise returns without storing the flag.
     */
    public void setSelected(boolean isSelected) {
        if (!BaseDayRecordingItemCheckUtil.isSelectable(this)) {
            throw new IllegalStateException("It is not possible to change the state for an item that cannot be selected (use isSelectable() method to check).");
        }
    }

    /**
     * Passes the other item's time first, which reverses natural order so that newer recordings
     * sort first. With this item at 100 and the other at 200, Long.compare(200, 100) is 1, placing
     * this item after the other. A null time on this item fails when it is unboxed for
     * Long.compare.
     */
    public int compareTo(BaseDayRecordingItem recordingToCompare) {
        long dateToCompare = recordingToCompare.getUtcCreatedDate();
        return Long.compare(dateToCompare, getUtcCreatedDate());
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public float getAspectRatio() {
        return this.aspectRatio;
    }

    public int getAudioTracksNumber() {
        return audioTracksNumber;
    }

    public void setAudioTracksNumber(int audioTracksNumber) {
        this.audioTracksNumber = audioTracksNumber;
    }
}
