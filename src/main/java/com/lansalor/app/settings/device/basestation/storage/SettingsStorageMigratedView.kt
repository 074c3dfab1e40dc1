/*
 * Defines the contract between the migrated storage settings presenter and its screen. The
 * presenter pushes configuration, storage flags, error and loading visibility and per-day
 * recording items into the view. The view reports user actions back through the ActionsListener it
 * receives in setActionsListener.
 */
package com.lansalor.app.settings.device.basestation.storage

import com.lansalor.app.recordings.RatlsDayRecordingItem
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.device.basestation.storage.type.StorageDeviceType
import com.lansalor.devices.storage.StorageType

interface SettingsStorageMigratedView: SettingsView {
    fun setActionsListener(listener: ActionsListener)

    fun setConfiguration(
        deviceType: StorageDeviceType,
        storageType: StorageType
    )

    /**
     * Takes two plain flags, where SettingsStorageView takes a StorageState object.
     */
    fun setStorageState(
        isRecordLocallyEnabled: Boolean,
        isStorageInserted: Boolean
    )

    fun setRecordLocallyDisabled()

    fun setErroContainerVisibility(isVisible: Boolean)

    fun setRatlsContainerVisibility(isVisible: Boolean)

    fun setIsRatlsDataLoading(isLoading: Boolean)

    fun setRatlsData(items: List<RatlsDayRecordingItem>)

    fun setCurrentRatlsDateString(dateString: String, isToday: Boolean)

    fun openCalendar(currentSelectedTimestamp: Long, locationTimeStamp: Long)

    /**
     * The view calls these in response to user input; loadRatlsDay passes a timestamp for the day
     * to load.
     */
    interface ActionsListener {
        fun onRecordLocallyChanged(isRecordLocallyEnabled: Boolean)

        fun onTryAgain()

        fun loadRatlsDay(timestamp: Long)

        fun onCalendarClick()

        fun onNavigateToLocalStorageSettings()
    }
}
