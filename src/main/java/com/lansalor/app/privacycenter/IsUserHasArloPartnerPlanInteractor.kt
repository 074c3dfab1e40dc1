package com.lansalor.app.privacycenter

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.utils.VuezoneModel
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class IsUserHasArloPartnerPlanInteractor(val httpApi: HttpApi) {
    /**
     * suspendCoroutine is not cancellable, so the caller waits until the HTTP callback resumes it.
     */
    suspend operator fun invoke() = suspendCoroutine<Boolean> {
        // [START] Update ServicePlanInfo if it doesn't exist in the memory
        if (VuezoneModel.getCurrentServicePlan() != null) {
            // A cached plan answers immediately. The result is true only when its partner plan
            // list is non-empty.
            it.resume(VuezoneModel.getCurrentServicePlan().partnerData?.partnerPlans.isNullOrEmpty().not())
            return@suspendCoroutine
        }

        httpApi.getCurrentServicePlanLevel { b, _, s ->
            if (!b) {
                // The failure message becomes the thrown Throwable's message.
                it.resumeWithException(Throwable(s))
                return@getCurrentServicePlanLevel
            }

            it.resume(VuezoneModel.getCurrentServicePlan().partnerData?.partnerPlans.isNullOrEmpty().not())
        }
        // [FINISH] Update ServicePlanInfo if it doesn't exist in the memory
    }
}
