/*
 * Lets the user pick a floodlight recording duration with a seek bar. The backing presenter
 * depends on which argument set the bundle parses as: mode wizard arguments or doorbell floodlight
 * settings arguments. The presenter sends the allowed range and the current value through
 * setDurationRange and setDuration. The seek bar holds progress as an offset from minDuration, so
 * the range must be set before the duration. Dragging updates the label as the bar moves, and
 * releasing it reports the absolute seconds to the actions listener. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.lansalor.app.modes.floodlight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import com.lansalor.app.R
import com.lansalor.app.databinding.ModeWizardFloodlightBinding
import com.lansalor.app.modes.ModeWizardArguments
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.motionaudio.SettingsMotionAudioArguments
import com.lansalor.app.settings.motionaudio.floodlight.DoorbellFloodlightSettingsPresenter
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.commonresources.R as RString

class ModeWizardFloodlightFragment : BaseSettingsViewFragment(R.layout.mode_wizard_floodlight),
    ModeWizardFloodlightView {

    private var _binding: ModeWizardFloodlightBinding? = null
    /**
     * Throws if read before onCreateView binds the view or after onDestroyView clears it.
     */
    private val binding get() = requireNotNull(_binding)

    // Seek bar progress is stored relative to this minimum
    private var minDuration = 0

    /**
     * Reading this before setActionsListener runs throws, and both the seek bar release and the
     * reset button read it.
     */
    private lateinit var actionsListener: ModeWizardFloodlightView.ActionsListener

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        val modeWizardArgs = ModeWizardArguments()
        val settingsArgs = SettingsMotionAudioArguments()

        // Mode wizard arguments win if both parse; a bundle matching neither throws instead of
        // yielding a presenter.
        return if (modeWizardArgs.parse(bundle)) {
            ModeWizardFloodlightPresenter(modeWizardArgs)
        } else if (settingsArgs.parse(bundle)) {
            DoorbellFloodlightSettingsPresenter(
                settingsArgs.device,
                settingsArgs.getActionDevice(CameraInfo::class.java)
            )
        } else {
            throw IllegalArgumentException("Can't parse ModeWizardArguments from bundle: $bundle")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The binding is created only when the superclass returns a view, so a null view leaves it
        // unset.
        view?.let { viewBinding ->
            _binding = ModeWizardFloodlightBinding.bind(viewBinding)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.seekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Turns the offset back into seconds, e.g. min 10 and progress 5 give 15. This
                // also fires for progress set in code, but it only refreshes the label and never
                // reports to the presenter.
                refreshRecordingLengthText(progress + minDuration)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Reports only when the drag ends, so each gesture sends one absolute value rather
                // than every step.
                actionsListener.onDurationChanged(seekBar.progress + minDuration)
            }
        })

        // The presenter answers by calling setDuration with the default, which moves the bar and
        // the label.
        binding.resetDefault.setOnClickListener { actionsListener.onDurationDefault() }
    }

    private fun refreshRecordingLengthText(value: Int) {
        binding.duration.text = String.format(
             getString(RString.string.rule_label_recording_time_unit_seconds),
            value
        )
    }

    override fun setActionsListener(actionsListener: ModeWizardFloodlightView.ActionsListener) {
        this.actionsListener = actionsListener
    }

    override fun setDurationRange(minDurationSec: Int, maxDurationSec: Int) {
        minDuration = minDurationSec
        // These labels show the absolute bounds in seconds, while the bar itself works in offsets.
        binding.minValue.text = getString(RString.string.mode_rule_label_min_video_start_with_param, minDurationSec)
        binding.maxValue.text = getString(RString.string.mode_rule_label_max_video_start_with_param, maxDurationSec)
        // With a range of 5 to 30 seconds, the bar's max becomes 25.
        binding.seekBar.max = maxDurationSec - minDurationSec
        // An empty or inverted range disables the bar so it cannot report a value.
        binding.seekBar.isEnabled =  maxDurationSec - minDurationSec > 0
    }

    override fun setDuration(durationSec: Int) {
        // Subtracts the minimum from setDurationRange. The label is refreshed explicitly because
        // onProgressChanged does not fire when the progress stays the same.
        binding.seekBar.progress = durationSec - minDuration
        refreshRecordingLengthText(durationSec)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no reference to the destroyed view.
        _binding = null
    }

}
