/*
 * Hosts the device action editing screen as the view side of the contract. It builds its presenter
 * from the navigation argument and from module-provided interactors, and renders whatever the
 * presenter sends as a list of entries. Save, delete and list selections are forwarded to the
 * ActionsListener that the presenter has set. Results leave the screen through the activity's
 * fragment manager, with separate request keys for edits and deletions. The view binding and the
 * audio player are released in onDestroyView, and later calls then find a null binding and do
 * nothing.
 */
package com.lansalor.routines.ui.device.action.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import com.lansalor.audioplayer.AudioPlayer
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.commonresources.R
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.RoutinesDeviceActionEditFragmentBinding
import com.lansalor.routines.domain.common.actions.DeviceActionOption
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.capabilities.interactor.GetDeviceActionOptionsInteractor
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.audio.AudioTrack
import com.lansalor.routines.domain.device.settings.audio.TrackIdSettingAudioTrackMapper
import com.lansalor.routines.domain.device.settings.interactor.GetAudioTrackFromTrackIdSettingInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceByDeviceIdInteractor
import com.lansalor.routines.domain.di.component.RoutinesApiPublicComponentHolder
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.getSupportActionBar

internal class EditDeviceActionFragment :
    BaseNavigationViewFragment<EditDeviceActionContract.View, EditDeviceActionContract.Presenter>(),
    EditDeviceActionContract.View {

    /**
     * Resolved lazily from the fragment's arguments bundle by the navArgs delegate;
     * createPresenter reads the action from it.
     */
    private val args: EditDeviceActionFragmentArgs by navArgs()

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through a safe call, so
     * presenter callbacks that arrive late are ignored.
     */
    private var binding: RoutinesDeviceActionEditFragmentBinding? = null

    /**
     * Set by the presenter through setActionsListener; button and list events are dropped while it
     * is null.
     */
    private var actionsListener: EditDeviceActionContract.ActionsListener? = null

    /**
     * Created on first access, which is either a preview or the release call in onDestroyView.
     */
    private val audioPlayer: AudioPlayer by lazy { AudioPlayer() }

    /**
     * The same instance is installed as the list's item click listener in onViewCreated and is
     * handed to EditDeviceActionItemsCreator in setAction.
     */
    private val clickHandler = EntryAdapterItemClickHandler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return RoutinesDeviceActionEditFragmentBinding.inflate(inflater, container, false)
            .also {
                binding = it
            }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            with(it) {
                // The buttons only forward to the listener; the presenter decides what saving or
                // deleting does.
                save.setOnClickListener { actionsListener?.onSave() }
                delete.setOnClickListener { actionsListener?.onDelete() }
                actions.setOnItemClickListener(clickHandler)
            }
        }

        setupToolbar()
    }

    private fun setupToolbar() {
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        // The menu provider is bound to the view lifecycle and is active only while the fragment
        // is resumed, so it goes away with the view.
        addMenuProvider(
            onMenuItemSelected = {
                when (it.itemId) {
                    // Returns true after navigating back, to mark the home item as consumed; other
                    // items are left to other handlers.
                    android.R.id.home -> back().let { true }
                    else -> false
                }
            },
            owner = viewLifecycleOwner,
            state = Lifecycle.State.RESUMED
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The player is released together with the view, and the binding is cleared so that later
        // calls hit the null checks.
        audioPlayer.release()
        binding = null
    }

    /**
     * The value of RoutinesModule.getAvailableAudioTracksInteractor is passed three times: to the
     * options interactor, to the presenter and to the track lookup interactor.
     */
    override fun createPresenter(): EditDeviceActionContract.Presenter =
        EditDeviceActionPresenter(
            args.action,
            GetDeviceActionOptionsInteractor(
                RoutinesModule.getAvailableAudioTracksInteractor.value,
                RoutinesApiPublicComponentHolder.internal.supportedDeviceActionsInteractor,
                TrackIdSettingAudioTrackMapper()
            ),
            GetDeviceByDeviceIdInteractor(RoutinesModule.devicesProvider),
            RoutinesModule.getAvailableAudioTracksInteractor.value,
            GetAudioTrackFromTrackIdSettingInteractor(RoutinesModule.getAvailableAudioTracksInteractor.value)
        )

    override fun setAction(
        device: ArloDevice,
        currentActionOption: DeviceActionOption,
        selectedActionOption: DeviceActionOption?,
        selectedActionSetting: ActionSetting<*>?,
        actionOptions: List<DeviceActionOption>,
        audioTracks: List<AudioTrack>?
    ) {
        // Rebuilds the whole list on every call. The items creator turns the current state into
        // entries, and its ActionListener bridges item selections to the presenter's listener.
        binding?.let { binding ->
            val items = EditDeviceActionItemsCreator(
                device,
                currentActionOption,
                selectedActionOption,
                selectedActionSetting,
                actionOptions,
                audioTracks,
                requireContext(),
                clickHandler,
                object : EditDeviceActionItemsCreator.ActionListener {
                    override fun onActionOptionSelected(actionOption: DeviceActionOption) {
                        actionsListener?.onActionOptionSelected(actionOption)
                    }

                    override fun onActionSettingSelected(actionSetting: ActionSetting<*>) {
                        actionsListener?.onActionSettingSelected(actionSetting)
                    }
                }
            ).create()

            // The items are copied into a new ArrayList, so the adapter gets its own list.
            binding.actions.adapter = EntryAdapter(requireContext(), ArrayList(items))

            // The title is a formatted string filled with getActionName for the current option, so
            // SirenOff and PlayTrack show their raw enum names.
            getSupportActionBar()?.title =
                getString(R.string.aba7c28dbe1b83180c2dc92a5ab6d3aea, resources.getActionName(currentActionOption.actionType))
        }
    }

    override fun setActionsListener(listener: EditDeviceActionContract.ActionsListener?) {
        actionsListener = listener
    }

    /**
     * Posts the action to the activity's fragment manager under ACTION_FRAGMENT_REQUEST_KEY and
     * then closes; a listener registered for that key on the same manager receives the bundle.
     */
    override fun finishWithResult(action: com.lansalor.routines.domain.common.actions.DeviceAction) {
        val requestKey = "ACTION_FRAGMENT_REQUEST_KEY"
        val bundleKey = "ACTION_RESULT_KEY"
        requireActivity().supportFragmentManager.setFragmentResult(requestKey, bundleOf(bundleKey to action))

        finish()
    }

    override fun finishWithActionDelete(action: com.lansalor.routines.domain.common.actions.DeviceAction) {
        // Uses a different request key than finishWithResult but the same bundle key, so a caller
        // tells edits from deletions by which key fires.
        val requestKey = "ACTION_FRAGMENT_DELETE_REQUEST_KEY"
        val bundleKey = "ACTION_RESULT_KEY"
        requireActivity().supportFragmentManager.setFragmentResult(requestKey, bundleOf(bundleKey to action))
        finish()
    }

    /**
     * Shows the progress overlay; the audio preview callbacks below also drive it.
     */
    override fun startLoading() {
        binding?.progressLayout?.progress?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.visibility = View.GONE
    }

    /**
     * Loading is shown from onPrepared until completion or error, so the progress indicator stays
     * visible while the preview plays.
     */
    override fun previewAudioTrack(track: AudioTrack) {
        audioPlayer.setOnChangeListener(
            object : AudioPlayer.OnChangeListener {
                override fun onPrepared(player: AudioPlayer) {
                    startLoading()
                }

                override fun onCompletion(player: AudioPlayer) {
                    stopLoading()
                }

                override fun onAudioPlayerError() {
                    ArloLog.e(getTAG(), "There was an error playing file.")
                    stopLoading()
                }
            })
        // The listener is replaced on each preview, and a playing track is stopped before the new
        // URL starts, so a new preview interrupts the old one.
        if (audioPlayer.isPlaying) audioPlayer.stop()
        audioPlayer.start(track.url)
    }
}
