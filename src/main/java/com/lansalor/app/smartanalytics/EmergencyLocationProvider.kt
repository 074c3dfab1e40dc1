/*
 * Looks up an emergency location by id. On a cache miss it has the database controller restore
 * stored locations into E911LocationStorage, then checks once more and returns null if still
 * absent.
 */
package com.lansalor.app.smartanalytics

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.e911.EmergencyLocation

class EmergencyLocationProvider : suspend (String) -> EmergencyLocation? {

    override suspend fun invoke(emergencyId: String): EmergencyLocation? {
        if (E911LocationStorage.getInstance().getEmergencyLocation(emergencyId) == null) {
            DatabaseModelController().restoreEmergencyLocations()
        }

        return E911LocationStorage.getInstance().getEmergencyLocation(emergencyId)
    }
}
