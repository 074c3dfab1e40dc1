/*
 * Passes every call unchanged to the injected data store, with no caching or mapping of its own.
 */
package com.lansalor.emergencyaccess.data.contacts

import com.lansalor.emergencyaccess.domain.contacts.CallAFriendContact

class CallAFriendContactsRepository(private val dataStore: CallAFriendContactsDataStore) {
    suspend fun getAll() = dataStore.getAll()
    fun save(contacts: List<CallAFriendContact>) = dataStore.save(contacts)
    fun clear() = dataStore.clear()
}
