/*
 * Returns the library access days from the plan features matching uniqueId, or 0 when any lookup
 * step yields null.
 */
package com.lansalor.app.feed.interactor

import com.lansalor.app.utils.VuezoneModel

class GetAvailableCloudStorageDaysInteractor(private val uniqueId: String) {
    operator fun invoke(): Int {
        return VuezoneModel.getArloSmart()?.features?.getModelByIdUniqueId(uniqueId)?.planFeatures?.libraryAccessDays ?: 0
    }
}
