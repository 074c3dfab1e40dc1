/*
 * Declares one invoke that takes an HTTP flag, a model id, two version strings and a file path.
 */
package com.lansalor.devices.interactor

interface FetchPermissionsInteractor {
    operator fun invoke(
            canCallHttp: Boolean,
            modelId: String,
            permissionsVersion: String,
            permissionsSchemaVersion: String,
            filePath: String
    )
}
