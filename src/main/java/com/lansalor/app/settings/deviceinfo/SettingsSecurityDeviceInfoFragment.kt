/*
 * Shows a settings screen listing a single security device's details and builds its presenter from
 * the device id passed in the fragment arguments. The presenter pushes data through the view
 * setters, and each setter stores or replaces one entry field. Most setters then call refresh,
 * which rebuilds the shared items list in a fixed order and hands it to the list view. Taps on
 * entries, and on the remove and restart buttons, are sent back to the presenter, with the
 * destructive actions going through a confirmation dialog first.
 */
package com.lansalor.app.settings.deviceinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsSecurityDeviceInfoBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.alert.RestartDeviceAlertCreator
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.deviceinfo.SettingsSecurityDeviceInfoContract.RemoveDeviceAvailability
import com.lansalor.app.setup.security.sensor.profile.GetSensorProfileTypeInteractorFactory
import com.lansalor.app.utils.Alert
import com.lansalor.commonresources.R.string as RString
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.sensors.SensorModule.ProfileType
import com.lansalor.devices.update.UpdateInfo
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.view.ArloToolbar

class SettingsSecurityDeviceInfoFragment : SettingsListViewFragment(R.layout.settings_security_device_info),
    SettingsSecurityDeviceInfoContract.View {

    val itemCreator: SettingsSecurityDeviceInfoItemCreator by lazy {
        SettingsSecurityDeviceInfoItemCreator()
    }

    /**
     * Reused by every refresh: it is cleared and refilled rather than replaced, and it is emptied
     * when the view is destroyed.
     */
    val items: ArrayList<Item> = ArrayList()

    private var binding: SettingsSecurityDeviceInfoBinding? = null

    private var setupAssistantItem: EntryItem? = null
    private var productTypeItem: EntryItem? = null
    private var hwItem: EntryItem? = null
    private var fwItem: EntryItem? = null
    private var serialItem: EntryItem? = null
    private var regulatoryItem: EntryItem? = null
    private var locationItem: EntryItem? = null
    private var deviceNameItem: EntryItem? = null
    private var keypadBacklightingItem: EntryItem? = null

    /**
     * Kotlin's when compares the tapped item by equality against each stored field in order, and
     * the first match wins. A field that is null never matches. Taps on separators, product type,
     * hardware and serial entries fall through and do nothing.
     */
    private val onItemClickListener = object : SettingsListView.OnItemClickListener {
        override fun onItemClick(item: Item) {
            when (item) {
                regulatoryItem -> getPresenter().onRegulatoryAction()
                fwItem -> getPresenter().onFwAction()
                // The current name entry's title pre-fills the edit dialog, or an empty string if
                // no name has been set.
                deviceNameItem -> showEditDeviceNameDialog(deviceNameItem?.title ?: "")
                setupAssistantItem -> getPresenter().onSetupAssistantAction()
                locationItem -> getPresenter().onLocationAction()
                keypadBacklightingItem -> getPresenter().onKeypadBacklightingAction()
            }
        }
    }

    /**
     * The getter builds a new router on each access, wrapping the current navigator.
     */
    override val router: SettingsSecurityDeviceInfoContract.Router get() = SettingsDeviceInfoRouter(navigator)

    override fun getPresenter(): SettingsSecurityDeviceInfoPresenter<*> =
        super.getPresenter() as SettingsSecurityDeviceInfoPresenter<*>

    /**
     * If the arguments give no id that resolves to a device, no presenter is created and null is
     * returned.
     */
    override fun createPresenter(args: Bundle?): SettingsSecurityDeviceInfoContract.Presenter? {
        val deviceId = args?.getString("com.lansalor.app.UNIQUE_ID")
        val securityDevice = DeviceUtils.getInstance().getDeviceByUniqueId(deviceId) ?: return null
        val userLocationsRepository = provideUserLocationsRepository()
        return SettingsSecurityDeviceInfoPresenter(
            servicePlanRepository = provideServicePlanRepository(),
            userLocationsRepository = userLocationsRepository,
            device = securityDevice,
            getSensorProfileTypeInteractorFactory = GetSensorProfileTypeInteractorFactory(
                userLocationsRepositoryProvider = { provideUserLocationsRepository() },
                automationsSettingsRepositoryProvider = RoutinesModule::getDevicesAutomationsSettingsRepository,
            ),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before any view exists, so the listener is already in place when
        // the first list is shown.
        setOnItemClickListener(onItemClickListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // The binding and both button listeners are set up only when the base class returns a
        // view.
        if (rootView != null) {
            binding = SettingsSecurityDeviceInfoBinding.bind(rootView)
            binding?.removeDevice?.setOnClickListener {
                showRemovalConfirmationDialog()
            }
            binding?.restartDevice?.setOnClickListener {
                showRestartDeviceConfirmationDialog()
            }
        }
        return rootView
    }

    /**
     * Only a true value creates the entry; a false value leaves regulatoryItem as it was.
     */
    override fun setRegulatoryLabelVisibility(isVisible: Boolean) {
        if (isVisible) {
            regulatoryItem = itemCreator.createRegulatoryItem(requireContext())
        }
    }

    private fun showRemovalConfirmationDialog() {
        // The device name is inserted into the confirmation text; with no name entry yet, an empty
        // string is used.
        val cancelTitle = String.format(
            getString(RString.base_station_settings_confirm_deactivate),
            deviceNameItem?.title ?: ""
        )
        val alert = Alert(context, Alert.ALERT_TYPE.CONFIRM).apply {
            setPositiveButtonText(getResourceString(R.string.activity_remove))
            setNegativeButtonText(getResourceString(RString.activity_no))
        }
        // Only the positive button has a callback, so declining just closes the alert without
        // reaching the presenter.
        alert.show(null, cancelTitle, { _, _ ->
            getPresenter().onRemoveDeviceAction()
        }, null)
    }

    private fun showRestartDeviceConfirmationDialog() {
        val alertCreator = RestartDeviceAlertCreator(
            context = requireContext(),
            deviceName = deviceNameItem?.title ?: "",
            confirmCallback = {
                getPresenter().onRestartDeviceAction()
            }
        )
        alertCreator.createAndShowAlert(this)
    }

    /**
     * Clearing the binding makes later calls to the button-related setters do nothing through
     * their safe calls, instead of touching a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        items.clear()
        binding = null
    }

    protected override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(RString.system_settings_device_settings_label_device_info)
    }

    /**
     * Unlike most setters here, this one only stores the entry; the name appears in the list once
     * some later setter calls refresh.
     */
    override fun setDeviceName(deviceName: String) {
        val deviceNameItem = EntryItem(deviceName).apply {
            text = getString(RString.activity_edit)
        }
        this.deviceNameItem = deviceNameItem
    }

    override fun setModelId(modelId: String) {
        productTypeItem = itemCreator.createProductTypeItem(modelId, requireContext())
        refresh()
    }

    override fun setHwVersion(hwVersion: String) {
        hwItem = itemCreator.createHardwareItem(hwVersion, requireContext())
        refresh()
    }

    override fun setFwVersion(fwVersion: String, hasAction: Boolean) {
        fwItem = itemCreator.createFirmwareItem(fwVersion, hasAction, requireContext())
        refresh()
    }

    /**
     * Shares fwItem with setFwVersion, so whichever of the two runs last decides the firmware
     * entry.
     */
    override fun setUpdateInfo(updateInfo: UpdateInfo) {
        fwItem = itemCreator.createManualUpdateFirmwareItem(updateInfo, requireContext())
        refresh()
    }

    override fun setDeviceId(deviceId: String) {
        serialItem = itemCreator.createSerialItem(deviceId, requireContext())
        refresh()
    }

    override fun setLocation(location: UserLocation, hasAction: Boolean) {
        locationItem = itemCreator.createLocationItem(requireContext(), location.locationName, hasAction)
        refresh()
    }

    override fun setDeviceRemovable(canRemove: Boolean) {
        binding?.removeDevice?.visibility = if (canRemove) View.VISIBLE else View.GONE
    }

    /**
     * Only Available enables the button and hides the info text. Every other value disables the
     * button and shows the info text. DisabledVerisurePartner picks its own message, and every
     * other non-Available value shows the second one.
     */
    override fun setRemoveDeviceAvailability(removeDeviceAvailability: RemoveDeviceAvailability) {
        val removingEnabled = removeDeviceAvailability == RemoveDeviceAvailability.Available
        binding?.removeDevice?.isEnabled = removingEnabled
        binding?.removeDeviceInfo?.visibility = if (removingEnabled) View.GONE else View.VISIBLE
        val removeDeviceInfoRes =
            if (removeDeviceAvailability == RemoveDeviceAvailability.DisabledVerisurePartner) {
                RString.a6733507807090c5d6789b0ae506a7206
            } else {
                RString.a3f7c88cb5901ced876ae0269289ea220
            }
        binding?.removeDeviceInfo?.setText(removeDeviceInfoRes)
    }

    override fun setDeviceRestartable(canRestart: Boolean) {
        binding?.restartDevice?.visibility = if (canRestart) View.VISIBLE else View.GONE
    }

    override fun setProfileType(type: ProfileType) {
        // Contact and tilt access profiles share one title, and water-leak and motion have their
        // own. Any other type yields null, so the entry is still created with its arrow but has no
        // secondary text.
        val itemTitleRes = when (type) {
            ProfileType.ACCESS_CONTACT,
            ProfileType.ACCESS_TILT,
            -> RString.a99c49c8db419c2fe117bb9a4cb000590

            ProfileType.WATERLEAK -> RString.adc257ce49d7b81d8dc8e3626d3d4c901
            ProfileType.MOTION -> R.string.motion
            else -> null
        }
        setupAssistantItem = EntryItem(getString(RString.af4383a4f63bf0298fb41ac9afe309cd3)).apply {
            text = if (itemTitleRes != null) getString(itemTitleRes) else null
            setArrowVisible(true)
        }
        refresh()
    }

    override fun setKeypadBacklighting(isEnabled: Boolean) {
        // Passing false clears the field, so the next refresh leaves the backlighting entry out.
        keypadBacklightingItem = if (isEnabled) {
            itemCreator.createKeypadBacklightingItem(requireContext())
        } else {
            null
        }
        refresh()
    }

    /**
     * Rebuilds the whole list from the stored fields, skipping nulls. For example, with only
     * firmware and serial set, the result is separator, separator, firmware, serial. Every call
     * creates fresh separator items.
     */
    private fun refresh() {
        items.clear()
        items.add(itemCreator.createSeparatorItem(requireContext()))

        deviceNameItem?.let { items.add(it) }

        productTypeItem?.let { items.add(it) }
        setupAssistantItem?.let { items.add(it) }
        keypadBacklightingItem?.let { items.add(it) }

        items.add(itemCreator.createSeparatorItem(requireContext()))

        // The location entry brings its own trailing separator, so that separator appears only
        // when a location is set.
        locationItem?.let {
            items.add(it)
            items.add(itemCreator.createSeparatorItem(requireContext()))
        }

        fwItem?.let { items.add(it) }
        hwItem?.let { items.add(it) }
        serialItem?.let { items.add(it) }
        regulatoryItem?.let { items.add(it) }

        // The same list instance is passed on every call.
        setItems(items)
    }

    private fun showEditDeviceNameDialog(deviceName: String) {
        // The dialog is attached to this fragment's child fragment manager, and the edited name
        // goes to the presenter rather than being written into deviceNameItem directly.
        EditDeviceNameDialogFragment.show(childFragmentManager, deviceName) { name ->
            getPresenter().onDeviceNameEdited(name)
        }
    }
}
