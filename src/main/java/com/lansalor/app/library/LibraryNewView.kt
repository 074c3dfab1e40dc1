/*
 * Declares what the library screen must offer its presenter: loading and failure states, the
 * recordings list, calendar navigation, the source selector, the cloud promotion banner and
 * opening a single recording. Because it also extends the horizontal calendar adapter's
 * OnDateSelectionListener, the same object receives date selections from that calendar. Dates
 * reach the view both as formatted strings and as Date values.
 */
package com.lansalor.app.library

import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.timeline.HorizontalCalendarRecyclerViewAdapter
import com.lansalor.base.clean.ui.BaseView
import java.util.ArrayList
import java.util.Date
import java.util.GregorianCalendar

interface LibraryNewView : BaseView, HorizontalCalendarRecyclerViewAdapter.OnDateSelectionListener {
    fun setLoading(loading: Boolean)
    fun setLoadingRecordings(isLoading: Boolean)
    fun setLoadingRecordingsFailed()

    fun refreshRecordings(listItems: ArrayList<BaseDayRecordingItem>)

    /**
     * The earliest year and month that have recordings are passed alongside the current ones.
     */
    fun updateCalendarControls(
        calendar: GregorianCalendar,
        currentYear: Int,
        currentMonth: Int,
        firstYearWithRecordings: Int,
        firstMonthWithRecordings: Int
    )

    fun setUpdatingSmartFacesCache(isUpdating: Boolean)
    fun setUpdateSmartFacesCache()
    fun setUpdatingMetadata(isUpdating: Boolean)

    /**
     * The view is given dismissCallback to invoke when the banner is dismissed.
     */
    fun showCloudStoragePromotionBanner(dismissCallback: () -> Unit)
    fun hideCloudStoragePromotionBanner()

    fun updateSelectedDate(formattedDate: String, scrollViewToSelectedPosition: Boolean)
    fun scrollCalendarToDate(date: String)

    fun openRecording(formattedSelectedDate: String, utcCreatedDate: Long, deviceId: String)

    fun scrollToNearestRecording(position: Int)

    /**
     * The addDayAndRefresh flag travels with the list of formatted days.
     */
    fun refreshCalendarDays(listDays: ArrayList<String>, addDayAndRefresh: Boolean)

    fun setSource(source: Source, isClickable: Boolean)

    fun showSourceNotificationPopup()

    fun updateViewWithNewDate(date: Date, formattedDate: String)
}
