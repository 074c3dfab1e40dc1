/*
 * Callbacks a fragment implements to react when its tab is selected or unselected.
 */
package com.lansalor.app.camera

interface ArloFragmentInterface {
    fun onTabSelected()
    fun onTabUnselected()
}
