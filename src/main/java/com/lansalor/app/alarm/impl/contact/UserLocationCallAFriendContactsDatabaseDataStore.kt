/*
 * Stores friend contacts for one user location, passing the locationId given at construction to
 * the read and save queries. Contacts are converted field by field between FriendContact and
 * CallAFriendContact, keeping only name and phone number.
 */
package com.lansalor.app.alarm.impl.contact

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.e911.FriendContact
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsDataStore
import com.lansalor.emergencyaccess.domain.contacts.CallAFriendContact

/**
 * locationId is fixed for the instance, so each location needs its own store.
 */
class UserLocationCallAFriendContactsDatabaseDataStore(private val locationId: String) : CallAFriendContactsDataStore {

    override suspend fun getAll(): List<CallAFriendContact> {
        return DatabaseModelController().getUserLocationFriendsContacts(locationId).map { CallAFriendContact(it.contactName, it.phoneNumber) }
    }

    override fun save(contacts: List<CallAFriendContact>) {
        return DatabaseModelController().saveUserLocationFriendsContacts(locationId, contacts.map { FriendContact(it.name, it.phoneNumber) })
    }

    override fun clear() {
        return DatabaseModelController().deleteUserLocationFriendsContacts()
    }

}
