/*
 * Reports whether the direct dispatch popup should show by reading its flag from the pending
 * engagements. A null model, a missing or null value, or false all give false.
 */
package com.lansalor.app.alarm.engagement.popup

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.base.clean.domain.Interactor

class ShouldShowDirectDispatchPopupInteractor(private val arloSmart: ArloSmartModel?
) : Interactor<Boolean> {

    override fun execute(): Boolean {
        arloSmart?.engagementsPending?.get(Engagement.DIRECT_DISPATCH_POPUP).let { enabled ->
            return enabled == true
        }
    }
}
