/*
 * Keeps service plans in the database as Gson JSON and mirrors them in a state flow that observers
 * collect. On creation it launches an IO coroutine that loads the stored plans into the flow.
 * Until that load finishes, the flow holds an empty Plans.
 */
package com.lansalor.app.serviceplan.data

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.serviceplan.model.Plans
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ServicePlanLocalDataStoreImpl(
) : ServicePlanLocalDataStore {

    private val flow: MutableStateFlow<Plans> = MutableStateFlow(Plans(emptyList(), null, null))

    private val loadJob: Job

    init {
        loadJob = CoroutineScope(Dispatchers.IO).launch {
            flow.value = readFromDatabase()
        }
    }

    override fun get(): Flow<Plans> = flow
    override suspend fun save(plans: Plans) {
        // Waiting for the initial load keeps that load from later overwriting the newly saved
        // plans in the flow.
        loadJob.join()
        saveToDatabase(plans)
        flow.value = plans
    }

    override suspend fun remove() {
        removeFromDatabase()
    }

    private fun saveToDatabase(servicePlans: Plans) {
        val servicePlansJson = Gson().toJson(servicePlans)
        DatabaseModelController().saveServiceLevelV5JsonAsync(servicePlansJson,null)
    }

    private suspend fun readFromDatabase(): Plans {
        val servicePlansJson = DatabaseModelController().getServiceLevelV5Json()
        // If no row is stored, this falls back to the same empty Plans the flow starts with.
        return if (servicePlansJson != null) {
            Gson().fromJson(servicePlansJson, Plans::class.java)
        } else {
            Plans(emptyList(), null, null)
        }
    }

    private fun removeFromDatabase() {
        DatabaseModelController().removeServiceLevelV5Json()
    }
}
