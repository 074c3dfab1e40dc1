/*
 * A no-argument callback; because it is a fun interface, a lambda can implement it.
 */
package com.lansalor.routines.ui.common.action

fun interface AddActionListener : ActionListener {
    operator fun invoke()
}
