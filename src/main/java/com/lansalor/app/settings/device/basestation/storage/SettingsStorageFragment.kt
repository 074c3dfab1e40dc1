/*
 * Shows a base station's storage settings as a list of switch, description and entry rows, rebuilt
 * from whatever state the presenter last pushed in. createPresenter looks up the base station by
 * the id in the arguments bundle. The presenter then drives the screen through setConfiguration,
 * setStorageState and the ratls setters, and each of these ends in refresh. refresh reads
 * textProvider, storageType and deviceType, which only setConfiguration assigns, so
 * setConfiguration must come first. Each rebuild re-registers one handler per switch, and the
 * switch click listener routes taps through that map to actionsListener. Turning record locally
 * off while ratls is on, turning ratls off, and choosing a primary storage device all go through a
 * confirmation alert first.
 */
package com.lansalor.app.settings.device.basestation.storage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.lansalor.app.databinding.SettingsStorageFragmentBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.device.basestation.storage.status.item.StorageDeviceStatusItemCreator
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
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.ArloToolbar

class SettingsStorageFragment : SettingsListViewFragment(com.lansalor.app.R.layout.settings_storage_fragment), SettingsStorageView {

    /**
     * Non-null only between onCreateView and onDestroyView; outside that window the binding getter
     * fails in requireNotNull, so refresh must not run then.
     */
    private var _binding: SettingsStorageFragmentBinding? = null
    /**
     * actionsListener is lateinit, so this must be called before the help button, a switch handler
     * or an alert button can fire.
     */
    override fun setActionsListener(listener: SettingsStorageView.ActionsListener) {
        actionsListener = listener
    }

    private val binding: SettingsStorageFragmentBinding
        get() = requireNotNull(_binding)

    /**
     * These three are assigned only in setConfiguration and are read on every refresh.
     */
    private lateinit var deviceType: StorageDeviceType
    private lateinit var storageType: StorageType
    private lateinit var textProvider: SettingsStorageTextProvider

    private lateinit var actionsListener: SettingsStorageView.ActionsListener

    /**
     * Stays null until the first setStorageState; refresh then shows no rows, but it still sets
     * the warning text.
     */
    private var storageState: StorageState? = null
    /**
     * Together with ratlsStatus, this decides whether the ratls rows appear: they show while
     * loading or once a status is known.
     */
    private var isRatlsStatusLoading = false
    private var ratlsStatus: RatlsStatus? = null

    /**
     * Keyed by the switch item objects of the current list; refresh clears it, so only handlers
     * for the rows now on screen remain.
     */
    private val switchCheckedListeners = mutableMapOf<EntryItemSwitch, (Boolean) -> Unit>()

    override fun getListViewBundle() = BaseSettingsListViewFragment.ListViewBundle(com.lansalor.app.R.id.settings_listview)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // super may return null, and then the binding stays null.
        if (view != null) {
            _binding = SettingsStorageFragmentBinding.bind(view)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A switch with no entry in the map is ignored; this includes the disabled record switch
        // built when no storage is inserted.
        setOnSwitchClickListener { eis ->
            switchCheckedListeners[eis]?.invoke(eis.isSwitchOn)
        }

        setOnItemClickListener(object : SettingsListView.OnItemClickListener {
        })
    }


    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)

        arloToolbar.title = getString(R.string.settings_storage_title_storage_settings)
        // The help action needs actionsListener to be set already.
        arloToolbar.showActionButton(R.drawable.ic_help_ui_color_icon) {
            actionsListener.onNavigateToHelp()
        }
    }

    /**
     * A null bundle fails requireNotNull, a missing id fails require with the message below, and
     * an id with no matching base station fails at the !! below.
     */
    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        requireNotNull(bundle)

        val baseStationId = bundle.getString(BASE_STATION_UNIQUE_ID_BUNDLE_KEY)
        require(baseStationId != null) {
            "Bundle must contain com.lansalor.app.BASESTATION. Passed bundle: $bundle"
        }

        val baseStation =
            DeviceUtils.getInstance().getBaseStationByUniqueId(baseStationId)!!

        return SettingsStoragePresenterFactory.createPresenter(baseStation)

    }

    /**
     * The text provider is created here from the fragment's resources, so it must exist before any
     * refresh.
     */
    override fun setConfiguration(deviceType: StorageDeviceType, storageType: StorageType) {
        this.deviceType = deviceType
        this.storageType = storageType

        textProvider = SettingsStorageTextProvider(resources)
    }

    override fun setStorageState(storageState: StorageState) {
        this.storageState = storageState

        refresh()
    }

    private fun refresh() {
        binding.storageNotInsertedWarning.text =
            textProvider.getStorageNotInsertedWarning(storageType, deviceType)
        // The warning text is set on every refresh, but the warning is shown only for
        // StorageNotInsertedState.
        binding.storageNotInsertedWarning.isVisible = storageState is StorageNotInsertedState

        val items = mutableListOf<Item>()
        // The map is cleared before the rows are built, so handlers from the previous list cannot
        // be reached by new switch items.
        switchCheckedListeners.clear()

        // A local copy lets the when below smart-cast the state.
        val storageState = this.storageState
        if (storageState != null) {
            // A state of neither type adds no rows, and setItems then gets an empty list.
            when (storageState) {
                is StorageInsertedState -> {
                    items.addAll(createItemsForStorageInserted(storageState))
                }

                is StorageNotInsertedState -> {
                    items.addAll(createItemsForStorageNotInserted())
                }
            }
        }

        // Replaces the whole list; rows are never updated in place.
        setItems(items)
    }

    private fun createItemsForStorageInserted(storageState: StorageInsertedState): List<Item> {
        val items = mutableListOf<Item>()

        // The record switch always comes first. Its on or off position then chooses between the
        // full recording rows and the short description rows.
        val recordEnabledSwitchItem =
            EntryItemSwitch(context!!.getString(R.string.a151125699874cb26c51a834a27206208))
                .also {
                    // Goes through recordLocallySwitchChecked rather than straight to the
                    // listener, so that turning it off can be confirmed.
                    switchCheckedListeners[it] = ::recordLocallySwitchChecked
                    it.isSwitchOn = storageState.isRecordLocallyEnabled
                }
        items.add(recordEnabledSwitchItem)

        if (storageState.isRecordLocallyEnabled) {
            items.addAll(createItemsForRecordingEnabled(storageState))
        } else {
            items.addAll(createItemsForRecordingDisabled())
        }

        return items
    }

    /**
     * Rows are added in this order: storage device statuses, the optional max resolution switch,
     * the overwrite switch with its description, then the ratls block.
     */
    private fun createItemsForRecordingEnabled(storageState: StorageInsertedState): List<Item> {
        val items = mutableListOf<Item>()

        // storage devices

        val hubStatusColor = context?.let {
            // If there is no context, fixed colors are used instead of the theme attributes.
            AttrUtil.getResourceFromAttr(it, android.R.attr.textColorHighlight)
        } ?: R.color.arlo_orange

        val actionButtonColor =
            context?.let { AttrUtil.getResourceFromAttr(it, R.attr.colorAccent) } ?: R.color.arlo_green

        // Tapping a device row navigates using that device's id. Choosing a device as primary
        // opens the confirmation alert before anything is sent.
        val storageDeviceStatusItemCreator = StorageDeviceStatusItemCreator()
        items.addAll(
            storageDeviceStatusItemCreator.createStorageDeviceStatusItems(
                storageDevices = storageState.storageDevicesStatuses,
                selectedAsPrimaryListener = ::showSelectStorageAsPrimaryAlert,
                navigateToStorageStatusListener = { storageDeviceStatus ->
                    actionsListener.onNavigateToStorageStatus(storageDeviceStatus.storageDeviceId)
                },
                rightArrowVisible = true,
                resources = resources,
                warningStatusColorId = hubStatusColor,
                defaultStatusColorId = actionButtonColor
            )
        )

        // record in max resolution

        if (storageState.isRecordInMaximumResolutionEnabled != null) {
            // A null value from the state hides this switch altogether; otherwise the switch
            // mirrors the stored value.
            val recordInMaxResolutionSwitch =
                EntryItemSwitch(getString(R.string.a5d4b938979f95340406bafe13a164355))
                    .also {
                        switchCheckedListeners[it] = { isChecked ->
                            actionsListener.onRecordInMaxResolutionChanged(isChecked)
                        }
                        it.isSwitchOn = storageState.isRecordInMaximumResolutionEnabled!!
                    }
            items.add(recordInMaxResolutionSwitch)
        }

        // overwrite automatically

        val overwriteAutomaticallySwitch =
            EntryItemSwitch(getString(R.string.settings_storage_label_overwrite_automatically))
                .also {
                    switchCheckedListeners[it] = { isChecked ->
                        actionsListener.onOverwriteAutomaticallyChanged(isChecked)
                    }
                    it.isSwitchOn = storageState.isOverwriteAutomaticallyEnabled
                }
        items.add(overwriteAutomaticallySwitch)

        val overwriteAutomaticallyDescription =
            getString(R.string.ab57dd942e6eed86a23219f8d08b84e68)
        items.add(
            DescriptionItem(
                overwriteAutomaticallyDescription,
                AttrUtil.getColorFromAttr(
                    requireContext(),
                    R.attr.uiColorBackground
                )
            )
        )

        // only visible when ratls status is available or loading

        if (isRatlsStatusLoading || ratlsStatus != null) {
            // ratls

            val ratlsSwitch =
                EntryItemSwitch(getString(R.string.aefd7374758508f469f280edb36aacf9f))
                    .also {
                        // While loading with no status yet, the switch shows a progress bar and is
                        // off, because a null status counts as not enabled.
                        switchCheckedListeners[it] = ::ratlsSwitchChecked
                        it.isShowProgressBar = isRatlsStatusLoading
                        it.isSwitchOn = ratlsStatus?.isRatlsEnabled == true
                    }
            items.add(ratlsSwitch)


            // The description text depends on the same enabled flag as the switch, so the two
            // always match.
            val ratlsDescription = textProvider.getRatlsDescription(
                deviceType,
                isRatlsEnabled = ratlsStatus?.isRatlsEnabled == true
            )
            items.add(
                DescriptionItem(
                    ratlsDescription,
                    AttrUtil.getColorFromAttr(
                        requireContext(),
                        R.attr.uiColorBackground
                    )
                )
            )

            // port forwarding

            if (ratlsStatus?.isRatlsEnabled == true) {
                // This row is added only when ratls is enabled. Its text reports
                // isRemoteAccessEnabled, and tapping it asks the listener to navigate.
                val portForwardingItem =
                    EntryItem(getResourceString(R.string.ab4de3249d8e037044305c865fb53b03c)).also {
                        it.isArrowVisible = true
                        it.isShowProgressBar = isRatlsStatusLoading
                        it.text = if (ratlsStatus?.isRemoteAccessEnabled == true)
                            getString(R.string.system_settings_device_settings_sd_status_enabled)
                        else
                            getString(R.string.system_settings_device_settings_sd_status_disabled)

                        it.setOnItemClickAction {
                            actionsListener.onNavigateToPortForwarding()
                        }
                    }
                items.add(portForwardingItem)
            }
        }

        return items
    }

    /**
     * Confirming forwards the chosen device. Cancelling runs refresh, which rebuilds the list from
     * the unchanged state.
     */
    internal fun showSelectStorageAsPrimaryAlert(storageDevice: StorageInfo) {
        AlertModel().apply {
            title =
                getString(R.string.system_usb_storage_notification_dialog_title_enable_confirmation)
            message =
                getString(R.string.system_usb_storage_notification_dialog_text_enable_confirmation)

            setPositiveButton(AlertButton(getString(R.string.activity_yes)) { _, _ ->
                actionsListener.onPrimaryStorageSet(storageDevice)
            })
            setNegativeButton(AlertButton(getString(R.string.button_cancel)) { _, _ ->
                refresh()
            })
        }.also { AlertCreator(it).createAndShowAlert(this) }
    }


    /**
     * When recording is off, only explanation text is shown; USB storage gets one extra
     * description.
     */
    private fun createItemsForRecordingDisabled(): List<Item> {
        val items = mutableListOf<Item>()

        val descriptionForRecordLocally =
            textProvider.getDescriptionForRecordLocally(storageType, deviceType)
        items.add(
            DescriptionItem(
                descriptionForRecordLocally,
                AttrUtil.getColorFromAttr(
                    requireContext(),
                    R.attr.uiColorBackground
                )
            )
        )

        if (storageType == StorageType.USB) {
            val text = getString(R.string.ae0544dced6cebf7a53fc739187d7ff62)
            items.add(
                DescriptionItem(
                    text,
                    AttrUtil.getColorFromAttr(
                        requireContext(),
                        R.attr.uiColorBackground
                    )
                )
            )

        }

        return items
    }

    /**
     * The record switch here is off and disabled and has no handler, so tapping it does nothing.
     */
    private fun createItemsForStorageNotInserted(): List<Item> {
        val items = mutableListOf<Item>()

        val recordEnabledSwitchItem =
            EntryItemSwitch(context!!.getString(R.string.a151125699874cb26c51a834a27206208))
                .also {
                    it.isSwitchOn = false
                    it.isEnabled = false
                }
        items.add(recordEnabledSwitchItem)

        val descriptionForRecordLocally =
            textProvider.getDescriptionForRecordLocally(storageType, deviceType)
        items.add(
            DescriptionItem(
                descriptionForRecordLocally,
                AttrUtil.getColorFromAttr(
                    requireContext(),
                    R.attr.uiColorBackground
                )
            )
        )

        if (storageType == StorageType.USB) {
            val description = getString(R.string.ae0544dced6cebf7a53fc739187d7ff62)
            items.add(
                DescriptionItem(
                    description,
                    AttrUtil.getColorFromAttr(
                            requireContext(),
                            R.attr.uiColorBackground
                    )
                )
            )
        }

        return items
    }

    /**
     * The change goes straight through when turning on, or when ratls is not known to be enabled.
     * Example: if isEnabled is false and isRatlsEnabled is true, the alert opens instead.
     * Confirming sends false; the other button runs refresh, which redraws the switch as on
     * because storageState still says enabled.
     */
    internal fun recordLocallySwitchChecked(isEnabled: Boolean) {
        if (isEnabled || ratlsStatus?.isRatlsEnabled != true) {
            actionsListener.onRecordLocallyChanged(isEnabled)
            return
        }

        // record locally is turned from ON to OFF while ratls is enabled - blocking operation

        AlertModel().apply {
            title = getString(R.string.a9e22e348f0d01bf07d005d879f32f914)
            message = getString(R.string.a712968d656f14cde5151ab6cd9945e00)

            setPositiveButton(AlertButton(getString(R.string.af4565c483aa17f624ee16238ef7bcf45)) { _, _ ->
                actionsListener.onRecordLocallyChanged(isEnabled)
            })
            setNegativeButton(AlertButton(null) { _, _ ->
                refresh()
            })

            // With both flags off, the alert can only be closed with a button, so the change is
            // either sent or the switch is redrawn.
            setCancelable(false)
            setCancelableOnTouchOutside(false)
        }.also { AlertCreator(it).createAndShowAlert(this) }
    }

    /**
     * refresh runs first, so the switch redraws from the stored ratlsStatus. The new position
     * shows only after the presenter calls setRatlsStatus. Turning on is sent at once; turning off
     * waits for the alert.
     */
    internal fun ratlsSwitchChecked(isEnabled: Boolean) {
        refresh()

        if (isEnabled) {
            // just try to turn on ratls
            actionsListener.onRatlsStatusChanged(isEnabled)
        } else {
            // warn user before turning ratls off

            AlertModel().apply {
                title = getString(R.string.cam_app_prefs_are_you_sure)
                message = getString(R.string.a712968d656f14cde5151ab6cd9945e00)

                setPositiveButton(AlertButton(getString(R.string.af4565c483aa17f624ee16238ef7bcf45)) { _, _ ->
                    actionsListener.onRatlsStatusChanged(isEnabled)
                })
                // No action is needed here, because refresh already restored the switch before the
                // alert opened.
                setNegativeButton(AlertButton(null, null))
            }.also { AlertCreator(it).createAndShowAlert(this) }
        }
    }

    /**
     * Each status update rebuilds the list, which can add or remove the ratls and port forwarding
     * rows.
     */
    override fun setRatlsStatus(ratlsStatus: RatlsStatus?) {
        this.ratlsStatus = ratlsStatus

        refresh()
    }

    /**
     * Rebuilds the list so the ratls switch and port forwarding row show or hide their progress
     * bars.
     */
    override fun setRatlsStatusLoading(isLoading: Boolean) {
        this.isRatlsStatusLoading = isLoading

        refresh()
    }

    /**
     * An alert with a single button and no action; it only informs the user.
     */
    override fun showDisablePortForwardingReminder() {
        AlertModel().apply {
            title = getString(R.string.a05ff8609dae80abb3ae33d98c6def126)
            message = getString(R.string.a9cbb85e91b61bd0784352f4ba122c566)
            setPositiveButton(AlertButton(null, null))
        }.also { AlertCreator(it).createAndShowAlert(this) }
    }

    /**
     * An alert with a single button and no action, shown at the presenter's request.
     */
    override fun onRecordLocallyDisabled() {
        AlertModel().apply {
            title = getString(R.string.ae55b73e37d952a13da4a7d7e8c93a37c)
            message = getString(R.string.a9cbb85e91b61bd0784352f4ba122c566)
            setPositiveButton(AlertButton(getString(R.string.activity_ok_got_it), null))
        }.also { AlertCreator(it).createAndShowAlert(this) }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared after super so the binding getter cannot be used on a destroyed view.
        _binding = null
    }

    companion object {
        /**
         * createPresenter reads the base station id from the arguments bundle under this key.
         */
        const val BASE_STATION_UNIQUE_ID_BUNDLE_KEY =
            "com.lansalor.app.BASESTATION_UNIQUE_ID"
    }
}
