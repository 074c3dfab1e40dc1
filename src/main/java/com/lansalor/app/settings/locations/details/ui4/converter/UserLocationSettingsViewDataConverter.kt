/*
 * Declares the suspending conversion from UserLocationSettingsData to
 * UserLocationSettingsViewData, with a factory that passes a Context and a FeatureAccess set of
 * permission flags into the implementation.
 */
package com.lansalor.app.settings.locations.details.ui4.converter

import android.content.Context
import com.lansalor.app.settings.locations.details.ui4.UserLocationSettingsViewData
import com.lansalor.app.settings.locations.details.ui4.domain.model.UserLocationSettingsData

interface UserLocationSettingsViewDataConverter {
    companion object {
        fun create(
            context: Context,
            featureAccess: UserLocationSettingsViewDataConverter.FeatureAccess
        ): UserLocationSettingsViewDataConverter =
            UserLocationSettingsViewDataConverterImpl(
                context = context,
                featureAccess = featureAccess
            )
    }

    suspend fun convert(domainModel: UserLocationSettingsData): UserLocationSettingsViewData

    /**
     * The flags are supplied once through create, so a change in permissions needs a new converter
     * instance.
     */
    data class FeatureAccess(
        val isGrantAccessManagementAllowed: Boolean,
        val isCallFriendManagmentAllowed: Boolean,
        val isLocationModificationAllowed: Boolean,
    )
}
