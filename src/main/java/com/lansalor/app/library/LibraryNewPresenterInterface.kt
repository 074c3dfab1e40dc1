/*
 * Declares the presenter contract for the library screen. A view is attached with bind and
 * detached with unbind, and the other methods are entry points the view calls on date, month,
 * source, filter, refresh, visibility and recording-click events. Dates arrive either as yyyyMMdd
 * strings or as Date objects, and several refresh requests carry a selectDate flag.
 */
package com.lansalor.app.library

import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.recordings.BaseDayRecordingItem
import java.util.Date

interface LibraryNewPresenterInterface {
    fun bind(view: LibraryNewView)
    fun unbind()

    fun onGetRecordingAfterDateSelectedRequest(yyyyMMdd: String)
    fun onRefreshMetadataRequest(selectDate: Boolean)
    fun onRefreshCalendarRequest(selectDate: Boolean)
    fun onUpdateLibraryDataRequest(
        yyyyMMdd: String,
        selectDate: Boolean
    )

    fun onViewVisible()
    fun onViewInvisible(savedRecordingTime: Long)
    fun onResetLibraryMediaCountRequest()

    fun onSourceNotificationPopupRequest()
    fun onSourceInitRequest()

    fun onDayRecordingItemClicked(item: BaseDayRecordingItem)

    fun isCloudRecordingNotAvailableForAnyGen5Camera(): Boolean

    fun onRecordsChanged()

    fun onMonthChanged(addValue: Int)
    fun onDateChanged(date: Date, isFromClick: Boolean)
    fun onRefresh()
    fun onFilterUpdated()
    fun onSourceUpdate(source: Source)
}
