/*
 * Keeps plans metadata in a StateFlow backed by the database, where it is stored as Gson JSON.
 * Creating the object starts a background read that loads any stored copy into the flow. Until
 * that read completes, observers see an empty list. save waits for the read to finish, so a stored
 * value cannot overwrite newer saved data.
 */
package com.lansalor.app.offers.data

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.offers.model.PlansMetadata
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ServicePlanMetadataLocalDataStoreImpl : ServicePlanMetadataLocalDataStore {

    private val flow: StateFlow<PlansMetadata> = MutableStateFlow(PlansMetadata(listOf()))

    private val initialRead: Job

    init {
        //Read metadata in background thread, if successful update flow
        initialRead = CoroutineScope(Dispatchers.IO).launch {
            (flow as MutableStateFlow<PlansMetadata>).value = readFromDatabase()
        }
    }

    override fun get(): Flow<PlansMetadata> {
        return flow
    }

    override suspend fun save(plansMetadata: PlansMetadata) {
        // Joining first makes the initial read's assignment land before this one. Otherwise a read
        // that finishes later could replace the just-saved metadata in the flow.
        initialRead.join()
        //Save the metadata to database
        saveToDatabase(plansMetadata)
        //Emit to flow state
        (flow as MutableStateFlow<PlansMetadata>).value = plansMetadata
    }

    /**
     * Clears only the database copy. The flow keeps its current value until the next save.
     */
    override suspend fun remove() {
        removeFromDatabase()
    }

    private fun saveToDatabase(plansMetadata: PlansMetadata)
    {
        val metadataJson = Gson().toJson(plansMetadata)
        val databaseModelController = DatabaseModelController()
        databaseModelController.saveServiceLevelV5MetadataJsonAsync(metadataJson, null)
    }

    private suspend fun readFromDatabase(): PlansMetadata
    {
        val databaseModelController = DatabaseModelController()
        val metadataJson =  databaseModelController.getServiceLevelV5MetadataJson()
        // A null JSON means nothing is stored, which yields an empty metadata list.
        if(metadataJson != null) {
            return Gson().fromJson(metadataJson, PlansMetadata::class.java)
        }
        else return PlansMetadata(listOf())
    }

    private fun removeFromDatabase()
    {
        val databaseModelController = DatabaseModelController()
        databaseModelController.removeServiceLevelV5MetadataJson()
    }
}
