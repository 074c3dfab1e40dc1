/*
 * Chooses how setup begins: from the origin, or continuing from a known location id.
 */
package com.lansalor.app.settings.emergencyresponse.setup

sealed class SetupConfiguration() {

    data class Continuation(val locationId: String) : SetupConfiguration()
    object Origin : SetupConfiguration()
}
