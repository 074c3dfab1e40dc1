package com.lansalor.app.feature.ratls.domain

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.app.recordings.RatlsDayRecordingItem

/**
 * A domain class used to chek if [RatlsDayRecordingItem]'s camera has ArloSmart plan.
 *
 * @property item The [RatlsDayRecordingItem] which will be probed.
 */
class IsCameraHasArloSmartPlanInteractor(private val item: RatlsDayRecordingItem) {

    /**
     * Invokes interactor.
     *
     * @return A [Boolean] if [RatlsDayRecordingItem]'s camera has ArloSmart plan or false if the operation failed.
     */
    operator fun invoke(): Boolean {
        // A missing uniqueId counts as no plan rather than an error, so the lookup is never made
        // with null.
        return if (item.uniqueId != null) {
            ArloSmartUtils.isArloSmartEnabled(item.uniqueId)
        } else false
    }
}
