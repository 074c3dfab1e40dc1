/*
 * Selects a fresh setup (Origin) or resumption for an existing location (Continuation).
 */
package com.lansalor.app.settings.directdispatch.setup

sealed class SetupConfiguration {

    data class Continuation(val locationId: String) : SetupConfiguration()

    object Origin : SetupConfiguration()
}
