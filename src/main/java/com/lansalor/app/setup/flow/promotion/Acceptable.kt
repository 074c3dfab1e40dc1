/*
 * Defines the two callbacks a promotion page uses to report whether the user accepted or declined.
 */
package com.lansalor.app.setup.flow.promotion

interface Acceptable {
    fun onAccept()

    fun onDecline()
}
