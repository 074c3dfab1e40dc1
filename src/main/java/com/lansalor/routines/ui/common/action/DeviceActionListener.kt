/*
 * Single-method listener that receives an enabled flag and can be written as a lambda.
 */
package com.lansalor.routines.ui.common.action

fun interface DeviceActionListener : ActionListener {
    fun onEnabled(isEnabled: Boolean)
}
