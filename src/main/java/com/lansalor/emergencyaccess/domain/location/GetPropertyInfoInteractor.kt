/*
 * Streams the property info of the location whose id was fixed at construction, mapping each
 * repository emission as it arrives.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.PropertyInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetPropertyInfoInteractor(
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val locationId: String,
) {
    suspend operator fun invoke(): Flow<PropertyInfo?> =
        emergencyLocationsRepository[locationId].map {
            // A missing location emits null instead of ending the flow.
            it?.propertyInfo
        }
}
