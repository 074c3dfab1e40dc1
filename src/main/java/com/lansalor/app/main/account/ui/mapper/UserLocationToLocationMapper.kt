/*
 * Builds an account-screen Location from a location paired with its optional service plan name,
 * picking a summary by whether the user owns the location.
 */
package com.lansalor.app.main.account.ui.mapper

import com.lansalor.app.locations.UserLocationUtils
import com.lansalor.app.main.account.model.UserLocationWithServicePlan
import com.lansalor.app.main.account.ui.AccountAndSettingsContract.Location
import com.lansalor.base.function.BaseMapper

/**
 * A mapper class for UserLocationWithServicePlan -> Location mapping
 */
class UserLocationToLocationMapper : BaseMapper<UserLocationWithServicePlan, Location> {
    override fun map(entity: UserLocationWithServicePlan) = with(entity) {
        val id = userLocation.locationId
        val name = userLocation.locationName
        // Owned locations show the plan name, or NoPlan when it is null. Shared locations show the
        // owner's first name, or Empty when that is null. For example, an owned location with plan
        // "Basic" maps to ServicePlan("Basic").
        val summary = if (UserLocationUtils.isOwned(userLocation)) {
            servicePlanName?.let {
                Location.Summary.ServicePlan(it)
            } ?: Location.Summary.NoPlan
        } else {
            userLocation.ownerFirstName?.let {
                Location.Summary.SharedBy(it)
            } ?: Location.Summary.Empty
        }

        // The creation date is passed as the receiver this and becomes the fourth constructor
        // argument.
        with(userLocation.createdDate) {
            Location(id, name, summary, this)
        }
    }
}
