/*
 * Hosts the siren duration list screen. It builds its presenter from the siren found through the
 * unique id argument, hands list taps to a shared click handler, and shows a fixed informational
 * line. setActionListener must be called before setDurations, because rows are only built while a
 * listener is set. Each setDurations call replaces the whole list with rows from the factory.
 */
package com.lansalor.app.settings.audio.siren.duration.ui

import android.os.Bundle
import android.view.View
import com.lansalor.app.R
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.app.databinding.SettingsDefaultListviewWithInformationalItemBinding
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.app.settings.audio.siren.duration.domain.SetSecuritySirenAudioDurationInteractor
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.extensions.text.setStartDrawable
import com.lansalor.ui.view.ArloToolbar

class SettingsSecuritySirenAudioDurationFragment : SettingsListViewFragment(R.layout.settings_default_listview_with_informational_item),
    SettingsSecuritySirenAudioDurationContract.View {

    private val binding by viewBinding(SettingsDefaultListviewWithInformationalItemBinding::bind)

    private val durationEntryItemsFactory = SecuritySirenDurationEntryItemsFactory()
    /**
     * Shared by setupView, which makes it the list's item click listener, and by the factory,
     * which registers each row's click on it, so a tap reaches the tapped row's action.
     */
    private val clickHandler = EntryAdapterItemClickHandler()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    private var actionListener: SettingsSecuritySirenAudioDurationContract.ActionListener? = null

    override fun setActionListener(listener: SettingsSecuritySirenAudioDurationContract.ActionListener) {
        actionListener = listener
    }

    override fun setDurations(durations: Map<Int, Boolean>) {
        // With no listener set, the update is dropped instead of building rows that could not
        // report a selection.
        val actionListener = actionListener ?: return
        setItems(durationEntryItemsFactory.create(durations, clickHandler, actionListener, requireContext()))
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(R.string.settings_security_siren_audio_duration_title)
    }

    override fun createPresenter(savedInstanceState: Bundle?): SettingsSecuritySirenAudioDurationContract.Presenter {
        val uniqueId = arguments?.getString("com.lansalor.app.UNIQUE_ID")
        // A missing argument and an id with no matching siren both end in an
        // IllegalStateException, so the screen cannot start without a siren.
        val securitySirenInfo = uniqueId?.let { DeviceUtils.getInstance().getDeviceByUniqueId(it, SecuritySirenInfo::class.java) }
            ?: error("No security siren found")
        val parent = securitySirenInfo.parent

        val setSecuritySirenAudioDurationInteractor = SetSecuritySirenAudioDurationInteractor()
        // The cast throws if the siren's parent is not a GatewayArloSmartDevice.
        return SettingsSecuritySirenAudioDurationPresenter(securitySirenInfo, parent as GatewayArloSmartDevice, setSecuritySirenAudioDurationInteractor)
    }

    private fun setupView() {
        // When binding is null, none of the list or informational setup happens.
        binding?.apply {
            settingsListview.apply {
                onItemClickListener = clickHandler
            }
            primaryInformationalItem.apply {
                visibility = View.VISIBLE
                text = getString(com.lansalor.commonresources.R.string.aa85fb16cb38dd59b7b0024a41b328392)
                setStartDrawable(R.drawable.ic_info_gray)
                compoundDrawablePadding = resources.getDimension(R.dimen.sensor_setting_informational_drawable_padding).toInt()
            }
        }
    }

    override fun startLoading() {
        progressDialogManager.showProgress("MOCKED API CALL PROGRESS...")
    }

    override fun stopLoading() {
        progressDialogManager.hideProgress()
    }
}
