/*
 * Two callbacks for a user accepting or declining an offered choice.
 */
package com.lansalor.app.setupnew.flow.promotion

interface Acceptable {
    fun onAccept()

    fun onDecline()
}
