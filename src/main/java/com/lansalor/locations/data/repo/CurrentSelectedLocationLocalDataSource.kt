package com.lansalor.locations.data.repo

/**
 * Stores the selected location id; a null id clears the stored value.
 */
internal interface CurrentSelectedLocationLocalDataSource {
    /**
     * Return current selected user location id or null
     */
    suspend fun getCurrentSelectedLocation(): String?

    /**
     * Set current selected user location id saved for current user
     */
    suspend fun setCurrentSelectedLocation(locationId: String?)
}
