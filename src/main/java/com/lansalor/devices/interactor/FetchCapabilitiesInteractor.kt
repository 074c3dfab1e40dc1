/*
 * Declares one invoke that takes a model id and two non-null version strings.
 */
package com.lansalor.devices.interactor

interface FetchCapabilitiesInteractor {
    operator fun invoke(modelId: String, interfaceVersion: String, interfaceSchemaVersion: String)
}
