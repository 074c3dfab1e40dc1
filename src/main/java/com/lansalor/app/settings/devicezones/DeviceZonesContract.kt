/*
 * Declares the contract between the device zones settings screen and its presenter. The view side
 * is split into a privacy-zone part and an activity-zone part, and both are merged into
 * SettingsDevicesZonesView. That combined view adds dialogs, hint visibility, save and add
 * buttons, the snapshot, errors and zone data keyed by DeviceZoneType. setActionListener gives the
 * view an ActionListener whose methods cover selection, naming, editing, creation, deletion,
 * saving, tab changes and back-press handling.
 */
package com.lansalor.app.settings.devicezones

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.devicezones.presenter.ConfirmTabChangeDialog
import com.lansalor.app.settings.devicezones.presenter.DeviceZoneDialog
import com.lansalor.app.settings.devicezones.presenter.DeviceZoneEditMode
import com.lansalor.app.settings.devicezones.presenter.EditNameDialog
import com.lansalor.device.zones.model.DeviceZoneType
import com.lansalor.device.zones.model.DeviceZones

interface DeviceZonesContract {

    /**
     * Only the privacy part declares an init call; the activity part has no counterpart.
     */
    interface SettingsPrivacyZonesView {

        fun selectPrivacyZone(position: Int)

        fun setPrivacyZoneEditMode(editMode: DeviceZoneEditMode)

        fun updatePrivacyZonesHintText(count: Int)

        fun initPrivacyZoneUI()

        fun refreshPrivacyZones()
    }

    interface SettingsActivityZonesView {

        fun selectActivityZone(position: Int)

        fun setActivityZoneEditMode(editMode: DeviceZoneEditMode)

        fun updateActivityZonesHintText(count: Int)

        fun refreshActivityZones()
    }

    /**
     * One implementation must supply every privacy and activity method, plus the members below.
     */
    interface SettingsDevicesZonesView : SettingsView, SettingsPrivacyZonesView, SettingsActivityZonesView {

        fun showDialog(dialogInfo: DeviceZoneDialog)

        fun setZoneHintVisible(zoneHintVisible: Boolean)

        /**
         * The position refers to the list of zones of the given type.
         */
        fun refreshDeviceZone(deviceZoneType: DeviceZoneType, position: Int)

        fun refreshSnapshot()

        fun changeAdapterFor(deviceZoneType: DeviceZoneType)

        /**
         * Declared as a val, so implementers provide it through a getter rather than the presenter
         * setting it.
         */
        val labelZone: String

        fun initSaveButton()

        fun setSaveButtonEnabled(enabled: Boolean)

        fun showError(error: Throwable)

        fun setDeviceZones(deviceZoneType: DeviceZoneType, deviceZones: DeviceZones)

        fun setAddButtonVisible(addButtonVisible: Boolean)

        fun setActionListener(actionListener: ActionListener)

        fun setDeviceZoneImageMargins()
    }

    interface ActionListener {
        fun onZoneSelected(position: Int)

        fun onZoneNameChanged(dialog: EditNameDialog)

        fun onZoneEditRequested(position: Int)

        fun onCreateZone()

        fun onDeviceZoneDeleteRequested(position: Int)

        fun deleteDeviceZone(position: Int)

        fun disableAutoZoom()

        fun onGotItButtonClicked()

        fun onSaveZones()

        fun onConfigurationChanged()

        fun onActionAddZone()

        fun onPrivacyZoneTabSelected()

        fun onActivityZoneTabSelected()

        fun confirmChangesForTab(dialogInfo: ConfirmTabChangeDialog)

        /**
         * Returns a Boolean, unlike every other listener method here; backPressConfirmed and
         * backPressCancelled follow it as the two outcomes.
         */
        fun backPressed(): Boolean

        fun backPressConfirmed()

        fun backPressCancelled()
    }

    /**
     * Declares no members of its own. It only fixes SettingsPresenter's view type to
     * SettingsDevicesZonesView, so concrete presenters bind to the combined view.
     */
    abstract class Presenter : SettingsPresenter<SettingsDevicesZonesView>()
}
