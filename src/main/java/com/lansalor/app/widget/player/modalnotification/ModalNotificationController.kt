/*
 * Turns a scenario about one camera's state into a ModalNotificationModel and passes it to the
 * ModalNotificationView this controller wraps. A caller hands a scenario to showModalNotification,
 * which picks a private builder by the scenario's type. Each builder reads the camera's model,
 * permissions, update and plan data, chooses strings and buttons, and ends with
 * view.showNotification. Button and tap handlers never act on the device themselves: they report
 * an Action to the callback, which decides what happens. The only mutable state is the set of
 * dismissed scenarios, which the play prompt fills and isAllowedToDisplay reads.
 */
package com.lansalor.app.widget.player.modalnotification

import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.text.HtmlCompat
import com.lansalor.app.devices.update.DeviceFwUpdater
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.domain.GetDeviceMobilePlanMetadataByDeviceUniqueIdAndPlanIdInteractor
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.widget.player.modalnotification.scenario.ArloMobileThreshold75Scenario
import com.lansalor.app.widget.player.modalnotification.scenario.ArloMobileThreshold90Scenario
import com.lansalor.app.widget.player.modalnotification.scenario.ArloMobileThresholdReachedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.BasestationOfflineScenario
import com.lansalor.app.widget.player.modalnotification.scenario.BasestationUpdateRequiredScenario
import com.lansalor.app.widget.player.modalnotification.scenario.BasestationUpdatingScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraBatteryCriticalScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraOfflineScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraResyncScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraUpdateRequiredScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraUpdateRequiredTooLowBatteryScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraUpdatingScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ChargerConnectedAndNoBatteryScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ChargingCameraAndLightDisabledScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ConnectingScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CvrDisabledTimelineScenario
import com.lansalor.app.widget.player.modalnotification.scenario.DeactivatedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.DeactivatedServicePlanUpgradeRequiredScenario
import com.lansalor.app.widget.player.modalnotification.scenario.EnforceOnboardingQuotaDeviceInactiveScenario
import com.lansalor.app.widget.player.modalnotification.scenario.FirmwareUpdateFailureScenario
import com.lansalor.app.widget.player.modalnotification.scenario.NetworkNotAvailableScenario
import com.lansalor.app.widget.player.modalnotification.scenario.NeverStreamedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.OnboardingNotFinishedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.PrivacyActiveScenario
import com.lansalor.app.widget.player.modalnotification.scenario.PrivacyShutterCVRExplanationEnabledScenario
import com.lansalor.app.widget.player.modalnotification.scenario.PrivacyShutterClosedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.PrivacyShutterTestShutterClosedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.RestrictedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ShutdownColdScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ShutdownHotScenario
import com.lansalor.commonresources.R
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.state.NetworkState
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.ui.utils.AttrUtil
import java.util.HashSet

/**
 * All content comes from the camera passed in and from the two repositories, which are used only
 * for the mobile plan lookup. When isPositioning is true, the update buttons built in
 * showBasestationUpdateRequired and showCameraUpdateRequired are left out even if the user is
 * allowed to update.
 */
class ModalNotificationController(
    val view: ModalNotificationView,
    private val camera: CameraInfo,
    private val callback: ModalNotificationActionCallback,
    private val isPositioning: Boolean,
    private val servicePlanRepository: ServicePlanRepository,
    private val userLocationsRepository: UserLocationsRepository
) {

    /**
     * Scenarios the user has dismissed for the life of this controller. Membership relies on the
     * scenarios' equals and hashCode. Within this class only showNeverStreamed adds to the set and
     * nothing clears it, so only NeverStreamedScenario can become blocked, and it stays blocked
     * until a new controller is created.
     */
    private val dismissedNotifications = HashSet<ModalNotificationScenario>()

    /**
     * showModalNotification does not consult this set. A caller that skips this check before
     * showing a scenario will display a dismissed one again.
     */
    fun isAllowedToDisplay(notification: ModalNotificationScenario): Boolean =
            !dismissedNotifications.contains(notification)

    /**
     * Posting defers the change to the view's message queue, so it runs on the UI thread whatever
     * thread calls it. Until that runnable runs, isNotificationVisible can still return true. GONE
     * also removes the view from layout, not just from sight.
     */
    fun hideModalNotification() {
        view.post { view.visibility = View.GONE }
    }

    /**
     * Reads the visibility at once, without posting, so it reflects only changes already applied;
     * INVISIBLE counts as not visible.
     */
    fun isNotificationVisible() = view.visibility == View.VISIBLE

    /**
     * Branches are tested top to bottom and the first matching type wins, so if one listed
     * scenario type ever extends another, its position decides which notification appears. The two
     * privacy-shutter-closed scenarios share one builder and differ only in the test-mode flag.
     * Any unlisted scenario throws IllegalArgumentException instead of showing nothing, so each
     * new scenario type needs a branch here.
     */
    fun showModalNotification(scenario: ModalNotificationScenario) = when (scenario) {
        is RestrictedScenario -> showRestricted()
        is EnforceOnboardingQuotaDeviceInactiveScenario -> showEnforceOnboardingQuotaDeactivated()
        is DeactivatedScenario -> showDeactivated()
        is DeactivatedServicePlanUpgradeRequiredScenario -> showDeactivatedServicePlanUpgradeRequired()
        is NetworkNotAvailableScenario -> showNetworkNotAvailable()
        is ConnectingScenario -> showConnecting()
        is ArloMobileThresholdReachedScenario -> showArloMobileThresholdReached()
        is ArloMobileThreshold90Scenario -> showArloMobileThreshold90()
        is ArloMobileThreshold75Scenario -> showArloMobileThreshold75()
        is CameraBatteryCriticalScenario -> showBatteryCritical()
        is ShutdownHotScenario -> showShutdownHot()
        is ShutdownColdScenario -> showShutdownCold()
        is BasestationOfflineScenario -> showBasestationOffline()
        is CameraResyncScenario -> showCameraResync()
        is CameraOfflineScenario -> showCameraOffline()
        is FirmwareUpdateFailureScenario -> showFirmwareFailedScenario()
        is CameraUpdatingScenario -> showCameraUpdating()
        is BasestationUpdatingScenario -> showBasestationUpdating()
        is BasestationUpdateRequiredScenario -> showBasestationUpdateRequired()
        is CameraUpdateRequiredScenario -> showCameraUpdateRequired()
        is CameraUpdateRequiredTooLowBatteryScenario -> showCameraUpdateRequiredTooLowBattery()
        is PrivacyShutterTestShutterClosedScenario -> showPrivacyShutterClosed(true)
        is PrivacyShutterClosedScenario -> showPrivacyShutterClosed(false)
        is PrivacyShutterCVRExplanationEnabledScenario -> showPrivacyShutterCVRExplanationEnabled()
        is PrivacyActiveScenario -> showPrivacyActive()
        is CvrDisabledTimelineScenario -> showCvrDisabledTimeline()
        is OnboardingNotFinishedScenario -> showOnboardingNotFinished()
        is ChargingCameraAndLightDisabledScenario -> showChargingCameraAndLightDisabled()
        is ChargerConnectedAndNoBatteryScenario -> showChargerConnectedAndNoBattery()
        is NeverStreamedScenario -> showNeverStreamed()
        else -> throw IllegalArgumentException("$scenario modal notification has not implemented yet!")
    }

    /**
     * Both variants are alerts whose single button reports RMA. GoV2 models get their own message
     * and button strings; every other model gets the generic disabled-camera wording.
     */
    private fun showRestricted() {
        val notification = if (DeviceModelUtils.isGoV2(camera)) {
            ModalNotificationModel(
                notificationType = ModalNotificationModel.Type.ALERT,
                message = view.context.getString(R.string.a38f24e82ebcde930a8ec18bc636cf8d3),
                primaryButton = ModalNotificationButtonModel(
                    view.context.getString(R.string.a88a30387d27aeede7bb752accb691ace),
                    action = { callback.onAction(ModalNotificationController.Action.RMA) }
                )
            )
        } else {
            ModalNotificationModel(
                notificationType = ModalNotificationModel.Type.ALERT,
                message = view.context.getString(R.string.camera_state_label_rma_camera_disabled),
                primaryButton = ModalNotificationButtonModel(
                    view.context.getString(R.string.camera_state_rma_activity_reenable_camera),
                    action = { callback.onAction(ModalNotificationController.Action.RMA) }
                )
            )
        }
        view.showNotification(notification)
    }

    /**
     * The button only reports the activation request through the callback; the controller does not
     * change the device itself.
     */
    private fun showDeactivated() {
        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.ALERT,
            title = view.context.getString(R.string.a29a67f6a97e58d5e65bd063b9f00043b),
            message = view.context.getString(R.string.ade0c57142d8b0e085cec78cd55f254f4),
            primaryButton = ModalNotificationButtonModel(
                view.context.getString(R.string.a43e53d47e6b48dbe8e6e848b88d2cfe6),
                action = { callback.onAction(ModalNotificationController.Action.INACTIVE_CAMERA_ACTIVATE) }
            )
        )

        view.showNotification(notification)
    }

    /**
     * Uses the same button text as showDeactivated, but the button reports the plan-upgrade action
     * instead of activation.
     */
    private fun showDeactivatedServicePlanUpgradeRequired() {
        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.ALERT,
            message = view.context.getString(R.string.ada2a6c6028768e0bb2e6d1abc76c0368),
            primaryButton = ModalNotificationButtonModel(
                view.context.getString(R.string.a43e53d47e6b48dbe8e6e848b88d2cfe6),
                action = { callback.onAction(ModalNotificationController.Action.INACTIVE_CAMERA_UPGRADE_PLAN) }
            )
        )

        view.showNotification(notification)
    }

    /**
     * A message-only alert with no button, so it stays until the caller hides it or shows another
     * scenario.
     */
    private fun showNetworkNotAvailable() {
        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.ALERT,
            message = view.context.getString(R.string.error_no_internet_connection)
        )

        view.showNotification(notification)
    }

    /**
     * A bare progress bar: only the type is set, with no title, message or button.
     */
    private fun showConnecting() {
        val notification = ModalNotificationModel(notificationType = ModalNotificationModel.Type.PROGRESS_BAR)
        view.showNotification(notification)
    }

    /**
     * Passes the literal "75%" to the shared builder. That text is both substituted into the
     * message and searched for later to place the highlight, so both uses must match exactly. The
     * colour comes from the theme's text-highlight attribute.
     */
    private fun showArloMobileThreshold75() {
        showArloMobileThreshold(
            "75%",
            AttrUtil.getColorFromAttr(view.context, android.R.attr.textColorHighlight)
        )
    }

    /**
     * Same as the 75% case, but the highlight uses the theme's error colour.
     */
    private fun showArloMobileThreshold90() {
        showArloMobileThreshold(
            "90%",
            AttrUtil.getColorFromAttr(view.context, R.attr.uiColorError)
        )
    }

    /**
     * Builds the message for a partial usage threshold. With mobile statistics present, the plan's
     * duration selects the monthly or the annual string, each formatted with the threshold text
     * and the plan minutes. Without statistics, the annual string is used with 0 minutes. The
     * threshold text is then bolded and coloured at its offsets, and the model gets an upgrade
     * button and a dismiss button.
     */
    private fun showArloMobileThreshold(reachedThresholdText: String, @ColorInt color: Int) {
        val message = camera.arloMobileStatistics?.let {
            // With locations enabled, the plan metadata comes from the interactor, built from both
            // repositories plus the device's unique id and plan id. Otherwise it is looked up by
            // plan id alone. On either path, a null result or any duration other than one month
            // counts as not monthly; for example, a 12-month plan selects the annual string.
            val isOneMonthPlan = if (UserLocationsStateUtils.isLocationsEnabled()) {
                GetDeviceMobilePlanMetadataByDeviceUniqueIdAndPlanIdInteractor(
                    userLocationsRepository,
                    servicePlanRepository,
                    camera.uniqueId,
                    camera.arloMobileStatistics.planId
                )
                        .invoke()
                        ?.planDurationMonths == 1
            } else {
                VuezoneModel.getMobilePlan(camera.arloMobileStatistics.planId)?.planDurationMonths == 1
            }
            if (isOneMonthPlan) {
                view.context.getString(
                    R.string.device_state_mvno_percent_monthly_used,
                    reachedThresholdText,
                    camera.arloMobileStatistics.planMinutes
                )
            } else {
                view.context.getString(
                    R.string.device_state_mvno_percent_annual_used,
                    reachedThresholdText,
                    camera.arloMobileStatistics.planMinutes
                )
            }
        } ?: run {
            // Reached only when the camera has no mobile statistics. The minutes argument is fixed
            // at 0 because there is no plan data to fill it.
            view.context.getString(
                R.string.device_state_mvno_percent_annual_used, reachedThresholdText, 0
            )
        }

        // The formatted string is parsed as legacy-mode HTML and wrapped in a SpannableString so
        // that spans can be attached to it.
        val htmlMessage = SpannableString(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY))
        // Offsets come from indexOf on the formatted message, so the string resource must contain
        // the threshold text verbatim. If it does not, indexOf gives -1 and setSpan rejects that
        // start. Example: for a message starting "75% used", startPos is 0 and endPos is 0 + 3 =
        // 3, which covers "75%".
        val startPos = message.indexOf(reachedThresholdText)
        val endPos = startPos + reachedThresholdText.length
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps both spans from growing when text is inserted at either
        // edge of the range.
        htmlMessage.setSpan(ForegroundColorSpan(color), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        htmlMessage.setSpan(StyleSpan(Typeface.BOLD), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The dismiss label is made bold and underlined over its full length, from 0 to
        // buttonText.length.
        val buttonText = SpannableString(view.context.getString(R.string.activity_ok_got_it))
        buttonText.setSpan(StyleSpan(Typeface.BOLD), 0, buttonText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        buttonText.setSpan(UnderlineSpan(), 0, buttonText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The primary button asks for a plan upgrade; the secondary one reports
        // DISMISSED_MOBILE_THRESHOLD. This dismissal is not added to the controller's own set, so
        // whether the prompt returns is up to the callback.
        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.ALERT,
            message = htmlMessage.toString(),
            primaryButton = ModalNotificationButtonModel(
                title = view.context.getString(R.string.activity_upgrade_plan),
                action = {
                    callback.onAction(ModalNotificationController.Action.ARLO_MOBILE)
                }
            ),
            secondaryButton = ModalNotificationButtonModel(
                title = buttonText.toString(),
                action = {
                    callback.onAction(ModalNotificationController.Action.DISMISSED_MOBILE_THRESHOLD)
                }
            )
        )

        view.showNotification(notification)
    }

    /**
     * The 100% variant uses the same plan-duration test to pick the monthly or annual string. It
     * highlights the literal "100%" in the theme's secondary text colour and bold, and offers only
     * the upgrade button, with no dismiss action.
     */
    private fun showArloMobileThresholdReached() {
        val color = AttrUtil.getColorFromAttr(view.context, android.R.attr.textColorSecondary)
        val percent = "100%"
        val isOneMonthPlan = if (UserLocationsStateUtils.isLocationsEnabled()) {
            GetDeviceMobilePlanMetadataByDeviceUniqueIdAndPlanIdInteractor(
                userLocationsRepository,
                servicePlanRepository,
                camera.uniqueId,
                camera.arloMobileStatistics.planId
            )
                    .invoke()
                    ?.planDurationMonths == 1
        } else {
            VuezoneModel.getMobilePlan(camera.arloMobileStatistics.planId)?.planDurationMonths == 1
        }
        // As in the partial thresholds, a null plan lookup falls through to the annual string.
        val messageId = if (isOneMonthPlan) {
            R.string.device_state_mvno_percent_monthly_used
        } else {
            R.string.device_state_mvno_percent_annual_used
        }
        val message = view.context.getString(
            messageId,
            percent,
            camera.arloMobileStatistics.planMinutes
        )

        val htmlMessage = SpannableString(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY))
        // Example: "100%" has length 4, so a match at index 10 gives a span from 10 to 14.
        val startPos = message.indexOf(percent)
        val endPos = startPos + percent.length
        htmlMessage.setSpan(ForegroundColorSpan(color), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        htmlMessage.setSpan(StyleSpan(Typeface.BOLD), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.ALERT,
            message = htmlMessage.toString(),
            primaryButton = ModalNotificationButtonModel(
                title = view.context.getString(R.string.activity_upgrade_plan),
                action = { callback.onAction(ModalNotificationController.Action.ARLO_MOBILE) }
            )
        )

        view.showNotification(notification)
    }

    /**
     * The model checks run in order and the first match wins. Gen3 gets a titled alert with no
     * button; wired doorbells get a help-article button; wire-free doorbells get a title plus a
     * charging-article button; every other model gets a title and message only.
     */
    private fun showBatteryCritical() {
        val notification = if (DeviceModelUtils.isGen3(camera)) {
            ModalNotificationModel(
                notificationType = ModalNotificationModel.Type.ALERT,
                title = view.context.getString(R.string.a63c0d8ffe379d0d90aff63de7109c13d),
                message = view.context.getString(R.string.a4c95db870f6658b70755b51dc4d04a98)
            )
        } else if (DeviceModelUtils.isVideoDoorbellWired(camera)) {
            // The wired doorbell alert has no title; its button reports the doorbell-disabled
            // article action.
            ModalNotificationModel(
                notificationType = ModalNotificationModel.Type.ALERT,
                message = view.context.getString(R.string.ab5613b98175c6c5f1a948667e5c41b47),
                primaryButton = ModalNotificationButtonModel(
                    view.context.getString(R.string.a97e741489a940af9b1d73bb03733d381),
                    action = {
                        callback.onAction(ModalNotificationController.Action.KB_ARTICLE_DOORBELL_DISABLED)
                    }
                )
            )
        } else if (DeviceModelUtils.isVideoDoorbellWireFree(camera)) {
            // Shares its title with the default case but adds a button reporting the
            // battery-charging article action.
            ModalNotificationModel(
                notificationType = ModalNotificationModel.Type.ALERT,
                title = view.context.getString(R.string.aaca91219e6b9bfb3d524a2c74cf822f5),
                message = view.context.getString(R.string.a4b6b169807110f2f6a37f8bb302b296a),
                primaryButton = ModalNotificationButtonModel(
                    view.context.getString(R.string.a97e741489a940af9b1d73bb03733d381),
                    action = {
                        callback.onAction(ModalNotificationController.Action.KB_ARTICLE_DOORBELL_BATTERY_NEEDS_TO_BE_CHARGED)
                    }
                )
            )
        } else {
            ModalNotificationModel(
                notificationType = ModalNotificationModel.Type.ALERT,
                title = view.context.getString(R.string.aaca91219e6b9bfb3d524a2c74cf822f5),
                message = view.context.getString(R.string.ae5dda93438c8bc208ae69362a6b4a42d)
            )
        }

        view.showNotification(notification)
    }

    /**
     * Uses the dedicated high-temperature type rather than ALERT. Neither temperature notification
     * offers a button.
     */
    private fun showShutdownHot() {
        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.TEMPERATURE_HIGH,
            title = view.context.getString(R.string.camera_state_temp_too_high_header),
            message = view.context.getString(R.string.a750a46d42e268453ceca1462d69f302c)
        )

        view.showNotification(notification)
    }

    /**
     * The low-temperature counterpart, using the TEMPERATURE_LOW type and its own header and
     * message.
     */
    private fun showShutdownCold() {
        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.TEMPERATURE_LOW,
            title = view.context.getString(R.string.app_tv_cam_state_lo_temp),
            message = view.context.getString(R.string.a4a975a3d7476c2dbfda4c52840aec89b)
        )

        view.showNotification(notification)
    }

    /**
     * GoV2 cameras get a titled alert with a help button as the secondary button. They also get a
     * Wi-Fi setup button as primary, but only when the camera has no Wi-Fi connectivity entry or
     * that entry is not onboarded. Other models get a two-line message with a single help button.
     */
    private fun showBasestationOffline() {
        if (DeviceModelUtils.isGoV2(camera)) {
            // Only the first Wi-Fi entry among the connectivities is considered. An empty list, or
            // one without Wi-Fi, yields null, which is treated as not set up.
            val wifi = camera.connectivities.filterIsInstance<NetworkState.Wifi>().firstOrNull()
            val netPref: ModalNotificationButtonModel? = if (wifi == null || !wifi.isOnboarded) {
                ModalNotificationButtonModel(
                    view.context.getString(R.string.acccd55b2e40b4837a39346fe1cce5514),
                    action = { callback.onAction(ModalNotificationController.Action.MULTI_MODE_WIFI_SET_UP) }
                )
            } else {
                null
            }
            // primaryButton is null when Wi-Fi is already onboarded, which leaves the help button
            // as the only action.
            val notification = ModalNotificationModel(
                notificationType = ModalNotificationModel.Type.ALERT,
                title = view.context.getString(R.string.camera_state_gateway_offline),
                primaryButton = netPref,
                secondaryButton = ModalNotificationButtonModel(
                    view.context.getString(R.string.bs_fw_update_footer_activity_need_help),
                    action = { callback.onAction(ModalNotificationController.Action.KB_ARTICLE_CAMERAS_OFFLINE) }
                )
            )
            view.showNotification(notification)
        } else {
            // The offline header and the explanation are joined with a newline into one message
            // instead of using the title field.
            val message = view.context.getString(R.string.camera_state_device_offline_due_to_out_of_coverage_header) +
                    "\n" + view.context.getString(R.string.alertOffline)

            val bsOfflineButton = ModalNotificationButtonModel(
                view.context.getString(R.string.bs_fw_update_footer_activity_need_help),
                action = { callback.onAction(ModalNotificationController.Action.KB_ARTICLE_CAMERAS_OFFLINE) }
            )

            val notification = ModalNotificationModel(
                notificationType = ModalNotificationModel.Type.ALERT,
                message = message,
                primaryButton = bsOfflineButton
            )

            view.showNotification(notification)
        }
    }

    /**
     * A titled alert whose single button reports the resync help-article action.
     */
    private fun showCameraResync() {
        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.ALERT,
            title = view.context.getString(R.string.a1267b4d870e0384bd4366665e3085ac2),
            message = view.context.getString(R.string.a61decf0abce3d4fc30314fd39c2d722a),
            primaryButton = ModalNotificationButtonModel(
                title = view.context.getString(R.string.a97e741489a940af9b1d73bb03733d381),
                action = { callback.onAction(ModalNotificationController.Action.KB_ARTICLE_CAMERA_RESYNC_REQUIRED) }
            )
        )

        view.showNotification(notification)
    }

    /**
     * The help button reports the same cameras-offline article action that showBasestationOffline
     * uses.
     */
    private fun showCameraOffline() {
        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.ALERT,
            title = view.context.getString(R.string.a09b06e6c9ddb66b6a97717e30ed4c570),
            message = view.context.getString(R.string.ac7a78327b02aeaf70dbffd09cf116f38),
            primaryButton = ModalNotificationButtonModel(
                title = view.context.getString(R.string.bs_fw_update_footer_activity_need_help),
                action = { callback.onAction(ModalNotificationController.Action.KB_ARTICLE_CAMERAS_OFFLINE) }
            )
        )

        view.showNotification(notification)
    }

    /**
     * Both variants share the title and the progress-bar type; only the message differs for GoV2
     * models.
     */
    private fun showCameraUpdating() {
        val notification = if (DeviceModelUtils.isGoV2(camera)) {
            ModalNotificationModel(
                notificationType = ModalNotificationModel.Type.PROGRESS_BAR,
                title = view.context.getString(R.string.a99632368ed117f5c50310b1598844e3c),
                message = view.context.getString(R.string.a87911500ec4b69054c5e7988230681cc)
            )
        } else {
            ModalNotificationModel(
                notificationType = ModalNotificationModel.Type.PROGRESS_BAR,
                title = view.context.getString(R.string.a99632368ed117f5c50310b1598844e3c),
                message = view.context.getString(R.string.a82717a90e06741a19a7ea9198689100c)
            )
        }
        view.showNotification(notification)
    }

    /**
     * The message depends only on whether the parent base station is a smart hub. The progress bar
     * has no title or button.
     */
    private fun showBasestationUpdating() {
        val messageId = if (camera.parentBasestation.isSmartHub) {
            R.string.afcb1de422cf86cb045a4bfeea57f7337
        } else {
            R.string.af18f1320fb30af854eb0411ed08a654d
        }

        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.PROGRESS_BAR,
            message = view.context.getString(messageId)
        )
        view.showNotification(notification)
    }

    /**
     * Chooses a message and an optional update action along three paths: a camera that is its own
     * base station, an urgent update on a separate base station, and a non-urgent update. The
     * three vals are declared first and must be assigned exactly once on every path, which the
     * compiler enforces, so any new branch must set all three.
     */
    private fun showBasestationUpdateRequired() {
        val message: String
        val updateLabel: String
        val updateAction: (() -> Unit)?
        if (camera.isCameraBuiltInBasestation) {
            updateLabel = view.context.getString(R.string.activity_label_update)
            // Low battery means either the connection state is exactly batteryCritical, compared
            // by identity, or the updater's own battery check fails. Either one removes the update
            // action. Example: a camera reporting batteryCritical gets the low-battery header plus
            // the baby-cam or wired body, and no button.
            if (camera.propertiesData.connectionState === IBSNotification.ConnectionState.batteryCritical ||
                    DeviceFwUpdater.isBatteryTooLowForUpdate(camera)
            ) {
                message = view.context.getString(R.string.camera_state_firmware_update_available_low_batt_header) + '\n' +
                        view.context.getString(
                            when {
                                DeviceModelUtils.isBabyCam(camera) -> R.string.camera_state_firmware_update_available_bbc_low_batt_body
                                else -> R.string.camera_state_firmware_update_available_wired_low_batt_body
                            }
                        )
                // On the low-battery path no update action is offered.
                updateAction = null
            } else {
                message = view.context.getString(
                    R.string.ac7ee30caa360c511f9179c72ccf67b76
                )
                // Permission is read from the parent base station here. A missing permission
                // produces no button at all, not a disabled one.
                updateAction = if (camera.parentBasestation.permissions.canUpdateDevice()) {
                    {
                        callback.onAction(ModalNotificationController.Action.UPDATE_BASESTATION)
                    }
                } else {
                    null
                }
            }
        } else {
            if (camera.isUrgentUpdateRequired) {
                // Smart hubs get their own wording; any other base station gets the generic
                // base-station update header.
                message = when {
                    camera.parentBasestation.isSmartHub -> view.context.getString(R.string.a5cd05b2a9dcec1f2251874af59045839)
                    else -> view.context.getString(
                        R.string.camera_state_firmware_update_base_station_header
                    )
                }
                updateLabel = view.context.getString(R.string.activity_label_update)
                updateAction = if (camera.parentBasestation.permissions.canUpdateDevice()) {
                    {
                        callback.onAction(ModalNotificationController.Action.UPDATE_BASESTATION)
                    }
                } else {
                    null
                }
            } else {
                // The message depends on the camera's own update permission, while the button
                // below depends on the parent base station's. So a camera without permission shows
                // the plain update-available text, and the button still appears if the base
                // station allows updates.
                message = if (camera.permissions.canUpdateDevice()) {
                    when {
                        camera.parentBasestation.isSmartHub -> view.context.getString(R.string.a5cd05b2a9dcec1f2251874af59045839)
                        else -> view.context.getString(
                            R.string.camera_state_firmware_update_base_station_header
                        )
                    }
                } else {
                    view.context.getString(R.string.camera_state_firmware_update_available)
                }
                updateLabel = view.context.getString(R.string.activity_label_update)
                updateAction = if (camera.parentBasestation.permissions.canUpdateDevice()) {
                    {
                        callback.onAction(ModalNotificationController.Action.UPDATE_BASESTATION)
                    }
                } else {
                    null
                }
            }
        }

        // isPositioning removes the button on every path. For example, an urgent update with
        // permission still shows only its message while positioning.
        val updateAvailableButton = if (updateAction != null && !isPositioning) {
            ModalNotificationButtonModel(updateLabel, action = updateAction)
        } else {
            null
        }

        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.ALERT,
            message = message,
            primaryButton = updateAvailableButton
        )
        view.showNotification(notification)
    }

    /**
     * A camera-level update alert with a title and no message. The button appears only with the
     * camera's own update permission and outside positioning.
     */
    private fun showCameraUpdateRequired() {
        val updateLabel = view.context.getString(R.string.activity_label_update)
        val updateAction = if (camera.permissions.canUpdateDevice()) {
            {
                callback.onAction(Action.UPDATE_CAMERA)
            }
        } else {
            null
        }

        val updateAvailableButton = if (updateAction != null && !isPositioning) {
            ModalNotificationButtonModel(updateLabel, action = updateAction)
        } else {
            null
        }

        val cameraUpdateNotification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.ALERT,
            title = view.context.getString(R.string.af2eec37ea38f5af2b4923b794b09cccc),
            primaryButton = updateAvailableButton
        )
        view.showNotification(cameraUpdateNotification)
    }

    /**
     * Gen3 is tested before baby cam, so a camera that matches both gets the Gen3 body; all other
     * models get the wired body. No button is offered.
     */
    private fun showCameraUpdateRequiredTooLowBattery() {
        val messageResId = when {
            DeviceModelUtils.isGen3(camera) -> R.string.camera_state_firmware_update_available_low_batt_body
            DeviceModelUtils.isBabyCam(camera) -> R.string.camera_state_firmware_update_available_bbc_low_batt_body
            else -> R.string.camera_state_firmware_update_available_wired_low_batt_body
        }

        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.ALERT,
            title = view.context.getString(R.string.camera_state_firmware_update_available_low_batt_header),
            message = view.context.getString(messageResId)
        )

        view.showNotification(notification)
    }

    /**
     * In test mode, or without permission to open the shutter on a disarmed device, no button is
     * built, leaving the message alone. The background is a theme attribute resolved to a resource
     * id through the app module's R, not the common-resources R imported above.
     */
    private fun showPrivacyShutterClosed(isPrivacyShutterTestMode: Boolean) {
        val isModifiable = !isPrivacyShutterTestMode && camera.permissions
            .canOpenPrivacyShutterOnDisarmedDevice()

        val privacyButton = if (isModifiable) {
            val closePrivacyButtonText = view.context.getString(R.string.a07898b6cc7171906f29a3bdeb68b70cb)
            ModalNotificationButtonModel(
                title = closePrivacyButtonText,
                action = { callback.onAction(ModalNotificationController.Action.PRIVACY_SHUTTER_ENABLED) }
            )
        } else {
            null
        }

        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.PRIVACY_SHUTTER,
            message = view.context.getString(R.string.af81294b5e1c8799bb7d34711354bc857),
            primaryButton = privacyButton,
            backgroundResId = AttrUtil.getResourceFromAttr(
                view.context, com.lansalor.app.R.attr.uiColorCameraPreviewBackground
            )
        )

        view.showNotification(notification)
    }

    /**
     * Uses the NO_ICON type with a title, a message and one button that reports
     * DISMISSED_PRIVACY_SHUTTER_CVR.
     */
    private fun showPrivacyShutterCVRExplanationEnabled() {
        val privacyShutterCVRExplanationButton = ModalNotificationButtonModel(
            title = view.context.getString(R.string.cw_Okay),
            action = { callback.onAction(ModalNotificationController.Action.DISMISSED_PRIVACY_SHUTTER_CVR) }
        )

        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.NO_ICON,
            title = view.context.getString(R.string.a548df7190a32740395f508e6aabb0b71),
            message = view.context.getString(R.string.ad4a55c6bb1e424170c28814a8328f6ee),
            primaryButton = privacyShutterCVRExplanationButton
        )

        view.showNotification(notification)
    }

    /**
     * A titled alert with no button.
     */
    private fun showPrivacyActive() {
        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.ALERT,
            title = view.context.getString(R.string.camera_state_privacy_off_header),
            message = view.context.getString(R.string.a7d9db973cc5e2b538ad2065d62d32131)
        )

        view.showNotification(notification)
    }

    /**
     * Like showPrivacyActive, a titled alert with no button.
     */
    private fun showCvrDisabledTimeline() {
        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.ALERT,
            title = view.context.getString(R.string.camera_management_error_cvr_disabled),
            message = view.context.getString(R.string.a2514635353e0803f5d2514e0f1d44253)
        )

        view.showNotification(notification)
    }

    /**
     * Uses the INFO type with two buttons, continue and later, each reporting its own onboarding
     * action.
     */
    private fun showOnboardingNotFinished() {
        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.INFO,
            message = view.context.getString(R.string.a6d97cbc7e92296a24f073198b8bcdd48),
            primaryButton = ModalNotificationButtonModel(
                title = view.context.getString(R.string.ab068e712659a0fc89c03352d0d439794),
                action = { callback.onAction(ModalNotificationController.Action.FINISH_ONBOARDING_CONTINUE) }
            ),
            secondaryButton = ModalNotificationButtonModel(
                title = view.context.getString(R.string.bs_fw_update_footer_activity_maybe_later),
                action = { callback.onAction(ModalNotificationController.Action.FINISH_ONBOARDING_LATER) }
            )
        )

        view.showNotification(notification)
    }

    /**
     * Uses the CHARGING type with a learn-more button that reports the light-disabled article
     * action.
     */
    private fun showChargingCameraAndLightDisabled() {
        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.CHARGING,
            message = view.context.getString(R.string.af60937e3d2c64c9c34f61d98718caa1e),
            primaryButton = ModalNotificationButtonModel(
                title = view.context.getString(R.string.activity_learn_more),
                action = { callback.onAction(ModalNotificationController.Action.KB_ARTICLE_LIGHT_DISABLED) }
            )
        )

        view.showNotification(notification)
    }

    /**
     * A message-only alert with no button.
     */
    private fun showChargerConnectedAndNoBattery() {
        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.ALERT,
            message = view.context.getString(R.string.a327c905c714c94d8b355e53e978a6fad)
        )

        view.showNotification(notification)
    }

    /**
     * Unlike the other builders, this one sets the action on the model itself rather than on a
     * button. On tap it posts the hide, adds NeverStreamedScenario to the dismissed set, then
     * reports PLAY. Because the set entry comes before the callback, an isAllowedToDisplay check
     * made inside the callback already returns false for this scenario.
     */
    private fun showNeverStreamed() {
        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.PLAY,
            message = view.context.getString(R.string.camera_state_label_hit_play_button),
            action = {
                hideModalNotification()
                dismissedNotifications.add(NeverStreamedScenario)
                callback.onAction(ModalNotificationController.Action.PLAY)
            }
        )

        view.showNotification(notification)
    }

    private fun showFirmwareFailedScenario() {
        // A null failed state on either device counts as not mandatory. So the mandatory title and
        // the search-again button appear only when at least one present failed state reports
        // isMandatoryUpdate.
        val isFailedCameraUpdate = camera.deviceUpdateFailedState?.isMandatoryUpdate ?: false
        val isFailedBasestationUpdate = camera.parentBasestation?.deviceUpdateFailedState?.isMandatoryUpdate
                ?: false

        val isMandatoryUpdate = isFailedCameraUpdate || isFailedBasestationUpdate
        val title = if (isMandatoryUpdate) {
            view.context.getString(R.string.ac7fe571a01d7e97eb9084332ef2937aa)
        } else {
            view.context.getString(R.string.ab546217f937cd7af3dd8dd0791c6e78f)
        }

        // The camera's failure takes precedence: its error code fills the message whenever it has
        // a failed state; otherwise the parent base station's code is used.
        val message = if (camera.deviceUpdateFailedState != null) {
            view.context.getString(
                R.string.a4d7f9f0f439e45e5d354f650f5e1fb6c,
                camera.deviceUpdateFailedState?.errorCode
            )
        } else {
            view.context.getString(
                R.string.a4d7f9f0f439e45e5d354f650f5e1fb6c,
                camera.parentBasestation.deviceUpdateFailedState?.errorCode
            )
        }

        val searchAgainButton: ModalNotificationButtonModel
        if (isMandatoryUpdate) {
            searchAgainButton = ModalNotificationButtonModel(
                title = view.context.getString(R.string.system_setup_cam_activity_button_search_again),
                action = {
                    when {
                        // The target is chosen when the button is tapped, not when the model is
                        // built, so it uses the failed states current at tap time. The camera is
                        // checked first, then the base station; if neither has a failed state, the
                        // tap reports nothing.
                        camera.deviceUpdateFailedState != null -> callback.onAction(ModalNotificationController.Action.UPDATE_CAMERA)
                        camera.parentBasestation.deviceUpdateFailedState != null -> callback.onAction(ModalNotificationController.Action.UPDATE_BASESTATION)
                    }
                }
            )
        } else {
            // Non-mandatory failures are only acknowledged: the single button reports REFRESH.
            searchAgainButton = ModalNotificationButtonModel(
                    title = view.context.getString(R.string.cw_Okay),
                    action = {
                        callback.onAction(Action.REFRESH)
                    }
            )
        }

        val notification = ModalNotificationModel(
                notificationType = ModalNotificationModel.Type.ALERT,
                title = title,
                message = message,
                primaryButton = searchAgainButton
        )

        view.showNotification(notification)
    }

    /**
     * Shares its title with showDeactivated but has its own message and no button.
     */
    private fun showEnforceOnboardingQuotaDeactivated() {
        val notification = ModalNotificationModel(
            notificationType = ModalNotificationModel.Type.ALERT,
            title = view.context.getString(R.string.a29a67f6a97e58d5e65bd063b9f00043b),
            message = view.context.getString(R.string.af3602d834d499756b0538393cf4a5492)
        )

        view.showNotification(notification)
    }

    /**
     * The values the callback receives from buttons and taps. Being Parcelable lets an action be
     * stored in a Bundle or passed through an Intent.
     */
    enum class Action : Parcelable {
        RMA,
        INACTIVE_CAMERA_ACTIVATE,
        INACTIVE_CAMERA_UPGRADE_PLAN,
        ARLO_MOBILE,
        DISMISSED_MOBILE_THRESHOLD,
        KB_ARTICLE_DOORBELL_DISABLED,
        KB_ARTICLE_DOORBELL_BATTERY_NEEDS_TO_BE_CHARGED,
        KB_ARTICLE_CAMERA_RESYNC_REQUIRED,
        REFRESH,
        DISMISSED_FAULT_CHARGER,
        UPDATE_BASESTATION,
        UPDATE_CAMERA,
        PRIVACY_SHUTTER_ENABLED,
        DISMISSED_PRIVACY_SHUTTER_CVR,
        DISMISSED_ACTIVITY_ZONES_DISABLED_CVR,
        ACTIVITY_ZONE_SETUP,
        FINISH_ONBOARDING_CONTINUE,
        FINISH_ONBOARDING_LATER,
        KB_ARTICLE_LIGHT_DISABLED,
        PLAY,
        KB_ARTICLE_CAMERAS_OFFLINE,
        KB_ARTICLE_DOORBELL_OFFLINE,
        DISMISSED_ACTIVITY_ZONES_NOT_SET_UP,
        MULTI_MODE_LTE_SET_UP,
        MULTI_MODE_WIFI_SET_UP,
        FINISH_PROFILE_CONTINUE,
        FINISH_PROFILE_LATER,
        TO_DEVICE_NOTIFICATIONS,
        TO_DEVICE_DETAILS;

        /**
         * Returns 0 because nothing written to the parcel holds a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the constant's name, not its ordinal. Reordering or adding constants keeps old
         * parcels readable, but renaming one makes createFromParcel fail for parcels written under
         * the old name.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        class Creator : Parcelable.Creator<Action> {
            override fun newArray(size: Int): Array<Action?> =
                    arrayOfNulls(size)

            /**
             * valueOf throws IllegalArgumentException for an unknown name, and the non-null
             * assertion throws if the parcel holds a null string.
             */
            override fun createFromParcel(source: Parcel): Action =
                    valueOf(source.readString()!!)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Action> = Creator()
        }

    }

}
