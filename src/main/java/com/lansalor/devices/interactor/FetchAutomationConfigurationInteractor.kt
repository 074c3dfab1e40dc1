/*
 * Declares one invoke that takes a nullable response processor and returns nothing.
 */
package com.lansalor.devices.interactor

import com.lansalor.devices.communication.IAsyncResponseProcessor

interface FetchAutomationConfigurationInteractor {
    operator fun invoke(responseProcessor: IAsyncResponseProcessor?)
}
