/*
 * Describes the banner UI the controller drives: a root view to post work on, listener
 * registration, rendering of one alarm, and visibility.
 */
package com.lansalor.app.main.emergency.banner

import android.view.View

import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

interface EmergencyBannerView {
    val view: View
    fun setEmergencyBannerListener(emergencyBannerListener: EmergencyBanner.EmergencyBannerListener)
    fun updateBannerState(alarm: Alarm)
    fun show()
    fun hide()
}
