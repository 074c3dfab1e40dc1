/*
 * Refresh hooks for a settings screen; updateSelection and updateBSNames do nothing unless
 * overridden.
 */
package com.lansalor.app.settings

interface SettingsScreen {
    fun updateCurrentSelection(isSelected: Boolean)
    fun updateHeader()
    fun updateItemFriends()
    fun updateFragment()
    fun updateSelection() {}
    fun updateBSNames() {}
}
