/*
 * Storage contract for call-a-friend contacts: read all, save a list, clear.
 */
package com.lansalor.emergencyaccess.data.contacts

import com.lansalor.emergencyaccess.domain.contacts.CallAFriendContact

interface CallAFriendContactsDataStore {
    /**
     * Only the read suspends; save and clear are plain calls.
     */
    suspend fun getAll(): List<CallAFriendContact>
    fun save(contacts: List<CallAFriendContact>)
    fun clear()
}
