/*
 * Routes each incoming SSE event JSON to one consumer, trying the cases in order and stopping at
 * the first that claims it. An event with an iccid updates the mobile statistics of the camera
 * whose parent base station has that LTE ICCID. A logout action sends the app to login. An event
 * whose transId matches a pending request listener from SseUtils is handed to that listener.
 * Anything else is parsed as a DeviceNotification, applied to the gateway, camera or automation
 * config it concerns, and then broadcast to SSE listeners; the first three stages each catch their
 * own exceptions, so a failure in one falls through to the next.
 */
package com.lansalor.app.communication;

import com.lansalor.app.automation.ArloLocation;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.enums.USER_ROLE;

import java.text.DecimalFormat;
import java.util.Iterator;

import org.json.JSONObject;

public class ArloEventsParser {
    private static final String TAG = ArloEventsParser.class.getName();

    /**
     * Null input is ignored. The iccid and logout branches return early; otherwise the event goes
     * either to a pending request listener or down the notification path, never both.
     */
    public static void parseJSONEvent(JSONObject eventJSONObject) {
        if (eventJSONObject == null) {
            return;
        }

        try {
            ArloLog.d(TAG, "Event JSON: " + eventJSONObject);
            try {
                // Threshold events are recognised only by the iccid key; if matching finishes
                // without an exception the method returns even when no camera matches, so these
                // events never reach the notification path.
                if (eventJSONObject.has("iccid")) {
                    final String iccid = eventJSONObject.getString("iccid");
                    CameraInfo cameraInfo = DeviceUtils.getInstance().getDeviceStream().select(CameraInfo.class).filter(cameraDevice -> {
                        // A camera whose parent is not a BaseStation cannot match the ICCID and
                        // is skipped.
                        if (!(cameraDevice.getParent() instanceof BaseStation)) {
                            return false;
                        }
                        BaseStation parent = ((BaseStation) cameraDevice.getParent());
                        return parent != null && parent.getLteIccid() != null && parent.getLteIccid().equals(iccid);
                    }).findFirst().orElse(null);

                    if (cameraInfo != null) {
                        // A matched camera without mobile statistics is left untouched and no
                        // notification is sent for it.
                        if (cameraInfo.getArloMobileStatistics() != null) {
                            cameraInfo.getArloMobileStatistics().parseThresholdJsonObject(eventJSONObject);
                            DeviceNotification notification = new DeviceNotification();
                            notification.setSmartDevice(cameraInfo);
                            // The resource is a fixed string rather than one parsed from the
                            // event, and the camera is attached as the smart device.
                            notification.setResource("com.lansalor.app.RESOURCE_ARLO_MOBILE");
                            SseUtils.notificateSSEListeners(notification);
                        }
                    } else {
                        ArloLog.e(TAG, "Camera not found for SSE notification with iccid: " + iccid);
                    }
                    return;
                }
            } catch (Throwable e) {
                if (e.getMessage() != null) {
                    ArloLog.d(TAG, e.getMessage());
                }
            }

            try {
                // getString throws when action is missing, and the catch below swallows that so
                // ordinary events go on to the transId lookup; the comparison ignores case.
                if (eventJSONObject.getString("action").equalsIgnoreCase("logout")) {
                    final String reason = eventJSONObject.getString("reason");
                    // The reason string comes straight from the event and is passed to goLogin.
                    AppSingleton.getInstance().goLogin(1000, reason);
                    return;
                }
            } catch (Throwable e) {
                if (e.getMessage() != null) {
                    ArloLog.d(TAG, e.getMessage());
                }
            }

            // Stays null when the event has no transId, and removeBSListener is then called with
            // null.
            String transId = null;

            try {
                transId = eventJSONObject.getString("transId");
            } catch (Throwable e) {
                if (e.getMessage() != null) {
                    ArloLog.d(TAG, e.getMessage());
                }
            }
            // If a listener is registered under this transId, the event is treated as the reply to
            // that request and gets no notification handling.
            IHttpBSResponseListener listener = SseUtils.removeBSListener(transId);
            if (listener != null) {

                // Elapsed time in ms from the listener's recorded nanoTime start; for example, a
                // difference of 250,000,000 ns divided by 1,000,000 gives 250.0 ms.
                final double totalTime = (System.nanoTime() - listener.getRequestStartTime()) / 1000000.0;
                DecimalFormat dec = new DecimalFormat("#####.#");
                ArloLog.d(TAG, "SSE Call duration:" + dec.format(totalTime) + " ms");
                listener.bsJsonResponseObject(eventJSONObject);
            } else {
                // Only transIds beginning with android are logged as missing a listener; the event
                // is still processed as a device notification.
                if (transId != null && transId.startsWith("android")) {
                    ArloLog.e(TAG, "No listener for  SSE:" + eventJSONObject.toString(2));
                }
                // notifications from devices
                DeviceNotification notification = new DeviceNotification();
                try {
                    // The checks below read resource, action, type and device references from the
                    // notification after this parse.
                    notification.parseJsonResponseObject(eventJSONObject);
                    ArloLog.d(TAG, "APD - Finished Parse Notification Inside doAsyncEvents: " +
                            notification.getResource());
                    ArloLog.d(TAG, "APD - Notification Action: " + notification.getAction() + " " +
                            "Notification Type " + notification.getType());

                    // For resources starting with devices, the whole event is parsed as gateway
                    // properties.
                    if (notification.getResource() != null && notification.getResource()
                            .startsWith("devices")) {
                        notification.getGatewayDevice().parsePropertiesJsonObject(eventJSONObject);
                    }

                    if (notification.getGatewayDevice() != null && notification.getResource() != null) {

                        // For basestation resources, only the nested properties object is parsed,
                        // and only when it is present.
                        if (notification.getResource().startsWith("basestation")) {

                            if (eventJSONObject.has("properties")) {
                                notification.getGatewayDevice()
                                        .parsePropertiesJsonObject(eventJSONObject
                                                .getJSONObject("properties"));
                            }
                        }

                        // A schedule resource (case-insensitive) on a BaseStation gateway updates
                        // that station's schedule from the full event.
                        if ((notification.getResource()
                                .equalsIgnoreCase(HttpApi.BS_RESOURCE.schedule.name())
                                && notification.getGatewayDevice() instanceof BaseStation)
                                ) {

                            BaseStation gatewayDevice = (BaseStation) notification
                                    .getGatewayDevice();
                            gatewayDevice.parseJsonResponseObjectSchedule(eventJSONObject);
                        }
                    }


                    // For activeAutomations, each top-level key of the event is tried as a device
                    // id. Keys that resolve to a gateway with a known automation location have
                    // their value object parsed as that location's active automations.
                    if (notification.getResource() != null && notification.getResource().equals
                            (HttpApi.BS_RESOURCE.activeAutomations.name())) {
                        Iterator<String> activeAutomationsKeys = eventJSONObject.keys();

                        if (activeAutomationsKeys != null) {
                            while (activeAutomationsKeys.hasNext()) {

                                String baseStationguid = activeAutomationsKeys.next();
                                GatewayArloSmartDevice device = DeviceUtils.getInstance()
                                        .getDeviceByDeviceId(baseStationguid, GatewayArloSmartDevice
                                                .class);

                                if (device != null) {
                                    ArloLocation arloLocation = ArloAutomationConfig.getInstance()
                                            .getLocationById(device.getUniqueId());
                                    if (arloLocation != null) {
                                        JSONObject parameterJSON = eventJSONObject.getJSONObject
                                                (baseStationguid);
                                        arloLocation.parseActiveAutomations(parameterJSON);
                                    }
                                }
                            }
                        }
                    } else if (notification.getResource() != null && notification.getResource()
                            .equalsIgnoreCase("automation/active")) {
                        // An automation/active resource triggers a refetch of the automation
                        // configuration instead of parsing the payload.
                        ArloAutomationConfig.getInstance().fetchAutomationConfiguration(null);
                    } else if (notification.getSmartDevice() != null && notification
                            .getSmartDevice() instanceof CameraInfo && notification.getAction() != IBSNotification.ACTION
                            .NEW) {
                        // Camera notifications other than NEW go to the camera itself. Logging is
                        // wrapped in a try block so a failure while building the message cannot
                        // skip the dispatch.
                        try {
                            ArloLog.d(TAG, "Got new Camera Notification.  Camera ID is:" + notification
                                    .getSmartDevice().getDeviceId() + "  Notification is Action Is: " +
                                    notification.getAction());
                        } catch (Throwable ex) {
                            ArloLog.d(TAG, "error getting notification:" + ex.getMessage());
                        }
                        CameraInfo cameraDevice = (CameraInfo) notification.getSmartDevice();
                        cameraDevice.onBSNotification(notification);
                    } else if (notification.getAction() == IBSNotification.ACTION.NEW &&
                            notification.getDeviceId() != null && notification.getGatewayDevice() != null && notification.getGatewayDevice() instanceof BaseStation
                            && notification.getGatewayDevice().getUserRole() == USER_ROLE.OWNER &&
                            (notification.getResource() == null || !notification.getResource().equalsIgnoreCase("newDevices"))) {
                        // NEW notifications with a device id, on a BaseStation the user owns, and
                        // not for newDevices, go to onNewCameraSynced and return early, so they
                        // are not broadcast.
                        ArloLog.d(TAG, "Got new Camera Notification[2].  Camera ID is:" +
                                notification.getDeviceId());
                        DeviceUtils.getInstance().onNewCameraSynced(notification);
                        return;
                    }

                    // Every branch except the NEW camera case falls through to here, and the
                    // notification is broadcast through SseUtils.
                    ArloLog.d(TAG, "APD - Notify SSE Listeners: " + notification.getResource());
                    //call all device's listeners
                    SseUtils.notificateSSEListeners(notification);

                } catch (Throwable e) {
                    // Any exception in the notification path is logged and the event is dropped.
                    e.printStackTrace();
                    ArloLog.e(TAG, "APD - Exception while parsing JSON: " + e.getMessage());
                }
            }
        } catch (Throwable e) {
            // Last-resort catch for failures outside the inner handlers, such as logging the
            // event.
            e.printStackTrace();
            ArloLog.e(TAG, "Exception when parsing event");
        }
    }
}
