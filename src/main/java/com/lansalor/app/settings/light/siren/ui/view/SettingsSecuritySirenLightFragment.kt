/*
 * Shows the light settings of one security siren as a list, and builds its own presenter from the
 * device named in the fragment's arguments. createPresenter finds the siren and its cached
 * location, then gives the presenter the device id, location id, an adapter, two interactors and a
 * repository provider. The switch and seekbar handler instances are registered once the view
 * exists, and the same instances go to the item factory on every list refresh. Loading and error
 * calls are shown through the base class's progress dialog and alert dialog.
 */
package com.lansalor.app.settings.light.siren.ui.view

import android.os.Bundle
import android.view.View

import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsDefaultListviewBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.light.siren.domain.SetSecuritySirenFlashInteractor
import com.lansalor.app.settings.light.siren.domain.SetSecuritySirenStrobeEnabledInteractor
import com.lansalor.app.settings.light.siren.ui.model.SecuritySirenLightSetting
import com.lansalor.app.settings.light.siren.ui.model.SecuritySirenLightSettingStrobePatternMapper
import com.lansalor.app.settings.light.siren.ui.model.SecuritySirenLightSettingsAdapter
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.view.ArloToolbar

class SettingsSecuritySirenLightFragment :
    SettingsListViewFragment(R.layout.settings_default_listview), SettingsSecuritySirenLightContract.View {
    private val binding by viewBinding { SettingsDefaultListviewBinding.bind(it) }
    private val lightSettingsEntryItemFactory = SecuritySirenLightSettingsEntryItemFactory()
    /**
     * These handlers are created once per fragment, so the list listeners set in onViewCreated and
     * the items built in setLightSettings use the same instances.
     */
    private val switchHandler = EntryAdapterItemSwitchHandler()
    private val seekbarHandler = EntryAdapterItemSeekbarHandler()
    private val clickHandler = EntryAdapterItemClickHandler()
    private val strobePatternMapper = SecuritySirenLightSettingStrobePatternMapper()
    /**
     * Stays null until setActionListener runs, and setLightSettings drops any list it gets before
     * then.
     */
    private var actionListener: SettingsSecuritySirenLightContract.ActionListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnSwitchClickListener(switchHandler)
        setOnSeekbarChangeListener(seekbarHandler)
        // The binding is nullable here, so the click handler is attached only if the binding is
        // available and is otherwise skipped.
        binding?.settingsListview?.onItemClickListener = clickHandler
    }

    /**
     * Each missing link ends in error("No security siren found"): no "com.lansalor.app.UNIQUE_ID"
     * argument, no device with that id, or a device that is not a SecuritySirenInfo.
     */
    override fun createPresenter(savedInstanceState: Bundle?): SettingsSecuritySirenLightContract.Presenter {
        return arguments
            ?.getString("com.lansalor.app.UNIQUE_ID")
            ?.let {
                DeviceUtils.getInstance().getDeviceByUniqueId(
                    it,
                    SecuritySirenInfo::class.java
                )
            }
            ?.let {
                // requireNotNull throws IllegalArgumentException, not the "No security siren
                // found" error, if the siren has no deviceId or no uniqueId.
                val deviceId = DeviceId(requireNotNull(it.deviceId))
                // The location comes from the cached user locations, and a device with no cached
                // location makes this throw.
                val locationId = requireNotNull(
                    GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(provideUserLocationsRepository())
                        .invoke(requireNotNull(it.uniqueId))?.locationId
                )
                // The adapter gets the repository for this siren's location now. The provider
                // lambda lets the presenter get a repository for whatever location id it passes
                // later.
                SettingsSecuritySirenLightPresenter(
                    deviceId.value,
                    locationId,
                    DeviceNotificationManager,
                    SecuritySirenLightSettingsAdapter(
                        deviceId,
                        RoutinesModule.getDevicesAutomationsSettingsRepository(locationId)
                    ),
                    SetSecuritySirenStrobeEnabledInteractor(),
                    SetSecuritySirenFlashInteractor(),
                    deviceSettingsRepositoryProvider = { RoutinesModule.getDevicesAutomationsSettingsRepository(it) },
                )
            } ?: error("No security siren found")
    }

    override fun setActionListener(listener: SettingsSecuritySirenLightContract.ActionListener) {
        this.actionListener = listener
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(R.string.security_siren_light)
    }

    override fun setLightSettings(lightSettings: List<SecuritySirenLightSetting>) {
        actionListener?.let {
            // Each call rebuilds every entry from the given settings and replaces the items
            // already shown.
            setItems(lightSettingsEntryItemFactory.create(
                lightSettings,
                seekbarHandler,
                switchHandler,
                it,
                strobePatternMapper,
                requireContext()
            ))
        }
    }

    override fun startLoading() {
        // startLoading and stopLoading only show and hide the shared progress dialog.
        progressDialogManager.showProgress()
    }

    override fun stopLoading() {
        progressDialogManager.hideProgress()
    }

    override fun displayError(message: String) {
        // The alert has a fixed title and a single dismiss button with no listener. A touch
        // outside the dialog does not close it.
        displayAlertDialog(AlertModel().apply {
            customTitle = getString(R.string.security_siren_alarm_loading_error)
            setCancelableOnTouchOutside(false)
            positiveButton = AlertButton(resources.getString(R.string.dismiss_button_text), null)
        })
    }
}
