/*
 * Contract for the carousel view: receives the item list with its changed range, the focused item
 * and the data source.
 */
package com.lansalor.app.ui.library.carousel

import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.recordings.BaseDayRecordingItem

interface LibraryCarouselView : BaseLibraryCarouselView {

    fun setItems(items: List<BaseDayRecordingItem>, changeRange: ItemsChangeRange)

    fun setFocusedItem(item: BaseDayRecordingItem)

    fun setSource(source: Source)

}
