/*
 * Tests location creation in UserLocationsRepositoryImpl, with its cache kept in real shared
 * preferences, a map-backed JSON store and a back end on which only createUserLocation and
 * getUserLocations work. A successful creation is expected to call create, then list, and to cache
 * the listed locations. A new id missing from the list, or a refused create, must throw
 * UserLocationsDataStoreAccessException. Back-end calls are recorded in order so the tests can
 * check which requests were made.
 */
package com.lansalor.locations.data.repo

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.lansalor.app.locations.impl.GetUserLocationsResultJsonConverter
import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.store.local.UserLocationsCacheDataStoreImpl
import com.lansalor.locations.data.store.local.UserLocationsJsonDataStore
import com.lansalor.locations.data.store.remote.UserLocationsRemoteDataStore
import com.lansalor.locations.domain.model.Address
import com.lansalor.locations.domain.model.UserLocations
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserLocationsRepositoryImplTest {

    private val address = Address("1 Main St", "", "US", "CA", "Springfield", "90001")

    /**
     * A getter, so every cache store made in a test opens the same "locations" preferences, which
     * the reread in the first test relies on.
     */
    private val prefs
        get() = RuntimeEnvironment.getApplication().getSharedPreferences("locations", Context.MODE_PRIVATE)

    private val jsonStore = object : UserLocationsJsonDataStore {
        val stored = mutableMapOf<String, JSONObject?>()
        // set replaces the whole map rather than merging into it.
        override fun set(locations: Map<String, JSONObject?>) { stored.clear(); stored.putAll(locations) }
        override fun get(id: String): JSONObject? = stored[id]
        override fun removeAll() = stored.clear()
    }

    /**
     * Builds one location as the server's JSON; joined with commas, these form the userLocations
     * array.
     */
    private fun serverLocation(id: String, isDefault: Boolean) = """{"ownerId":"owner-1","firstName":"Ann","lastName":"Lee",
        "locationId":"$id","locationName":"Name $id","locationIcon":"house","isDefault":$isDefault,"createdDate":1,
        "locationGroups":[]}"""

    /** The back end: creates [newId] and then lists the given owned locations. */
    private fun backEnd(newId: String, owned: List<String>, calls: MutableList<String>): UserLocationsRemoteDataStore {
        // Every method not overridden below throws UnsupportedOperationException carrying its
        // name, so an unexpected back-end call fails the test.
        val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserLocationsRemoteDataStore::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as UserLocationsRemoteDataStore
        return object : UserLocationsRemoteDataStore by unused {
            override suspend fun createUserLocation(locationName: String, locationIcon: String, propertyType: String, address: Address): String {
                calls += "create $locationName"
                // An empty newId makes creation throw, as a refusal with code 500 would.
                if (newId.isEmpty()) throw UserLocationsDataStoreAccessException("Request failed. Code: 500, error: null")
                return newId
            }

            override suspend fun getUserLocations(): UserLocationsRemoteDataStore.GetLocationsResult {
                calls += "list"
                // Parses the owned entries with the app's converter, so the repository gets the
                // same result type that a server reply would give.
                return GetUserLocationsResultJsonConverter().convertUserLocations(
                    JSONObject("""{"userLocations":[${owned.joinToString(",")}]}""")
                )
            }
        }
    }

    /**
     * Dispatchers.Unconfined starts the repository's coroutine work in the calling thread, inside
     * runBlocking.
     */
    private fun repository(remote: UserLocationsRemoteDataStore) = UserLocationsRepositoryImpl(
        UserLocationsCacheDataStoreImpl({ prefs }, { "user-1" }), remote, jsonStore, Dispatchers.Unconfined
    )

    @Test
    fun newLocationIsCreatedThenFetchedAndKeptInTheCache() = runBlocking {
        val calls = mutableListOf<String>()
        val repository = repository(backEnd("loc-9", listOf(serverLocation("loc-1", true), serverLocation("loc-9", false)), calls))

        val created = repository.createUserLocation("Cabin", "house", "RESIDENTIAL", address)

        assertEquals("loc-9", created.locationId)
        // Creation returns only an id, so the repository lists afterwards to get the full
        // location.
        assertEquals(listOf("create Cabin", "list"), calls)
        assertEquals(listOf("loc-1", "loc-9"), repository.getCachedUserLocations().ownedLocations.map { it.locationId })
        // loc-1 is the default because its isDefault is true.
        assertEquals("loc-1", repository.getDefaultLocation()?.locationId)
        assertNotNull(repository.getLocationJson("loc-9"))
        // The next start of the app reads the same locations back from the preferences.
        val reread = UserLocationsCacheDataStoreImpl({ prefs }, { "user-1" }).get() as StateFlow<UserLocations>
        assertEquals(repository.getCachedUserLocations(), reread.value)
    }

    @Test
    fun createdLocationMissingFromTheListOrRefusedCreationFails() = runBlocking {
        val calls = mutableListOf<String>()
        try {
            // loc-9 is created, but the list holds only loc-1, so the new location is not found
            // and creation throws.
            repository(backEnd("loc-9", listOf(serverLocation("loc-1", true)), calls)).createUserLocation("Cabin", "house", "RESIDENTIAL", address)
            fail("a created location that the back end does not list must fail")
        } catch (expected: UserLocationsDataStoreAccessException) {
        }

        calls.clear()
        try {
            repository(backEnd("", listOf(serverLocation("loc-1", true)), calls)).createUserLocation("Cabin", "house", "RESIDENTIAL", address)
            fail("a refused creation must fail")
        } catch (expected: UserLocationsDataStoreAccessException) {
        }
        assertEquals("nothing is fetched after a refused creation", listOf("create Cabin"), calls)
    }
}
