/*
 * Sealed set of library sources, each reporting whether it can be used now.
 */
package com.lansalor.app.library.data.compose

sealed class Source {

    abstract suspend fun isReady(): Boolean
}
