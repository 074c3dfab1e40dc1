/*
 * Keeps an emergency banner view's visibility in step with flags set by its owner, while
 * subclasses supply the alarm data through shouldShowBanner and refreshLastEmergencyState. The
 * constructor registers the controller as the view's listener, so attach, detach and maximise
 * events from the view drive it. Detaching cancels the main-thread scope that subclasses launch
 * their work in.
 */
package com.lansalor.ui.presentation.banner.controller

import com.lansalor.ui.presentation.banner.view.EmergencyBannerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

abstract class EmergencyBannerController(
    private val emergencyBanner: EmergencyBannerView,
    private val onNavigateToEmergencyScreen: (() -> Unit)? = null
) : EmergencyBannerView.EmergencyBannerListener {
    protected val controllerScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Is enabled if the banner is displayed on its owner's container.
     */
    var isBannerEnabled = true
        set(value) {
            field = value

            if (!value) {
                emergencyBanner.hide()
            } else {
                // Re-enabling defers to the subclass, which decides whether there is anything to
                // show.
                refreshLastEmergencyState()
            }
        }

    /**
     * Whether the container of the banner is visible or not
     */
    var isContainerVisible = true
        set(value) {
            field = value
            refreshBannerVisibility()
        }

    var isFullScreen = false
        set(value) {
            field = value
            refreshBannerVisibility()
        }

    val delayBeforeDeleteDeactivatedAlarmMillis: Long
        get() = DELAY_BEFORE_DELETE_DEACTIVATED_ALARM_MILLIS

    init {
        emergencyBanner.setEmergencyBannerListener(this)
        // Posting defers the call until the subclass constructor has finished, so the override
        // does not read subclass properties that are still unset during base-class init.
        if (emergencyBanner.getView().isAttachedToWindow) {
            // Call the attached method manually since the method was not called yet
            emergencyBanner.getView().post {
                onEmergencyBannerAttachedToWindow()
            }
        }
    }

    protected abstract fun refreshLastEmergencyState()

    protected abstract fun shouldShowBanner(): Boolean

    override fun onMaximise() {
        onNavigateToEmergencyScreen?.invoke()
    }

    override fun onEmergencyBannerDetachedFromWindow() {
        controllerScope.cancel()
    }

    private fun refreshBannerVisibility() {
        // Shown only when all four checks pass, and any single one hides it: for example, a
        // visible container with isFullScreen true still hides the banner.
        if (!isContainerVisible || isFullScreen || !shouldShowBanner() || !isBannerEnabled) {
            emergencyBanner.hide()
        } else {
            emergencyBanner.show()
        }
    }

    companion object {
        private const val DELAY_BEFORE_DELETE_DEACTIVATED_ALARM_MILLIS: Long = 5 * 1000L
    }
}
