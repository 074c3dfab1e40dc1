package com.lansalor.app.main.locations.editor.name

import com.lansalor.app.main.locations.editor.base.EditorView

/**
 * Base View for EnterName screen.
 */
interface EnterNameView : EditorView<String> {
    /**
     * Shows warning message for invalid input.
     */
    fun setLocationNameWarningState(warningState: NameWarningState)

    /**
     * Sets visibility of back button.
     */
    fun setBackButtonVisible(isVisible: Boolean)
}
