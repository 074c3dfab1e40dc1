/*
 * Single-method action listener with no arguments, usable as a lambda.
 */
package com.lansalor.routines.ui.common.action

fun interface EmergencyInfoActionListener : ActionListener {
    fun invoke()
}
