/*
 * Reads and writes account-wide friend contacts through a new DatabaseModelController on each
 * call, converting FriendContact rows to and from CallAFriendContact by name and phone number.
 */
package com.lansalor.app.alarm.impl.contact

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.e911.FriendContact
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsDataStore
import com.lansalor.emergencyaccess.domain.contacts.CallAFriendContact

class CallAFriendContactsDatabaseDataStore : CallAFriendContactsDataStore {

    override suspend fun getAll(): List<CallAFriendContact> {
        // contactName becomes name; the list keeps the database's order.
        return DatabaseModelController().getFriendsContacts().map { CallAFriendContact(it.contactName, it.phoneNumber) }
    }

    override fun save(contacts: List<CallAFriendContact>) {
        return DatabaseModelController().saveFriendsContacts(contacts.map { FriendContact(it.name, it.phoneNumber) })
    }

    override fun clear() {
        return DatabaseModelController().deleteFriendsContacts()
    }

}
