/*
 * Callback contract: connect reports a Throwable or null, connectToInternet reports a Boolean, and
 * permission needs are checked per Context.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import android.content.Context

interface SoftApConnectionController {
    fun connect(callback: (Throwable?) -> Unit)

    fun connectToInternet(callback: (Boolean) -> Unit)

    fun needPermissionsToExecuteConnection(context: Context): Boolean
}
