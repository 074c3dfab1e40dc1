/*
 * Lets callers switch suppression of the unreachable-logout behavior on or off.
 */
package com.lansalor.app.setup

interface UnreachableLogoutSuppressionManager {
    fun setUnreachableLogoutSuppressed(suppressed: Boolean)
}
