/*
 * No-argument action listener; the adapter's rows forward it to OnEditAutomationActionListener.
 */
package com.lansalor.routines.ui.common.action

fun interface OnActionEditListener : ActionListener {
    fun invoke()
}
