/*
 * A carousel view that also receives the day recording items to display.
 */
package com.lansalor.app.ui.library.carousel

import com.lansalor.app.recordings.BaseDayRecordingItem

interface LibraryNotificationView : BaseLibraryCarouselView {

    fun setItems(items: List<BaseDayRecordingItem>)
}
