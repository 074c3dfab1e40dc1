/*
 * The single cloud source, which always reports itself ready.
 */
package com.lansalor.app.library.data.compose

object RemoteSource : Source() {
    override suspend fun isReady(): Boolean {
        return true
    }
}
