/*
 * Abstract base fragment for a sensor profile settings screen, showing a list with a detection
 * switch, automation triggers with their actions, and optional additional settings. The presenter
 * pushes state through the view methods, and each of those rebuilds the list through refresh().
 * createPresenter must run before onCreateView, because it sets itemCreator, which onCreateView
 * uses. Subclasses must call setHeaderDescriptionItem before the first refresh() and may fill
 * additionalSettingsItems.
 */
package com.lansalor.app.settings.sensor.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.lansalor.app.R
import com.lansalor.app.databinding.OptionsMenuListBinding
import com.lansalor.app.databinding.SettingsDefaultListviewBinding
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.ISwitchClicked
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.OnSettingEditClickListener
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.google.android.material.bottomsheet.BottomSheetDialog

abstract class BaseSensorProfileSettingsFragment<Presenter : BaseSensorProfileContract.BaseSettingsProfilePresenter<*>>(
    contentLayoutId: Int = 0
) : BaseSettingsListViewFragment(contentLayoutId), SettingsListView.OnItemClickListener, ISwitchClicked,
    OnSettingEditClickListener, BaseSensorProfileContract.BaseSettingsProfileView {

    /**
     * The cast is unchecked, so it only holds if the base class returns the object that this
     * class's createPresenter built.
     */
    @Suppress("UNCHECKED_CAST")
    protected override fun getPresenter(): Presenter = super.getPresenter() as Presenter

    /**
     * Lateinit and read by refresh(), so refresh() throws UninitializedPropertyAccessException
     * until setHeaderDescriptionItem has been called.
     */
    private lateinit var itemHeaderDescription: Item

    private lateinit var itemDetectionSwitch: EntryItemSwitch

    /**
     * Optional: while it is null, refresh() leaves this row out.
     */
    private var itemDetectionDescription: Item? = null

    /**
     * The list handed to setItems. refresh() clears and refills it each time.
     */
    protected val items = ArrayList<Item>()

    protected val automationItems = mutableListOf<Item>()
    /**
     * Filled by subclasses. The additional settings header appears only when this list is not
     * empty.
     */
    protected val additionalSettingsItems = mutableListOf<Item>()

    private lateinit var itemAdditionalSettingHeader: Item

    private var _binding: SettingsDefaultListviewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Outside that window requireNotNull throws
     * IllegalArgumentException.
     */
    private val binding get() = requireNotNull(_binding)

    /**
     * Assigned in createPresenter. onCreateView reads it, so it must already be set by then.
     */
    protected lateinit var itemCreator: SettingsSensorProfileItemCreator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = requireNotNull(super.onCreateView(inflater, container, savedInstanceState))
        _binding = SettingsDefaultListviewBinding.bind(root)

        binding.arloToolbar.showActionButton(getString(R.string.activity_save)) {
            presenter.onSave()
        }

        // Created once per view. refresh() reuses these same instances, and onSwitchClick matches
        // clicks against itemDetectionSwitch.
        itemDetectionSwitch = itemCreator.createEnableSwitchItem()
        items.add(itemDetectionSwitch)
        itemAdditionalSettingHeader = itemCreator.createAdditionalSettingsHeaderItem()
        items.add(itemAdditionalSettingHeader)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setOnSwitchClickListener(this)
        setOnItemClickListener(this)
        setOnEditClickListener(this)
    }

    /**
     * Returns null when the bundle, its unique id or a matching SensorInfo is missing. Otherwise
     * it builds itemCreator from the sensor's module before handing off to the subclass.
     */
    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*>? {
        val sensor = bundle?.getString("com.lansalor.app.UNIQUE_ID")?.let {
            DeviceUtils.getInstance().getDeviceByUniqueId(it, SensorInfo::class.java)
        }

        if (sensor == null)
            // The log call runs first, then the also block leaves the method with null.
            ArloLog.w(TAG, "No sensor found: ${bundle?.getString("com.lansalor.app.UNIQUE_ID")}")
                .also { return null }

        itemCreator = SettingsSensorProfileItemCreator(sensor.sensorModule, requireContext())

        // The !! cannot fail here, because a non-null sensor could only come from a non-null
        // bundle.
        return createPresenter(bundle!!, sensor)
    }

    abstract fun createPresenter(bundle: Bundle, sensor: SensorInfo): Presenter

    /**
     * Updates the switch row and rebuilds the list so the change is displayed.
     */
    override fun setDetectionEnabled(isEnabled: Boolean) {
        itemDetectionSwitch.isSwitchOn = isEnabled
        refresh()
    }

    override fun showActionSettings(
        actionSettings: List<SettingsSensorAutomationActionSettings>, onActionListener: (SettingsSensorAutomationActionSettings) -> Unit
    ) {
        showActionSettingsDialog(actionSettings, onActionListener)
    }

    override fun getListViewBundle(): ListViewBundle {
        return ListViewBundle(R.id.listView_setting_rules_editor_siren)
    }

    /**
     * Clearing the lists means a recreated view starts from freshly created items instead of stale
     * rows.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null

        items.clear()
        automationItems.clear()
        additionalSettingsItems.clear()
    }

    /**
     * Clicks on rows that are not EntryItems, or that have no click action, are ignored.
     */
    override fun onItemClick(item: Item) {
        val itemTyped = item as? EntryItem ?: return
        itemTyped.onItemClickAction?.onItemClick()
    }

    /**
     * Only rows whose itemObject is an automation action respond. Rows built by createActionItems
     * with the identity provider carry their action this way.
     */
    override fun onSettingEditClicked(item: EntryItem?) {
        (item?.itemObject as? SettingsSensorAutomationAction)?.run {
            presenter.onActionSettings(this)
        }
    }

    override fun onSwitchClick(mySwitch: EntryItemSwitch) {
        // Only the detection switch is forwarded to the presenter. Any other switch is ignored.
        when (mySwitch) {
            itemDetectionSwitch -> {
                presenter.onDetectionEnabled(mySwitch.isSwitchOn)
            }
        }
    }

    /**
     * For each trigger it adds a trigger header, the trigger row, an action header, the action
     * rows and, if allowed, an add-action row. For example, two triggers with one action each,
     * only the first allowing add, give 5 + 4 = 9 items.
     */
    override fun setAutomationItems(triggers: List<SettingsSensorAutomationTrigger>) {
        automationItems.clear()

        triggers.forEach { trigger ->
            automationItems.add(itemCreator.createTriggerHeaderItem())

            val itemTrigger = createTriggerItem(trigger)
            automationItems.add(itemTrigger)

            automationItems.add(itemCreator.createActionHeaderItem())

            automationItems.addAll(createActionItems(trigger.actions) {
                it
            })

            if (trigger.isAddOptionAvailable) {
                val itemAddAction = itemCreator.createAddActionItem {
                    presenter.onActionAdded()
                }
                automationItems.add(itemAddAction)
            }
        }

        refresh()
    }

    /**
     * Open so subclasses can build a different trigger row.
     */
    protected open fun createTriggerItem(trigger: SettingsSensorAutomationTrigger): EntryItem {
        return itemCreator.createTriggerItem(trigger, requireContext())
    }

    /**
     * The order is fixed: header description, detection switch, the optional detection
     * description, then the automation items, then the additional header and its items only if any
     * exist. With an empty additional list, that header is left out.
     */
    protected fun refresh() {
        items.clear()
        items.add(itemHeaderDescription)
        items.add(itemDetectionSwitch)
        itemDetectionDescription?.run {
            items.add(this)
        }
        items.addAll(automationItems)

        if (additionalSettingsItems.isNotEmpty()) {
            items.add(itemAdditionalSettingHeader)
            items.addAll(additionalSettingsItems)
        }

        setItems(items)
    }

    protected fun setHeaderDescriptionItem(item: SectionItem) {
        this.itemHeaderDescription = item
    }

    protected fun setDeviceDescriptionItem(item: SectionItem) {
        this.itemDetectionDescription = item
    }

    /**
     * DeviceAction rows come straight from itemCreator and do not use the provider. Email and Push
     * rows get a label, and their itemObject comes from the provider. Any other action subtype
     * throws NoWhenBranchMatchedException.
     */
    protected fun createActionItems(
        actions: List<SettingsSensorAutomationAction>, entryItemObjectProvider: (SettingsSensorAutomationAction) -> Any?
    ): List<Item> {
        return actions.asSequence().map { action ->
            when (action) {
                is SettingsSensorAutomationAction.DeviceAction -> itemCreator.createActionDeviceItem(action)
                else -> {
                    val text = when (action) {
                        is SettingsSensorAutomationAction.EmailAutomation -> getString(R.string.edit_friends_label_email)
                        is SettingsSensorAutomationAction.PushAutomation -> getString(R.string.push_notification_label_title)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    itemCreator.createNotifyActionItem(text, requireContext()).apply {
                        itemObject = entryItemObjectProvider(action)
                    }
                }
            }
        }.toList()
    }

    /**
     * Shows the choices in a bottom sheet, with one extra row at the end for Cancel.
     */
    protected fun showActionSettingsDialog(
        actionSettingsSettings: List<SettingsSensorAutomationActionSettings>, onActionListener: (SettingsSensorAutomationActionSettings) -> Unit
    ) {
        val view = OptionsMenuListBinding.inflate(LayoutInflater.from(requireContext()), null, false)
        val sheet = BottomSheetDialog(requireContext())
        val adapter: ArrayAdapter<String> =
            object : ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1) {
                override fun getItem(position: Int): String {
                    // The position just past the last setting is the Cancel row. For example, with
                    // 2 settings, the count is 3 and position 2 shows Cancel.
                    return if (position == actionSettingsSettings.size) {
                        getString(R.string.activity_cancel)
                    } else {
                        when (actionSettingsSettings[position]) {
                            is SettingsSensorAutomationActionSettings.Edit -> getString(R.string.activity_edit)
                            is SettingsSensorAutomationActionSettings.Remove -> getString(R.string.activity_label_remove_filter)
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                }

                override fun getCount(): Int {
                    return actionSettingsSettings.size + 1
                }
            }
        view.optionsMenuListview.adapter = adapter
        view.optionsMenuListview.setOnItemClickListener { _, _, i, _ ->
            if (i < actionSettingsSettings.size) onActionListener(actionSettingsSettings[i])
            sheet.dismiss()
        }
        sheet.setContentView(view.root)
        sheet.show()
    }
}
