/*
 * Setup screen that loads a chime's melodies from the setup flow, lets the user pick one, preview
 * it and choose a volume, then asks the flow to save the pick as the default. The controller is
 * taken from setupFlow in onAttach only when it has the melody-controller type, and it is cleared
 * in onDetach. While it is absent, every call made through it is skipped. refreshMelodies moves
 * the screen through loading, empty and loaded states via updateViews. Next is enabled only in the
 * loaded state, which is reached only after a non-empty list has created the adapter that
 * onNextClick reads.
 */
package com.lansalor.app.setup.fragment.chimev2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.lansalor.app.databinding.SetupLyrebirdSetupMelodyFragmentBinding
import com.lansalor.app.settings.adapters.MelodySelectionAdapter
import com.lansalor.app.settings.adapters.MelodySelectionListener
import com.lansalor.app.setup.bellchime.chimev2.melody.ChimeV2MelodySelectionController
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.audioplayer.AudioPlayer
import com.lansalor.base.async.Cancellable
import com.lansalor.commonresources.R
import com.lansalor.devices.chime.MelodyInfo

class SetupChimeV2MelodyFragment : SetupInformationalFragment(), MelodySelectionListener {

    /**
     * The setup flow controller, stored for better type-hinting.
     */
    private var flowController: ChimeV2MelodySelectionController? = null

    /**
     * The adapter containing the melodies to display and its callbacks.
     */
    private lateinit var adapter: MelodySelectionAdapter

    /**
     * The [ViewBinding] object which contains references to all the
     * view elements in the XML for this Fragment.
     */
    private var _binding: SetupLyrebirdSetupMelodyFragmentBinding? = null
    /**
     * Reading binding outside the view's lifetime throws, because _binding is null then.
     */
    private val binding get() = requireNotNull(_binding)

    /**
     * Cancellable created when setting a melody as default.
     */
    private var melodyJob: Cancellable? = null

    /**
     * Used for melody preview.
     */
    private val player = AudioPlayer()

    /**
     * The base class builds the outer screen, and this fragment's own layout is placed inside it
     * with setMainContentView, so the base view is the one returned.
     */
    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Setup the base class first.
        val v = super.onCreateContentView(inflater, container, savedInstanceState)

        // Inflate the binding.
        _binding = SetupLyrebirdSetupMelodyFragmentBinding.inflate(inflater, container, false)

        // Set the views that will be displayed in the center of the screen.
        setMainContentView(binding.root)

        // Return the super class' view since we're using the binding
        // to inflate this one.
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup the retry button callback.
        binding.btnRetry.setOnClickListener {
            // Retry runs the whole load again, starting from the loading state.
            refreshMelodies()
        }

        // Request melodies from the setup flow controller.
        refreshMelodies()

        // Apply the volume range and default from the setup flow.
        flowController?.getVolumeCapability()?.let { volumeCapability ->
            binding.volumeSeekBar.apply {
                // When there is no controller or no volume capability, the seek bar keeps the
                // values from its layout.
                minConstraint = volumeCapability.min
                maxConstraint = volumeCapability.max
                progress = volumeCapability.default
            }
        }
    }

    private fun refreshMelodies() {
        // Until the result arrives, the spinner shows and both Next and the seek bar stay
        // disabled.
        updateViews(melodies = null, isLoading = true)
        flowController?.getMelodies { melodies ->
            if (_binding == null) return@getMelodies
            updateViews(melodies, isLoading = false)

            // An empty list leaves the empty label shown and keeps any adapter made by an earlier
            // load.
            if (melodies.isNotEmpty()) {
                // Instantiate the adapter object.
                adapter = MelodySelectionAdapter(melodies, this)
                // The first melody is preselected, so Next sends a track id even if the user never
                // taps one; for a list [A, B] it sends A's trackID.
                adapter.selectedTrackId = melodies.first().trackID

                // Setup the RecyclerView.
                binding.trackList.apply {
                    layoutManager = LinearLayoutManager(context)
                    // The qualifier is needed because, inside apply, a bare adapter would mean the
                    // RecyclerView's own adapter property.
                    adapter = this@SetupChimeV2MelodyFragment.adapter
                    isVisible = true
                    this@SetupChimeV2MelodyFragment.adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun updateViews(melodies: List<MelodyInfo>?, isLoading: Boolean) {
        // isLoading is checked first, so the loading state wins whatever melodies holds; a null or
        // empty list otherwise shows the empty label.
        when {
            isLoading -> {
                binding.progressBar.isVisible = true
                binding.volumeSeekBar.isEnabled = false
                setNextButtonEnabled(false)
                binding.emptyListLabelGroup.isGone = true
            }
            melodies.isNullOrEmpty() -> {
                binding.progressBar.isGone = true
                binding.volumeSeekBar.isEnabled = false
                setNextButtonEnabled(false)
                binding.emptyListLabelGroup.isVisible = true
            }
            else -> {
                binding.progressBar.isGone = true
                binding.volumeSeekBar.isEnabled = true
                setNextButtonEnabled(true)
                binding.emptyListLabelGroup.isGone = true
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (setupFlow as? ChimeV2MelodySelectionController)?.let { flowController = it }
    }

    override fun onDetach() {
        // The pending save is cancelled here so its callback cannot run after the fragment has
        // detached.
        melodyJob?.cancel()
        melodyJob = null
        flowController = null
        super.onDetach()
    }

    // Melody Selection Callbacks:
    // ----------------------------------------------------------------
    override fun onMelodySelected(trackId: String) {
        // This relies on the adapter that the first non-empty load created.
        adapter.selectedTrackId = trackId
    }

    override fun onMelodyPreview(trackId: String) {
        // The row shows as loading until onPrepared marks it as playing, and onCompletion or an
        // error clears it.
        adapter.setLoadingTrackId(trackId)
        val melodyUrl = flowController?.getMelodyUrl(trackId)
        // Each preview replaces the listener, so the state updates always refer to the most recent
        // trackId.
        player.setOnChangeListener(object : AudioPlayer.OnChangeListener {
            override fun onPrepared(player: AudioPlayer) {
                adapter.playingTrackId = trackId
            }

            override fun onCompletion(player: AudioPlayer) {
                adapter.playingTrackId = null
            }

            override fun onAudioPlayerError() {
                adapter.playingTrackId = null
                VuezoneModel.reportUIError("", getString(R.string.error_unable_to_play_camera))
            }
        })
        player.start(melodyUrl)
    }

    override fun onNextClick() {
        progressDialogManager.showProgress()
        melodyJob = flowController?.setMelodyAsDefault(
            trackId = adapter.selectedTrackId,
            volume = binding.volumeSeekBar.progress,
        ) { error ->
            progressDialogManager.hideProgress()
            // The callback hides the progress in every case and passes error?.message, which is
            // null when no error is given.
            VuezoneModel.reportUIError(null, error?.message)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped with the view, and a late melody result then stops at the null
        // check in refreshMelodies.
        _binding = null
    }
}
