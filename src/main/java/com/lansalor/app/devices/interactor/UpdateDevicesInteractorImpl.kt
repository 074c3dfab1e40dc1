/*
 * Writes a JSON array of devices to the database in a background coroutine, then restores quick
 * stream modes for the current user ID. The flag picks addDevices when overwriting is not allowed
 * and saveDevices when it is.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.interactor.UpdateDevicesInteractor
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import kotlin.coroutines.CoroutineContext

class UpdateDevicesInteractorImpl(
    private val databaseModelController: DatabaseModelController,
    coroutineContext: CoroutineContext = Dispatchers.IO
) : UpdateDevicesInteractor {

    /**
     * The scope has no parent job, so invoke returns before the database work finishes.
     */
    private val interactorScope = CoroutineScope(coroutineContext)

    override fun invoke(allowOverwriteDevicesList: Boolean, jsonArray: JSONArray) {
        interactorScope.launch {
            try {
                if (!allowOverwriteDevicesList) {
                    databaseModelController.addDevices(jsonArray)
                } else {
                    databaseModelController.saveDevices(jsonArray)
                }
                // Runs only after the add or save step, and is skipped if that step throws.
                databaseModelController.restoreQuickStreamModes(VuezoneModel.getUserID())
            } catch (e: Exception) {
                ArloLog.e(TAG, "Exception when saving devices to the DB", e)
            }
        }
    }
}
