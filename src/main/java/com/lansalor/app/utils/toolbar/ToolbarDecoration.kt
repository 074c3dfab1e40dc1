package com.lansalor.app.utils.toolbar

import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * To display Toolbar decorations on Activities
 */
interface ToolbarDecoration {
    /**
     * Creates view that will be added to Toolbar as decoration view
     */
    fun createViewForDecoration(parent: ViewGroup): View

    /**
     * Indicates whether [createViewForDecoration] should be called
     */
    fun isEnabled(): Boolean

    /**
     * Applies [window] modifications that are required for this decoration
     */
    fun applyWindowModifications(window: Window)
}
