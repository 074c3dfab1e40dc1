/*
 * Exposes a CurrentSelectedLocationIdModule to callers needing the selected-location repository.
 */
package com.lansalor.app.locations

interface CurrentSelectedLocationIdModuleProvider {
    val currentSelectedLocationIdModule: CurrentSelectedLocationIdModule
}
