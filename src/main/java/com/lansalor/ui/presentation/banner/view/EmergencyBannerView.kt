/*
 * Defines what a banner implementation must offer: state updates from an alarm or a panic state,
 * visibility control and access to its View. The listener receives maximise requests and the
 * banner's window attach and detach events.
 */
package com.lansalor.ui.presentation.banner.view

import android.view.View
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.routines.domain.panic.PanicState

interface EmergencyBannerView {

    fun setEmergencyBannerListener(listener: EmergencyBannerListener)

    fun updateBannerState(alarm: Alarm, singleActiveSiren: String? = null)

    fun updateBannerState(panicState: PanicState, singleActiveSiren: String? = null)

    fun showDeactivatePanicState(singleDeactivatedSiren: String? = null)

    fun show()

    fun hide()

    fun getView(): View

    interface EmergencyBannerListener {
        fun onMaximise()
        fun onEmergencyBannerAttachedToWindow()
        fun onEmergencyBannerDetachedFromWindow()
    }
}
