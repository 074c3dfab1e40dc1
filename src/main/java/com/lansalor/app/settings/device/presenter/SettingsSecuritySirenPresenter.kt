/*
 * Builds the security siren's settings list, keeps references to the rows it created, and turns
 * taps on those rows into routes through a SettingsSecuritySirenRouter. bind creates the router
 * from the view's navigator and schedules a refresh, while unbind clears the router and every row
 * reference. Notifications about the siren or its parent gateway schedule the same refresh. That
 * refresh runs the base refresh and then hands the view the non-critical message models chosen by
 * the processor.
 */
package com.lansalor.app.settings.device.presenter

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.settings.device.router.SettingsDeviceRouter
import com.lansalor.app.settings.device.router.SettingsSecuritySirenRouter
import com.lansalor.app.settings.device.view.SettingsDeviceCapabilitiesView
import com.lansalor.app.settings.device.view.noncriticalmessage.mapper.SecuritySirenScenarioToModelMapper
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessor
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.state.PowerState
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider

/**
 * Presenter for the security siren settings screen, built like the keypad one. Rows depend on
 * whether the siren is provisioned and online.
 */
class SettingsSecuritySirenPresenter(
    device: SecuritySirenInfo,
    servicePlanRepository: ServicePlanRepository,
    deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
    private val helpCenterConfiguration: HelpCenterWebExtensionConfiguration,
    private val processor: SettingsMessageProcessor,
    private val settingsMessageScenariosList : List<SettingsMessageScenario>,
    private val sirenScenarioToModelMapper: SecuritySirenScenarioToModelMapper
) : SettingsDeviceCapabilitiesPresenter<SecuritySirenInfo>(device, servicePlanRepository, deviceCapabilitiesProvider) {

    // region Variables

    private companion object {
        @Deprecated("We should use dp and dpToPx()")
        const val ENTRY_ITEM_SEPERATOR_HEIGHT_DP = 20
    }

    /**
     * onItemClick compares the tapped item with these references, so they must hold the very rows
     * createItems added. Battery is kept here but has no route of its own.
     */
    private var itemConnectedTo: Item? = null
    private var itemBattery: Item? = null
    private var itemAudio: EntryItem? = null
    private var itemLight: EntryItem? = null
    private var itemSupport: EntryItem? = null

    /**
     * Set in bind and cleared in unbind. Each route call uses ?., so a tap while unbound opens
     * nothing.
     */
    private var router: SettingsSecuritySirenRouter? = null

    // endregion

    // region bind/unbind

    override fun bind(view: SettingsDeviceCapabilitiesView) {
        super.bind(view)

        // requireNotNull throws IllegalArgumentException when the view has no navigator, so the
        // siren screen must be bound to a view that has one.
        router = SettingsSecuritySirenRouter(
            requireNotNull(view.navigator), device, helpCenterConfiguration
        )

        refreshViewConfigurations()
    }

    override fun unbind() {
        super.unbind()
        // With the router and rows cleared, a later tap matches no branch in onItemClick and goes
        // to the base handler.
        router = null
        itemBattery = null
        itemConnectedTo = null
        itemAudio = null
        itemLight = null
        itemSupport = null
    }

    override fun getRouter(): SettingsDeviceRouter<SecuritySirenInfo>? = router

    /**
     * Layout: device card and separator, then the full set only for a provisioned, online siren,
     * otherwise just "connected to". Then a separator and support, which are always present.
     */
    override fun createItems(): List<Item> {
        val items = mutableListOf<Item>()

        // The device card and the separator under it come first in both layouts.
        addDeviceCardItem(items, getString(R.string.maple_siren_settings_short_product_name))

        with(createSeparatorItem(ENTRY_ITEM_SEPERATOR_HEIGHT_DP)) {
            items.add(this)
        }

        // Both tests must pass: a provisioned siren that is offline, or an online one not yet
        // provisioned, gets the short layout.
        if (device.state == DEVICE_STATE.provisioned && device.isOnline) {
            // region Set up this device items

            with(EntryItem(getString(R.string.system_settings_camera_label_battery), null)) {
                items.add(this)
                itemBattery = this
                isArrowVisible = false
                isEnabled = true

                // Text and icon are set only when the siren runs on battery. The same level, say
                // 40, fills the percent pattern and becomes the drawable level. Any other power
                // state leaves the row with its title alone.
                if (device.powerState is PowerState.OnBattery) {
                    text = getString(com.lansalor.app.R.string.percents_pattern, device.powerState.batteryLevel)
                    rightDrawable = getDrawable(com.lansalor.app.R.drawable.battery_levels)
                    setRightDrawableLevel(device.powerState.batteryLevel)
                }
            }

            with(EntryItem(getString(R.string.chime_device_settings_connected_to), null)) {
                items.add(this)
                itemConnectedTo = this
                isArrowVisible = true
                // Text is null when the siren has no parent.
                text = device.parent?.deviceName
            }

            with(createSeparatorItem(ENTRY_ITEM_SEPERATOR_HEIGHT_DP)) {
                items.add(this)
            }

            with(EntryItem(getString(R.string.system_settings_label_audio_settings))) {
                items.add(this)
                itemAudio = this
                isArrowVisible = true
            }

            with(EntryItem(getString(R.string.app_device_settings_light_settings_item_title))) {
                items.add(this)
                itemLight = this
                isArrowVisible = true
            }

            // endregion
        } else {
            // If device's state is not provisioned or it's offline
            // we show only this items
            with(EntryItem(getString(R.string.chime_device_settings_connected_to), null)) {
                // The connected-to row exists in both layouts, so its route stays reachable while
                // the siren is offline or unprovisioned.
                items.add(this)
                itemConnectedTo = this
                isArrowVisible = true
                text = device.parent?.deviceName
            }
        }

        with(createSeparatorItem(ENTRY_ITEM_SEPERATOR_HEIGHT_DP)) {
            items.add(this)
        }
        with(EntryItem(getString(R.string.help_label_support), null)) {
            items.add(this)
            itemSupport = this
            isArrowVisible = true
        }

        return items
    }

    /**
     * The siren has no action buttons: each call returns a new empty list.
     */
    override fun createButtons(): MutableList<SettingsDeviceCapabilitiesView.ButtonModel> {
        val buttons = mutableListOf<SettingsDeviceCapabilitiesView.ButtonModel>()
        return buttons
    }

    /**
     * Nor does it have any informational rows.
     */
    override fun createInformationalItems(): List<Item> {
        val items = mutableListOf<Item>()
        return items
    }

    /**
     * Branches are tried in order against the stored rows. A row without a branch, such as
     * battery, or any tap after unbind falls to the else branch and the base handler.
     */
    override fun onItemClick(item: Item) {
        when (item) {
            itemConnectedTo -> router?.toConnectedToSettings()
            itemAudio -> router?.toAudioSettings()
            itemLight -> router?.toLightSettings()
            itemSupport -> router?.toHelpCenter()
            else -> {
                super.onItemClick(item)
                ArloLog.d(TAG, "Item clicked which needs router support")
            }
        }
    }

    /**
     * The siren shows an empty status string.
     */
    override fun getStatus() = ""

    /**
     * Refresh when the notification concerns this siren or its parent gateway.
     */
    override fun onNotification(notification: DeviceNotification?) {
        // Matches the siren's own id, or, when the siren has a parent, the parent's id against the
        // notification's gateway. With no parent the let yields null, so only the first test can
        // match.
        if (notification?.uniqueId == device.uniqueId ||
                device.parent?.uniqueId?.let { it == notification?.gatewayDevice?.uniqueId } == true) {
            notification?.type
            refreshViewConfigurations()
        }

        // The base handler gets every notification, matched or not.
        super.onNotification(notification)
    }

    // endregion

    // region over

    override fun refresh() {
        super.refresh()

        // All configured scenarios go in together with the siren mapper. The result is dropped
        // when no view is bound.
        processor.provideSuitableScenariosModels(settingsMessageScenariosList, sirenScenarioToModelMapper)
            .let {
                view?.setNonCriticalMessageScenarioModels(it)
            }
    }

    // endregion

    // region refreshViewConfigurations

    private fun refreshViewConfigurations() {
        // Offline sirens are not refreshed here. The refresh is deferred through the view's post
        // and is skipped when no view is bound.
        if (device.isOnline) {
            view?.post { refresh() }
        }
    }

    // endregion
}
