/*
 * Shows the security hub's audio settings, driven by a presenter, as a list of one volume seek bar
 * and two switches. The presenter is built in onAttach from the hub whose unique ID is in the
 * arguments; without a hub the screen closes before inflating. After the items and adapter are set
 * up, the presenter is bound and pushes state through the setters, each of which rewrites one item
 * and rebuilds the list. User edits go the other way: they are matched to the stored items and
 * forwarded to the presenter, while onStart and onStop report visibility and onDestroyView unbinds
 * and drops every item.
 */
package com.lansalor.app.settings.audio.hub

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle

import com.lansalor.app.databinding.SettingsDefaultListviewBinding
import com.lansalor.app.modes.ModeTabLocationsFragment
import com.lansalor.app.settings.audio.shared.domain.SetSecurityDeviceSpeakerVolumeInteractor
import com.lansalor.app.settings.fragments.SettingsBaseFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.ISeekBarChangedListener
import com.lansalor.ui.entryadapter.ISwitchClicked
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.view.ArloToolbar

class SettingsSecurityHubAudioFragment : SettingsBaseFragment(0),
    SettingsSecurityHubAudioContract.View,
    ISeekBarChangedListener, ISwitchClicked {

    private var _presenter: SettingsSecurityHubAudioContract.Presenter? = null
    /**
     * Throws when no presenter exists; it is reached only after onCreateView has confirmed one,
     * since a null view skips onViewCreated.
     */
    private val presenter get() = requireNotNull(_presenter)

    private var binding: SettingsDefaultListviewBinding? = null
    private val items = ArrayList<Item>()
    private var entryAdapter: EntryAdapter? = null

    /**
     * Stays null until setSpeakerVolumeRange runs, so the volume row is missing and
     * setSpeakerVolume has no effect before then.
     */
    private var itemVolume: EntryItemSeekBar? = null
    private var itemChirp: EntryItemSwitch? = null
    private var itemAudioSensor: EntryItemSwitch? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _presenter = createPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // No hub was found in onAttach, so the screen is left, and returning a null view means
        // onViewCreated never runs.
        if (_presenter == null) {
            onBack()
            return null
        }

        binding = SettingsDefaultListviewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateHeader()
        itemChirp = EntryItemSwitch(
            getString(R.string.settings_audio_chirp_title),
            getString(R.string.settings_audio_chirp_description)
        )
        itemAudioSensor = EntryItemSwitch(
            getString(R.string.settings_audio_sensor_title),
            getString(R.string.settings_audio_sensor_description)
        )

        // The adapter holds the same items list that refresh clears and refills in place, so
        // notifyDataSetChanged alone shows each change.
        entryAdapter = EntryAdapter(requireContext(), items).apply {
            setOnSwitchClickedListener(this@SettingsSecurityHubAudioFragment)
            setOnSeekBarChangedListener(this@SettingsSecurityHubAudioFragment)
        }

        binding?.settingsListview?.adapter = entryAdapter
        // Bound last so that presenter calls to the setters find the switch items and adapter
        // already in place.
        presenter.bind(this)
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(R.string.system_settings_label_audio_settings)
    }

    /**
     * Returns null when the argument is missing or no SecurityHub has that unique ID; the hub also
     * serves as the device for the volume interactor.
     */
    private fun createPresenter(): SettingsSecurityHubAudioContract.Presenter? {
        var hub: SecurityHub? = null
        arguments?.getString("com.lansalor.app.UNIQUE_ID")?.let {
            hub = DeviceUtils.getInstance().getDeviceByUniqueId(it, SecurityHub::class.java)
        }
        hub?.let {
            return SettingsSecurityHubAudioPresenter(
                hub = hub!!,
                notificationManager = DeviceNotificationManager,
                setSecurityDeviceSpeakerVolumeInteractor = SetSecurityDeviceSpeakerVolumeInteractor(hub as ArloSmartDevice)
            )
        }
        ArloLog.w(TAG, "No hub found")
        return null
    }

    override fun onStart() {
        super.onStart()
        _presenter?.onViewVisible()
    }

    override fun onStop() {
        super.onStop()
        _presenter?.onViewInvisible()
    }

    /**
     * Rebuilds the list in the fixed order volume, chirp, audio sensor, skipping any item still
     * null, e.g. only the two switches before the range arrives.
     */
    private fun refresh() {
        items.clear()
        itemVolume?.let { items.add(it) }
        itemChirp?.let { items.add(it) }
        itemAudioSensor?.let { items.add(it) }
        entryAdapter?.notifyDataSetChanged()
    }

    override fun setSpeakerVolumeRange(minValue: Int, maxValue: Int, step: Int) {
        // A new item replaces any earlier one, so a value set before this call is lost until
        // setSpeakerVolume runs again.
        itemVolume = EntryItemSeekBar(
            getString(R.string.settings_audio_speaker_volume_title),
            getString(R.string.out_of_d),
            minValue, minValue, maxValue, step
        )
        refresh()
    }

    override fun setSpeakerVolume(volume: Int) {
        itemVolume?.value = volume
        refresh()
    }

    override fun setChirpEnabled(isEnabled: Boolean) {
        itemChirp?.isSwitchOn = isEnabled
        refresh()
    }

    override fun setAudioSensorEnabled(isEnabled: Boolean) {
        itemAudioSensor?.isSwitchOn = isEnabled
        refresh()
    }

    /**
     * Turn off reports true and cancel reports false to the presenter's callback.
     */
    override fun showAudioSensorDisableConfirmation(callback: (Boolean) -> Unit) {
        val dialogModel = AlertModel().apply {
            title = getString(R.string.settings_audio_sensor_disable_confirmation_title)
            message = getString(R.string.settings_audio_sensor_disable_confirmation_message)
            positiveButton = AlertButton(getString(R.string.turn_off)) { _, _ ->
                callback(true)
            }
            negativeButton = AlertButton(getString(R.string.cancel)) { _, _ ->
                callback(false)
            }
        }

        AlertCreator(dialogModel).createAndShowAlert(this)
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialogManager.showProgress()
        } else {
            progressDialogManager.hideProgress()
        }
    }

    override fun onSeekBarChanged(itemSeekBar: EntryItemSeekBar?) {
        itemSeekBar?.let {
            // Compared with the stored volume item so that only that seek bar reaches the
            // presenter.
            if (it == itemVolume) {
                presenter.onSpeakerVolumeChange(it.value)
            }
        }
    }

    override fun onSwitchClick(mySwitch: EntryItemSwitch?) {
        mySwitch?.let {
            if (it == itemChirp) {
                // Sends the switch state as read after the click.
                presenter.onChirpEnabled(it.isSwitchOn())
            } else if (it == itemAudioSensor) {
                presenter.onAudioSensorEnabled(it.isSwitchOn())
            }
        }
    }

    override fun startLoading() {}
    override fun stopLoading() {}
    override fun displayError(message: String?) {
        VuezoneModel.reportUIError(null, message)
    }

    /**
     * Returns true once the runnable is queued on the UI thread, even if it is later skipped, and
     * false when no activity is attached.
     */
    override fun post(runnable: () -> Unit): Boolean {
        if (activity != null) {
            requireActivity().runOnUiThread {
                // The view null check comes first because viewLifecycleOwner throws when the
                // fragment has no view.
                if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    runnable.invoke()
                } else {
                    ArloLog.w(ModeTabLocationsFragment.TAG, "post called after view destroyed")
                }
            }
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding stops presenter updates; the items are nulled so the next onViewCreated builds
        // fresh switches and the volume row waits for a new range.
        _presenter?.unbind()
        binding = null
        items.clear()
        itemVolume = null
        itemChirp = null
        itemAudioSensor = null
    }
}
