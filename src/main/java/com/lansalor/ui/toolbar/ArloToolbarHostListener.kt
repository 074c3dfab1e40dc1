/*
 * Callbacks a host activity offers its fragments: toolbar content visibility, the overflow
 * indicator, and current-location change notifications.
 */
package com.lansalor.ui.toolbar

/**
 * To be implemented by the host activity.
 */
interface ArloToolbarHostListener {
    fun setToolbarContentVisible(isVisible: Boolean)
    fun setToolbarOverflowIndicator(showIndicator: Boolean)
    fun setCurrentLocationChangeListener(listener: OnCurrentLocationChangeListener?)
    interface OnCurrentLocationChangeListener {
        fun onLocationChanged(locationId: String)
    }
}
