/*
 * Exercises the location's call-a-friend presenter against a real contacts repository built over
 * an in-memory Store, with a proxy standing in for the screen. presenter() builds the presenter
 * for "location-1", binds it to the proxy view and idles the main looper so the first load
 * finishes. Each test then calls the presenter's actions, idles again after confirming, and checks
 * both store.contacts and the list of view calls the proxy recorded.
 */
package com.lansalor.app.settings.callafriend

import androidx.activity.ComponentActivity
import com.lansalor.app.e911.FriendContact
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsDataStore
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository
import com.lansalor.emergencyaccess.domain.contacts.CallAFriendContact
import com.lansalor.emergencyaccess.domain.contacts.GetCallAFriendContactsInteractor
import com.lansalor.emergencyaccess.domain.contacts.SetCallAFriendContactsInteractor
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.locations.domain.model.UserLocations
import com.lansalor.migration.domain.caf.MigrateCafContactsInteractor
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Call-a-friend contacts of a location: loading, editing within the limit of three, reverting and saving. */
@RunWith(RobolectricTestRunner::class)
class SettingsUserLocationCallAFriendPresenterTest {

    /**
     * Holds contacts in memory; with failSave, save throws and leaves the stored list as it was.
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

    /** The screen as the presenter sees it: every call it makes, by name. */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    /**
     * Records each view call by method name, reducing lists of FriendContact to their names;
     * Boolean methods return true, all others null.
     */
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SettingsUserLocationCallAFriendView::class.java)) { _, m, args ->
        calls += m.name to (args?.map { if (it is List<*>) it.map { c -> (c as FriendContact).contactName } else it } ?: emptyList())
        if (m.returnType == Boolean::class.javaPrimitiveType) true else null
    } as SettingsUserLocationCallAFriendView

    /**
     * Only getCachedUserLocations is answered; any other repository call throws, so the test fails
     * if the presenter uses one.
     */
    private val locations = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserLocationsRepository::class.java)) { _, m, _ ->
        if (m.name != "getCachedUserLocations") throw UnsupportedOperationException(m.name)
        // One location whose id "location-1" matches the presenter's and whose name is "Home".
        UserLocations(listOf(UserLocation("owner-1", null, null, "location-1", "Home", null, "icon", "RESIDENTIAL", true, null,
            0, emptyList(), emptyList(), null, null, null)), emptyList())
    } as UserLocationsRepository

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).create().get()

    private fun presenter(store: Store): SettingsUserLocationCallAFriendPresenter {
        val repository = CallAFriendContactsRepository(store)
        // Migration does nothing, so only the Store's contacts are loaded.
        val noMigration = object : MigrateCafContactsInteractor {
            override suspend fun execute() {}
        }
        val presenter = SettingsUserLocationCallAFriendPresenter(
            "location-1", locations, PhoneContactProvider(activity, activity.contentResolver),
            GetCallAFriendContactsInteractor(repository, { repository }, noMigration, IsUx4EnabledInteractor()),
            SetCallAFriendContactsInteractor(repository, { repository }, IsUx4EnabledInteractor())
        )
        presenter.bind(view)
        // Idling lets the contacts load finish before the test starts calling actions.
        ShadowLooper.idleMainLooper()
        return presenter
    }

    /**
     * Arguments of the latest call with this name; throws NoSuchElementException if the view never
     * received it.
     */
    private fun last(name: String) = calls.last { it.first == name }.second

    private val ann = CallAFriendContact("Ann", "+4700000001")
    private val bob = CallAFriendContact("Bob", "+4700000002")

    @Test
    fun editedContactIsSavedForTheLocation() {
        val store = Store(listOf(ann))
        val presenter = presenter(store)
        // setData receives the location name and the contact limit, 3.
        assertEquals(listOf("Home", 3), last("setData"))
        assertEquals(listOf(listOf("Ann")), last("setContacts"))

        presenter.onEditContactsAction()
        // Replaces the contact at index 0, so Ann becomes Bob.
        presenter.onContactChangedAction(0, FriendContact("Bob", "+4700000002"))
        presenter.onConfirmChangesAction()
        // Idling lets the save finish before the store is read.
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(bob), store.contacts)
        assertTrue(calls.any { it.first == "showChangesSavedMessage" })
        assertEquals(listOf(FriendContactMode.OVERVIEW), last("setActionMode"))
        // stopLoading is the last call the view receives once the save completes.
        assertEquals("stopLoading", calls.last().first)
    }

    @Test
    fun incompleteContactsAreDroppedThreeIsTheLimitBackRevertsAndFailedSaveIsShown() {
        val store = Store(listOf(ann), failSave = true)
        val presenter = presenter(store)

        presenter.onEditContactsAction()
        // Adding a second contact keeps picking enabled; a third turns it off, and blanking that
        // contact's number turns it back on, so incomplete contacts do not count toward the limit.
        presenter.onContactChangedAction(1, FriendContact("Bob", "+4700000002"))
        assertEquals(listOf(true), last("setPickContactActionEnabled"))
        presenter.onContactChangedAction(2, FriendContact("Cid", "+4700000003"))
        assertEquals(listOf(false), last("setPickContactActionEnabled"))
        presenter.onContactChangedAction(2, FriendContact("Cid", ""))
        assertEquals(listOf(true), last("setPickContactActionEnabled"))

        // Back while editing restores the list as it was when editing began; a second back leaves.
        assertTrue(presenter.onBackAction())
        assertEquals(listOf(listOf("Ann")), last("setContacts"))
        assertFalse(calls.any { it.first == "finish" })
        assertFalse(presenter.onBackAction())
        assertTrue(calls.any { it.first == "finish" })

        // With failSave set, the confirmed change is not stored: Ann remains, an error is shown
        // and no saved message appears.
        presenter.onContactChangedAction(0, FriendContact("Bob", "+4700000002"))
        presenter.onConfirmChangesAction()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(ann), store.contacts)
        assertTrue(calls.any { it.first == "displayOperationFailedError" })
        assertFalse(calls.any { it.first == "showChangesSavedMessage" })
        assertEquals("stopLoading", calls.last().first)
    }
}
