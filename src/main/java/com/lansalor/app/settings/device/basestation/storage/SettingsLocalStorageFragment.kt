/*
 * Shows and edits a base station's local storage settings: a rebuilt settings list plus eject and
 * format buttons, driven by a presenter that pushes state in. The presenter's setters store their
 * values in fields and then call refresh, which rebuilds every list item from those fields. User
 * actions go back out through the actions listener, in some cases only after a confirmation alert.
 * setConfiguration must run before refresh reaches the inserted-storage branch, because that
 * branch reads storageType.
 */
package com.lansalor.app.settings.device.basestation.storage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.databinding.SettingsLocalStorageFragmentBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.device.basestation.storage.status.alert.EjectStorageAlertCreator
import com.lansalor.app.settings.device.basestation.storage.status.alert.FormatStorageAlertCreator
import com.lansalor.app.settings.device.basestation.storage.status.item.StorageDeviceStatusItemCreator
import com.lansalor.app.settings.device.basestation.storage.status.memory.MemoryStateToTextConverter
import com.lansalor.app.settings.device.basestation.storage.status.memory.StorageFreeMemoryState
import com.lansalor.app.settings.device.basestation.storage.type.StorageDeviceType
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.devices.storage.StorageType
import com.lansalor.devices.storage.remote.status.RatlsStatus
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.ArloToolbar

/**
 * The presenter comes from createPresenter, using the base station found by the unique id in the
 * bundle.
 */
class SettingsLocalStorageFragment: SettingsListViewFragment(com.lansalor.app.R.layout.settings_local_storage_fragment), SettingsLocalStorageView {

    companion object {
        /**
         * The fragment's bundle must carry the base station unique id under this key, or
         * createPresenter fails.
         */
        const val BASE_STATION_UNIQUE_ID_BUNDLE_KEY = "com.lansalor.app.BASESTATION_UNIQUE_ID"
    }

    private val binding get() = _binding ?: throw IllegalArgumentException("Required value was null.")
    /**
     * One handler is shared by all switch items; each refresh registers listeners on the freshly
     * built items.
     */
    private val switchHandler = EntryAdapterItemSwitchHandler()
    private lateinit var actionsListener: SettingsLocalStorageView.ActionsListener
    /**
     * Reassigned on every refresh that reaches the item building, so onEjectClicked relies on at
     * least one such refresh having run; onViewCreated provides it before any click can happen.
     */
    private lateinit var textProvider: SettingsStorageTextProvider
    private var _binding: SettingsLocalStorageFragmentBinding? = null
    private lateinit var storageType: StorageType
    private lateinit var deviceType: StorageDeviceType
    private var freeMemoryState: StorageFreeMemoryState? = null
    private var isEjectAvailable = false
    private var isFormatAvailable = false
    private var isFormattingRequired = false
    /**
     * A null or non-inserted state hides both buttons and produces an empty list.
     */
    private var storageState: StorageState? = null
    private var isRatlsStatusLoading = false
    private var ratlsStatus: RatlsStatus? = null
    private var uniqueId: String? = null
    private var deviceName: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is bound to the view the base class inflates, so the eject and format
        // buttons come from that same layout.
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            _binding = SettingsLocalStorageFragmentBinding.bind(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnSwitchClickListener(switchHandler)
        setOnItemClickListener(object : SettingsListView.OnItemClickListener {})
        binding.eject.setOnClickListener { onEjectClicked() }
        binding.format.setOnClickListener { onFormatClicked() }
        // Presenter calls that arrived before the view existed only stored their values, so this
        // first refresh renders them.
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes later presenter calls skip rendering until a new view is
        // created.
        _binding = null
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.title = getString(R.string.a8e070b9e5fc80119781803a1c88144d0)
        arloToolbar.showActionButton(R.drawable.ic_help_ui_color_icon) { actionsListener.onNavigateToHelp() }
    }

    override fun setConfiguration(deviceType: StorageDeviceType, storageType: StorageType) {
        this.deviceType = deviceType
        this.storageType = storageType
    }

    override fun setActionsListener(listener: SettingsLocalStorageView.ActionsListener) {
        actionsListener = listener
    }

    /**
     * Stores all five values together and then rebuilds once, so the list never shows a
     * half-updated mix.
     */
    override fun setStorageState(
        storageState: StorageState,
        freeMemoryState: StorageFreeMemoryState?,
        isEjectAvailable: Boolean,
        isFormatAvailable: Boolean,
        isFormattingRequired: Boolean
    ) {
        this.storageState = storageState
        this.freeMemoryState = freeMemoryState
        this.isEjectAvailable = isEjectAvailable
        this.isFormatAvailable = isFormatAvailable
        this.isFormattingRequired = isFormattingRequired
        refresh()
    }

    override fun setRatlsStatusLoading(isLoading: Boolean) {
        this.isRatlsStatusLoading = isLoading
        refresh()
    }

    override fun setRatlsStatus(ratlsStatus: RatlsStatus?) {
        this.ratlsStatus = ratlsStatus
        refresh()
    }

    private fun refresh() {
        // Without a view there is nothing to draw into; the stored fields are rendered by the
        // refresh in onViewCreated.
        if (_binding == null) return
        val items = mutableListOf<Item>()
        textProvider = SettingsStorageTextProvider(resources)
        val storageState = storageState
        // Smart casts work on the local copy, which a mutable property would not allow.
        when (storageState) {
            is StorageInsertedState -> {
                // Fixed colors are used when the fragment has no context attached
                val iconTint = context?.let { AttrUtil.getResourceFromAttr(it, android.R.attr.textColorHighlight) } ?: R.color.arlo_dark_brown
                val radioEnabledTint = context?.let { AttrUtil.getResourceFromAttr(it, ir.mahdi.mzip.R.attr.colorAccent) } ?: R.color.darker_button_color
                items.add(createSeparatorItem())
                val creator = StorageDeviceStatusItemCreator()
                // Selecting a storage device as primary goes through
                // showSelectStorageAsPrimaryAlert rather than straight to the presenter.
                items.addAll(
                    creator.createStorageDeviceStatusItems(
                        storageState.storageDevicesStatuses,
                        this::showSelectStorageAsPrimaryAlert,
                        null,
                        false,
                        resources,
                        iconTint,
                        radioEnabledTint,
                    )
                )

                if (freeMemoryState != null) {
                    val item = EntryItem(getString(R.string.system_settings_sd_storage_label_available_storage))
                    context?.let { item.textColorId = AttrUtil.getResourceFromAttr(it, ir.mahdi.mzip.R.attr.colorAccent) }
                    val converter = MemoryStateToTextConverter()
                    // The null check above guards this read of the field; the converter also takes
                    // isFormattingRequired into account.
                    item.text = converter.convert(freeMemoryState!!, isFormattingRequired, resources)
                    items.add(item)
                }

                items.add(createSeparatorItem())

                // The max resolution switch is added only when the state carries a value; for
                // example, null adds no item, and false adds a switch that is off.
                storageState.isRecordInMaximumResolutionEnabled?.let {
                    val item = EntryItemSwitch(getString(R.string.a5d4b938979f95340406bafe13a164355))
                    switchHandler.setOnCheckSwitchedListener(item) { actionsListener.onRecordInMaxResolutionChanged(it) }
                    item.isSwitchOn = it == true
                    items.add(item)
                }

                // Unlike the max resolution switch, the overwrite switch is added in every
                // inserted state.
                EntryItemSwitch(getString(R.string.settings_storage_label_overwrite_automatically)).let {
                    switchHandler.setOnCheckSwitchedListener(it) { actionsListener.onOverwriteAutomaticallyChanged(it) }
                    it.isSwitchOn = storageState.isOverwriteAutomaticallyEnabled
                    items.add(it)
                }

                DescriptionItem(
                    getString(R.string.ab57dd942e6eed86a23219f8d08b84e68),
                    AttrUtil.getColorFromAttr(requireContext(), com.lansalor.routines.R.attr.routinesMainBackground)
                ).let { items.add(it) }

                // The remote access section appears while the status is loading or once a status
                // exists; with no status and not loading, it is left out entirely.
                if (isRatlsStatusLoading || ratlsStatus != null) {
                    SectionItem(getString(R.string.aefd7374758508f469f280edb36aacf9f)).also {
                        it.backgroundColor = getColorFromAttr(com.lansalor.routines.R.attr.routinesMainBackground)
                        items.add(it)
                    }

                    EntryItemSwitch(getString(R.string.a0e67d843f60515a11f19ce7c86b863ca)).also {
                        switchHandler.setOnCheckSwitchedListener(it) { isChecked ->
                            ratlsSwitchChecked(isChecked)
                        }
                        it.isShowProgressBar = isRatlsStatusLoading
                        // A null status shows the switch as off.
                        it.isSwitchOn = ratlsStatus?.isRatlsEnabled == true
                        items.add(it)
                    }

                    // The port forwarding entry appears only when remote access is reported
                    // enabled, and its text shows whether remote access itself is on.
                    if (ratlsStatus?.isRatlsEnabled == true) {
                        EntryItem(getResourceString(R.string.ab4de3249d8e037044305c865fb53b03c)).also {
                            it.isArrowVisible = true
                            it.isShowProgressBar = isRatlsStatusLoading
                            it.text = if (ratlsStatus?.isRemoteAccessEnabled == true) {
                                getString(R.string.system_settings_device_settings_sd_status_enabled)
                            } else {
                                getString(R.string.system_settings_device_settings_sd_status_disabled)
                            }
                            it.setOnItemClickAction { actionsListener.onNavigateToPortForwarding() }
                            items.add(it)
                        }
                    }

                    // The description uses deviceName as it was when this refresh ran;
                    // setDeviceName does not refresh by itself.
                    DescriptionItem(
                        textProvider.getMigratedRatlsDescription(deviceName),
                        AttrUtil.getColorFromAttr(requireContext(), com.lansalor.routines.R.attr.routinesMainBackground)
                    ).let { items.add(it) }
                }

                val formatButton = binding.format
                // storageType is lateinit, so setConfiguration must have been called before an
                // inserted state reaches this line.
                formatButton.setText(textProvider.getFormatButtonText(storageType))
                val ejectButton = binding.eject
                // For example, isEjectAvailable false hides the eject button with GONE, so it
                // takes up no space in the layout.
                ejectButton.visibility = if (isEjectAvailable) View.VISIBLE else View.GONE
                val formatBtn = binding.format
                formatBtn.visibility = if (isFormatAvailable) View.VISIBLE else View.GONE
            }
            else -> {
                // Any state other than inserted hides both buttons, and the list is cleared
                // because items stays empty.
                val ejectButton = binding.eject
                ejectButton.visibility = View.GONE
                val formatButton = binding.format
                formatButton.visibility = View.GONE
            }
        }
        // The whole list is replaced on every refresh, so switch states always come from the
        // stored fields.
        setItems(items)
    }

    override fun showDisablePortForwardingReminder() {
        val alertModel = AlertModel().apply {
            title = getString(R.string.a05ff8609dae80abb3ae33d98c6def126)
            message = getString(R.string.a9cbb85e91b61bd0784352f4ba122c566)
            positiveButton = AlertButton(null, null)
        }
        // A single-button alert; nothing is sent to the presenter when it is closed.
        AlertCreator(alertModel).createAndShowAlert(this)
    }

    override fun setDeviceName(deviceName: String?) {
        // The name is only stored; it appears at the next refresh triggered by another setter.
        this.deviceName = deviceName
    }

    private fun createSeparatorItem(): SeparatorItem {
        return SeparatorItem().also {
            // Same height and colour for every separator in the list.
            it.heightSeparator = 20
            it.sectionColor = getColorFromAttr(com.lansalor.routines.R.attr.routinesMainBackground)
        }
    }

    fun showSelectStorageAsPrimaryAlert(storageDevice: StorageInfo) {
        val alertModel = AlertModel().apply {
            title = getString(R.string.system_usb_storage_notification_dialog_title_enable_confirmation)
            message = getString(R.string.system_usb_storage_notification_dialog_text_enable_confirmation)
            positiveButton = AlertButton(getString(R.string.button_ok)) { _, _ ->
                actionsListener.onPrimaryStorageSet(storageDevice)
            }
            // Cancelling rebuilds the list from the unchanged storage state, which puts the
            // primary-storage selection back to what the presenter last reported.
            negativeButton = AlertButton(getString(R.string.button_cancel)) { _, _ ->
                refresh()
            }
        }
        AlertCreator(alertModel).createAndShowAlert(this)
    }

    private fun onEjectClicked() {
        // With no context attached the click does nothing; otherwise onEject runs through the
        // callback handed to the eject alert.
        context?.let {
            EjectStorageAlertCreator(it, textProvider.getDeviceTypeName(deviceType), {
                actionsListener.onEject()
            }).createAndShowAlert(this)
        }
    }

    private fun onFormatClicked() {
        context?.let {
            // onFormat is reached only through the callback passed to the format alert.
            FormatStorageAlertCreator(it, {
                actionsListener.onFormat()
            }).createAndShowAlert(this)
        }
    }

    private fun ratlsSwitchChecked(isEnabled: Boolean) {
        // Rebuilding from the stored ratlsStatus puts the switch back to the last reported value,
        // so it changes only after the presenter sends a new status.
        refresh()
        // Enabling goes straight to the presenter; disabling first asks for confirmation, and the
        // cancel button has no action, so the switch keeps showing the reported status.
        if (isEnabled) {
            actionsListener.onRatlsStatusChanged(isEnabled)
        } else {
            val alertModel = AlertModel().apply {
                title = getString(R.string.ac4530b0eca489bb57d58777d46b1cdf0)
                message = getString(R.string.a712968d656f14cde5151ab6cd9945e00)
                positiveButton = AlertButton(getString(R.string.button_disable)) { _, _ ->
                    actionsListener.onRatlsStatusChanged(isEnabled)
                }
                negativeButton = AlertButton(null, null)
            }
            AlertCreator(alertModel).createAndShowAlert(this)
        }
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        requireNotNull(bundle)
        // Missing the key throws IllegalArgumentException with the bundle in the message; the id
        // is kept in uniqueId.
        uniqueId = requireNotNull(bundle.getString(BASE_STATION_UNIQUE_ID_BUNDLE_KEY)) {
            "Bundle must contain com.lansalor.app.BASESTATION. Passed bundle: $bundle"
        }
        // The lookup result is forced non-null, so an unknown id throws here before any presenter
        // is built.
        val baseStation = DeviceUtils.getInstance().getBaseStationByUniqueId(uniqueId!!)!!
        return SettingsLocalStoragePresenterFactory.createPresenter(baseStation)
    }
}
