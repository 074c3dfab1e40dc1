/*
 * Stateless factory for rows in a multiple Wi-Fi list. It makes a checkable tick row, whose
 * enabled state the caller controls, and two plain entry rows that differ only in whether an arrow
 * is shown.
 */
package com.lansalor.app.settings.connectedto.wifi.multi

import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemCheck

object SettingsConnectedMultipleWifiItemCreator {

    fun createPreferWifiItem(title: String, isSelected: Boolean, isItemEnabled: Boolean): EntryItemCheck =
        EntryItemCheck(title, null, isSelected).apply {
            isTickIcon = true
            isClickable = true
            // A caller can show a row as selected while keeping it disabled.
            isEnabled = isItemEnabled
            textColorIdOnSelected = null
        }

    fun createNotConfiguredItem(title: String, entryText: String?) = EntryItem(title).apply {
        setText(entryText)
        isArrowVisible = true
    }

    fun createConnectedWifiItem(title: String, entryText: String?) = EntryItem(title).apply {
        setText(entryText)
        isArrowVisible = false
    }
}
