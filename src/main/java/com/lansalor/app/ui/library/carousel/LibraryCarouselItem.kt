/*
 * Calls a carousel page receives from the activity as it gains or loses focus.
 */
package com.lansalor.app.ui.library.carousel

interface LibraryCarouselItem {

    fun onFirstPageSelected()

    fun onPageSelected()

    fun onPageUnselected()

    fun setFullscreen(fullscreen: Boolean)

    fun setHeader(header: LibraryFocusedItemHeader?)
}
