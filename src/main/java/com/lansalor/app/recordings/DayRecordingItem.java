/*
 * Builds one recording entry from a server JSON object and exposes its fields to list and player
 * code. parseJsonResponseObject reads each key in its own guard, so a missing or malformed key
 * leaves that field as it was. Along the way it splits contentType into type and format, maps
 * reason to a trigger type, and looks up the local device by uniqueId to get admin rights and
 * aspect ratio. It also resolves face identifications to face groups and maps object categories.
 * The order matters: reason is parsed before the categories, because "other" is resolved from the
 * trigger type, and type is parsed before the duration check. compareTo sorts entries newest
 * first.
 */
package com.lansalor.app.recordings;

import com.annimon.stream.Stream;
import com.lansalor.app.feed.ui.base.BaseRecordingItem;
import com.lansalor.app.settings.faces.domain.GetFacesGroupsFromFacesIdsInteractor;
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroupId;
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroupIdFactoryKt;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IServerResponseParser;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.extensions.string.StringKt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayRecordingItem extends BaseRecordingItem implements IServerResponseParser, BaseDayRecordingItem
{
    // Log support
    private static final String TAG_LOG = DayRecordingItem.class.getName();

    private String createdBy;
    private Long lastModified;
    private String contentType;
    private String reason;

    private boolean isSelected = false;
    private String mediaDuration = null;
    /**
     * Starts true and becomes false only when a parse finds a matching local device whose role is
     * USER.
     */
    private boolean hasAdminRights = true;
    /**
     * Set to null at the start of each parse, and stays null unless the JSON has an
     * "identifications" array that parses fully.
     */
    private List<SmartFaceGroupId> identifications;
    private String smartRegion = null;
    /**
     * Filled only by parseJsonResponseObject; an item built with a constructor keeps null here.
     */
    private String recordingUniqueId = null;
    private String ownerId = null;

    public DayRecordingItem()
    {
    }

    /**
     * Builds an item without JSON. BaseDayRecordingItem.super calls the interface's default
     * getAspectRatio, because this class's own override returns the aspectRatio field, which is
     * still unset at this point.
     */
    public DayRecordingItem(final String uniqueId,
                            final long utcCreatedDate,
                            final String createdDate,
                            final CameraInfo.ANALYTICS_OBJECT smartObject,
                            final String thumbnail,
                            final String smartRegion)
    {
        super();
        this.uniqueId = uniqueId;
        this.utcCreatedDate = utcCreatedDate;
        this.createdDate = createdDate;
        this.smartObject = smartObject;
        this.presignedThumbnailUrl = thumbnail;
        this.smartRegion = smartRegion;
        this.aspectRatio = BaseDayRecordingItem.super.getAspectRatio();
    }

    @Override
    public void parseJsonResponseArray(final JSONArray responseArray) throws UnsupportedOperationException
    {
        // Only single JSON objects are parsed; the array form always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void parseJsonResponseObject(final JSONObject responseObject) throws UnsupportedOperationException
    {
        // Each guarded read swallows its exception, so an absent key keeps the value from the
        // constructor, the defaults or an earlier parse.
        try
        {
            deviceId = responseObject.getString("deviceId");
        } catch (Throwable e) {}

        try
        {
            createdDate = responseObject.getString("createdDate");
        } catch (Throwable e) {}

        try
        {
            // The state is upper-cased to match the enum names. An unknown value makes valueOf
            // throw, and currentState is left unchanged.
            currentState = RecordingState.valueOf(responseObject.getString("currentState").toUpperCase());
        } catch (Throwable e) {}

        try
        {
            name = responseObject.getString("name");
        } catch (Throwable e) {}

        try
        {
            this.contentType = responseObject.getString("contentType"); // video/mp4
            // For "video/mp4" splitIdx is 5, so type becomes VIDEO and storageFormat becomes
            // "mp4". With no slash the value is logged and type and format keep their previous
            // values. A prefix with no matching RecordingType constant throws and is logged by the
            // catch below.
            int splitIdx = contentType.indexOf('/');

            if (splitIdx < 0)
            {
                ArloLog.e(TAG_LOG, "Wrong contentType value:" + contentType, null, true);
            }
            else
            {
                this.type = RecordingType.valueOf(StringKt.toUpperCaseLocaleInsensitive(contentType.substring(0, splitIdx)));
                this.storageFormat = contentType.substring(splitIdx + 1);
            }

        }
        catch (Throwable e)
        {
            ArloLog.e(TAG_LOG, "Exception when parsing contentType", e, true);
        }

        try
        {
            this.reason = responseObject.getString("reason");

            // Record and snapshot variants of the same cause share one trigger type, and plain
            // "record" and "snapshot" both map to MANUAL. An unlisted reason leaves triggerType
            // unchanged.
            if ("motionRecord".equals(reason) || "motionSnapshot".equals(reason))
            {
                triggerType = RecordingTriggerType.MOTION;
            }
            else if ("audioRecord".equals(reason) || "audioSnapshot".equals(reason))
            {
                triggerType = RecordingTriggerType.SOUND;
            }
            else if ("record".equals(reason))
            {
                triggerType = RecordingTriggerType.MANUAL;
            }
            else if ("snapshot".equals(reason))
            {
                triggerType = RecordingTriggerType.MANUAL;
            }
            else if ("iftttRecord".equals(reason) || "iftttSnapshot".equals(reason))
            {
                triggerType = RecordingTriggerType.IFTTT;
            }
            else if ("missedCall".equals(reason))
            {
                triggerType = RecordingTriggerType.MISSEDCALL;
            }
            else if ("acceptedCall".equals(reason))
            {
                triggerType = RecordingTriggerType.ACCEPTEDCALL;
            }
        }
        catch (Throwable e)
        {
            // don't assign any reason here
            ArloLog.e(TAG_LOG, "Exception when parsing reason. Message: ", e);
        }

        try
        {
            createdBy = responseObject.getString("createdBy");
        } catch (Throwable e) {}

        try
        {
            lastModified = responseObject.getLong("lastModified");
        } catch (Throwable e) {}

        try
        {
            localCreatedDate = responseObject.getLong("localCreatedDate");
        } catch (Throwable e) {}

        try
        {
            presignedContentUrl = responseObject.getString("presignedContentUrl");
        } catch (Throwable e) {}

        try
        {
            presignedThumbnailUrl = responseObject.getString("presignedThumbnailUrl");
        } catch (Throwable e) {}

        try
        {
            // Uses the setter rather than a direct field write, so the stored value goes through
            // setUtcCreatedDate.
            setUtcCreatedDate(responseObject.getLong("utcCreatedDate"));
        } catch (Throwable e) {}

        try
        {
            timeZone = responseObject.getString("timeZone"); // IST
        } catch (Throwable e) {}

        try
        {
            mediaDuration = responseObject.getString("mediaDuration"); // 00:00:29
        } catch (Throwable e) {}

        try
        {
            mediaDurationSecond = responseObject.getInt("mediaDurationSecond"); // 29
        } catch (Exception e) {
            // Relies on type having been parsed above. A missing duration is logged only for video
            // items and ignored for every other type.
            if (type == RecordingType.VIDEO) {
                ArloLog.e(TAG_LOG, "Exception when parsing mediaDurationSecond. Message: ", e);
            }
        }

        // optString returns an empty string when ownerId is absent, so ownerId is never null after
        // a parse.
        ownerId = responseObject.optString("ownerId");
        // Without a uniqueId key the id is built as ownerId + "_" + deviceId. For example, owner
        // "abc" and device "X1" give "abc_X1".
        uniqueId = responseObject.optString("uniqueId", ownerId + "_" + deviceId);
        // Concatenates the id with the creation time in digits, so "abc_X1" with time 1234 becomes
        // "abc_X11234". If the time was never set, the text "null" is appended instead.
        recordingUniqueId = uniqueId + getUtcCreatedDate();

        // When no local device matches, hasAdminRights and aspectRatio keep their current values.
        final ArloSmartDevice device = DeviceUtils.getInstance().getNonGatewayDeviceByUniqueId(uniqueId);
        if (device != null)
        {
            // Only the USER role removes admin rights; every other role, or a null role, keeps
            // them.
            hasAdminRights = (device.getUserRole() == USER_ROLE.USER) ? false : true;
            // The aspect ratio is replaced only when the whole capabilities-zoom-aspect chain is
            // present.
            if (device.getDeviceCapabilities() != null && device.getDeviceCapabilities().getZoom() != null
                    && device.getDeviceCapabilities().getZoom().getAspect() != null)
            {
                aspectRatio = device.getDeviceCapabilities().getZoom().getAspect();
            }
        }



        try {
            if (responseObject.has("objCategory")) {
                // Lower-cased before mapping. An unmapped category makes parseObjCategory return
                // null, which overwrites any earlier smartObject.
                smartObject = parseObjCategory(responseObject.getString("objCategory").toLowerCase());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Reset first so faces from an earlier parse never carry over. A JSONException on any
            // entry leaves the field null, not a partial list.
            identifications = null;
            if (responseObject.has("identifications")) {
                List<String> listKnownFacesIds = new ArrayList<>();
                final JSONArray jsonFaces = responseObject.getJSONArray("identifications");
                for (int j = 0; j < jsonFaces.length(); j++) {
                    String identificationId = jsonFaces.getString(j);
                    listKnownFacesIds.add(identificationId);
                }

                // The collected face ids are turned into face groups for this owner, and each
                // group is converted to a SmartFaceGroupId.
                identifications = Stream.of(new GetFacesGroupsFromFacesIdsInteractor(listKnownFacesIds, ownerId).invoke())
                        .map(SmartFaceGroupIdFactoryKt::getSmartFaceGroupId).toList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (responseObject.has("objCategories")) {
                // The list is created on first use. New categories are appended to whatever it
                // already holds, and categories that map to null are skipped.
                if (objCategories == null) {
                    objCategories = new ArrayList<>();
                }
                final JSONArray jsonCategories = responseObject.getJSONArray("objCategories");
                for (int j = 0; j < jsonCategories.length(); j++) {
                    CameraInfo.ANALYTICS_OBJECT objectCategory = parseObjCategory(jsonCategories.getString(j).toLowerCase());
                    if (objectCategory != null) {
                        objCategories.add(objectCategory);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // optBoolean gives false when the key is absent.
        isSmartFeedbackRequired = responseObject.optBoolean("objFeedback");
        // A null default means a missing objRegion clears any region passed to the constructor.
        smartRegion = responseObject.optString("objRegion", null);

        isDonated = responseObject.optBoolean("donated");

        // Resolution fields change only when a "meta" object is present.
        if(responseObject.has("meta")){
            try {
                JSONObject objectMeta = responseObject.getJSONObject("meta");
                parseMeta(objectMeta);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs both width and height. If either is missing, the exception is thrown before anything
     * is assigned, so both resolution fields keep their old values.
     */
    private void parseMeta(JSONObject objectMeta) {
        try {
            shouldDisplayResolution = StreamUtils.shouldDisplayResolution(objectMeta.getInt("width"), objectMeta.getInt("height"));
            videoResolution = StreamUtils.getResolution(objectMeta.getInt("width"), objectMeta.getInt("height"));
        } catch (JSONException e) {
            ArloLog.e(TAG_LOG, "JSONException when reading meta's width and height", e);
        }
    }

    /**
     * Maps a lower-case category name to an analytics object. For example, "package" gives
     * packages and "smokecoalarm" gives smokeAlarm. For "other", a MOTION trigger gives
     * otherMotion and SOUND gives otherAudio; any other trigger falls through to default, which
     * logs and returns null, as does any unknown name.
     */
    private CameraInfo.ANALYTICS_OBJECT parseObjCategory(String category) {
        switch (category) {
            case "person": {
                return CameraInfo.ANALYTICS_OBJECT.person;
            }
            case "vehicle": {
                return CameraInfo.ANALYTICS_OBJECT.vehicle;
            }
            case "animal": {
                return CameraInfo.ANALYTICS_OBJECT.animal;
            }
            case "package": {
                return CameraInfo.ANALYTICS_OBJECT.packages;
            }
            case "smokecoalarm": {
                return CameraInfo.ANALYTICS_OBJECT.smokeAlarm;
            }
            case "other": {
                // we need to provide appropriate ANALYTICS_OBJECT
                switch (getTriggerType()) {
                    case MOTION:
                        return CameraInfo.ANALYTICS_OBJECT.otherMotion;
                    case SOUND:
                        return CameraInfo.ANALYTICS_OBJECT.otherAudio;
                }
            }
            default:
                ArloLog.e(TAG_LOG, "Unsupported objectCategory " + category + " for recoding " + uniqueId);
                return null;
        }
    }

    /**
     * @return the ownerId
     */
    public String getOwnerId()
    {
        return ownerId;
    }

    /**
     * @param ownerId
     *            - the new value
     */
    public void setOwnerId(final String ownerId)
    {
        this.ownerId = ownerId;
    }

    // GETTERS
    // =============
    public String getDeviceId()
    {
        return this.deviceId;
    }
    /**
     * @param deviceId
     *            - the new value
     */
    public void setDeviceId(final String deviceId)
    {
        this.deviceId = deviceId;
    }

    /**
     * @return the createdDate
     */
    public String getCreatedDate()
    {
        return createdDate;
    }

    /**
     * @param createdDate
     *            - the new value
     */
    public void setCreatedDate(final String createdDate)
    {
        this.createdDate = createdDate;
    }

    /**
     * @return the currentState
     */
    public RecordingState getCurrentState()
    {
        return currentState;
    }

    /**
     * @param currentState
     *            - the new value
     */
    public void setCurrentState(final RecordingState currentState)
    {
        this.currentState = currentState;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name
     *            - the new value
     */
    public void setName(final String name)
    {
        this.name = name;
    }

    /**
     * @return the reason
     */
    public String getReason()
    {
        return reason;
    }

    /**
     * @param reason
     *            - the new value
     */
    public void setReason(final String reason)
    {
        this.reason = reason;
    }

    /**
     * @return the createdBy
     */
    public String getCreatedBy()
    {
        return createdBy;
    }

    /**
     * @param createdBy
     *            - the new value
     */
    public void setCreatedBy(final String createdBy)
    {
        this.createdBy = createdBy;
    }

    /**
     * @return the lastModified
     */
    public Long getLastModified()
    {
        return lastModified;
    }

    /**
     * @param lastModified
     *            - the new value
     */
    public void setLastModified(final Long lastModified)
    {
        this.lastModified = lastModified;
    }

    /**
     * @return the localCreatedDate
     */
    public Long getLocalCreatedDate()
    {
        return localCreatedDate;
    }

    /**
     * @param localCreatedDate
     *            - the new value
     */
    public void setLocalCreatedDate(final Long localCreatedDate)
    {
        this.localCreatedDate = localCreatedDate;
    }

    /**
     * @return the presignedContentUrl
     */
    public String getPresignedContentUrl()
    {
        return presignedContentUrl;
    }

    /**
     * @param presignedContentUrl
     *            - the new value
     */
    public void setPresignedContentUrl(final String presignedContentUrl)
    {
        this.presignedContentUrl = presignedContentUrl;
    }

    /**
     * @return the presignedThumbnailUrl
     */
    public String getPresignedThumbnailUrl()
    {
        return presignedThumbnailUrl;
    }

    /**
     * @param presignedThumbnailUrl
     *            - the new value
     */
    public void setPresignedThumbnailUrl(final String presignedThumbnailUrl)
    {
        this.presignedThumbnailUrl = presignedThumbnailUrl;
    }

    /**
     * @return the type
     */
    public RecordingType getType()
    {
        return type;
    }

    /**
     * @param type
     *            - the new value
     */
    public void setType(final RecordingType type)
    {
        this.type = type;
    }

    /**
     * @return the storage format taken from the content type
     */
    public String getStorageFormat()
    {
        return storageFormat;
    }

    /**
     * @param storageFormat
     *            - the new value
     */
    public void setStorageFormat(final String storageFormat)
    {
        this.storageFormat = storageFormat;
    }


    /**
     * @return the unix epoch time utc format
     */
    @Override
    public Long getUtcCreatedDate()
    {
        return utcCreatedDate;
    }

    /**
     * @param utcCreatedDate
     *            - the new value
     */
    @Override
    public void setUtcCreatedDate(final Long utcCreatedDate)
    {
        this.utcCreatedDate = utcCreatedDate;
    }

    /**
     * @return the isSelected
     */
    public boolean isSelected()
    {
        return isSelected;
    }

    /**
     * @param isSelected
     *            - the new value
     */
    public void setSelected(final boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    /**
     * @return the mediaDuration
     */
    public String getDuration()
    {
        // Returns the server's text form of the duration; the integer seconds are kept separately
        // in mediaDurationSecond.
        return mediaDuration;
    }

    /**
     * @param duration
     *            - the new value
     */
    public void setDuration(final String duration)
    {
        this.mediaDuration = duration;
    }

    /**
     * @return the timeZone
     */
    public String getTimeZone()
    {
        return timeZone;
    }

    /**
     * @param tz
     *            - the new value
     */
    public void setTimeZone(final String tz)
    {
        this.timeZone = tz;
    }

    public String getContentType()
    {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean hasAdminRights()
    {
        return hasAdminRights;
    }

    public RecordingTriggerType getTriggerType()
    {
        return triggerType;
    }

    public void setTriggerType(RecordingTriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public int getMediaDurationSecond()
    {
        return mediaDurationSecond;
    }

    public void setMediaDurationSecond(final int duration) { this.mediaDurationSecond = duration; }

    /**
     * Both duration strings are built from mediaDurationSecond through inherited formatting
     * helpers, not from the text duration.
     */
    public String getMediaDurationForList()
    {
        return getMediaDurationSecondString(mediaDurationSecond);
    }

    public String getMediaDurationForPlayer() { return getMediaDurationForPlayerString(mediaDurationSecond); }

    public String getUniqueId()
    {
        return uniqueId;
    }

    public void setUniqueId(final String uniqueId)
    {
        this.uniqueId = uniqueId;
    }

    public String getSmartRegion()
    {
        return smartRegion;
    }

    public boolean isSmartFeedbackRequired() {
        return isSmartFeedbackRequired;
    }

    public CameraInfo.ANALYTICS_OBJECT getSmartObject() {
        return smartObject;
    }

    public void setSmartFeedbackRequired(boolean smartFeedbackRequired) {
        isSmartFeedbackRequired = smartFeedbackRequired;
    }

    public void setSmartObject(CameraInfo.ANALYTICS_OBJECT smartObject) {
        this.smartObject = smartObject;
    }

    /**
     * Always false for this item type.
     */
    public boolean isRatlsItem()
    {
        return false;
    }

    public String getRecordingUniqueId()
    {
        return recordingUniqueId;
    }
    // =============

    public boolean isDonated() {
        return isDonated;
    }

    public void setDonated(boolean donated) {
        isDonated = donated;
    }

    public boolean shouldDisplayResolution() {
        return shouldDisplayResolution;
    }

    public StatusBitmapCreator.VIDEO_RESOLUTION getVideoResolution() {
        return videoResolution;
    }

    /**
     * Returns the stored field, which the constructor or a device lookup during parsing fills in.
     */
    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Tied to the same flag that parseMeta sets from the media's width and height.
     */
    @Override
    public boolean isBestImageQuality() {
        return shouldDisplayResolution;
    }

    @Override
    public List<SmartFaceGroupId> getIdentifications() {
        return identifications;
    }

    @Override
    public ArrayList<CameraInfo.ANALYTICS_OBJECT> getObjCategories() {
        return objCategories;
    }

    /**
     * With this at time 100 and another at 200, Long.compare(200, 100) is positive, so this sorts
     * after the newer item.
     */
    @Override
    public int compareTo(BaseDayRecordingItem another)
    {
        // return in descending order (from latest to oldest date)
        return Long.compare(another.getUtcCreatedDate(), this.getUtcCreatedDate());
    }
}
