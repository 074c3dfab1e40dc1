/*
 * Answers the Call a Friend setup check synchronously by running the emergency API interactor for
 * the location. runBlocking holds the calling thread until that interactor returns.
 */
package com.lansalor.app.smartanalytics

import com.lansalor.emergencyaccess.di.EmergencyApiModule
import kotlinx.coroutines.runBlocking

class NotificationsHasCallAFriendSetUpProviderImpl : NotificationsHasCallAFriendSetUpProvider {

    override fun hasCallAFriendContacts(locationId: String): Boolean {
        return runBlocking {
            EmergencyApiModule.dependencies.getHasCallAFriendSetUpBeenFinishedInteractor(locationId)()
        }
    }
}
