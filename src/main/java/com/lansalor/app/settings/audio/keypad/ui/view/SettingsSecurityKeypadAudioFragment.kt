/*
 * Hosts the keypad audio settings list. It builds its presenter from the keypad found through the
 * fragment arguments, then renders each volume setting it receives through the item factory. Seek
 * bar changes go from the shared handler, through the factory's callback, to the action listener.
 * That listener is kept only while the view exists.
 */
package com.lansalor.app.settings.audio.keypad.ui.view

import android.os.Bundle
import android.view.View
import com.lansalor.app.R
import com.lansalor.app.settings.audio.keypad.ui.model.SecurityKeypadVolumeAdapter
import com.lansalor.app.settings.audio.keypad.ui.model.SecurityKeypadVolumeSetting
import com.lansalor.app.settings.audio.shared.domain.SetSecurityDeviceSpeakerVolumeInteractor
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.view.ArloToolbar

class SettingsSecurityKeypadAudioFragment : SettingsListViewFragment(R.layout.settings_default_listview),
    SettingsSecurityKeypadAudioContract.View {

    private var actionListener: SettingsSecurityKeypadAudioContract.ActionListener? = null
    private val itemFactory = SecurityKeypadAudioSettingsEntryItemFactory()
    /**
     * This one handler is attached to the list in onViewCreated and passed to the factory, which
     * binds each seek bar item to it.
     */
    private val seekbarHandler = EntryAdapterItemSeekbarHandler()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnSeekbarChangeListener(seekbarHandler)
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // The listener is cleared with the view, so later setKeypadVolumeSetting calls do nothing
        // until a new listener is set.
        actionListener = null
    }

    override fun setActionListener(actionListener: SettingsSecurityKeypadAudioContract.ActionListener) {
        this.actionListener = actionListener
    }

    override fun setKeypadVolumeSetting(volumeSetting: SecurityKeypadVolumeSetting) {
        // With no listener, no items are built, so a setting that arrives before setActionListener
        // or after onDestroyView is dropped, not queued.
        actionListener?.let {
            setItems(
                itemFactory.create(
                    volumeSetting,
                    seekbarHandler,
                    it,
                    requireContext()
                )
            )
        }
    }

    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> {
        // A missing id argument or unknown device makes requireNotNull throw
        // IllegalArgumentException; after that check, keypad is non-null for the later arguments.
        val keypad = arguments?.getString("com.lansalor.app.UNIQUE_ID")?.let {
            DeviceUtils.getInstance().getDeviceByUniqueId(it, KeypadInfo::class.java)
        }

        return SettingsSecurityKeypadAudioPresenter(
            requireNotNull(keypad),
            DeviceNotificationManager,
            SetSecurityDeviceSpeakerVolumeInteractor(keypad),
            SecurityKeypadVolumeAdapter(keypad.getDeviceCapabilities())
        )
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(com.lansalor.commonresources.R.string.system_settings_label_audio_settings)
    }

    override fun startLoading() = progressDialogManager.showProgress()
    override fun stopLoading() = progressDialogManager.hideProgress()
}
