/*
 * Connects the app to the Swrve SDK. init sets up push notifications with the app's notification
 * icon and default channel, then creates the SDK instance. The three send methods read account and
 * plan state from VuezoneModel and push it to Swrve as string user attributes. The event methods
 * forward named events. All other methods call SwrveSDK's static methods, so they depend on init
 * having created the instance. The three send methods catch any exception and log it, so a failure
 * never reaches their callers.
 */
package com.lansalor.app.utils;

import com.lansalor.app.utils.swrve.SwrveEventName;
import android.app.Application;

import com.lansalor.app.R;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.service.AddonPlanModel;
import com.lansalor.app.utils.notification.NotificationChannels;
import com.swrve.sdk.SwrveNotificationConfig;
import com.swrve.sdk.SwrveSDK;
import com.swrve.sdk.config.SwrveConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SwrveUtils {
    public static final String TAG = SwrveUtils.class.getName();

    public static void init(Application application){
        // Instantiate the SwrveConfig object so we can send the push configuration options.
        SwrveConfig swrveConfig = new SwrveConfig();

        // Use the helper builder to add the notification configuration options.
        SwrveNotificationConfig swrveNotificationConfig = new SwrveNotificationConfig.Builder(
                R.drawable.ic_notification,
                R.drawable.ic_notification,
                NotificationChannels.get(application, NotificationChannels.DEFAULT)
        ).build();

        // Set the config to the SwrveConfig object.
        swrveConfig.setNotificationConfig(swrveNotificationConfig);

        // An IllegalArgumentException from createInstance is logged rather than thrown, so the
        // caller carries on without a Swrve instance.
        try {
            SwrveSDK.createInstance(
                    application,
                    0,
                    "SWRVE_API_KEY_PLACEHOLDER",
                    swrveConfig);
        } catch (IllegalArgumentException e) {
            ArloLog.e(TAG, "Could not initialize the Swrve SDK", e, true);
        }
    }

    public static void sendSmartInfo() {
        try {
            // When there is no current service plan, an empty plan name is sent instead of
            // failing.
            String planName = (VuezoneModel.getCurrentServicePlan() == null ? "" : VuezoneModel.getCurrentServicePlan().getPlanName());
            AddonPlanModel analyticsPaidPlan = VuezoneModel.getActiveAnalyticsPaidPlan();
            // The count of smart plans is the paid analytics plan's camera limit, or 0 when there
            // is no such plan.
            int numberSmartPlans = analyticsPaidPlan != null ? analyticsPaidPlan.getMaxCameras() : 0;
            // The trial counts as used when analytics is available and no trial URL is on offer;
            // for example, available with a null URL gives true.
            boolean usedSmartTrial = VuezoneModel.isAnalyticsAvailable() && VuezoneModel.getTryAnalyticsTrialUrl() == null;

            Map<String, String> attributes = new HashMap<>();
            attributes.put("planName", planName);
            // hasSmartPlan is "true" exactly when an active paid analytics plan exists.
            attributes.put("hasSmartPlan", VuezoneModel.getActiveAnalyticsPaidPlan() == null ? "false" : "true");
            attributes.put("numberSmartPlans", String.valueOf(numberSmartPlans));
            attributes.put("usedSmartTrial", usedSmartTrial ? "true": "false");
            SwrveSDK.userUpdate(attributes);
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when sending smart info.", e, true);
        }
    }

    public static void sendAccountCreationDate() {
        try {
            // Date(long) reads the stored creation time as milliseconds since the epoch.
            SwrveSDK.userUpdate("accountCreationDate", new Date(VuezoneModel.getUtcDateCreated()));
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when sending account creation date.", e, true);
        }
    }

    public static void sendAccountInfo() {
        try {
            Map<String, String> attributes = new HashMap<>();
            attributes.put("xcloud_id", VuezoneModel.getUserID());
            // The country attribute is sent only when a code is known; a null code is left out
            // entirely.
            if (VuezoneModel.getCountryCode() != null) {
                attributes.put("country", VuezoneModel.getCountryCode());
            }
            SwrveSDK.userUpdate(attributes);
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when sending account creation date.", e, true);
        }
    }

    public static void event(String eventName) {
        SwrveSDK.event(eventName);
    }

    /**
     * Sends the event under the string name held by the SwrveEventName value.
     */
    public static void sendSwrveEvent(SwrveEventName eventName) {
        event(eventName.getEventName());
    }
}
