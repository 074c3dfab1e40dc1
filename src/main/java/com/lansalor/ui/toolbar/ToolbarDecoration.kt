/*
 * Describes a banner added above the toolbar, plus window changes applied while the decoration is
 * enabled.
 */
package com.lansalor.ui.toolbar

import android.view.View
import android.view.ViewGroup
import android.view.Window

interface ToolbarDecoration {
    fun isEnabled(): Boolean
    fun createViewForDecoration(parent: ViewGroup): View
    fun applyWindowModifications(window: Window)
}
