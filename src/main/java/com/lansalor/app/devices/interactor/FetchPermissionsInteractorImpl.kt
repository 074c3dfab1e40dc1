package com.lansalor.app.devices.interactor

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.interactor.FetchPermissionsInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class FetchPermissionsInteractorImpl(
    private val httpApi: HttpApi,
    private val databaseModelController: DatabaseModelController,
    coroutineContext: CoroutineContext = Dispatchers.IO
) : FetchPermissionsInteractor {

    private val interactorScope = CoroutineScope(coroutineContext)

    /**
     * Downloads the permissions file when HTTP calls are allowed and the stored copy is missing or
     * of another version; otherwise restores the stored copy. Returns at once.
     */
    override fun invoke(
        canCallHttp: Boolean,
        modelId: String,
        permissionsVersion: String,
        permissionsSchemaVersion: String,
        filePath: String
    ) {
        interactorScope.launch {
            if (canCallHttp &&
                databaseModelController.permissionsRequiresRefresh(modelId, permissionsVersion, permissionsSchemaVersion)
            ) {
                httpApi.getDevicePermissions(modelId, permissionsVersion, permissionsSchemaVersion, filePath)
            } else {
                databaseModelController.restoreDevicePermissions(modelId)
            }
        }
    }
}
