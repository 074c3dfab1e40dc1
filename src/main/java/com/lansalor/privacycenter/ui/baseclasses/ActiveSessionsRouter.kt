/*
 * Callback for moving to the screen that manages active sessions.
 */
package com.lansalor.privacycenter.ui.baseclasses

interface ActiveSessionsRouter {
    fun toManageActiveSessions()
}
