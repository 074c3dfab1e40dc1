/*
 * Starts a fetch of the automation configuration through the shared ArloAutomationConfig instance,
 * handing on the caller's response processor unchanged, even when it is null.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.interactor.FetchAutomationConfigurationInteractor

class FetchAutomationConfigurationInteractorImpl : FetchAutomationConfigurationInteractor {

    override fun invoke(responseProcessor: IAsyncResponseProcessor?) {
        ArloAutomationConfig.getInstance().fetchAutomationConfiguration(responseProcessor)
    }
}
