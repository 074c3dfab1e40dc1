/*
 * View contract for the screen; it adds the single call the presenter uses to show the matched
 * recording.
 */
package com.lansalor.app.ui.library.ratls

import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.ui.library.carousel.BaseLibraryCarouselView

interface LibraryRatlsView : BaseLibraryCarouselView {

    fun setItem(item: BaseDayRecordingItem)
}
