/*
 * Keeps an emergency banner in step with a stream of alarm states and with a full-screen flag. The
 * init block subscribes on a background scope, and each received state is stored and then applied
 * to the view on its UI thread through post. When it is not full screen and alarms exist, the
 * banner shows the most recently updated alarm. A cancelled or closed alarm is removed from the
 * cache after a delay. The scope lives until the banner view reports it has left the window.
 */
package com.lansalor.app.main.emergency.banner

import androidx.fragment.app.FragmentManager

import com.lansalor.app.main.emergency.overlay.EmergencyOverlayDialog
import com.lansalor.app.utils.equalsAny
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.alarm.GetEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.dispatch.DeleteAlarmInteractorFromCache
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class EmergencyBannerController(
    private val emergencyAlarmStateRepository: EmergencyAlarmStateRepository,
    private val emergencyBanner: EmergencyBannerView,
) : EmergencyBanner.EmergencyBannerListener {
    /**
     * Last received state, read again inside the posted runnable, so the runnable may see a newer
     * state than the one that posted it.
     */
    private var currentAlarmState: EmergencyAlarmState? = null
    private val controllerScope = CoroutineScope(Dispatchers.Default)

    /**
     * The setter re-checks visibility straight away against the last stored state, without waiting
     * for a new emission.
     */
    var isFullScreen: Boolean = false
        set(value) {
            field = value
            if (!isFullScreen && shouldShowBanner()) {
                emergencyBanner.show()
            } else {
                emergencyBanner.hide()
            }
        }

    init {
        emergencyBanner.setEmergencyBannerListener(this)
        // Collection keeps running until controllerScope is cancelled when the banner detaches.
        controllerScope.launch {
            GetEmergencyAlarmStateInteractor(
                emergencyAlarmStateRepository
            ).execute().collect { newAlarmState ->
                updateBannerState(newAlarmState)
            }
        }
    }

    internal fun updateBannerState(newAlarmState: EmergencyAlarmState) {
        currentAlarmState = newAlarmState
        // Collection runs on Dispatchers.Default, so all view work is posted to the view's thread.
        emergencyBanner.view.post {
            if (!isFullScreen && shouldShowBanner()) {
                // Picks the newest alarm, e.g. timestamps 100 and 250 give the 250 one; the `!!`
                // relies on shouldShowBanner having just found a non-empty list.
                val alarm = currentAlarmState!!.alarms.maxByOrNull { it.lastUpdateTimestamp }!!
                emergencyBanner.show()
                emergencyBanner.updateBannerState(alarm)
                if (alarm.state.equalsAny(AlarmState.CANCELLED, AlarmState.CLOSED)) {
                    // Launched on controllerScope, so a detach during the delay also drops the
                    // pending deletion.
                    controllerScope.launch {
                        delay(DELAY_BEFORE_DELETE_DEACTIVATED_ALARM)
                        DeleteAlarmInteractorFromCache(
                            emergencyAlarmStateRepository = emergencyAlarmStateRepository,
                            alarm = alarm
                        ).execute()
                    }
                }
            } else {
                emergencyBanner.hide()
            }
        }
    }

    private fun shouldShowBanner(): Boolean {
        return currentAlarmState?.alarms?.isNotEmpty() ?: false
    }

    override fun onEmergencyBannerDetachedFromWindow() {
        // A cancelled scope cannot launch again, so this controller stops updating for good.
        controllerScope.cancel()
    }

    override fun onMaximise(parentFragmentManager: FragmentManager) {
        val dialog = EmergencyOverlayDialog()
        dialog.show(parentFragmentManager, EmergencyOverlayDialog.TAG)
    }

    companion object {
        // How long a cancelled or closed alarm stays on the banner before it is deleted from the cache.
        const val DELAY_BEFORE_DELETE_DEACTIVATED_ALARM = 5000L
    }
}
