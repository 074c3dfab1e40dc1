/*
 * Abstracts a yes-or-no check on Call a Friend setup for a location id.
 */
package com.lansalor.app.smartanalytics

interface NotificationsHasCallAFriendSetUpProvider {

    fun hasCallAFriendContacts(locationId: String): Boolean
}
