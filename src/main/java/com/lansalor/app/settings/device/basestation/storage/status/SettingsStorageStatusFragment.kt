/*
 * Shows a base station storage device as a settings list with a status entry and a free-memory
 * entry, plus eject and format buttons. createPresenter reads two ids from the arguments bundle,
 * resolves the base station and storage device, and hands them to
 * SettingsStorageStatusPresenterFactory. The presenter then drives the screen through
 * setStorageState, setDeviceType and setActionsListener. Each button opens a confirmation alert,
 * and its confirm callback goes back to the actions listener. The click handlers read
 * textProvider, deviceType and actionsListener, so all three setters must run before the user taps
 * a button, or the handler throws UninitializedPropertyAccessException.
 */
package com.lansalor.app.settings.device.basestation.storage.status

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible

import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsStorageStatusFragmentBinding
import com.lansalor.app.domain.settings.device.basestation.storage.device.GetStorageDeviceInteractor
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.device.basestation.storage.SettingsStorageTextProvider
import com.lansalor.app.settings.device.basestation.storage.UiStorageDeviceStatus
import com.lansalor.app.settings.device.basestation.storage.status.alert.EjectStorageAlertCreator
import com.lansalor.app.settings.device.basestation.storage.status.alert.FormatStorageAlertCreator
import com.lansalor.app.settings.device.basestation.storage.status.item.StorageDeviceStatusItemCreator
import com.lansalor.app.settings.device.basestation.storage.status.memory.MemoryStateToTextConverter
import com.lansalor.app.settings.device.basestation.storage.status.memory.StorageFreeMemoryState
import com.lansalor.app.settings.device.basestation.storage.type.StorageDeviceType
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.ArloToolbar

class SettingsStorageStatusFragment :
    SettingsListViewFragment(R.layout.settings_storage_status_fragment),
    SettingsStorageStatusView {

    /**
     * Non-null view of _binding that throws if read before onCreateView binds it or after
     * onDestroyView clears it.
     */
    private val binding get() = requireNotNull(_binding)
    private var _binding: SettingsStorageStatusFragmentBinding? = null
    private lateinit var actionsListener: SettingsStorageStatusView.ActionsListener
    /**
     * Set only through setDeviceType and used only to name the device in the eject alert.
     */
    private lateinit var deviceType: StorageDeviceType
    /**
     * Assigned only in setStorageState, so a button tap before the first state update fails.
     */
    private lateinit var textProvider: SettingsStorageTextProvider

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binds to the view the superclass inflated from the layout passed in the constructor; if
        // super returns null, _binding stays null.
        return super.onCreateView(inflater, container, savedInstanceState)?.apply {
            _binding = SettingsStorageStatusFragmentBinding.bind(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        super.onViewCreated(view, savedInstanceState)
        ejectStorage.setOnClickListener { onEjectClicked() }
        formatStorage.setOnClickListener { onFormatClicked() }
    }

    override fun getListViewBundle(): ListViewBundle =
        BaseSettingsListViewFragment.ListViewBundle(R.id.items)

    override fun initArloToolBar(arloToolbar: ArloToolbar) = with(arloToolbar) {
        super.initArloToolBar(arloToolbar)
        setTitle(getString(com.lansalor.commonresources.R.string.ab4cd7437ec4c2db2e26e81519f82c78d))
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        // A missing bundle, or either missing id, throws IllegalArgumentException with the bundle
        // printed in the message.
        requireNotNull(bundle)

        val baseStationId = bundle.getString(BASE_STATION_UNIQUE_ID_BUNDLE_KEY)
        requireNotNull(baseStationId) {
            "Bundle must contain base station unique id. Passed bundle: $bundle"
        }
        val storageDeviceId = bundle.getString(STORAGE_DEVICE_ID_BUNDLE_KEY)
        requireNotNull(storageDeviceId) {
            "Bundle must contain storage device id. Passed bundle: $bundle"
        }

        val deviceUtils = DeviceUtils.getInstance()
        // Both lookups use !!, so an unknown base station id or storage device id throws
        // NullPointerException here.
        val baseStation = deviceUtils.getBaseStationByUniqueId(baseStationId)!!
        val storageDevice =
            GetStorageDeviceInteractor(baseStation, storageDeviceId).invoke()!!

        // The factory chooses the presenter variant for this storage device, such as the SD one.
        return SettingsStorageStatusPresenterFactory.createPresenter(baseStation, storageDevice)
    }

    override fun setStorageState(
        storageDevice: StorageInfo,
        storageDeviceStatus: UiStorageDeviceStatus,
        freeMemoryState: StorageFreeMemoryState,
        isEjectAvailable: Boolean,
        isFormatAvailable: Boolean,
        isFormattingRequired: Boolean
    ) = with(binding) {
        // Rebuilt on every state update from the current resources.
        textProvider = SettingsStorageTextProvider(resources)
        val items = mutableListOf<Item>()
        // The theme attribute values are used when the fragment is attached; without a context,
        // the fixed white and green colours apply.
        val textColorId = context?.let { AttrUtil.getResourceFromAttr(it, android.R.attr.textColorHighlight) } ?: R.color.white
        val accentColorId = context?.let { AttrUtil.getResourceFromAttr(it, R.attr.colorAccent) } ?: R.color.green
        val statusItem = StorageDeviceStatusItemCreator()
            .createStorageDeviceStatusItem(storageDevice, storageDeviceStatus, false, resources, textColorId, accentColorId)
        items.add(statusItem)

        // Unlike the null-safe context calls around it, this throws if the fragment is detached
        // when the state arrives.
        val freeSpaceAvailableItemTitle = context!!.getString(
            com.lansalor.commonresources.R.string.system_settings_sd_storage_label_available_storage
        )
        val freeMemoryItem = EntryItem(freeSpaceAvailableItemTitle).apply {
            context?.let {
                // The free-memory entry takes the accent colour only when a context exists;
                // otherwise it keeps EntryItem's default.
                this.textColorId = AttrUtil.getResourceFromAttr(it, R.attr.colorAccent)
            }
            // The text depends on both the free-memory state and whether the device needs
            // formatting.
            text = MemoryStateToTextConverter().convert(
                freeMemoryState,
                isFormattingRequired,
                resources
            )
        }
        items.add(freeMemoryItem)
        // Replaces the whole list, always in the order status entry then free-memory entry.
        setItems(items)

        ejectStorage.isVisible = isEjectAvailable
        // The eject description shares the eject button's visibility, and its wording depends on
        // the device type.
        ejectStorageDescription.isVisible = isEjectAvailable
        ejectStorageDescription.text = textProvider.getEjectDescription(storageDevice.deviceType)
        formatStorage.isVisible = isFormatAvailable
        // The format button has no description; only its label varies with the device type.
        formatStorage.text = textProvider.getFormatButtonText(storageDevice.deviceType)
    }

    override fun setActionsListener(listener: SettingsStorageStatusView.ActionsListener) {
        actionsListener = listener
    }

    override fun setDeviceType(deviceType: StorageDeviceType) {
        this.deviceType = deviceType
    }

    /**
     * Returns null without showing an alert when the fragment has no context.
     */
    private fun onEjectClicked() = context?.let { context ->
        val deviceTypeName = textProvider.getDeviceTypeName(deviceType)
        EjectStorageAlertCreator(context, deviceTypeName, confirmCallback = { actionsListener.onEject() })
            .createAndShowAlert(this)
    }

    private fun onFormatClicked() = context?.let { context ->
        FormatStorageAlertCreator(context, confirmCallback = { actionsListener.onFormat() }).createAndShowAlert(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    companion object {
        /**
         * Callers must put both ids as strings under these keys, because createPresenter rejects a
         * bundle that lacks either one.
         */
        const val BASE_STATION_UNIQUE_ID_BUNDLE_KEY = "com.lansalor.app.BASESTATION_UNIQUE_ID"
        const val STORAGE_DEVICE_ID_BUNDLE_KEY = "com.lansalor.app.STORAGE_DEVICE_ID"
    }
}
