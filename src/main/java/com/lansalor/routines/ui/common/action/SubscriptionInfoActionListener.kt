/*
 * A no-argument listener that callers can invoke directly as a function.
 */
package com.lansalor.routines.ui.common.action

fun interface SubscriptionInfoActionListener : ActionListener {
    operator fun invoke()
}
