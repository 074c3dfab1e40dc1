/*
 * Presents the settings list for a security keypad and routes taps on its rows. bind builds a
 * keypad router from the view's navigator and, for an online keypad, schedules a refresh.
 * createItems builds the rows and keeps the tappable ones in fields, so onItemClick can match a
 * tapped row back to its destination. unbind drops the router and those references. Notifications
 * about the keypad or its parent gateway trigger the same scheduled refresh, and refresh also
 * pushes the non-critical message models the processor picks from the injected scenarios.
 */
package com.lansalor.app.settings.device.presenter

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.settings.device.router.SettingsDeviceRouter
import com.lansalor.app.settings.device.router.SettingsSecurityKeypadRouter
import com.lansalor.app.settings.device.view.SettingsDeviceCapabilitiesView
import com.lansalor.app.settings.device.view.noncriticalmessage.mapper.SecurityKeypadScenarioToModelMapper
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessor
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.state.PowerState
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider

class SettingsSecurityKeypadPresenter(
    device: KeypadInfo,
    servicePlanRepository: ServicePlanRepository,
    deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
    private val helpCenterConfiguration: HelpCenterWebExtensionConfiguration,
    private val processor: SettingsMessageProcessor,
    private val settingsMessageScenariosList : List<SettingsMessageScenario>,
    private val keypadScenarioToModelMapper: SecurityKeypadScenarioToModelMapper
) : SettingsDeviceCapabilitiesPresenter<KeypadInfo>(device, servicePlanRepository, deviceCapabilitiesProvider) {

    // region Variables

    private companion object {
        /**
         * This is the separator height in dp, passed to createSeparatorItem for every gap in the
         * list.
         */
        @Deprecated("We should use dp and dpToPx()")
        const val ENTRY_ITEM_SEPERATOR_HEIGHT_DP = 20
    }

    /**
     * These hold the rows made by the last createItems call. They stay null before that call and
     * after unbind, and onItemClick compares tapped rows against the connected-to, audio and
     * support references.
     */
    private var itemConnectedTo: Item? = null
    private var itemBattery: Item? = null
    private var itemAudio: EntryItem? = null
    private var itemSupport: EntryItem? = null

    /**
     * The router is set only between bind and unbind. While it is null, the null-checked calls in
     * onItemClick do nothing.
     */
    private var router: SettingsSecurityKeypadRouter? = null

    // endregion

    // region bind/unbind

    override fun bind(view: SettingsDeviceCapabilitiesView) {
        // The parent bind runs before the router is built and the refresh is scheduled.
        super.bind(view)

        // requireNotNull throws IllegalArgumentException if the view has no navigator, so binding
        // needs a view that already has one.
        router = SettingsSecurityKeypadRouter(
            requireNotNull(view.navigator), device, helpCenterConfiguration
        )

        refreshViewConfigurations()
    }

    override fun unbind() {
        super.unbind()
        // With the router and stored rows cleared, a click after unbind matches none of the keypad
        // branches and goes to the parent handler.
        router = null
        itemBattery = null
        itemConnectedTo = null
        itemAudio = null
        itemSupport = null
    }

    override fun getRouter(): SettingsDeviceRouter<KeypadInfo>? = router

    /**
     * The rows are built in this order: the addDeviceCardItem entry and a separator; then either
     * battery, connected-to, separator and audio for a provisioned online keypad, or connected-to
     * alone otherwise; and finally a separator and support. For example, an offline keypad gets
     * card, separator, connected-to, separator, support.
     */
    override fun createItems(): List<Item> {
        val items = mutableListOf<Item>()

        addDeviceCardItem(items, getString(R.string.maple_keypad_product_name))

        with(createSeparatorItem(ENTRY_ITEM_SEPERATOR_HEIGHT_DP)) {
            items.add(this)
        }

        // Both conditions are needed for the full set. A provisioned keypad that is offline falls
        // into the short branch.
        if (device.state == DEVICE_STATE.provisioned && device.isOnline) {
            // region Set up this device items

            with(EntryItem(getString(R.string.system_settings_camera_label_battery), null)) {
                items.add(this)
                itemBattery = this
                isArrowVisible = false
                isEnabled = true

                // The text and level drawable are filled only while on battery, and any other
                // power state leaves just the title. The same batteryLevel, for example 80, feeds
                // both the percent text and the drawable level.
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
                // The row shows the parent gateway's name, and the text is null when the keypad
                // has no parent.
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

            // endregion
        } else {
            // If device's state is not provisioned or it's offline
            // we show only this items
            with(EntryItem(getString(R.string.chime_device_settings_connected_to), null)) {
                // This is the same connected-to row as above, stored in the same field, so taps
                // route to the same place from either branch.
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
     * The keypad adds no action buttons, so an empty list is returned.
     */
    override fun createButtons(): MutableList<SettingsDeviceCapabilitiesView.ButtonModel> {
        val buttons = mutableListOf<SettingsDeviceCapabilitiesView.ButtonModel>()
        return buttons
    }

    override fun createInformationalItems(): List<Item> {
        val items = mutableListOf<Item>()
        return items
    }

    /**
     * Rows are matched by equality against the stored references. Any other row, including a tap
     * before createItems or after unbind, is passed to the parent handler and logged.
     */
    override fun onItemClick(item: Item) {
        when (item) {
            itemConnectedTo -> router?.toConnectedToSettings()
            itemAudio -> router?.toAudioSettings()
            itemSupport -> router?.toHelpCenter()
            else -> {
                super.onItemClick(item)
                ArloLog.d(TAG, "Item clicked which needs router support")
            }
        }
    }

    override fun getStatus() = ""

    override fun onNotification(notification: DeviceNotification?) {
        // A refresh is scheduled when the notification is about this keypad or about its parent
        // gateway. The parent handler still receives every notification, whether it matched or
        // not.
        if (notification?.uniqueId == device.uniqueId ||
                device.parent?.uniqueId?.let { it == notification?.gatewayDevice?.uniqueId } == true) {
            notification?.type
            refreshViewConfigurations()
        }

        super.onNotification(notification)
    }

    // endregion

    // region over

    override fun refresh() {
        // The parent refresh runs first. Then the processor filters the injected scenarios through
        // the keypad mapper, and the result goes to the view; nothing is pushed when no view is
        // bound.
        super.refresh()

        processor.provideSuitableScenariosModels(settingsMessageScenariosList, keypadScenarioToModelMapper)
            .let {
                view?.setNonCriticalMessageScenarioModels(it)
            }
    }

    // endregion

    // region refreshViewConfigurations

    private fun refreshViewConfigurations() {
        // Only an online keypad is refreshed here. The refresh is deferred through view.post, and
        // nothing is scheduled when no view is bound.
        if (device.isOnline) {
            view?.post { refresh() }
        }
    }

    // endregion
}
