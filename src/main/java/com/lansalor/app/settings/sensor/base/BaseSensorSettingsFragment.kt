/*
 * Builds the settings list for a sensor or security hub screen. createPresenter looks up the
 * device from the bundle's unique id and sets itemCreator, and onCreateView then creates the
 * detection switch and the additional-settings header. Subclasses fill the three mutable item
 * lists and the optional description items, then call refresh, which rebuilds items in a fixed
 * order and hands the result to setItems. The other protected helpers change views in the binding
 * and do nothing while no view exists.
 */
package com.lansalor.app.settings.sensor.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsSensorProfileSettingsFragmentBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.sensor.creation.SettingsSensorSettingsItemCreator
import com.lansalor.app.settings.sensor.temperature.domain.model.SettingsSensorAmbientTemperatureTrigger
import com.lansalor.app.settings.setup.assistant.sensor.SettingsSensorSetupAssistantRouter
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.ISwitchClicked
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem

@Suppress("jacoco")
abstract class BaseSensorSettingsFragment<Presenter : BaseSensorSettingsContract.BaseSensorSettingsPresenter<*>>(
    layoutId: Int = R.layout.settings_sensor_profile_settings_fragment,
) : BaseSettingsListViewFragment(layoutId), SettingsListView.OnItemClickListener, ISwitchClicked,
    BaseSensorSettingsContract.BaseSensorSettingsView {

    /**
     * Set in onCreateView and cleared in onDestroyView; every helper reaches it through
     * binding?.apply, so calls made while there is no view are ignored.
     */
    private var binding: SettingsSensorProfileSettingsFragmentBinding? = null

    /**
     * The list passed to setItems; refresh clears and rebuilds it from the fields below, so items
     * added to it directly are lost on the next refresh.
     */
    protected val items = ArrayList<Item>()
    /**
     * Subclasses fill these three lists; refresh only reads them.
     */
    protected val additionalMainItems = mutableListOf<Item>()
    protected val automationItems = mutableListOf<Item>()
    protected val additionalSettingsItems = mutableListOf<Item>()

    /**
     * Assigned only when itemCreator exists; refresh reads it just when additionalSettingsItems is
     * non-empty, and an uninitialized read throws UninitializedPropertyAccessException.
     */
    private lateinit var itemAdditionalSettingHeader: Item
    /**
     * setDetectionEnabled, disableDetectionItem and refresh read this unconditionally, so they
     * throw if onCreateView returned before creating the items.
     */
    protected lateinit var itemDetectionSwitch: EntryItemSwitch
    /**
     * refresh adds these two only when non-null.
     */
    private var itemHeaderDescription: Item? = null
    private var itemDetectionDescription: Item? = null
    protected lateinit var itemCreator: SettingsSensorSettingsItemCreator

    override fun getRouter(): BaseSensorSettingsContract.Router = SettingsSensorSetupAssistantRouter(this)

    // region BaseSettingsListViewFragment

    override fun getListViewBundle(): ListViewBundle = ListViewBundle(R.id.settings_listview)

    @Suppress("ReturnCount")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Binding needs the inflated root, so a null result from the superclass throws
        // IllegalArgumentException here.
        val view = requireNotNull(super.onCreateView(inflater, container, savedInstanceState))
        binding = SettingsSensorProfileSettingsFragmentBinding.bind(view)

        setPrimaryInformationalText(getString(com.lansalor.commonresources.R.string.acba3e19720a8da0007c82559f9575a61))

        // itemCreator is lateinit and is only assigned in createPresenter when a sensor or hub is
        // found. If it is still unset here, the list items are not created.
        if (!::itemCreator.isInitialized) return view
        // onCreateView appends to items, which is why onDestroyView clears them; otherwise a
        // recreated view would hold the switch and header twice.
        itemDetectionSwitch = itemCreator.createEnableSwitchItem()
            .also { items.add(it) }

        itemAdditionalSettingHeader = itemCreator.createAdditionalSettingsHeaderItem()
        items.add(itemAdditionalSettingHeader)

        return view
    }

    /**
     * The fields itemDetectionSwitch and itemAdditionalSettingHeader keep their objects after
     * this, but they are reassigned when the view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null

        with(items) {
            clear()
        }

        additionalMainItems.clear()
        automationItems.clear()
        additionalSettingsItems.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment for both switch toggles and row clicks in the list.
        setOnSwitchClickListener(this)
        setOnItemClickListener(this)
    }

    // The unique id may belong either to a sensor or to a security hub
    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*>? {
        // The same id is looked up once as a sensor and once as a hub; if both match, the sensor
        // branch wins because it is checked first.
        val sensor = bundle?.getString("com.lansalor.app.UNIQUE_ID")
            ?.let { DeviceUtils.getInstance().getDeviceByUniqueId(it, SensorInfo::class.java) }
        val hub = bundle?.getString("com.lansalor.app.UNIQUE_ID")
            ?.let { DeviceUtils.getInstance().getDeviceByUniqueId(it, SecurityHub::class.java) }

        return when {
            sensor != null -> {
                itemCreator = SettingsSensorSettingsItemCreator(sensor, requireContext())
                // bundle!! cannot fail here, since sensor is only non-null when bundle was
                // non-null; the same holds for hub below.
                createPresenter(bundle!!, sensor)
            }
            hub != null -> {
                itemCreator = SettingsSensorSettingsItemCreator(hub, requireContext())
                createPresenter(bundle!!, hub)
            }
            else -> {
                // With a null presenter itemCreator stays unset, so onCreateView skips building
                // the list.
                ArloLog.w(TAG, "No sensor/hub found: ${bundle?.getString("com.lansalor.app.UNIQUE_ID")}")
                null
            }
        }
    }

    abstract fun createPresenter(bundle: Bundle, device: ArloSmartDevice): Presenter

    /**
     * Unchecked cast that holds as long as the presenter came from the abstract createPresenter,
     * which returns Presenter.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getPresenter(): Presenter = super.getPresenter() as Presenter

    // endregion BaseSettingsListViewFragment

    // region SettingsListView.OnItemClickListener

    override fun onItemClick(item: Item?) {
        // Rows that are not EntryItem, and EntryItems without onItemClickAction, do nothing on
        // click.
        if (item is EntryItem) {
            item.onItemClickAction?.onItemClick()
        }
    }

    // endregion SettingsListView.OnItemClickListener

    // region BaseSensorSettingsContract.BaseSensorSettingsView

    override fun setDetectionEnabled(isEnabled: Boolean) {
        // Changing the switch state alone does not update the list; refresh pushes the new state
        // through setItems.
        itemDetectionSwitch.setSwitchOn(isEnabled)
        refresh()
    }

    /**
     * Replaces every automation item, so an empty triggers list removes them all.
     */
    override fun setAutomationItems(triggers: List<SettingsSensorAmbientTemperatureTrigger>) {
        with(automationItems) {
            clear()

            triggers.forEach { trigger -> add(createTriggerItem(trigger)) }
        }

        refresh()
    }

    override fun displayError(error: String?) {
        VuezoneModel.reportUIError(null, resources.getString(R.string.aca29fb2895a971ff21b3a451e25bac3e))
    }

    /**
     * The dialog has only a Continue button and cannot be dismissed by touching outside; callback
     * runs only when Continue is pressed.
     */
    override fun showDelayActionDialog(callback: () -> Unit) {
        val alertModel = AlertModel().apply {
            customTitle = getString(com.lansalor.commonresources.R.string.a35ca06b43338df340a6dc21270219cc1)
            positiveButton = AlertButton(getString(R.string.activity_continue)) { _, _ -> callback.invoke() }
            isCancelableOnTouchOutside = false
        }

        AlertCreator(alertModel).createAndShowAlert(this)
    }

    // endregion BaseSensorSettingsContract.BaseSensorSettingsView

    // region Protected

    protected open fun createTriggerItem(trigger: SettingsSensorAmbientTemperatureTrigger): EntryItem =
        itemCreator.createTriggerItem(trigger, requireContext())

    /**
     * Order is header description, switch, main extras, detection description, automation items,
     * then the additional-settings header with its items. Example: a header description, two main
     * extras, no detection description, three triggers and no additional settings give 1 + 1 + 2 +
     * 3 = 7 rows, with no additional-settings header.
     */
    protected fun refresh() {
        with(items) {
            clear()

            itemHeaderDescription?.let { add(it) }
            add(itemDetectionSwitch)

            if (additionalMainItems.isNotEmpty()) addAll(additionalMainItems)

            itemDetectionDescription?.let { add(it) }

            addAll(automationItems)

            if (additionalSettingsItems.isNotEmpty()) {
                add(itemAdditionalSettingHeader)
                addAll(additionalSettingsItems)
            }
        }

        setItems(items)
    }

    /**
     * Sets the header TextView above the list, which is separate from the header description row
     * added by refresh.
     */
    protected fun setHeaderDescription(description: String) {
        binding?.apply {
            header.isVisible = true
            header.text = description
        }
    }

    /**
     * Only stores the row; it appears after the next refresh.
     */
    protected fun setHeaderDescriptionItem(item: SectionItem) {
        itemHeaderDescription = item
    }

    /**
     * Passing null removes the row on the next refresh.
     */
    protected fun setDeviceDescriptionItem(item: SectionItem?) {
        itemDetectionDescription = item
    }

    /**
     * Greys out the switch and rebuilds the list so the row shows the disabled state.
     */
    protected fun disableDetectionItem() {
        itemDetectionSwitch.isEnabled = false

        refresh()
    }

    /**
     * Showing help hides all three informational texts; hideHelpItems does not make them visible
     * again.
     */
    protected fun setHelpItems(description: String, resId: Int) {
        binding?.apply {
            help.setImageResource(resId)
            help.isVisible = true

            helpDesc.text = description
            helpDesc.isVisible = true

            helpLink.isVisible = true

            primaryInformationalItem.isVisible = false
            secondaryInformationalItem.isVisible = false
            tertiaryInformationalItem.isVisible = false
        }
    }

    protected fun hideHelpItems() {
        binding?.apply {
            help.isVisible = false
            helpDesc.isVisible = false
            helpLink.isVisible = false
        }
    }

    /**
     * A null text still makes the view visible with empty text.
     */
    protected fun setPrimaryInformationalText(informativeText: String?) {
        binding?.apply {
            primaryInformationalItem.isVisible = true
            primaryInformationalItem.text = informativeText
        }
    }

    protected fun setSecondaryInformationalText(informativeText: String?) {
        binding?.apply {
            secondaryInformationalItem.isVisible = true
            secondaryInformationalItem.text = informativeText
        }
    }

    protected fun setTertiaryInformationalText(informativeText: String?) {
        binding?.apply {
            tertiaryInformationalItem.isVisible = true
            tertiaryInformationalItem.text = informativeText
        }
    }

    /**
     * Each call replaces the previous click listener and makes the link visible.
     */
    protected fun setHelpLinkAction(action: () -> Unit) {
        binding?.apply {
            helpLink.isVisible = true
            helpLink.setOnClickListener {
                action.invoke()
            }
        }
    }

    /**
     * As with the help link, a later call replaces the earlier action.
     */
    protected fun setLearnMoreAction(action: () -> Unit) {
        binding?.apply {
            learnMore.isVisible = true
            learnMore.setOnClickListener {
                action.invoke()
            }
        }
    }

    /**
     * Shows the placement tips view and wires it to onAction; a later call replaces the listener.
     */
    protected fun setPlacementTipsAction(onAction: () -> Unit) {
        binding?.apply {
            placementTips.isVisible = true
            placementTips.setOnClickListener {
                onAction.invoke()
            }
        }
    }

    // endregion Protected
}
