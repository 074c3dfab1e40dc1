/*
 * Reads the current location name from the data source, substituting an empty string when it is
 * null.
 */
package com.lansalor.routines.domain.common

import com.lansalor.routines.data.common.LocationsDataSource

class GetCurrentLocationNameInteractor(private val locationsDataSource: LocationsDataSource) {
    operator fun invoke(): String {
        return locationsDataSource.getCurrentLocationName().orEmpty()
    }
}
