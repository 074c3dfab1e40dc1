/*
 * Feeds the emergency banner from a stream of alarm states, read from the repository once the view
 * is attached, and shows the most recently updated alarm. Each state is stored first and then
 * applied on the view's thread. Cancelled or closed alarms are removed from the cache after the
 * base controller's delay.
 */
package com.lansalor.ui.presentation.banner.controller.ux3

import com.lansalor.base.utils.equalsAny
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.alarm.GetEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.dispatch.DeleteAlarmInteractorFromCache
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState
import com.lansalor.ui.presentation.banner.controller.EmergencyBannerController
import com.lansalor.ui.presentation.banner.view.EmergencyBannerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Banner controller for specific use case of UX3
 */
class EmergencyBannerControllerUX3(
    internal val emergencyAlarmStateRepository: EmergencyAlarmStateRepository,
    private val emergencyBanner: EmergencyBannerView,
    onNavigateToEmergencyScreen: () -> Unit,
) : EmergencyBannerController(emergencyBanner, onNavigateToEmergencyScreen) {
    private var currentAlarmState: EmergencyAlarmState? = null

    /**
     * Is called each time ux3 emergency alarm state changes
     */
    internal fun updateBannerState(newAlarmState: EmergencyAlarmState) {
        // Stored before posting, so the posted block reads the state current when it runs, which
        // may be newer than newAlarmState.
        currentAlarmState = newAlarmState
        emergencyBanner.getView().post {
            if (isFullScreen || !shouldShowBanner()) {
                emergencyBanner.hide()
            } else {
                val state = checkNotNull(currentAlarmState)
                // shouldShowBanner returning true guarantees a non-empty list, so a maximum
                // exists; with timestamps 100 and 250, the alarm at 250 is shown.
                val alarm = checkNotNull(state.alarms.maxByOrNull { alarm -> alarm.lastUpdateTimestamp })

                emergencyBanner.show()
                emergencyBanner.updateBannerState(alarm)

                if (alarm.state.equalsAny(AlarmState.CANCELLED, AlarmState.CLOSED)) {
                    // Each such state launches its own 5000 ms wait in controllerScope, and the
                    // wait is cancelled if the view detaches first.
                    controllerScope.launch {
                        delay(delayBeforeDeleteDeactivatedAlarmMillis)

                        // Remove the deactivated alarm from the cache once the delay has elapsed
                        DeleteAlarmInteractorFromCache(emergencyAlarmStateRepository, alarm).invoke()
                    }
                }
            }
        }
    }

    override fun shouldShowBanner(): Boolean {
        // False both for a null state, before anything is received, and for an empty alarm list.
        return !currentAlarmState?.alarms.isNullOrEmpty()
    }

    override fun onEmergencyBannerAttachedToWindow() {
        controllerScope.launch {
            // Collection runs on the main dispatcher, and each emitted state goes through
            // updateBannerState.
            GetEmergencyAlarmStateInteractor(emergencyAlarmStateRepository).invoke()
                .collect { updateBannerState(it) }
        }
    }

    override fun refreshLastEmergencyState() {
        // no need to refresh the state since it will be handled by onEmergencyBannerAttachedToWindow
    }
}
