/*
 * Implements the locations repository over three stores. Reads come from the local store, while a
 * location update goes to the remote store first and then to the JSON and local caches. Contact
 * operations go only to the remote store. The JSON store keeps each location's raw JSON keyed by
 * location id. Refresh fills it from remote responses, while an update rebuilds the entry from the
 * model.
 */
package com.lansalor.emergencyaccess.data.location

import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.data.location.converter.EmergencyLocationToJsonMapper
import com.lansalor.emergencyaccess.data.location.json.DefaultEmergencyLocationJsonDataStore
import com.lansalor.emergencyaccess.data.location.json.EmergencyLocationJsonDataStore
import com.lansalor.emergencyaccess.data.location.local.EmergencyLocationsLocalDataStore
import com.lansalor.emergencyaccess.data.location.remote.EmergencyLocationsRemoteDataStore
import com.lansalor.emergencyaccess.domain.location.model.Contact
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

class EmergencyLocationsRepositoryImpl(
    private val remoteDataStore: EmergencyLocationsRemoteDataStore,
    private val localDataStore: EmergencyLocationsLocalDataStore,
    private val jsonDataStore: EmergencyLocationJsonDataStore = DefaultEmergencyLocationJsonDataStore()
) : EmergencyLocationsRepository {

    override suspend fun getAll(): List<EmergencyLocation> = localDataStore.getAll()

    override suspend operator fun get(locationId: String?): Flow<EmergencyLocation?> = localDataStore.get(locationId)

    override suspend fun updateLocation(location: EmergencyLocation) {
        // The remote save runs first, so if it throws, neither cache is touched.
        remoteDataStore.save(location)
        // Here the cached JSON is built from the domain model, whereas refresh stores the JSON
        // that came with each remote response.
        jsonDataStore.set(location.id, EmergencyLocationToJsonMapper().map(location))
        localDataStore.save(location)
    }

    @Throws(RemoteDataStoreAccessException::class)
    override suspend fun refresh() {
        // The JSON cache is emptied after the fetch; if the fetch throws, it keeps its previous
        // entries alongside the local store's previous locations.
        val responses = remoteDataStore.getAll()
        jsonDataStore.removeAll()
        // onEach hands back the same list, so the let block receives every response after the JSON
        // store has been filled.
        responses.onEach {
            jsonDataStore.set(it.location.id, it.json)
        }.let {
            val locations = it.map { response -> response.location }
            // NonCancellable keeps the clear and the refill together once started, so cancelling
            // the caller cannot leave the local store empty.
            withContext(NonCancellable) {
                localDataStore.removeAll()
                localDataStore.save(locations)
            }
        }
    }

    override fun getLocationJson(locationId: String): JSONObject? = jsonDataStore.get(locationId)

    override suspend fun addEmergencyContact(
        contact: Contact
    ) {
        // Neither the local store nor the JSON store is updated here, and the same holds for the
        // other contact methods below.
        remoteDataStore.createContact(contact)
    }

    override suspend fun updateEmergencyContact(
        contact: Contact,
        contactId: String
    ) {
        remoteDataStore.updateContact(contact, contactId)
    }

    override suspend fun deleteEmergencyContact(locationId: String, contactId: String) {
        // The raw id string is wrapped in Contact.Identifier before it reaches the remote store.
        remoteDataStore.deleteContact(locationId, Contact.Identifier(contactId))
    }

    override suspend fun verifyPhoneNumber(
        contactId: String,
        locationId: String,
        verificationNumber: String
    ) {
        remoteDataStore.verifyPhoneNumber(contactId, locationId, verificationNumber)
    }

    override suspend fun resendVerificationCode(contactId: String, locationId: String) {
        remoteDataStore.resendVerificationCode(contactId, locationId)
    }
}
