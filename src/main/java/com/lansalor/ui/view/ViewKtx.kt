/*
 * Shorthand extensions for view visibility and enabled state. applyOrGone shows the view and runs
 * the block on it, or sets the view GONE and skips the block.
 */
package com.lansalor.ui.view

import android.view.View

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun View.enable() {
    this.isEnabled = true
}

fun View.disable() {
    this.isEnabled = false
}

inline fun <T : View> T.applyOrGone(visibilityPredicate: Boolean, block: T.() -> Unit) {
    if (visibilityPredicate) {
        this.visible()
        this.block()
    }
    else this.gone()
}
