/*
 * Header for the focused carousel item. It covers text, actions, colours, favourite state,
 * transparency and show/hide, plus an options listener that the notify methods forward clicks to.
 */
package com.lansalor.app.ui.library.carousel

import android.view.MenuItem

import androidx.annotation.ColorRes

import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemView

interface LibraryFocusedItemHeader {

    fun setTitle(title: String)

    fun setSubtitle(subtitle: String)

    fun setSubtitleVisible(visible: Boolean)

    fun setActions(actions: Set<LibraryFocusedItemView.Action>)

    fun setCloseable(closeable: Boolean)

    fun setTransparent(transparent: Boolean)

    fun show()

    fun hide()

    /**
     * Takes a colour resource id, not a resolved colour int.
     */
    fun setAccentColor(@ColorRes colorResource: Int)

    fun setSubtitleColor(@ColorRes colorResource: Int)

    fun setFavorite(favorite: Boolean)

    fun setOptionsClickListener(listener: OptionsClickListener?)

    fun notifyOptionsClick()

    fun notifyOptionsClicked(item: MenuItem)

    /**
     * Has two callbacks, one for a plain options click and one for a chosen menu item.
     */
    interface OptionsClickListener {
        fun onOptionsClick()

        fun onOptionsClick(item: MenuItem)
    }

}
