/*
 * A content view that only reacts to fullscreen mode changes.
 */
package com.lansalor.app.ui.library.carousel.item

interface LibraryFocusedItemContentView {

    fun setFullscreen(fullscreen: Boolean)
}
