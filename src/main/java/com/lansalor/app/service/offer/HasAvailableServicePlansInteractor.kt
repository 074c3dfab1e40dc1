/*
 * Returns true only when VuezoneModel gives a plan list that is non-null and non-empty.
 */
package com.lansalor.app.service.offer

import com.lansalor.app.utils.VuezoneModel

class HasAvailableServicePlansInteractor {
    operator fun invoke(): Boolean {
        return !VuezoneModel.getAvailablePlans().isNullOrEmpty()
    }
}
