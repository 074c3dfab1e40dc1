/*
 * Contract the icon-selection presenter uses to drive its screen and to hear icon taps, with the
 * edited value being the icon id string.
 */
package com.lansalor.app.main.locations.editor.icon

import com.lansalor.app.main.locations.editor.base.EditorView

interface SelectIconView : EditorView<String> {

    var selectedIconId: String?

    var onIconClickListener: OnIconClickListener?

    fun setIcons(icons: List<Icon>)

    fun setContentVisible(isVisible: Boolean)

    fun setLocationName(name: String)

    interface OnIconClickListener {

        fun onIconClick()
    }
}
