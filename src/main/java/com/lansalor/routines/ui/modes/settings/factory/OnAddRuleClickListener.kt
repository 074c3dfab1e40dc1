/*
 * Single-method callback for adding a rule, usable as a lambda.
 */
package com.lansalor.routines.ui.modes.settings.factory

fun interface OnAddRuleClickListener {
    fun invoke()
}
