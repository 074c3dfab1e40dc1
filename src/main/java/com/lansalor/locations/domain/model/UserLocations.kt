package com.lansalor.locations.domain.model

/**
 * Represents the list of locations to which the user has access.
 */
data class UserLocations(
    /**
     * The locations to which the user has ownership.
     */
    val ownedLocations: List<UserLocation>,
    /**
     * The locations which have been shared with the user.
     */
    val sharedLocations: List<UserLocation>
) {
    // Owned locations come first, followed by the shared ones.
    fun allLocations(): List<UserLocation> = ownedLocations + sharedLocations
}
