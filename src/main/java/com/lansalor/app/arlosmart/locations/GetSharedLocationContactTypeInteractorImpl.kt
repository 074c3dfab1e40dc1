/*
 * Classifies the current user's relation to a shared location as OWNER, ADMIN or FRIEND, or
 * returns null. It reads a user id and role from the ArloSmart object, then compares the id with
 * the signed-in user and the role with two fixed strings.
 */
package com.lansalor.app.arlosmart.locations

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.BaseModuleInstance
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetSharedLocationContactTypeInteractor
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.logger.ArloLog

class GetSharedLocationContactTypeInteractorImpl : GetSharedLocationContactTypeInteractor {

    override fun invoke(locationId: String, ownerId: String?): ContactType? {
        val arloSmart = VuezoneModel.getArloSmart()
        val currentUserId = VuezoneModel.getUserID()

        // UX4 looks the info up by location, older UX by the owner of the shared location
        val userId: String?
        val userRole = if (BaseModuleInstance.instance?.isUx4EnabledProvider?.isUx4Enabled() == true) {
            val featureInfo = arloSmart?.getFeatureLocationInfoById(locationId)
            userId = featureInfo?.userId
            featureInfo?.userRole
        } else {
            val globalInfo = arloSmart?.getGlobalFeatureLocationInfoByUserId(ownerId)
            userId = globalInfo?.userId
            globalInfo?.userRole
        }

        return when {
            // This is checked first, so a matching id gives OWNER even if the role is ADMIN; the
            // id match ignores case, unlike the role matches below.
            userId != null && userId.equals(currentUserId, true) -> ContactType.OWNER
            userRole == ADMIN_ROLE -> ContactType.ADMIN
            userRole == USER_ROLE -> ContactType.FRIEND
            else -> {
                // Also reached when no record is found, since userId and userRole are then both
                // null.
                ArloLog.d(TAG, "unexpected userRole: $userRole")
                null
            }
        }
    }

    private companion object {
        const val ADMIN_ROLE = "ADMIN"
        const val USER_ROLE = "USER"
    }
}
