/*
 * Holds a snapshot of one push message, built once from a GCMMessage and then read through
 * getters; only the unsure flag can change afterwards. The constructor resolves the localized text
 * and title with the application context, fills positional placeholders in the text and copies the
 * other fields. A few getters derive values on demand: whether this is an emergency response, the
 * parsed smart-region rectangle and the analytics object for the category. It implements
 * Serializable, so its field types also need to be serializable for it to be written.
 */
package com.lansalor.app.smartanalytics;

import android.content.Context;
import android.graphics.RectF;

import com.lansalor.app.R;
import com.lansalor.app.gcmutils.GCMMessage;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.emergencyaccess.data.notification.EmergencyResponse;
import com.lansalor.logger.ArloLog;

import java.io.Serializable;
import java.util.regex.Matcher;

public class ArloDevicePushNotification implements Serializable {

    private static final String TAG = ArloDevicePushNotification.class.getSimpleName();

    private String text;
    private String title;
    private String emergencyId;
    private String createdDate;
    private Long utcCreatedDate;
    private String uniqueId;
    private String thumbnailUrl;
    private String smartRegion;
    private String category;
    /**
     * Supplied by the caller of the constructor, not taken from the message.
     */
    private int notificationId;
    private GCMMessage.PnLocKey pnLocKey;
    private GCMMessage.ARLO_ACTION arloAction;
    private String userId;
    private String collapseId;
    private String recordingId;
    private String animThumbnail;
    private Long pnTriggerTimeStamp;
    private EmergencyResponse emergencyResponse;
    private String locationId;
    private String locationName;

    public String getActiveMode() {
        return activeMode;
    }

    public String getRequestedMode() {
        return requestedMode;
    }

    /**
     * Both mode values are copied as-is from the message and are left out of toString.
     */
    private String activeMode;
    private String requestedMode;
    /**
     * The constructor never sets this, so it starts false until setUnsure is called.
     */
    private boolean isUnsure;

    public ArloDevicePushNotification(GCMMessage gcmMessage, int id) {
        Context context = AppSingleton.getInstance().getApplicationContext();
        text = gcmMessage.getLocalizedMessage(context);

        if (gcmMessage.getAlert() != null && gcmMessage.getAlert().getListLocParameters() != null) {
            // Each parameter replaces the next "%@" in order. For example, "%@ at %@" with
            // ["Motion", "Door"] becomes "Motion at Door". quoteReplacement keeps a "$" or "\" in
            // a parameter literal rather than reading it as a group reference. Parameters beyond
            // the last placeholder change nothing.
            for (String param : gcmMessage.getAlert().getListLocParameters()) {
                text = text.replaceFirst("%@", Matcher.quoteReplacement(param));
            }
        }

        // Get title
        title = gcmMessage.getLocalizedTitle(context);
        // Falls back to the app name when the title is null, empty or the literal text "null".
        if (this.title == null || this.title.isEmpty() || this.title.equals("null")) {
            title = context.getString(R.string.app_name);
        }

        // Get other fields
        if (gcmMessage.getAlert() != null) {
            emergencyId = gcmMessage.getAlert().getEmergencyId();
        }
        createdDate = gcmMessage.getCreatedDate();
        utcCreatedDate = gcmMessage.getUtcCreatedDate();
        uniqueId = gcmMessage.getUniqueId();
        thumbnailUrl = gcmMessage.getThumbnailUrl();
        smartRegion = gcmMessage.getSmartRegion();
        category = gcmMessage.getCategory();
        notificationId = id;
        userId = gcmMessage.getUserId();
        collapseId = gcmMessage.getCollapseId();
        // The action is read from the message itself, but like the loc key it is copied only when
        // an alert exists. Otherwise both stay null, as does emergencyId.
        if (gcmMessage.getAlert() != null) {
            pnLocKey = gcmMessage.getAlert().getPnLocKey();
            arloAction = gcmMessage.getArloAction();
        }
        recordingId = gcmMessage.getRecordingId();
        animThumbnail = gcmMessage.getAnimThumbnail();
        pnTriggerTimeStamp = gcmMessage.getPnTriggerTimeStamp();
        emergencyResponse = gcmMessage.getEmergencyResponse();
        locationId = gcmMessage.getLocationId();
        locationName = gcmMessage.getLocationName();

        activeMode = gcmMessage.getActiveMode();
        requestedMode = gcmMessage.getRequestedMode();
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getEmergencyId() {
        return emergencyId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Long getUtcCreatedDate() {
        return utcCreatedDate;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getSmartRegion() {
        return smartRegion;
    }

    public EmergencyResponse getEmergencyResponse() {
        return emergencyResponse;
    }

    /**
     * True only when an emergency response payload exists and the utility does not class the
     * category as security-related. A security category therefore hides the response.
     */
    public boolean isEmergencyResponse() {
        return emergencyResponse != null && !ArloDevicePushNotificationUtils.getInstance()
                .isSecurityRelated(category);
    }

    /**
     * Parses the region string on every call with a new adapter. A null region and an
     * IllegalArgumentException from parsing both return null, the latter after logging, so callers
     * must handle null.
     */
    public RectF getSmartRegionRect() {
        if (smartRegion == null) {
            return null;
        }
        SmartRegionStringToRectAdapter adapter = new SmartRegionStringToRectAdapter();
        try {
            return adapter.convert(smartRegion);
        } catch (IllegalArgumentException e) {
            ArloLog.e(TAG, "Couldn't parse smart region", e);
            return null;
        }
    }

    public String getCategory() {
        return category;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public GCMMessage.PnLocKey getPnLocKey() {
        return pnLocKey;
    }

    public GCMMessage.ARLO_ACTION getArloAction() {
        return arloAction;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Maps the category string to an analytics object, for example "ifPackage" to packages. Any
     * other or null category gives null. The null check is needed because a switch on a null
     * String throws NullPointerException.
     */
    public CameraInfo.ANALYTICS_OBJECT getUnsureAnalyticsObject() {
        if (category != null) {
            switch (category) {
                case "ifPerson":
                    return CameraInfo.ANALYTICS_OBJECT.person;
                case "ifPackage":
                    return CameraInfo.ANALYTICS_OBJECT.packages;
                case "ifVehicle":
                    return CameraInfo.ANALYTICS_OBJECT.vehicle;
                case "ifAnimal":
                    return CameraInfo.ANALYTICS_OBJECT.animal;
                case "ifSmokeCOAlarm":
                    return CameraInfo.ANALYTICS_OBJECT.smokeAlarm;
            }
        }
        return null;
    }

    public String getCollapseId() {
        return collapseId;
    }

    public String getRecordingId() {
        return recordingId;
    }

    public String getAnimThumbnail() {
        return animThumbnail;
    }

    public Long getPnTriggerTimeStamp() {
        return pnTriggerTimeStamp;
    }

    @Override
    public String toString() {
        // Prints only a subset of fields; thumbnails, region, user, recording, location and mode
        // fields are omitted.
        return "ArloDevicePushNotification{" +
                "text='" + text + '\'' +
                ", title='" + title + '\'' +
                ", emergencyId='" + emergencyId + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", utcCreatedDate=" + utcCreatedDate +
                ", uniqueId='" + uniqueId + '\'' +
                ", category='" + category + '\'' +
                ", notificationId=" + notificationId +
                ", pnLocKey=" + pnLocKey +
                ", pnTriggerTimeStamp=" + pnTriggerTimeStamp +
                '}';
    }

    public boolean isUnsure() {
        return isUnsure;
    }

    /**
     * The only mutator. The flag is set from outside and not derived from the category.
     */
    public void setUnsure(boolean unsure) {
        isUnsure = unsure;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }
}
