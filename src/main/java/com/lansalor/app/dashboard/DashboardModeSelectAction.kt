/*
 * Switches the presenter to the given mode type. Any Throwable is logged and swallowed, so a
 * failed switch never reaches the caller.
 */
package com.lansalor.app.dashboard

import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.modes.ModeType

import kotlinx.coroutines.CoroutineScope

internal class DashboardModeSelectAction(private val presenter: DashboardPresenter, private val modeType: ModeType) {

    @SuppressWarnings("TooGenericExceptionCaught")
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        try {
            presenter.setModeType(modeType)
        } catch (e: Throwable) {
            // The log tag comes from getTAG on the passed scope, and the message names the mode
            // type.
            ArloLog.e(coroutineScope.getTAG(),
                "Error when setting active mode $modeType", e)
        }
    }
}
