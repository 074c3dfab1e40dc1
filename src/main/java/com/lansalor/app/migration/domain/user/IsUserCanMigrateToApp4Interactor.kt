/*
 * Allows migration only when the model permits it and multi-location support is still off.
 */
package com.lansalor.app.migration.domain.user

import com.lansalor.app.utils.VuezoneModel

class IsUserCanMigrateToApp4Interactor {

    operator fun invoke(): Boolean {
        return VuezoneModel.canUserMigrateToApp4() && !VuezoneModel.getSupportsMultiLocation()
    }
}
