/*
 * Presenter for a screen that edits one device's automation settings action. It keeps a working
 * copy of the action plus the set of selected configurations. Each user event (a setting change or
 * a selection toggle) replaces the action's change list and then calls updateView. updateView
 * loads the adjustable sensor and action settings and the device, then pushes them to the view
 * together with the current selections and changes. Save returns the working action, and delete
 * returns the initial action only when one was supplied.
 */
package com.lansalor.routines.ui.device.settings.adjust

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetAdjustableDeviceActionSettingsInteractor
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetAdjustableDeviceSensorSettingsInteractor
import com.lansalor.routines.domain.device.settings.Setting
import com.lansalor.routines.domain.device.settings.SettingsConfigurable
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceByDeviceIdInteractor
import com.lansalor.routines.ui.device.factory.AdjustableAutomationSettings
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class AdjustDeviceSettingsPresenter(
    private val deviceId: DeviceId,
    private val initialAction: ChangeDeviceAutomationSettingsAction?,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
    private val getDeviceByDeviceIdInteractor: GetDeviceByDeviceIdInteractor
) : AdjustDeviceSettingsContract.Presenter() {

    /**
     * A LinkedHashSet ignores duplicate keys and keeps insertion order, so the list handed to the
     * view follows selection order.
     */
    private val selectedConfigurations: MutableSet<SettingsConfigurable> = LinkedHashSet()
    private var action: ChangeDeviceAutomationSettingsAction

    init {
        action = initialAction ?: ChangeDeviceAutomationSettingsAction(deviceId = deviceId, changes = listOf())
        // Seeds the selections from the existing changes, so an edited action opens with its
        // configurations already selected; for a new action the set starts empty.
        action.changes.map { it.configurationKey }.also { selectedConfigurations.addAll(it) }
    }

    override fun bind(view: AdjustDeviceSettingsContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun unbind() {
        super.unbind()
        view?.setActionListener(null)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // Deleting is offered only when an existing action is being edited.
        view?.setActionDeleteAvailable(initialAction != null)
        updateView()
    }

    private fun updateView() {
        presenterScope.launch {
            // Any exception from the interactors or the view is logged and not rethrown, so the
            // view keeps whatever it last showed.
            runCatching {
                // coroutineScope returns only after its async child completes, so each await below
                // reads an already finished result.
                val adjustableAutomationSettings = coroutineScope {
                    async { GetAdjustableDeviceSensorSettingsInteractor(deviceId, deviceCapabilitiesProvider)() }
                }
                val adjustableDeviceActionSettings = coroutineScope {
                    async { GetAdjustableDeviceActionSettingsInteractor(deviceId, deviceCapabilitiesProvider)() }
                }
                // A null device yields an empty name and a false combined-audio flag.
                val device = getDeviceByDeviceIdInteractor(deviceId)
                view?.setAdjustableDeviceSettings(
                    device?.name ?: "",
                    AdjustableAutomationSettings(
                        adjustableAutomationSettings.await(),
                        adjustableDeviceActionSettings.await()
                    ),
                    selectedConfigurations.toList(),
                    action.changes,
                    isSirenChimeDeviceRequiringCombinedAudioSettings(device)
                )
            }.onFailure {
                ArloLog.e(TAG, "Error when setting actions and triggers of $deviceId: ${it.message}")
            }
        }
    }

    override fun onSettingChanged(
        configurationKey: SettingsConfigurable,
        setting: Setting<*>
    ) {
        val changes = action.changes.toMutableList()
        // A change is replaced only when both its key and its Setting runtime class match, so two
        // settings of different classes under one key both stay.
        changes.removeAll { c: ChangeDeviceAutomationSettingsAction.Change ->
            c.configurationKey == configurationKey && c.setting::class.java == setting::class.java
        }
        // The new or updated change is appended at the end of the list.
        changes.add(ChangeDeviceAutomationSettingsAction.Change(configurationKey, setting))
        action = action.copy(changes = changes)
        updateView()
    }

    override fun onConfigurationSelected(
        configurationKey: SettingsConfigurable,
        isSelected: Boolean
    ) {
        if (isSelected) {
            selectedConfigurations.add(configurationKey)
        } else {
            // Deselecting drops every change for that key, so the saved action never carries
            // changes for an unselected configuration.
            selectedConfigurations.remove(configurationKey)
            // For cancelled configurations also remove changes if there are any
            removeConfigurationChanges(configurationKey)
        }
        updateView()
    }

    override fun onColorSettings() {
        // The router receives the working action, including edits that have not been saved.
        view?.getRouter()?.toColorSettings(deviceId.value, action)
    }

    private fun removeConfigurationChanges(configurationKey: SettingsConfigurable) {
        val changes = action.changes.toMutableList()
        changes.removeAll { it.configurationKey == configurationKey }
        action = action.copy(changes = changes)
    }

    private fun isSirenChimeDeviceRequiringCombinedAudioSettings(
        arloDevice: ArloDevice?
    ): Boolean = with(arloDevice) {
            // With a null device both safe calls give null, which never equals an enum constant,
            // so the result is false.
            this?.deviceType == ArloDevice.DeviceCategory.CHIME_V2 ||
                this?.deviceType == ArloDevice.DeviceCategory.SECURITY_SIREN
        }

    override fun onSave() {
        view?.finishWithResult(action)
    }

    override fun onDelete() {
        // Without an initial action there is nothing to delete and the call does nothing.
        initialAction?.let { originalAction ->
            view?.finishWithActionDelete(originalAction)
        }
    }
}
