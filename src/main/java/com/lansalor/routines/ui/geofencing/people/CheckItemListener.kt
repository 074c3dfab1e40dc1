/*
 * Callback contract that receives the full list of check items after a change.
 */
package com.lansalor.routines.ui.geofencing.people

internal interface CheckItemListener {
    fun onCheckedItemsChanged(items: List<CheckItemModel>)
}
