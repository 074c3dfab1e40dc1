/*
 * Receives the two bulk selection commands: select all or deselect all.
 */
package com.lansalor.app.library.view

interface OnLibrarySelectionActionListener {
    fun onSelectAll()
    fun onDeselectAll()
}
