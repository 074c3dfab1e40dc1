/*
 * Fragment that shows the siren audio settings screen. It builds its presenter from the device
 * unique id argument, renders the settings through the item factory, and shows progress and error
 * dialogs. The switch, seek bar and click handlers are attached to the list once in onViewCreated
 * and reused for every rebuild. The factory registers each row's callbacks on those handlers.
 * setAudioSettings does nothing until setActionListener has been called, so the listener must be
 * set before settings are pushed.
 */
package com.lansalor.app.settings.audio.siren.main.ui.view

import android.os.Bundle
import android.view.View
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsDefaultListviewWithInformationalItemBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.audio.siren.main.domain.SetSecuritySirenAudioDurationInteractor
import com.lansalor.app.settings.audio.siren.main.domain.SetSecuritySirenPlayTrackVolumeInteractor
import com.lansalor.app.settings.audio.siren.main.ui.model.SecuritySirenAudioSetting
import com.lansalor.app.settings.audio.siren.main.ui.model.SecuritySirenAudioSettingsAdapter
import com.lansalor.app.settings.audio.siren.main.ui.view.SettingsSecuritySirenAudioContract.ActionListener
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.siren.domain.SetSecuritySirenAndPlayTracksEnabledInteractor
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetAdjustableDeviceActionSettingsInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.view.ArloToolbar

class SettingsSecuritySirenAudioFragment : SettingsListViewFragment(
    R.layout.settings_default_listview_with_informational_item
), SettingsSecuritySirenAudioContract.View {
    /**
     * The binding is nullable, so the item click wiring below is skipped whenever it is null.
     */
    private val binding: SettingsDefaultListviewWithInformationalItemBinding? by viewBinding(
        SettingsDefaultListviewWithInformationalItemBinding::bind
    )
    /**
     * These are fields, so every list rebuild registers its row callbacks on the same handler
     * instances that were attached in onViewCreated.
     */
    private val itemFactory = SecuritySirenAudioSettingsEntryItemFactory()
    private val switchHandler = EntryAdapterItemSwitchHandler()
    private val seekbarHandler = EntryAdapterItemSeekbarHandler()
    private val clickHandler = EntryAdapterItemClickHandler()

    /**
     * Stays null until the presenter calls setActionListener. While it is null, incoming settings
     * lists are dropped.
     */
    private var actionListener: ActionListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setOnSwitchClickListener(switchHandler)
        setOnSeekbarChangeListener(seekbarHandler)
        binding?.settingsListview?.onItemClickListener = clickHandler
    }

    /**
     * Fails fast rather than building a presenter without a device or location.
     */
    override fun createPresenter(bundle: Bundle?): SettingsSecuritySirenAudioContract.Presenter {
        // This throws IllegalStateException when the argument is missing or when no
        // SecuritySirenInfo matches that unique id.
        val device = (arguments?.getString("com.lansalor.app.UNIQUE_ID")
            ?.let { DeviceUtils.getInstance().getDeviceByUniqueId(it, SecuritySirenInfo::class.java) }
            ?: throw IllegalStateException("No security siren found"))

        // requireNotNull throws IllegalArgumentException if the device has no deviceId.
        val deviceId = DeviceId(requireNotNull(device.deviceId))
        // The location is looked up by unique id from the cache only. A missing uniqueId, cache
        // entry or locationId throws IllegalArgumentException.
        val locationId = requireNotNull(
            GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(provideUserLocationsRepository())
                .invoke(requireNotNull(device.uniqueId))
                ?.locationId
        )

        // The adapter's repository is fixed to this locationId. The provider lambda returns a
        // repository for any location id the presenter passes to it.
        return SettingsSecuritySirenAudioPresenter(
            deviceId = deviceId.value,
            locationId = locationId,
            notificationManager = DeviceNotificationManager,
            audioSettingsAdapter = SecuritySirenAudioSettingsAdapter(
                adjustableDeviceActionSettingsInteractor = GetAdjustableDeviceActionSettingsInteractor(
                    deviceId = deviceId,
                    deviceCapabilitiesProvider = RoutinesModule.getDeviceCapabilitiesProviderValue()
                ),
                getDeviceAutomationSettingsInteractor = GetDeviceAutomationSettingsInteractor(
                    deviceId = deviceId,
                    repository = RoutinesModule.getDevicesAutomationsSettingsRepository(locationId)
                )
            ),
            setSirenPlayTrackVolumeInteractor = SetSecuritySirenPlayTrackVolumeInteractor(),
            setSirenEnabledInteractor = SetSecuritySirenAndPlayTracksEnabledInteractor(),
            setSirenAudioDurationInteractor = SetSecuritySirenAudioDurationInteractor(),
            deviceSettingsRepositoryProvider = { locationId: String ->
                RoutinesModule.getDevicesAutomationsSettingsRepository(locationId)
            }
        )
    }

    override fun setActionListener(listener: ActionListener) {
        actionListener = listener
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(com.lansalor.commonresources.R.string.system_settings_label_audio_settings)
    }

    /**
     * progressDialogManager comes from the base fragment. startLoading and stopLoading only show
     * and hide it.
     */
    override fun startLoading() {
        progressDialogManager.showProgress()
    }

    override fun stopLoading() {
        progressDialogManager.hideProgress()
    }

    /**
     * The whole list is rebuilt on each call. requireContext throws if the fragment is not
     * attached.
     */
    override fun setAudioSettings(audioSettings: List<SecuritySirenAudioSetting>) {
        actionListener?.let {
            setItems(
                itemFactory.create(
                    audioSettings = audioSettings,
                    seekbarHandler = seekbarHandler,
                    switchHandler = switchHandler,
                    actionListener = it,
                    context = requireContext()
                )
            )
        }
    }

    /**
     * The dialog shows a fixed title from resources.
     */
    override fun displayError(message: String?) {
        displayAlertDialog(
            AlertModel().apply {
                customTitle = getString(com.lansalor.commonresources.R.string.a41da323be04eb55bd68bd2dbc9409981)
                // Tapping outside does not close the dialog, so the user has to press the button.
                isCancelableOnTouchOutside = false
                // The button has a null second argument, so pressing it only dismisses the dialog.
                positiveButton = AlertButton(
                    resources.getString(R.string.activity_ok_got_it),
                    null
                )
            }
        )
    }
}
