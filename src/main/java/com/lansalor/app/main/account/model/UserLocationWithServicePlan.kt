package com.lansalor.app.main.account.model

import com.lansalor.locations.domain.model.UserLocation

/**
 * A location of the user with the name of its service plan (null: no plan shown).
 */
data class UserLocationWithServicePlan(
    val userLocation: UserLocation,
    val servicePlanName: String?
)
