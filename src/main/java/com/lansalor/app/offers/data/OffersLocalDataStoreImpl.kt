/*
 * Keeps offers in a state flow backed by JSON that is stored through the database controller.
 * Creating the store publishes an empty offers list and starts an IO coroutine that loads the
 * stored JSON. Observers therefore see the empty value first and the loaded one after it. Saving
 * writes the JSON first and then publishes the new value, while removing only clears the stored
 * JSON.
 */
package com.lansalor.app.offers.data

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.offers.model.Offers
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class OffersLocalDataStoreImpl : OffersLocalDataStore {

    private val flow = MutableStateFlow(Offers(availableOffers = emptyList()))

    init {
        CoroutineScope(Dispatchers.IO).launch {
            flow.value = readFromDatabase()
        }
    }

    override fun get(): Flow<Offers> {
        return flow
    }

    override suspend fun save(offers: Offers) {
        saveToDatabase(offers)
        flow.value = offers
    }

    override suspend fun remove() {
        removeFromDatabase()
    }

    private fun saveToDatabase(offers: Offers) {
        DatabaseModelController().saveOffersV6Json(
            json = Gson().toJson(offers),
            callback = null
        )
    }

    private suspend fun readFromDatabase(): Offers {
        val offersJsonString: String? = DatabaseModelController().getOffersV6Json()
        // When no JSON is stored, this falls back to the same empty offers value that the flow
        // starts with.
        return if (offersJsonString != null) {
            Gson().fromJson(offersJsonString, Offers::class.java)
        } else {
            Offers(availableOffers = emptyList())
        }
    }

    private fun removeFromDatabase() {
        DatabaseModelController().removeOffersV6Json()
    }

}
