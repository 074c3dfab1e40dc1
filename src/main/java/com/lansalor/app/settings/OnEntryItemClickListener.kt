/*
 * Callback invoked with the EntryItem that was clicked.
 */
package com.lansalor.app.settings

interface OnEntryItemClickListener {
    fun onItemClick(item: EntryItem)
}
