/*
 * Parcelable dashboard destinations, so they can travel in an Intent or Bundle; only
 * OpenExceptions carries data, the requested mode type.
 */
package com.lansalor.app.dashboard

import android.os.Parcelable
import com.lansalor.routines.domain.modes.ModeType
import kotlinx.parcelize.Parcelize

sealed class DashboardFlow() : Parcelable {
    @Parcelize
    data class OpenExceptions(val requestedModeType: ModeType) : DashboardFlow()

    @Parcelize
    object OpenDashboard: DashboardFlow()

    @Parcelize
    object OpenMessages: DashboardFlow()
}
