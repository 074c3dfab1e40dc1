package com.lansalor.ui.toolbar

import androidx.fragment.app.Fragment

/**
 * Throws if the activity lacks the interface, unlike the setters below, which then do nothing.
 * requireActivity also throws when the fragment is detached.
 */
fun Fragment.requireArloToolbarHostListener(): ArloToolbarHostListener =
    try {
        requireActivity() as ArloToolbarHostListener
    } catch (e: ClassCastException) {
        throw ClassCastException("$activity must implement ArloToolbarHostListener")
    }


/**
 * Show or hide the Arlo Activity toolbar content, if the host supports it
 */
fun Fragment.setToolbarContentVisible(isVisible: Boolean) {
    (requireActivity() as? ArloToolbarHostListener)?.setToolbarContentVisible(isVisible)
}

/**
 * Show or hide the Arlo Overflow indicator, if the host supports it.
 */
fun Fragment.setToolbarOverflowIndicator(isVisible: Boolean) {
    (requireActivity() as? ArloToolbarHostListener)?.setToolbarOverflowIndicator(isVisible)
}
