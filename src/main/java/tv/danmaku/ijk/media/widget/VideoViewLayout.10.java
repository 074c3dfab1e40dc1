package tv.danmaku.ijk.media.widget;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import androidx.core.content.ContextCompat;
import com.lansalor.app.R;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.communication.IBSNotification;
import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.app.network.NetworkUtils;
import com.lansalor.app.service.AddonPlanModel;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.setup.DeviceSupport;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.app.setup.enums.ProductType;
import com.lansalor.app.soundplayer.SoundPlayerActionListener;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.BaseDeviceWidget;
import com.lansalor.app.widget.camera.talk.TalkViewContainer;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.popupmenu.OnPopupMenuCheckChangeListener;

/**
 * A camera live-view widget. Each modal overlay it can show is described by one
 * ModalNotificationScenario, and the dismiss flags below belong to this layout instance.
 */
public class VideoViewLayout extends BaseDeviceWidget implements OnDeviceCapabilitiesReadyListener, SoundPlayerActionListener, HeaderBar.OnHeaderBarButtonClickedListener, OnPopupMenuCheckChangeListener, IjkPlayerSession.OnPlayerSessionChangeListener, VideoView.PinchToZoomActionListener, VideoView.OnVideoViewSurfaceChangedListener, PlayerBottomBar.ActionListener, PlayerBottomBar.OnInterceptTouchEventListener, PlayerHeaderBar.ActionListener, PlayerHeaderBar.OnInterceptTouchEventListener, SessionSurfaceView, TalkViewContainer, CoachMarkCloseHandler.CoachMarkClosedListener, FloodlightBar.OnFloodlightInteractionListener {

    /**
     * Passed as the camera extra when the activity-zones settings screen or the floodlight setup
     * flow is launched from a notification.
     */
    private String cameraId;

    /**
     * While this is non-null, cameraUpdateRequired never shows, so an open player session is not
     * covered by the update prompt.
     */
    private BasePlayerSession mPlayerSession;

    /**
     * Set only by the wrongCharger dismiss button and never reset here. It lives on this layout,
     * not on CameraInfo, so a new layout shows the warning again.
     */
    private boolean bNonCompatibleChargerMessageDismissed = false;
    /**
     * One flag is shared by chargingPausedHot and chargingPausedCold. Dismissing either one hides
     * both for the life of this layout.
     */
    private boolean bCriticalTemperatureMessageDismissed = false;

    /**
     * Cleared when cvrActivityZonesDisabled is dismissed.
     */
    private boolean bActivityZonesCVRChargerNotificationRequired = false;
    /**
     * This is the only condition for activityZonesNotSetUp. Both of its buttons clear it.
     */
    private boolean bActivityZonesNotSetUpNotificationRequired = false;
    /**
     * Read only when a service plan exists and the timeline is hidden. When true, it suppresses
     * the upgrade-plan prompt even if the camera count is over the limit.
     */
    private boolean canBeActivated = false;

    /**
     * When true, the deactivated scenario skips the plan logic and shows only its title. It is
     * also required for cvrDisabledTimeline.
     */
    public boolean bShowTimeline;

    /**
     * Read directly by several scenarios instead of through getCameraInfo(). Those scenarios
     * assume it is non-null.
     */
    private CameraInfo camera;

    /**
     * Passed to notifyActionButtonClick so a listener can act on the button the user pressed.
     */
    public enum Action {
        RMA,
        INACTIVE_CAMERA_UPGRADE_PLAN,
        INACTIVE_CAMERA_ACTIVATE,
        ARLO_MOBILE,
        UPDATE_BASESTATION,
        UPDATE_CAMERA,
        VIDEO_FLOODLIGHT_TURN_ON_LED
    }

    /**
     * Each constant pairs a predicate, shouldDisplay, with a builder, getModalNotification. The
     * builders assume the state that their own predicate checked. For example, the base station
     * builders dereference getParentBasestation() without a null check because shouldDisplay
     * already required it.
     */
    enum ModalNotificationScenario {
        restricted {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_label_rma_camera_disabled), videoViewLayout.getContext().getString(R.string.camera_state_rma_activity_reenable_camera), () -> videoViewLayout.notifyActionButtonClick(Action.RMA));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                // The && binds tighter than the ||. The camera is restricted, or its parent exists
                // and is restricted. A null parent on its own never triggers this.
                return cameraInfo.isRestricted() || cameraInfo.getParentBasestation() != null && cameraInfo.getParentBasestation().isRestricted();
            }
        },
        deactivated {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                // This is the fallback text. If there is no service plan, or the timeline is
                // shown, the notification has this title and no action button.
                ModalNotification inactiveNotification = new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_label_activate_your_device));

                if (VuezoneModel.getCurrentServicePlan() != null && !videoViewLayout.bShowTimeline) {
                    // The limit is the plan's camera count plus the CVR-assigned cameras. For
                    // example, 6 provisioned cameras against a plan of 4 plus 1 CVR camera gives 6
                    // > 5, which is exceeded. 5 cameras would not be.
                    boolean cameraCountExceeded = VuezoneModel.getProvisionedAndSyncCamerasCountWithoutFriends() > (VuezoneModel.getCurrentServicePlan().getMaxNumCamerasSupported() + VuezoneModel.getCVRAssignedCameraCount());
                    // An upgrade is asked for only when the count is over the limit and
                    // canBeActivated is false. Otherwise the user is offered plain activation.
                    boolean bUpgradePlanRequired = cameraCountExceeded && !videoViewLayout.canBeActivated;

                    if (bUpgradePlanRequired) {
                        inactiveNotification.setText(videoViewLayout.getContext().getString(R.string.ada2a6c6028768e0bb2e6d1abc76c0368));
                        inactiveNotification.setActionText(videoViewLayout.getContext().getString(R.string.a43e53d47e6b48dbe8e6e848b88d2cfe6));
                        inactiveNotification.setActionRunnable(() -> videoViewLayout.notifyActionButtonClick(Action.INACTIVE_CAMERA_UPGRADE_PLAN));
                    } else {
                        inactiveNotification.setText(videoViewLayout.getContext().getString(R.string.camera_state_label_activate_your_device));
                        inactiveNotification.setActionText(videoViewLayout.getContext().getString(R.string.activity_activate));
                        inactiveNotification.setActionRunnable(() -> videoViewLayout.notifyActionButtonClick(Action.INACTIVE_CAMERA_ACTIVATE));
                    }
                }

                return inactiveNotification;
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                // The predicate is true exactly when the device state is synced.
                return videoViewLayout.getCameraInfo().getState() == ArloSmartDevice.DEVICE_STATE.synced;
            }
        },
        networkNotAvailable {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.error_no_internet_connection));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                // This checks the phone's own connectivity and does not depend on the camera.
                return !NetworkUtils.getInstance().isNetworkAvailable();
            }
        },
        connecting {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.INFO, false, videoViewLayout.getContext().getString(R.string.status_label_getting_status));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                // Shown only while the camera reports connecting and its cached state is not
                // available. A camera last known as available therefore shows no "getting status"
                // overlay during a reconnect.
                return cameraInfo.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.connecting &&
                        cameraInfo.getPropertiesData().getCachedConnectionState() != IBSNotification.ConnectionState.available;
            }
        },
        arloMobileThreshold {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                int fontColor;
                String percent;
                boolean showDismiss = true;
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                AddonPlanModel planModel = VuezoneModel.getMobilePlan(cameraInfo.getArloMobileStatistics().getPlanId());
                // Usage is bucketed by lower bound. 100 and above gives gray "100%" with no
                // dismiss. 90 to 99 gives red "90%". Below 90 gives orange "75%". For example, 92
                // percent is shown as "90%". The label is the threshold crossed, not the exact
                // figure.
                if (cameraInfo.getArloMobileStatistics().getPercentUsed() >= 100) {
                    fontColor = ContextCompat.getColor(videoViewLayout.getContext(), R.color.arlo_gray);
                    percent = "100%";
                    // At full usage the notice cannot be dismissed, which matches the predicate
                    // below ignoring the dismiss flag at 100 or more.
                    showDismiss = false;
                } else {
                    if (cameraInfo.getArloMobileStatistics().getPercentUsed() >= 90) {
                        fontColor = ContextCompat.getColor(videoViewLayout.getContext(), R.color.arlo_alert_red);
                        percent = "90%";
                    } else {
                        fontColor = ContextCompat.getColor(videoViewLayout.getContext(), R.color.arlo_bbc_orange);
                        percent = "75%";
                    }
                }

                String usageMsg;
                // Only a one-month plan uses the monthly wording. A null plan model or any other
                // duration falls back to the annual wording.
                if (planModel != null && planModel.getPlanDurationMonths() == 1) {
                    usageMsg = videoViewLayout.getContext().getString(R.string.device_state_mvno_percent_monthly_used, percent, cameraInfo.getArloMobileStatistics().getPlanMinutes());
                } else {
                    usageMsg = videoViewLayout.getContext().getString(R.string.device_state_mvno_percent_annual_used, percent, cameraInfo.getArloMobileStatistics().getPlanMinutes());
                }

                Spannable spanText = new SpannableString(Html.fromHtml(usageMsg));
                // The percent label is located in the message so that only that label gets the
                // color and bold spans.
                int startPosition = usageMsg.indexOf(percent);
                int endPosition = startPosition + percent.length();
                spanText.setSpan(new ForegroundColorSpan(fontColor), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ModalNotification notification = new ModalNotification(ModalNotification.Type.ALERT, true, spanText);

                notification.setActionText(videoViewLayout.getContext().getString(R.string.activity_upgrade_plan));
                notification.setActionRunnable(() -> videoViewLayout.notifyActionButtonClick(Action.ARLO_MOBILE));

                if (showDismiss) {
                    Spannable spanSecText = new SpannableString(videoViewLayout.getContext().getString(R.string.activity_ok_got_it));
                    spanSecText.setSpan(new StyleSpan(Typeface.BOLD), 0, spanSecText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanSecText.setSpan(new UnderlineSpan(), 0, spanSecText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notification.setSecondaryActionText(spanSecText);
                    // The dismissal is stored on CameraInfo rather than on this layout, so it
                    // outlasts the layout. It only hides the 75 and 90 percent stages.
                    notification.setSecondaryActionRunnable(() -> {
                        cameraInfo.setWasArloMobileThresholdNotificationDismissed(true);
                        videoViewLayout.refresh();
                    });
                }

                return notification;
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();

                // The statistics null check must come before getPercentUsed(). For example, at 80
                // percent the notice shows until dismissed. At 100 percent it shows regardless.
                return cameraInfo.isArloMobilePlan() &&
                        cameraInfo.getArloMobileStatistics() != null &&
                        cameraInfo.getArloMobileStatistics().getPercentUsed() >= 75 &&
                        (!cameraInfo.wasArloMobileThresholdNotificationDismissed() || cameraInfo.getArloMobileStatistics().getPercentUsed() >= 100);
            }
        },
        batteryCritical {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();

                // Model matching is case-insensitive here and throughout. getModelId() is assumed
                // non-null.
                if (cameraInfo.getModelId().equalsIgnoreCase("VMC3030")) {
                    return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_battery_level_critical));
                } else if (cameraInfo.isVideoDoorbell()) {
                    // The learn-more action is deferred until DeviceSupport is initialized.
                    return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.ab5613b98175c6c5f1a948667e5c41b47), videoViewLayout.getContext().getString(R.string.link_learn_more), () -> DeviceSupport.getInstance().runAfterInitialized(new VideoViewLayout$ModalNotificationScenario$6$1(this, videoViewLayout)));
                } else {
                    return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_battery_needs_charging_header));
                }
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                // This is true in three cases. The camera reports batteryCritical. Or the parent
                // base station is critical and offline. Or the camera is critical and unavailable.
                // A critical battery on a camera that is still available does not trigger it.
                return  cameraInfo.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.batteryCritical ||
                        (cameraInfo.getParentBasestation() != null &&
                                cameraInfo.getParentBasestation().isCriticalBatteryState() &&
                                !cameraInfo.getParentBasestation().isOnline()) ||
                        (cameraInfo.isCriticalBatteryState() &&
                                (cameraInfo.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.unavailable));
            }
        },
        shutdownHot {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_batt_above_65c_header));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.getCameraInfo().getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.thermalShutdownHot;
            }
        },
        shutdownCold {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_batt_below_20c_header));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.getCameraInfo().getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.thermalShutdownCold;
            }
        },
        temperatureLowPower {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_cool_down_before_use_header));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.getCameraInfo().getPropertiesData().getActivityState() == IBSNotification.ActivityState.tempLowPowerMode;
            }
        },
        basestationOffline {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                String msg;
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                // The model-specific wording is checked before the generic gateway-offline text.
                // Any model not listed gets the generic text.
                if (cameraInfo.getModelId().equalsIgnoreCase("ABC1000")) {
                    msg = videoViewLayout.getContext().getString(R.string.camera_state_powered_camera_offline_header) + "\n" + videoViewLayout.getContext().getString(R.string.camera_state_bbc_offline_body);
                } else if (cameraInfo.getModelId().equalsIgnoreCase("VML4030")) {
                    msg = videoViewLayout.getContext().getString(R.string.camera_state_device_offline_due_to_out_of_coverage_header) + "\n" + videoViewLayout.getContext().getString(R.string.camera_state_device_offline_due_to_out_of_coverage_body);
                } else if (cameraInfo.getModelId().equalsIgnoreCase("VMC2030B")) {
                    msg = videoViewLayout.getContext().getString(R.string.a7e80a198de9dd1c52ebf445ae3b8794d);
                } else if (cameraInfo.getModelId().equalsIgnoreCase("VMC2030A")) {
                    msg = videoViewLayout.getContext().getString(R.string.a2251d25efb8f1ea5110db29af6b6c959);
                } else {
                    msg = videoViewLayout.getContext().getString(R.string.camera_state_gateway_offline);
                }
                return new ModalNotification(ModalNotification.Type.ALERT, true, msg);
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                // Limited to devices of type camera, plus the VML4030 model, whose parent base
                // station exists and is offline.
                return cameraInfo.getParentBasestation() != null &&
                        !cameraInfo.getParentBasestation().isOnline() &&
                        (cameraInfo.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.camera || cameraInfo.getModelId().equalsIgnoreCase("VML4030"));
            }
        },
        cameraOffline {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                String msg;
                // The checks are ordered so that specific models win over the generic camera-type
                // branch. ABC1000 and VML4030 are tested before the device type.
                if (cameraInfo.getModelId().equalsIgnoreCase("ABC1000")) {
                    msg = videoViewLayout.getContext().getString(R.string.camera_state_powered_camera_offline_header) + "\n" +
                            videoViewLayout.getContext().getString(R.string.camera_state_bbc_offline_body);
                } else if (cameraInfo.getModelId().equalsIgnoreCase("VML4030")) {
                    msg = videoViewLayout.getContext().getString(R.string.camera_state_device_offline_due_to_out_of_coverage_header) + "\n" +
                            videoViewLayout.getContext().getString(R.string.camera_state_device_offline_due_to_out_of_coverage_body);
                } else if (cameraInfo.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.camera) {
                    msg = videoViewLayout.getContext().getString(R.string.camera_state_device_offline_no_internet_header) + "\n" + videoViewLayout.getContext().getString(R.string.camera_state_device_offline_no_internet_body);
                } else if ("AVD1001A".equalsIgnoreCase(cameraInfo.getModelId())) {
                    msg = videoViewLayout.getContext().getString(R.string.a467e4726c52d0c22b3eae4cc4bd97014);
                } else if ("AVD1001B".equalsIgnoreCase(cameraInfo.getModelId())) {
                    msg = videoViewLayout.getContext().getString(R.string.a33fccde768bca2feba41131e63ee9a5d);
                } else {
                    msg = videoViewLayout.getContext().getString(R.string.camera_state_powered_camera_offline_header) + "\n" +
                            videoViewLayout.getContext().getString(R.string.camera_state_powered_camera_offline_body);
                }

                // The text is parsed as HTML, so markup in these strings is rendered rather than
                // shown literally.
                return new ModalNotification(ModalNotification.Type.ALERT, true, Html.fromHtml(msg));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.getCameraInfo().getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.unavailable;
            }
        },
        cameraUpdating {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();

                // VML4030 is grouped with cameras and gets the wireless-camera update text.
                if (cameraInfo.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.camera ||
                        cameraInfo.getModelId().equalsIgnoreCase("VML4030")) {
                    return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_wireless_cam_header));
                } else {
                    return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.status_firmware_update_in_progress));
                }
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.camera.isDeviceUpdating();
            }
        },
        basestationUpdating {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();

                if (cameraInfo.isCameraBuiltInBasestation())
                    return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.a156cdef40aeeafa9ce7784585d201abe));
                else if (cameraInfo.getModelId().equalsIgnoreCase("VML4030"))
                    return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_wireless_cam_header));
                else {
                    return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_base_station_in_progress_header));
                }
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                // With no parent base station, the state stays null and only the camera's own
                // updating flag can trigger this.
                IBSNotification.ActivityState state = cameraInfo.getParentBasestation() != null ?
                        cameraInfo.getParentBasestation().getActivityState() : null;

                return state == IBSNotification.ActivityState.upgradeInProgress ||
                        state == IBSNotification.ActivityState.updatePending ||
                        cameraInfo.isDeviceUpdating();
            }
        },
        chargingPausedHot {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_temp_too_high_header) + "\n" + videoViewLayout.getContext().getString(R.string.camera_state_temp_too_high_body), videoViewLayout.getContext().getString(R.string.activity_ok_got_it), () -> {
                    videoViewLayout.bCriticalTemperatureMessageDismissed = true;
                    videoViewLayout.refresh();
                });
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                String chargerTech = cameraInfo.getPropertiesData().getChargerTech();
                String chargingState = cameraInfo.getPropertiesData().getChargingState();
                // A charger must be reported, meaning not null, not empty and not "None", and the
                // charging state must be OffTooHot. The check for "None" is case-insensitive.
                return !videoViewLayout.bCriticalTemperatureMessageDismissed &&
                        chargerTech != null && !chargerTech.isEmpty() && !chargerTech.equalsIgnoreCase("None") &&
                        chargingState != null && chargingState.equalsIgnoreCase("OffTooHot");
            }
        },
        chargingPausedCold {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_temp_too_low_header) + "\n" + videoViewLayout.getContext().getString(R.string.camera_state_temp_too_low_body), videoViewLayout.getContext().getString(R.string.activity_ok_got_it), () -> {
                    videoViewLayout.bCriticalTemperatureMessageDismissed = true;
                    videoViewLayout.refresh();
                });
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                String charger_tech = cameraInfo.getPropertiesData().getChargerTech();
                String chargingState = cameraInfo.getPropertiesData().getChargingState();
                // This mirrors chargingPausedHot but uses OffTooCold, and it shares the same
                // dismiss flag.
                return !videoViewLayout.bCriticalTemperatureMessageDismissed &&
                        charger_tech != null && !charger_tech.isEmpty() && !charger_tech.equalsIgnoreCase("None") &&
                        chargingState != null && chargingState.equalsIgnoreCase("OffTooCold");
            }
        },
        wrongCharger {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_incompatible_charger_generic), videoViewLayout.getContext().getString(R.string.activity_ok_got_it), () -> {
                    // An analytics event tagged with the camera's display order is sent when the
                    // user acknowledges the warning.
                    AppSingleton.getInstance().sendEventGA("Devices", "QuickCharger", "camera<" + videoViewLayout.camera.getDisplayOrder() + ">");
                    videoViewLayout.bNonCompatibleChargerMessageDismissed = true;
                    videoViewLayout.refresh();
                });
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                // Unlike faultCharger, the dismissal here is per layout instance.
                return !videoViewLayout.bNonCompatibleChargerMessageDismissed && videoViewLayout.camera.isWrongChargerCharging();
            }
        },
        faultCharger {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_charging_fault), videoViewLayout.getContext().getString(R.string.activity_ok_got_it), () -> {
                    // The dismissal is stored on CameraInfo, so it survives this layout being
                    // recreated.
                    videoViewLayout.camera.setWasFaultChargerMessageDismissed(true);
                    videoViewLayout.refresh();
                });
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                return !cameraInfo.wasFaultChargerMessageDismissed() && cameraInfo.isFaultCharger();
            }
        },
        basestationUpdateRequired {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();

                String msg;
                String actionText;
                boolean canUpdateDevice;
                // For cameras that act as their own base station, a low battery blocks the update.
                // In that case, the message explains the need to charge.
                if (cameraInfo.isCameraBuiltInBasestation()) {
                    if (cameraInfo.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.batteryCritical ||
                            DeviceFwUpdater.isBatteryTooLowForUpdate(cameraInfo)) {
                        msg = videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_available_low_batt_header) + "\n" +
                                videoViewLayout.getContext().getString(cameraInfo.getModelId().equalsIgnoreCase("ABC1000") ?
                                        R.string.camera_state_firmware_update_available_bbc_low_batt_body :
                                        R.string.camera_state_firmware_update_available_wired_low_batt_body);

                        actionText = "";
                        canUpdateDevice = true;
                    } else {
                        msg = videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_generic_cam_header);
                        actionText = videoViewLayout.getContext().getString(R.string.camera_state_firmware_activity_update_camera);
                        // The permission is taken from the parent base station. That parent is
                        // non-null because shouldDisplay required it.
                        canUpdateDevice = cameraInfo.getParentBasestation().getPermissions().canUpdateDevice();
                    }
                } else {
                    // The body wording depends on the camera's own update permission. Whether the
                    // button appears depends on the base station's permission.
                    msg = cameraInfo.getPermissions().canUpdateDevice() ?
                            videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_base_station_header) :
                            videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_available);
                    actionText = videoViewLayout.getContext().getString(R.string.camera_state_firmware_activity_update_base_station);
                    canUpdateDevice = cameraInfo.getParentBasestation().getPermissions().canUpdateDevice();
                }

                ModalNotification notification = new ModalNotification(ModalNotification.Type.ALERT, true, msg);
                // Without update permission, the notice is informational only and has no button.
                if (canUpdateDevice) {
                    notification.setActionText(actionText);
                    notification.setActionRunnable(() -> {
                        videoViewLayout.notifyActionButtonClick(Action.UPDATE_BASESTATION);
                        videoViewLayout.refresh();
                    });
                }

                return notification;
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
                return cameraInfo.getParentBasestation() != null
                        && cameraInfo.getParentBasestation().isUrgentUpdateRequired();
            }
        },
        cameraUpdateRequired {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                CameraInfo cameraInfo = videoViewLayout.getCameraInfo();

                String msg;
                // When the battery is critical or too low, the notice carries no update action,
                // whatever the permissions are.
                if (cameraInfo.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.batteryCritical ||
                        DeviceFwUpdater.isBatteryTooLowForUpdate(cameraInfo)) {
                    msg = videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_available_low_batt_header) + "\n" +
                            videoViewLayout.getContext().getString(cameraInfo.getModelId().equalsIgnoreCase("VMC3030") ?
                                    R.string.camera_state_firmware_update_available_low_batt_body :
                                    cameraInfo.getModelId().equalsIgnoreCase("ABC1000") ?
                                            R.string.camera_state_firmware_update_available_bbc_low_batt_body :
                                            R.string.camera_state_firmware_update_available_wired_low_batt_body);
                    return new ModalNotification(ModalNotification.Type.ALERT, true, msg);
                } else {
                    ModalNotification notification = new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_state_firmware_update_generic_cam_header));
                    if (cameraInfo.getPermissions().canUpdateDevice()) {
                        notification.setActionText(videoViewLayout.getContext().getString(R.string.camera_state_firmware_activity_update_camera));
                        notification.setActionRunnable(() -> {
                            videoViewLayout.notifyActionButtonClick(Action.UPDATE_CAMERA);
                            videoViewLayout.refresh();
                        });
                    }
                    return notification;
                }
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout layout) {
                // Suppressed during an active player session, even when an urgent update is
                // pending.
                if (layout.mPlayerSession != null) {
                    return false;
                }
                return layout.camera.isUrgentUpdateRequired();
            }
        },
        privacyActive {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.INFO, false, videoViewLayout.getContext().getString(R.string.camera_state_privacy_off));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout layout) {
                return layout.camera.getPropertiesData().isPrivacyActive();
            }
        },
        cvrDisabledTimeline {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getContext().getString(R.string.camera_management_error_cvr_disabled) + "\n\n" + videoViewLayout.getContext().getString(R.string.camera_management_label_enable_cvr_by_ac));
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout layout) {
                CameraInfo camera = layout.getCameraInfo();
                // Requires one of the listed models or a video floodlight, confirmed off AC power,
                // and the timeline shown. A null AC-power value means unknown and does not trigger
                // this.
                return (camera.getModelId().equalsIgnoreCase("VMC4030p") ||
                        camera.getModelId().equalsIgnoreCase("VMC5040") ||
                        camera.getModelId().equalsIgnoreCase("VMC4040p") ||
                        camera.isVideoFloodlight()) &&
                        camera.getPropertiesData().isConnectedToACPower() == Boolean.FALSE
                        && layout.bShowTimeline;
            }
        },
        cvrActivityZonesDisabled {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.ALERT, true, videoViewLayout.getPro2ChargeNotificationText(), videoViewLayout.getContext().getString(R.string.activity_ok_got_it), () -> {
                    // The dismissal is recorded on CameraInfo as well as on this layout, so it
                    // survives recreation.
                    videoViewLayout.camera.setWasCVRZonesNotAvailableNotificationDismissed(true);
                    videoViewLayout.bActivityZonesCVRChargerNotificationRequired = false;
                    videoViewLayout.refresh();
                });
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.shouldDisplayActivityZonesCVRChargerModalNotification();
            }
        },
        activityZonesNotSetUp {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.INFO, false, videoViewLayout.getContext().getString(R.string.camera_az_text_create_activity_zone), videoViewLayout.getContext().getString(R.string.mode_wiz_activity_create_activity_zones_now), () -> {
                    // The flag is cleared before leaving for settings, so the prompt does not
                    // reappear on return. No refresh happens here because a new activity is being
                    // started.
                    videoViewLayout.bActivityZonesNotSetUpNotificationRequired = false;
                    Intent intent = new Intent(videoViewLayout.getContext(), SettingsFragmentsActivity.class);
                    intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_ACTIVITY_ZONES_SETTINGS);
                    intent.putExtra("com.lansalor.app.CAMERA_INFO", videoViewLayout.cameraId);

                    videoViewLayout.getContext().startActivity(intent);
                }, videoViewLayout.getContext().getString(R.string.bbc_hk_setup_pg_cta_not_now), () -> {
                    // "Not now" is stored on CameraInfo, so the prompt stays hidden beyond this
                    // layout.
                    videoViewLayout.camera.setShouldShowActivityZoneNotSetup(false);
                    videoViewLayout.bActivityZonesNotSetUpNotificationRequired = false;
                    videoViewLayout.refresh();
                });
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.bActivityZonesNotSetUpNotificationRequired;
            }
        },
        onboardingNotFinished {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.INFO, true, videoViewLayout.getContext().getString(R.string.a6d97cbc7e92296a24f073198b8bcdd48), videoViewLayout.getContext().getString(R.string.ab068e712659a0fc89c03352d0d439794), () -> {
                    // The overlay is hidden before the setup flow starts, so it is gone if the
                    // user comes back.
                    videoViewLayout.hideModalNotification();
                    Bundle bundle = new Bundle();
                    bundle.putString("com.lansalor.app.VIDEO_FLOODLIGHT", videoViewLayout.cameraId);

                    Intent intent = SetupActivity.fastForward(com.lansalor.app.setup.flow.rules.FastForward.VIDEO_FLOODLIGHT_MOUNTING, videoViewLayout.getContext(), bundle);
                    videoViewLayout.getContext().startActivity(intent);
                }, videoViewLayout.getContext().getString(R.string.bs_fw_update_footer_activity_maybe_later), () -> {
                    // "Maybe later" asks the listener to turn on the floodlight LED instead of
                    // continuing setup.
                    videoViewLayout.notifyActionButtonClick(Action.VIDEO_FLOODLIGHT_TURN_ON_LED);
                    videoViewLayout.refresh();
                });
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                return videoViewLayout.getCameraInfo().getPropertiesData().getSetupActive();
            }
        },
        chargingCameraAndLightDisabled {
            @Override
            public ModalNotification getModalNotification(VideoViewLayout videoViewLayout) {
                return new ModalNotification(ModalNotification.Type.CHARGING, true, videoViewLayout.getContext().getString(R.string.af60937e3d2c64c9c34f61d98718caa1e), videoViewLayout.getContext().getString(R.string.activity_learn_more), () -> {
                    DeviceSupport.DeviceDescription deviceDescription = DeviceSupport.getInstance().getDeviceDescription(ProductType.VideoFloodlight);
                    // No knowledge-base article is opened when no description exists for the video
                    // floodlight product type.
                    if (deviceDescription != null) {
                        videoViewLayout.onShowKbArticle(deviceDescription.getKbArticleUrl("videoFloodlightDisabled"));
                    }
                });
            }

            @Override
            public boolean shouldDisplay(VideoViewLayout videoViewLayout) {
                // This is true whenever the battery is charging, with no other condition.
                return videoViewLayout.getCameraInfo().getPropertiesData().isBatteryCharging();
            }
        }
        ;
    }

}
