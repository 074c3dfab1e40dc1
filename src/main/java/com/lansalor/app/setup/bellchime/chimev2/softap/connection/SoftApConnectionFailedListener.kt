/*
 * Suspending callback for a failed Soft AP connection, returning a Boolean.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.connection

interface SoftApConnectionFailedListener {
    suspend fun onConnectionFailed(): Boolean
}
