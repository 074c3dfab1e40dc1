/*
 * Decides whether exit delay can be offered. Only ArmAway and ArmHome qualify, and for those the
 * answer comes from the panic feature availability check for the current user and location.
 */
package com.lansalor.routines.domain.modes.interactor

import com.lansalor.routines.domain.common.GetCurrentLocationIdInteractor
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.panic.interactor.GetPanicFeatureAvailabilityInteractor
import com.lansalor.routines.domain.user.UserAccountDataProvider

class GetExitDelayAvailabilityInteractor(
    private val modeType: ModeType,
    private val userDataProvider: UserAccountDataProvider,
    private val getPanicFeatureAvailabilityInteractor: GetPanicFeatureAvailabilityInteractor,
    private val getCurrentLocationIdInteractor: GetCurrentLocationIdInteractor
) {

    suspend operator fun invoke(): Boolean {
        // Returns early, so other mode types skip both the location lookup and the panic check.
        if (modeType !in getExitDelayAvailableModes()) return false

        val locationId = getCurrentLocationIdInteractor()
        return getPanicFeatureAvailabilityInteractor(
            userDataProvider.userAccountData.userId,
            locationId
        )
    }

    private fun getExitDelayAvailableModes() = listOf(
        ModeType.ArmAway,
        ModeType.ArmHome
    )
}
