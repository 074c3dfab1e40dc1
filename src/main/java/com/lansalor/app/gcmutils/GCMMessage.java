/*
 * Turns the string key/value payload of a push message into a typed object, then derives a display
 * title, body text and notification id from it. parseMessage walks every map entry, storing known
 * keys in fields and handing the "alert"/"aps" JSON string to the inner GCMAlert parser,
 * "sipCallInfo" JSON to DoorbellCallInfo and "directDispatch" to EmergencyResponse.
 * getLocalizedTitle, getLocalizedMessage and getNotificationId read the parsed alert, so they give
 * useful results only after parseMessage or the setters have filled it. They resolve text through
 * the PnLocKey enum's string resources or through raw loc-key strings, and the id through the
 * NotificationIdFactory given to the constructor. getNotificationId caches its first result, so
 * the fields it reads should be settled before its first call.
 */
package com.lansalor.app.gcmutils;

import android.content.Context;

import com.lansalor.app.sip.call.doorbell.DoorbellCallInfo;
import com.lansalor.app.smartanalytics.notification.NotificationIdFactory;
import com.lansalor.app.utils.extension.throwable.ThrowableKt;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.commonresources.R;
import com.lansalor.emergencyaccess.data.notification.EmergencyResponse;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMMessage {

    /**
     * The fully qualified class name; the inner GCMAlert class logs under the same tag.
     */
    public static final String TAG = GCMMessage.class.getName();
    private String arloAccount = null;
    private String userId = null;
    private GCMAlert alert = null;
    /**
     * Set only by a case-insensitive name match in parseMessage or through setArloAction; GCMAlert
     * keeps its own separate raw "arlo_action" string.
     */
    private ARLO_ACTION arloAction = null;
    private String deviceId = null;
    private String createdDate = null;
    /**
     * Null when "utcCreatedDate" is absent or is not a valid long; a parse failure is only logged.
     */
    private Long utcCreatedDate = null;
    /**
     * -1 means the payload had no usable "count". It stays -1 when the key is absent and is reset
     * to -1 when the value is not an integer.
     */
    private int count = -1;
    private String uniqueId = null;
    private String thumbnailUrl = null;
    /**
     * Holds the "region" value with its spaces removed.
     */
    private String smartRegion = null;
    /**
     * The top-level "category" value. It is separate from GCMAlert's category, and only this field
     * forces notification id 0.
     */
    private String category = null;
    private String collapseId = null;
    /**
     * -1 marks the id as not yet computed; getNotificationId fills it on the first call and
     * returns the cached value afterwards.
     */
    private int notificationId = -1;
    private String recordingId = null;
    private String animThumbnail = null;
    private Long pnTriggerTimeStamp = null;
    private String locationId = null;
    private String locationName = null;
    private String activeMode = null;
    private String requestedMode = null;
    /**
     * Used only by getNotificationId, directly or through PnLocKey; parsing does not touch it.
     */
    private NotificationIdFactory notificationIdFactory;
    private EmergencyResponse emergencyResponse;
    private DoorbellCallInfo doorbellCallInfo;

    /**
     * The factory is not checked for null. A null factory surfaces only when getNotificationId
     * reaches a branch that calls it.
     */
    public GCMMessage(NotificationIdFactory notificationIdFactory) {
        this.notificationIdFactory = notificationIdFactory;
    }

    public String getRecordingId() {
        return recordingId;
    }

    public void setRecordingId(String videoUrl) {
        recordingId = videoUrl;
    }

    public String getAnimThumbnail() {
        return animThumbnail;
    }

    public void setAnimThumbnail(String animThumbnailUrl) {
        animThumbnail = animThumbnailUrl;
    }

    public Long getPnTriggerTimeStamp() {
        return pnTriggerTimeStamp;
    }

    public void setPnTriggerTimeStamp(Long pnTriggerTimeStamp) {
        this.pnTriggerTimeStamp = pnTriggerTimeStamp;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getActiveMode() {
        return activeMode;
    }

    public String getRequestedMode() {
        return requestedMode;
    }

    
    /**
     * Each recognised key is written to its field as the entries are visited, and any other key is
     * ignored. The number fields (utcCreatedDate, count, pnTriggerTS) catch their own parse errors
     * so parsing continues. Other failures, such as malformed "sipCallInfo" JSON or a null map,
     * end the loop and are logged and rethrown, and fields already assigned keep their values.
     */
    public void parseMessage(Map<String, String> data) throws Exception {
        try {

            
            // Iteration order follows the map implementation. It matters only when two keys write
            // the same field, as "alert" and "aps" do.
            Set<String> keySet = data.keySet();
            for (String key : keySet) {
                if (key.equals("directDispatch")) {
                    this.emergencyResponse = EmergencyResponse.parse(data.get(key));
                }else if (key.equals("arlo_account")) {
                    setArloAccount(data.get(key));
                } else if (key.equals("alert") || key.equals("aps")) {
                    GCMAlert gcmAlert = new GCMAlert();
                    if (gcmAlert.parseGCMAlert(data.get(key))) {
                        setAlert(gcmAlert);
                    }

                } else if (key.equals("arlo_action")) {
                    // The value is compared case-insensitively with each ARLO_ACTION constant
                    // name, so "arlo1" and "ARLO1" both select Arlo1. A null value or one matching
                    // no listed name leaves arloAction unchanged. The chain names each constant
                    // explicitly, so a constant added to ARLO_ACTION is not matched unless it also
                    // gets a branch here.
                    String action = data.get(key);
                    if (ARLO_ACTION.Arlo1.name().equalsIgnoreCase(action)) {
                        setArloAction(ARLO_ACTION.Arlo1);
                    } else if (ARLO_ACTION.Arlo2.name().equalsIgnoreCase(action)) {
                        setArloAction(ARLO_ACTION.Arlo2);
                    } else if (ARLO_ACTION.Arlo3.name().equalsIgnoreCase(action)) {
                        setArloAction(ARLO_ACTION.Arlo3);
                    } else if (ARLO_ACTION.Arlo4.name().equalsIgnoreCase(action)) {
                        setArloAction(ARLO_ACTION.Arlo4);
                    } else if (ARLO_ACTION.Arlo5.name().equalsIgnoreCase(action)) {
                        setArloAction(ARLO_ACTION.Arlo5);
                    } else if (ARLO_ACTION.Arlo6.name().equalsIgnoreCase(action)) {
                        setArloAction(ARLO_ACTION.Arlo6);
                    } else if (ARLO_ACTION.Arlo8.name().equalsIgnoreCase(action)) {
                        setArloAction(ARLO_ACTION.Arlo8);
                    } else if (ARLO_ACTION.ArloModeFail.name().equalsIgnoreCase(action)) {
                        setArloAction(ARLO_ACTION.ArloModeFail);
                    } else if (ARLO_ACTION.deviceTampered.name().equalsIgnoreCase(action)) {
                        setArloAction(ARLO_ACTION.deviceTampered);
                    } else if (ARLO_ACTION.navigateHelpCenter.name().equalsIgnoreCase(action)) {
                        setArloAction(ARLO_ACTION.navigateHelpCenter);
                    }
                } else if (key.equals("userId")) {
                    setUserId(data.get(key));
                } else if (key.equals("utcCreatedDate")) {
                    // A missing or non-numeric value throws NumberFormatException. It is logged
                    // here so the remaining keys are still read, and utcCreatedDate keeps its
                    // previous value.
                    try {
                        setUtcCreatedDate(Long.parseLong(data.get(key)));
                    } catch (Exception e) {
                        ArloLog.e(TAG, "Error while getting utcCreatedDate - ", e);
                    }
                } else if (key.equals("createdDate")) {
                    setCreatedDate(data.get(key));
                } else if (key.equals("count")) {
                    // A null value leaves count untouched. "3" stores 3, while a non-integer such
                    // as "3a" resets count to -1.
                    String pnCount = data.get("count");
                    if (pnCount != null) {
                        try {
                            count = Integer.parseInt(pnCount);
                        } catch (Exception e) {
                            count = -1;
                            ArloLog.e(TAG, "Error while getting count - ", e);
                        }
                    }
                } else if (key.equals("thumbnailUrl")) {
                    thumbnailUrl = data.get("thumbnailUrl");
                } else if (key.equals("category")) {
                    category = data.get("category");
                } else if (key.equals("region")) {
                    // Only space characters are stripped, so "Front Door" becomes "FrontDoor";
                    // tabs and other whitespace stay.
                    smartRegion = data.get("region");
                    if (smartRegion != null)
                        smartRegion = smartRegion.replaceAll(" ", "");
                } else if (key.equals("uniqueId")) {
                    uniqueId = data.get("uniqueId");
                } else if (key.equals("sipCallInfo")) {
                    // The value must be a JSON object string. A malformed value makes the
                    // JSONObject constructor throw, which ends the whole parse through the outer
                    // catch.
                    doorbellCallInfo = new DoorbellCallInfo();
                    doorbellCallInfo.parseSipCallInfo(new JSONObject(data.get(key)));
                } else if (key.equals("CollapseId")) {
                    collapseId = data.get("CollapseId");
                } else if (key.equals("recordingId")) {
                    recordingId = data.get("recordingId");
                } else if (key.equals("animThumbnail")) {
                    animThumbnail = data.get("animThumbnail");
                } else if (key.equals("pnTriggerTS")) {
                    // Handled the same way as utcCreatedDate: a parse failure is logged and
                    // pnTriggerTimeStamp keeps its previous value.
                    try {
                        setPnTriggerTimeStamp(Long.parseLong(data.get(key)));
                    } catch (Exception e) {
                        ArloLog.e(TAG, "Error while getting pnTriggerTS - ", e);
                    }
                } else if (key.equals("locationId")) {
                    locationId = data.get(key);
                } else if (key.equals("locationName")) {
                    locationName = data.get(key);
                } else if (key.equals("activeMode")) {
                    activeMode = data.get(key);
                } else if (key.equals("requestedMode")) {
                    requestedMode = data.get(key);
                }
            }
        } catch (Exception e) {
            // The exception is logged and rethrown unchanged, so the caller still sees the
            // failure. Fields assigned before it are not rolled back.
            ArloLog.e(TAG, "Caught exception when parsing GCM message: ", e);
            throw e;
        }
    }

    public String getArloAccount() {
        return arloAccount;
    }

    public void setArloAccount(String arloAccount) {
        this.arloAccount = arloAccount;
    }

    public GCMAlert getAlert() {
        return alert;
    }

    public void setAlert(GCMAlert alert) {
        this.alert = alert;
    }

    public ARLO_ACTION getArloAction() {
        return arloAction;
    }

    public void setArloAction(ARLO_ACTION arloAction) {
        this.arloAction = arloAction;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * parseMessage never reads deviceId from the payload; this setter is the only assignment in
     * this class.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getUtcCreatedDate() {
        return utcCreatedDate;
    }

    public void setUtcCreatedDate(Long utcCreatedDate) {
        this.utcCreatedDate = utcCreatedDate;
    }

    /**
     * Null unless the payload contained "directDispatch".
     */
    public EmergencyResponse getEmergencyResponse(){
        return this.emergencyResponse;
    }

    /**
     * Returns null when there is no alert, when neither title key is present, or when building the
     * text throws; the exception is printed, not rethrown. A pn-title-loc-key takes precedence
     * over the plain title-loc-key string.
     */
    public String getLocalizedTitle(Context context) {

        String message = null;
        try {
            if (alert != null) {
                if (alert.getPnTitleLocKey() != null) {
                    message = alert.getPnTitleLocKey()
                            .getLocalizedMessage(context, alert.getListTitleLocParameters().toArray(new String[0]));
                } else {
                    // Without an enum key, the raw title-loc-key string serves as a template, and
                    // each "%@" is replaced by the next title argument from left to right. For "%@
                    // is at %@" with ["Cam","Home"], the first pass gives "Cam is at %@" and the
                    // second "Cam is at Home". Surplus arguments find no "%@" and change nothing,
                    // and surplus placeholders stay in the text.
                    message = alert.getTitleLocKey();
                    if (message != null && alert.getListTitleLocParameters() != null) {
                        // replaceFirst treats "$" and "\" in its replacement specially, so
                        // quoteReplacement keeps them literal when they appear inside an argument.
                        for (String param : alert.getListTitleLocParameters())
                            message = message.replaceFirst("%@", Matcher.quoteReplacement(param));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return message;
    }

    /**
     * Unlike the title, the body defaults to an empty string. A missing alert or any exception,
     * which is printed and not rethrown, yields "". Precedence: the pn-loc-key enum text, then the
     * fixed "alert_arlo…" keys with their own resources, then the raw loc-key used as the text
     * itself.
     */
    public String getLocalizedMessage(Context context) {

        String message = "";
        try {
            if (alert != null) {
                if (alert.getPnLocKey() != null) {
                    message = alert.getPnLocKey()
                            .getLocalizedMessage(context, alert.getListLocParameters().toArray(new String[0]));
                } else if (alert.getLocKey().equals("alert_arlo1")) {
                    // toArray() gives an Object[] that getString spreads into format arguments in
                    // list order. If the resource expects more arguments than the list holds,
                    // formatting throws and the method returns "".
                    message = context.getString(R.string.alert_arlo1, alert.getListLocParameters().toArray());
                } else if (alert.getLocKey().equals("alert_arlo2")) {
                    message = context.getString(R.string.alert_arlo2, alert.getListLocParameters().toArray());
                } else if (alert.getLocKey().equals("alert_arlo3")) {
                    message = context.getString(R.string.alert_arlo3, alert.getListLocParameters().toArray());
                } else if (alert.getLocKey().equals("alert_arlo4")) {
                    message = context.getString(R.string.alert_arlo4, alert.getListLocParameters().toArray());
                } else if (alert.getLocKey().equals("alert_arlo5")) {
                    // This key needs at least two arguments. The first is inserted as is, and the
                    // second only chooses a term: "home" in any letter case picks
                    // geo_pn_arlo5_term_home, and any other value picks the away term. With fewer
                    // than two arguments, get(1) throws and the method returns "".
                    boolean isHome = alert.getListLocParameters().get(1).equalsIgnoreCase("home");
                    message = context.getString(
                            R.string.alert_arlo5,
                            alert.getListLocParameters().get(0),
                            isHome ? context.getString(R.string.geo_pn_arlo5_term_home) :
                                    context.getString(R.string.geo_pn_arlo5_term_away));
                } else if (alert.getLocKey().equals("alert_arlo6")) {
                    message = context.getString(R.string.alert_arlo6, alert.getListLocParameters().toArray());
                } else if (alert.getLocKey().equals("alert_arlo8")) {
                    // This resource is formatted without arguments, so any loc-args are ignored.
                    message = context.getString(R.string.alert_arlo8);
                } else {
                    // An unrecognised loc-key is shown word for word as the body text.
                    message = alert.getLocKey();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return message;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getCount() {
        return count;
    }

    /**
     * The Integer is unboxed into the int field, so passing null throws NullPointerException.
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * The first call picks a source by precedence and caches the result, so later calls return the
     * same id without asking the factory again. Changing category, alert or arloAction after that
     * call does not change the id. If a source returns -1, nothing is cached and the next call
     * asks again.
     */
    public int getNotificationId() {
        if (notificationId == -1) {
            // Any top-level "category" value, even an empty string, forces id 0 ahead of the alert
            // and the action. The alert's own category field is not consulted.
            if (this.category != null) {
                notificationId = 0;
            } else if (this.alert != null && this.alert.getPnLocKey() != null) {
                // Each PnLocKey constant names the factory method that supplies its id. Keys that
                // share a method, such as the Sure and Unsure smart-detection alerts, take ids
                // from the same source.
                notificationId = this.alert.getPnLocKey().getNotificationId(notificationIdFactory);
            } else if (this.arloAction != null) {
                notificationId = notificationIdFactory.createIdByArloAction(this.arloAction);
            } else {
                // The fallback when there is no category, PnLocKey or action. nextId() is called
                // again only while the cached value is still -1.
                notificationId = notificationIdFactory.getGeneralNotificationIdGenerator().nextId();
            }
        }
        return notificationId;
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

    public String getCategory() {
        return category;
    }

    public DoorbellCallInfo getDoorbellCallInfo() {
        return doorbellCallInfo;
    }

    public String getCollapseId() {
        return collapseId;
    }

    /**
     * Each constant name must equal the "pn-loc-key" string exactly, because parseGCMAlert
     * resolves it with the case-sensitive valueOf. Renaming a constant makes such payloads fall
     * back to the loc-key text and to the other id sources. A constant binds a string resource for
     * the body, a factory method reference that produces its notification id, and an optional
     * logging property value.
     */
    public enum PnLocKey {
        /**
         * The first five constants all take their id from getAlertCreateAlarmId, so the create,
         * cancel and close alarm alerts and the two agent-view alerts share one id source.
         */
        alertCreateAlarm(
                R.string.alertCreateAlarm,
                NotificationIdFactory::getAlertCreateAlarmId,
                EventProperties.EventPropertyValue.Direct_Dispatch
        ),
        alertCancelAlarm(
                R.string.alertCancelAlarm,
                NotificationIdFactory::getAlertCreateAlarmId,
                EventProperties.EventPropertyValue.Direct_Dispatch
        ),
        alertCloseAlarm(
                R.string.alertCloseAlarm,
                NotificationIdFactory::getAlertCreateAlarmId,
                EventProperties.EventPropertyValue.Direct_Dispatch
        ),
        /**
         * Reuses alertVideoVerificationRecordingBody's text. Unlike that constant, it takes its id
         * from getAlertCreateAlarmId and carries a logging value.
         */
        alertAgentViewRecordingAlarmAlert(
                R.string.alertVideoVerificationRecordingBody,
                NotificationIdFactory::getAlertCreateAlarmId,
                EventProperties.EventPropertyValue.Video_Verification
        ),
        alertAgentViewLiveStreamAlarmAlert(
                R.string.alertVideoVerificationBody,
                NotificationIdFactory::getAlertCreateAlarmId,
                EventProperties.EventPropertyValue.Video_Verification
        ),
        alertOtherMotion(
                R.string.alertOtherMotion,
                NotificationIdFactory::getMotionNotificationId,
                EventProperties.EventPropertyValue.Motion
        ),
        alertOtherSound(
                R.string.alertOtherSound,
                NotificationIdFactory::getAudioNotificationId, EventProperties.EventPropertyValue.Audio
        ),
        alertUndesiredTemperature(
                R.string.alertUndesiredTemperature,
                NotificationIdFactory::getSensorNotificationId,
                EventProperties.EventPropertyValue.Temperature
        ),
        alertSurePerson(
                R.string.alertSurePerson,
                NotificationIdFactory::getArloSmartNotificationId,
                EventProperties.EventPropertyValue.Person_Sure
        ),
        alertSureAnimal(
                R.string.alertSureAnimal,
                NotificationIdFactory::getArloSmartNotificationId,
                EventProperties.EventPropertyValue.Animal_Sure
        ),
        alertSureVehicle(
                R.string.alertSureVehicle,
                NotificationIdFactory::getArloSmartNotificationId,
                EventProperties.EventPropertyValue.Vehicle_Sure
        ),
        /**
         * alertLowBattery and alertLowBatteryBody share both the resource and the id method; they
         * differ only in the logging value.
         */
        alertLowBattery(
                R.string.alertLowBatteryBody,
                NotificationIdFactory::getLowBatteryNotificationId,
                EventProperties.EventPropertyValue.Battery
        ),
        alertDefaultMotion(
                R.string.alertDefaultMotion,
                NotificationIdFactory::getMotionNotificationId,
                EventProperties.EventPropertyValue.Motion
        ),
        alertDefaultSound(
                R.string.alertDefaultSound,
                NotificationIdFactory::getAudioNotificationId,
                EventProperties.EventPropertyValue.Audio
        ),
        /**
         * The two data-usage constants use the smart-alert id source but carry no logging value.
         */
        alertMvnoFullDataUsage(
                R.string.alertMvnoFullDataUsage,
                NotificationIdFactory::getArloSmartNotificationId,
                null
        ),
        alertMvnoDataUsage(
                R.string.alertMvnoDataUsage,
                NotificationIdFactory::getArloSmartNotificationId,
                null
        ),
        alertAirQuality(
                R.string.alertAirQuality,
                NotificationIdFactory::getSensorNotificationId,
                EventProperties.EventPropertyValue.Air_Quality
        ),
        alertBabyCry(
                R.string.alertBabyCry,
                NotificationIdFactory::getSensorNotificationId,
                EventProperties.EventPropertyValue.Baby_Cry
        ),
        alertUnsurePerson(
                R.string.alertUnsurePerson,
                NotificationIdFactory::getArloSmartNotificationId,
                EventProperties.EventPropertyValue.Person_Unsure
        ),
        alertUnsureAnimal(
                R.string.alertUnsureAnimal,
                NotificationIdFactory::getArloSmartNotificationId,
                EventProperties.EventPropertyValue.Animal_Unsure
        ),
        alertUnsureVehicle(
                R.string.alertUnsureVehicle,
                NotificationIdFactory::getArloSmartNotificationId,
                EventProperties.EventPropertyValue.Vehicle_Unsure
        ),
        alertTimeoutMotion(
                R.string.alertTimeoutMotion,
                NotificationIdFactory::getMotionNotificationId,
                EventProperties.EventPropertyValue.Motion
        ),
        alertTimeoutSound(
                R.string.alertTimeoutSound,
                NotificationIdFactory::getAudioNotificationId,
                EventProperties.EventPropertyValue.Audio
        ),
        alertHumidity(
                R.string.alertHumidity,
                NotificationIdFactory::getSensorNotificationId,
                EventProperties.EventPropertyValue.Humidity
        ),
        alertGeofencingHome(
                R.string.alertGeofencingHome,
                NotificationIdFactory::getGeofencingChangeNotificationId,
                EventProperties.EventPropertyValue.Geofencing_Location_Change
        ),
        alertGeofencingAway(
                R.string.alertGeofencingAway,
                NotificationIdFactory::getGeofencingChangeNotificationId,
                EventProperties.EventPropertyValue.Geofencing_Location_Change
        ),
        alertGeofencingChanged(
                R.string.alertGeofencingChanged,
                NotificationIdFactory::getGeofencingChangeNotificationId,
                EventProperties.EventPropertyValue.Geofencing_Mode_Change
        ),
        alertSurePackage(
                R.string.alertSurePackage,
                NotificationIdFactory::getArloSmartNotificationId,
                EventProperties.EventPropertyValue.Package_Sure
        ),
        alertUnsurePackage(
                R.string.alertUnsurePackage,
                NotificationIdFactory::getArloSmartNotificationId,
                EventProperties.EventPropertyValue.Package_Unsure
        ),
        alertSureSmokeCOAlarm(
                R.string.alertSureSmokeCOAlarm,
                NotificationIdFactory::getArloSmartNotificationId,
                EventProperties.EventPropertyValue.Smoke_CO_Alarm_Sure
        ),
        alertUnsureSmokeCOAlarm(
                R.string.alertUnsureSmokeCOAlarm,
                NotificationIdFactory::getArloSmartNotificationId,
                EventProperties.EventPropertyValue.Smoke_CO_Alarm_Unsure
        ),
        alertFaceRecognition(
                R.string.alertFaceRecognition,
                NotificationIdFactory::getArloSmartNotificationId,
                EventProperties.EventPropertyValue.Face_Recognition
        ),
        alertAZReAdjustment(
                R.string.alertAZReAdjustment,
                NotificationIdFactory::getArloSmartNotificationId,
                EventProperties.EventPropertyValue.Activity_Zone_Readjustment
        ),
        alertCaseUpdateFromAgent(
                R.string.alertCaseUpdateFromAgent,
                NotificationIdFactory::getHelpCenterCaseNotificationId,
                EventProperties.EventPropertyValue.Help_Center
        ),
        alertArmOnPrivacyShieldOpen(
                R.string.alertArmOnPrivacyShieldOpen,
                NotificationIdFactory::getPrivacyShieldNotificationId,
                EventProperties.EventPropertyValue.Privacy_Shield
        ),
        alertDisarmOnPrivacyShieldClosed(
                R.string.alertDisarmOnPrivacyShieldClosed,
                NotificationIdFactory::getPrivacyShieldNotificationId,
                EventProperties.EventPropertyValue.Privacy_Shield
        ),
        alertStartStreaming(
                R.string.alertStartStreaming,
                NotificationIdFactory::getPrivacyShieldNotificationId,
                EventProperties.EventPropertyValue.Privacy_Shield
        ),
        alertDeviceOffline(
                R.string.alertOffline,
                NotificationIdFactory::getDeviceOnlineOfflineNotificationId,
                EventProperties.EventPropertyValue.Device_Offline
        ),
        alertDeviceOnline(
                R.string.alertDeviceOnline,
                NotificationIdFactory::getDeviceOnlineOfflineNotificationId,
                EventProperties.EventPropertyValue.Device_Online
        ),
        alertDoorbellCallAccept(
                R.string.alertDoorbellCallAccept,
                NotificationIdFactory::getDoorbellCallAcceptedId,
                null
        ),
        alertDoorbellVMAvailable(
                R.string.alertDoorbellVMAvailable,
                NotificationIdFactory::getDoorbellVoiceMessageAvailableId,
                null
        ),
        alertLocalStorageRemoved(R.string.alertLocalStorageRemoved, NotificationIdFactory::getGetAlertLocalStorageRemovedId, null),
        notifyNewLogin(R.string.notifyNewLogin2, NotificationIdFactory::getNotifyNewLoginId, null),
        notifyNewLoginNoLocation(R.string.notifyNewLoginNoLocation, NotificationIdFactory::getNotifyNewLoginId, null),
        alertAcPowerRestoredBody(R.string.alertAcPowerRestoredBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertSecurityActionPausedMin(R.string.alertSecurityActionPausedMin, NotificationIdFactory::getGeneralNotificationId, null),
        alertSecurityActionPausedSec(R.string.alertSecurityActionPausedSec, NotificationIdFactory::getGeneralNotificationId, null),
        alertSensorMotionDetectedBody(R.string.alertSensorMotionDetectedBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertSensorOpenedBody(R.string.alertSensorOpenedBody, NotificationIdFactory::getGeneralNotificationId, null),
        /**
         * alertAccessOpen shows the same text as alertSensorOpenedBody and uses the same id
         * source, so the payload may use either key.
         */
        alertAccessOpen(R.string.alertSensorOpenedBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertSensorClosedBody(R.string.alertSensorClosedBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertHighTemperatureDetectedBody(R.string.alertHighTemperatureDetectedBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertLowTemperatureDetectedBody(R.string.alertLowTemperatureDetectedBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertIncreaseBrightnessDetectedBody(R.string.alertIncreaseBrightnessDetectedBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertDecreasedBrightnessDetectedBody(R.string.alertDecreasedBrightnessDetectedBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertWaterDetectedBody(R.string.alertWaterDetectedBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertSmokeAlarmMayDetectedBody(R.string.alertSmokeAlarmMayDetectedBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertCoAlarmMayDetectedBody(R.string.alertCoAlarmMayDetectedBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertTamperDetectedBody(R.string.alertTamperDetectedBody, NotificationIdFactory::getGeneralNotificationId, null),
        /**
         * Likewise, alertDeviceTampered reuses the tamper-detected text and the general id source.
         */
        alertDeviceTampered(R.string.alertTamperDetectedBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertSensorDroppedBody(R.string.alertSensorDroppedBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertSensorAccessDetectedBody(R.string.alertSensorAccessDetectedBody, NotificationIdFactory::getGeneralNotificationId, null),
        notifyEntryDelayStartedBody(R.string.notifyEntryDelayStartedBody, NotificationIdFactory::getGeneralNotificationId, null),
        notifyERAgentWillConnectBody(R.string.notifyERAgentWillConnectBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertPanicButtonPressedBody(R.string.alertPanicButtonPressedBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertPanicButtonPressedERAgentWillConnectBody(R.string.alertPanicButtonPressedERAgentWillConnectBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertPanicAlarmDeactivatedByBody(R.string.alertPanicAlarmDeactivatedByBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertIncorrectPinBody(R.string.alertIncorrectPinBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertExceptionBody(R.string.alertExceptionBody, NotificationIdFactory::getGeneralNotificationId, null),
        /**
         * The arm-away, arm-home and standby-activated constants take ids from getSetActiveModeId
         * rather than the general source. alertExceptionOverrideBody, listed among them, uses the
         * general source.
         */
        alertArmAwayByFirstNameBody(R.string.alertArmAwayByFirstNameBody, NotificationIdFactory::getSetActiveModeId, null),
        alertArmAwayByMethodNameBody(R.string.alertArmAwayByMethodNameBody, NotificationIdFactory::getSetActiveModeId, null),
        alertArmAwayByDeviceNameBody(R.string.alertArmAwayByDeviceNameBody, NotificationIdFactory::getSetActiveModeId, null),
        alertArmHomeByFirstNameBody(R.string.alertArmHomeByFirstNameBody, NotificationIdFactory::getSetActiveModeId, null),
        alertArmHomeByMethodNameBody(R.string.alertArmHomeByMethodNameBody, NotificationIdFactory::getSetActiveModeId, null),
        alertArmHomeByDeviceNameBody(R.string.alertArmHomeByDeviceNameBody, NotificationIdFactory::getSetActiveModeId, null),
        alertExceptionOverrideBody(R.string.alertExceptionOverrideBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertStandbyActivatedByFirstNameBody(R.string.alertStandbyActivatedByFirstNameBody, NotificationIdFactory::getSetActiveModeId, null),
        alertStandbyActivatedByMethodNameBody(R.string.alertStandbyActivatedByMethodNameBody, NotificationIdFactory::getSetActiveModeId, null),
        alertDeviceOnlineBody(R.string.alertDeviceOnlineBody, NotificationIdFactory::getDeviceOnlineOfflineNotificationId, null),
        alertDeviceOfflineBody(R.string.alertDeviceOfflineBody, NotificationIdFactory::getDeviceOnlineOfflineNotificationId, null),
        alertLowBatteryBody(R.string.alertLowBatteryBody, NotificationIdFactory::getLowBatteryNotificationId, null),
        alertSecurityBypassEnabledBody(R.string.alertSecurityBypassEnabledBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertSecurityBypassEndedBody(R.string.alertSecurityBypassEndedBody, NotificationIdFactory::getGeneralNotificationId, null),
        notifyWiFiConnectionRestoredBody(R.string.notifyWiFiConnectionRestoredBody, NotificationIdFactory::getGeneralNotificationId, null),
        notifyCellularConnectionRestoredBody(R.string.notifyCellularConnectionRestoredBody, NotificationIdFactory::getGeneralNotificationId, null),
        notifyCellularConnectionLostBody(R.string.notifyCellularConnectionLostBody, NotificationIdFactory::getGeneralNotificationId, null),
        notifyWiFiConnectionLostBody(R.string.notifyWiFiConnectionLostBody, NotificationIdFactory::getGeneralNotificationId, null),
        notifyAcPowerLostBody(R.string.notifyAcPowerLostBody, NotificationIdFactory::getGeneralNotificationId, null),
        notifyPowerAndWiFiConnectionRestoredBody(R.string.notifyPowerAndWiFiConnectionRestoredBody, NotificationIdFactory::getGeneralNotificationId, null),
        notifyAcPowerRestoredBody(R.string.notifyAcPowerRestoredBody, NotificationIdFactory::getGeneralNotificationId, null),
        notifyBackupBoxAttachedBody(R.string.notifyBackupBoxAttachedBody, NotificationIdFactory::getGeneralNotificationId, null),
        notifyBackupBoxDetachedBody(R.string.notifyBackupBoxDetachedBody, NotificationIdFactory::getGeneralNotificationId, null),
        /**
         * The three SIM constants share getMvnoNotificationId.
         */
        alertSIMInsertedBody(R.string.alertSIMInsertedBody, NotificationIdFactory::getMvnoNotificationId, null),
        alertSIMActivatedBody(R.string.alertSIMActivatedBody, NotificationIdFactory::getMvnoNotificationId, null),
        alertSIMRemovedBody(R.string.alertSIMRemovedBody, NotificationIdFactory::getMvnoNotificationId, null),
        notifyEmergencyResponseRequestedBody(R.string.notifyEmergencyResponseRequestedBody, NotificationIdFactory::getGeneralNotificationId, null),
        notifyEmergencyResponseCancelledBody(R.string.notifyEmergencyResponseCancelledBody, NotificationIdFactory::getGeneralNotificationId, null),
        notifyEmergencyEventClosedBody(R.string.notifyEmergencyEventClosedBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertVideoVerificationBody(R.string.alertVideoVerificationBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertVideoVerificationRecordingBody(R.string.alertVideoVerificationRecordingBody, NotificationIdFactory::getGeneralNotificationId, null),
        /**
         * Shares getLowBatteryNotificationId with the low-battery constants, not the general
         * source.
         */
        alertCriticalBatteryBody(R.string.alertCriticalBatteryBody, NotificationIdFactory::getLowBatteryNotificationId, null),
        alertJammingBody(R.string.alertJammingBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertJammingStoppedBody(R.string.alertJammingStoppedBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertChargingTooHotBody(R.string.alertChargingTooHotBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertChargingTooColdBody(R.string.alertChargingTooColdBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertSensingEnabledBody(R.string.alertSensingEnabledBody, NotificationIdFactory::getGeneralNotificationId, null),
        alertSensingDisabledBody(R.string.alertSensingDisabledBody, NotificationIdFactory::getGeneralNotificationId, null);

        /**
         * Set once by the constructor and not changed afterwards.
         */
        private int stringResource;
        private PnLocKeyNotificationIdGenerator  pnLocKeyNotificationIdGenerator;
        private EventProperties.EventPropertyValue loggingPropertyValue;

        /**
         * The generator parameter receives unbound method references such as
         * NotificationIdFactory::getMotionNotificationId. These fit getId(NotificationIdFactory)
         * because the factory argument becomes the receiver.
         */
        PnLocKey(int resource, PnLocKeyNotificationIdGenerator pnLocKeyNotificationIdGenerator, EventProperties.EventPropertyValue loggingPropertyValue) {
            this.stringResource = resource;
            this.loggingPropertyValue = loggingPropertyValue;
            this.pnLocKeyNotificationIdGenerator = pnLocKeyNotificationIdGenerator;
        }

        /**
         * A String[] passed to getString's Object varargs is spread into separate format
         * arguments. A null array is swapped for an empty one, so getString receives no arguments
         * rather than null.
         */
        public String getLocalizedMessage(Context context, String... args) {
            if(args == null)
                args = new String[0];
            return context.getString(stringResource, args);
        }

        /**
         * Null for every constant declared with a null logging value.
         */
        public EventProperties.EventPropertyValue getLoggingPropertyValue() {
            return loggingPropertyValue;
        }


        /**
         * Invokes the bound factory method on the given factory; a null factory throws
         * NullPointerException inside the method reference.
         */
        public int getNotificationId(NotificationIdFactory notificationIdFactory) {
            return pnLocKeyNotificationIdGenerator.getId(notificationIdFactory);
        }

        /**
         * Shaped to match an unbound no-argument NotificationIdFactory method returning int: the
         * argument is the receiver and the result is the id.
         */
        public interface PnLocKeyNotificationIdGenerator {
            int getId(NotificationIdFactory notificationIdFactory);
        }
    }

    /**
     * parseMessage matches these names case-insensitively against "arlo_action". getNotificationId
     * passes the chosen constant to createIdByArloAction when no category or PnLocKey id applies.
     */
    public enum ARLO_ACTION {
        Arlo1, Arlo2, Arlo3, Arlo4, Arlo5, Arlo6, Arlo8, ArloModeFail, deviceTampered, navigateHelpCenter
    }

    /**
     * An inner, non-static class, so each instance belongs to a GCMMessage, as in parseMessage.
     * Its lists start empty rather than null, and parsing fills fields in place. Calling
     * parseGCMAlert twice on one instance appends to both argument lists.
     */
    public class GCMAlert {
        private String locKey;
        private String locDate;
        /**
         * Body format arguments from "loc-args", in payload order.
         */
        private ArrayList<String> listLocParameters = new ArrayList<>();
        /**
         * Title arguments from "title-loc-args". There is no setter, so this list is never
         * replaced.
         */
        private ArrayList<String> listTitleLocParameters = new ArrayList<>();
        private PnLocKey pnLocKey = null;
        private PnTitleLocKey pnTitleLocKey = null;
        private String emergencyId = null;
        private String titleLocKey = null;
        private String category = null;
        private String arloAction = null;
        private String kbArticle = null;

        /**
         * Returns true when the string is a JSON object whose read keys have acceptable types,
         * even if none of the known keys appear. Any other JSONException is reported and gives
         * false. Fields set before a failure stay on this instance, but parseMessage discards an
         * alert that returns false. Absent keys leave their fields null, except kbArticle.
         */
        public boolean parseGCMAlert(String data) {
            try {
                JSONObject jsonData = new JSONObject(data);
                // Accepts both a wrapped {"alert":{...}} object and a flat one. If "alert" holds a
                // non-object value, getJSONObject throws and the method returns false.
                if (jsonData.has("alert")) {
                    jsonData = jsonData.getJSONObject("alert");
                }

                if (jsonData.has("loc-date")) {
                    setLocDate(jsonData.getString("loc-date"));
                } else {
                    ArloLog.i(TAG, "No value for loc-date", true);
                }

                if (jsonData.has("loc-key")) {
                    setLocKey(jsonData.getString("loc-key"));
                } else {
                    ArloLog.i(TAG, "No value for loc-key", true);
                }

                // A bad loc-args value is logged and skipped without failing the alert; arguments
                // added before a failing element stay in the list.
                if (jsonData.has("loc-args")) {
                    try {
                        JSONArray locArgs = jsonData.getJSONArray("loc-args");
                        for (int i = 0; i < locArgs.length(); i++) {
                            listLocParameters.add(locArgs.getString(i));
                        }
                    } catch (JSONException exception) {
                        ArloLog.w(TAG, "Invalid loc-args: " + jsonData.getString("loc-args"), exception, true);
                    }
                } else {
                    ArloLog.i(TAG, "No value for loc-args", true);
                }

                // valueOf needs an exact, case-sensitive constant name. An unknown name is logged
                // and pnLocKey stays null, so the body falls back to loc-key and the id to the
                // other sources.
                if (jsonData.has("pn-loc-key")) {
                    try {
                        pnLocKey = PnLocKey.valueOf(jsonData.getString("pn-loc-key"));
                    } catch (IllegalArgumentException ex) {
                        ArloLog.w(TAG, "Unknown pn-loc-key: " + jsonData.getString("pn-loc-key"));
                    }
                }

                if (jsonData.has("pn-title-loc-key")) {
                    try {
                        pnTitleLocKey = PnTitleLocKey.valueOf(jsonData.getString("pn-title-loc-key"));
                    } catch (IllegalArgumentException ex) {
                        ArloLog.w(TAG, "Unknown pn-title-loc-key: " + jsonData.getString("pn-title-loc-key"));
                    }
                }

                if (jsonData.has("emergencyId")) {
                    this.emergencyId = jsonData.getString("emergencyId");
                }

                if (jsonData.has("title-loc-key")) {
                    this.titleLocKey = jsonData.getString("title-loc-key");
                }

                // An explicit JSON null is skipped. Unlike loc-args, any other non-array value
                // throws and makes the whole parse return false.
                if (jsonData.has("title-loc-args") && !jsonData.isNull("title-loc-args")) {
                    JSONArray titleLocArgs = jsonData.getJSONArray("title-loc-args");
                    for (int i = 0; i < titleLocArgs.length(); i++) {
                        listTitleLocParameters.add(titleLocArgs.getString(i));
                    }
                }

                if (jsonData.has("category")) {
                    this.category = jsonData.getString("category");
                }

                // Stored as a raw string; unlike the top-level key, it is not matched against
                // ARLO_ACTION.
                if (jsonData.has("arlo_action")) {
                    this.arloAction = jsonData.getString("arlo_action");
                }

                // optString returns "" when the key is absent, so kbArticle is empty rather than
                // null after a successful parse.
                this.kbArticle = jsonData.optString("kbArticle");

                return true;
            } catch (JSONException e) {
                ThrowableKt.printStackTraceAndSendReport(e);
            }

            return false;
        }

        public String getLocKey() {
            return locKey;
        }

        public void setLocKey(String locKey) {
            this.locKey = locKey;
        }

        public String getLocDate() {
            return locDate;
        }

        public void setLocDate(String locDate) {
            this.locDate = locDate;
        }

        /**
         * Returns the live list, so changes made by the caller affect later formatting.
         */
        public ArrayList<String> getListLocParameters() {
            return listLocParameters;
        }

        /**
         * Replaces the list wholesale. A null here makes the toArray calls in getLocalizedMessage
         * throw, and that method then returns "".
         */
        public void setListLocParameters(ArrayList<String> listLocParameters) {
            this.listLocParameters = listLocParameters;
        }


        public PnLocKey getPnLocKey() {
            return pnLocKey;
        }

        public PnTitleLocKey getPnTitleLocKey() {
            return pnTitleLocKey;
        }

        public String getEmergencyId() {
            return emergencyId;
        }

        public String getTitleLocKey() {
            return titleLocKey;
        }

        public void setTitleLocKey(String titleLocKey) {
            this.titleLocKey = titleLocKey;
        }

        public ArrayList<String> getListTitleLocParameters() {
            return listTitleLocParameters;
        }

        public String getCategory() {
            return this.category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getArloAction() {
            return arloAction;
        }

        public void setArloAction(String arloAction) {
            this.arloAction = arloAction;
        }

        public String getKbArticle() {
            return kbArticle;
        }
    }
}
