/*
 * Checks the interactor that moves call-a-friend contacts from a legacy repository into a second
 * repository that a factory lambda builds on demand. Each test wraps in-memory Store fakes in
 * CallAFriendContactsRepository, invokes the interactor once, and then inspects the stores' lists.
 * With nothing to move, the factory is never called. When the save fails, the error reaches the
 * caller and the legacy contacts remain, so the legacy store is cleared only after a successful
 * save.
 */
package com.lansalor.app.migration.domain.caf

import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsDataStore
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository
import com.lansalor.emergencyaccess.domain.contacts.CallAFriendContact
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test

class MigrateCafContactsInteractorImplTest {

    /**
     * The in-memory store: save replaces the whole list, or throws when failSave is set so the
     * failed-move path can be driven. clear empties the list, which is how a test sees that the
     * legacy copy was removed.
     */
    private class Store(var contacts: List<CallAFriendContact>, val failSave: Boolean = false) : CallAFriendContactsDataStore {
        override suspend fun getAll() = contacts
        override fun save(contacts: List<CallAFriendContact>) {
            if (failSave) throw IllegalStateException("database closed")
            this.contacts = contacts
        }
        override fun clear() {
            contacts = emptyList()
        }
    }

    private val friend = CallAFriendContact("Ann", "+4700000000")

    @Test
    fun legacyContactsMoveToTheLocation() = runBlocking {
        val legacy = Store(listOf(friend))
        val location = Store(emptyList())

        // The second argument is a factory, so the interactor decides whether the location
        // repository gets built at all.
        MigrateCafContactsInteractorImpl(CallAFriendContactsRepository(legacy), { CallAFriendContactsRepository(location) })()

        assertEquals(listOf(friend), location.contacts)
        assertEquals(emptyList<CallAFriendContact>(), legacy.contacts)
    }

    @Test
    fun nothingToMoveLeavesTheLocationAloneAndAFailedSaveKeepsTheLegacyContacts() = runBlocking {
        // Set only inside the factory, so it stays false if the interactor returns early with an
        // empty legacy store.
        var locationOpened = false
        MigrateCafContactsInteractorImpl(CallAFriendContactsRepository(Store(emptyList())), {
            locationOpened = true
            CallAFriendContactsRepository(Store(emptyList()))
        })()
        assertFalse(locationOpened)

        val legacy = Store(listOf(friend))
        try {
            MigrateCafContactsInteractorImpl(CallAFriendContactsRepository(legacy), {
                CallAFriendContactsRepository(Store(emptyList(), failSave = true))
            })()
            fail("the save error reaches the caller")
        } catch (expected: IllegalStateException) {
        }
        // The legacy store still holds the contact, so no clear ran after the failed save.
        assertEquals(listOf(friend), legacy.contacts)
    }
}
