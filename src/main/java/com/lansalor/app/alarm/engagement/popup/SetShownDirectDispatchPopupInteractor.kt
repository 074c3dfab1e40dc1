/*
 * Marks the direct dispatch popup engagement as engaged through an EngagementsPendingClient built
 * from the model's pending engagements. The optional callback is handed to setEngaged.
 */
package com.lansalor.app.alarm.engagement.popup

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.client.EngagementsPendingClient
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.base.clean.domain.Interactor

class SetShownDirectDispatchPopupInteractor @JvmOverloads constructor(
        private val arloSmart: ArloSmartModel?,
        private val callback: ((Boolean, String?) -> Unit)? = null
) : Interactor<Unit> {

    override fun execute() {
        // Returns without doing anything, and without invoking callback, when the model or its
        // pending engagements is null.
        val engagementClient = (arloSmart?.engagementsPending?: return)
                .let(::EngagementsPendingClient)
        engagementClient.setEngaged(setOf(Engagement.DIRECT_DISPATCH_POPUP), callback)
    }
}
