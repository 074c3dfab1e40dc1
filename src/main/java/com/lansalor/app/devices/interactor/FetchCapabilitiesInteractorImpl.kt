package com.lansalor.app.devices.interactor

import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.interactor.FetchCapabilitiesInteractor

class FetchCapabilitiesInteractorImpl : FetchCapabilitiesInteractor {
    /**
     * Starts the download; HttpApi keeps the parsed capabilities in memory and saves them to the
     * database. A fetch for the same key still in flight is not repeated.
     */
    override fun invoke(modelId: String, interfaceVersion: String, interfaceSchemaVersion: String) {
        HttpApi.getInstance().getDeviceCapabilities(modelId, interfaceVersion, interfaceSchemaVersion, null)
    }
}
