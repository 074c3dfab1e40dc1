package com.lansalor.app.widget.player.modalnotification

import android.view.View
import androidx.core.view.isVisible
import com.lansalor.app.databinding.CameraModalNotificationBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.notifications.DeviceNotificationsFactory
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.device.devicenotifications.RankedResultNotificationScenarios
import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios
import com.lansalor.app.settings.device.devicenotifications.mappers.NotificationScenarioRankToDeviceNotificationTypeMapper
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.domain.interactor.IsDeviceOpenPrivacyShieldAvailableInteractor
import com.lansalor.logger.ArloLog

/**
 * The UX4 form of ModalNotificationController: the camera widget covered by the notification's
 * title, with the warning icon (opens the device notifications), the device name and, for a
 * closed privacy shutter, a button that opens it for users allowed to. Texts are the ones the
 * device notifications screen shows for the same scenario. Taps go to the callback as Actions.
 */
class ModalNotificationControllerUX4(
    val view: ModalNotificationView,
    private val callback: NotificationActionCallback,
    private val binding: CameraModalNotificationBinding,
    private val camera: CameraInfo,
    private val isOpenPrivacyShieldAvailableInteractor: IsDeviceOpenPrivacyShieldAvailableInteractor
) {

    /**
     * Scenarios the user has closed, for the life of this controller only.
     */
    private val dismissedNotifications = HashSet<ResultNotificationScenarios>()

    private var isLargeSize = false

    init {
        view.visibility = View.GONE
        binding.root.visibility = View.GONE
        binding.alertIconLayout.root.setOnClickListener { callback.onAction(Action.TO_DEVICE_NOTIFICATIONS) }
        binding.background.setOnClickListener { callback.onAction(Action.TO_DEVICE_DETAILS) }
        binding.privacyShieldClosedButton.setOnClickListener { callback.onAction(Action.PRIVACY_SHUTTER_ENABLED) }
    }

    /**
     * Only a large widget has room for the device name panel.
     */
    fun setIsLargeSize(isLargeSize: Boolean) {
        this.isLargeSize = isLargeSize
    }

    fun isAllowedToDisplay(scenario: ResultNotificationScenarios): Boolean = !dismissedNotifications.contains(scenario)

    /**
     * Posted to the view's message queue, so it may be called off the UI thread.
     */
    fun hideModalNotification() {
        binding.root.post { binding.root.visibility = View.GONE }
    }

    fun isNotificationVisible() = binding.root.visibility == View.VISIBLE

    fun showModalNotification(scenario: RankedResultNotificationScenarios) {
        // A scenario that the device notifications screen has no text for is shown without one.
        val title = runCatching {
            DeviceNotificationsFactory(
                NotificationScenarioRankToDeviceNotificationTypeMapper(),
                camera,
                provideServicePlanRepository(),
                provideUserLocationsRepository(),
                binding.root.context
            ).createSettingsMessages(listOf(scenario)).firstOrNull()?.title
        }.onFailure { ArloLog.w(TAG, "showModalNotification: no text for ${scenario.scenario}", it) }.getOrNull()
        val isPrivacyShutterClosed = scenario.scenario in PRIVACY_SHUTTER_CLOSED_SCENARIOS
        val canOpenPrivacyShutter = isPrivacyShutterClosed && isOpenPrivacyShieldAvailableInteractor(camera)
        binding.root.post {
            binding.offline.text = title
            binding.offline.isVisible = !isPrivacyShutterClosed
            binding.privacyShieldClosedText.text = title
            binding.privacyShieldClosedContainer.isVisible = isPrivacyShutterClosed
            binding.privacyShieldClosedButton.isVisible = canOpenPrivacyShutter
            binding.bottomPanelLayout.name.text = camera.deviceName
            binding.bottomPanelLayout.root.isVisible = isLargeSize
            binding.root.visibility = View.VISIBLE
        }
    }

    enum class Action {
        TO_DEVICE_NOTIFICATIONS,
        TO_DEVICE_DETAILS,
        PRIVACY_SHUTTER_ENABLED
    }

    private companion object {
        val PRIVACY_SHUTTER_CLOSED_SCENARIOS = setOf(
            ResultNotificationScenarios.PRIVACY_SHUTTER_CLOSED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_PRIVACY_SHUTTER_TEST_SHUTTER_CLOSED_NOTIFICATION_SCENARIO
        )
    }
}
