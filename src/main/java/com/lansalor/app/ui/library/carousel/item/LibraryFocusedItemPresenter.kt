/*
 * Base presenter for a focused library item: on bind it fills the view with the device name, the
 * creation date rendered in the recording's time zone, the favorite state and the action list.
 * Subclasses supply the device lookup and the actions. refreshFavorite and refreshActions can be
 * called again after state changes and do nothing while no view is bound.
 */
package com.lansalor.app.ui.library.carousel.item

import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.ui.library.carousel.item.base.Content
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.base.clean.ui.BasePresenter
import java.util.Date
import java.util.TimeZone

abstract class LibraryFocusedItemPresenter<T : Content, I : BaseRecordingItem, V : LibraryFocusedItemView>(
    val item: I
) :
    BasePresenter<V>() {

    override fun bind(view: V) {
        super.bind(view)

        val baseStation = getDevice(item)
        // A missing device yields an empty name rather than leaving the previous text.
        val deviceName = baseStation?.deviceName ?: ""
        view.setDeviceName(deviceName)

        // utcCreatedDate is taken as epoch milliseconds.
        val date = Date(item.utcCreatedDate)
        val timeZone = getRecordingItemTimeZone(item)

        val createdDateTextAdapter = LibraryItemCreatedDateTextAdapter(timeZone)
        view.setRecordingDate(createdDateTextAdapter.convert(date))

        refreshFavorite()
        refreshActions()
    }

    /**
     * Tries the item's own zone id first, then the camera's actualTimeZone, then the device
     * default.
     */
    private fun getRecordingItemTimeZone(recordingItem: I): TimeZone {
        // TimeZone.getTimeZone returns GMT for an unrecognized id, so a bad id never falls through
        // to the camera lookup.
        val recordingTimezone = recordingItem.timeZone?.let(TimeZone::getTimeZone)
        return recordingTimezone ?: run {
            val camera: CameraInfo? = DeviceUtils.getInstance().getCamera(recordingItem.deviceId)
            if (camera != null) camera.actualTimeZone else TimeZone.getDefault()
        }
    }

    abstract fun getDevice(item: I): ArloSmartDevice?

    open fun onFirstViewVisible() {
        onViewVisible()
    }

    fun refreshFavorite() {
        view?.setFavorite(item.isFavorite())
    }

    fun refreshActions() {
        view?.setActions(createActions())
    }

    abstract fun createActions(): List<LibraryFocusedItemView.Action>

    /**
     * True only when currentState equals FAVORITE; any other state, including null, reads as not
     * favorite.
     */
    fun BaseRecordingItem.isFavorite(): Boolean =
        currentState == BaseDayRecordingItem.RecordingState.FAVORITE
}
