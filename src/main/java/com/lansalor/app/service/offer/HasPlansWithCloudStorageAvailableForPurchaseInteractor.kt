package com.lansalor.app.service.offer

import com.lansalor.app.service.ServicePlanModel
import com.lansalor.app.utils.VuezoneModel

class HasPlansWithCloudStorageAvailableForPurchaseInteractor {
    /**
     * This interactor checks if there's any plan available for purchase with cloud storage (libraryAccessDays > 0)
     */
    operator fun invoke(): Boolean {
        // A null plan list yields false.
        return VuezoneModel.getAvailablePlans()?.any { it.hasCloudStorage() } ?: false
    }

    private fun ServicePlanModel.hasCloudStorage(): Boolean {
        // Zero or negative access days mean no cloud storage.
        return libraryAccessDays > 0
    }
}
