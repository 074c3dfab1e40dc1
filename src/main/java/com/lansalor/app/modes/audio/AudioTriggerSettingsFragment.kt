/*
 * Shows a seek bar for audio trigger sensitivity, plus a restore-defaults button, and offers both
 * to a presenter through ModeWizardAudioView. The bar always starts at zero, so the sensitivity
 * range min..max is shifted down by min, and every value that goes in or out is shifted back by
 * min. onCreateView binds the layout and wires the bar. Every view setter reads the binding, so
 * the setters only work between onCreateView and onDestroyView. Subclasses supply the presenter.
 */
package com.lansalor.app.modes.audio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.lansalor.app.R
import com.lansalor.app.databinding.ModeWizardAudioBinding
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.fragments.SettingsBaseFragment
import com.lansalor.logger.ArloLog

abstract class AudioTriggerSettingsFragment() : BaseSettingsViewFragment(R.layout.mode_wizard_audio), ModeWizardAudioView {
    private var _binding: ModeWizardAudioBinding? = null
    /**
     * Lower end of the current range, kept so that bar progress can be turned back into a real
     * sensitivity; it stays 0 until setAudioSensitivityRange runs.
     */
    private var minSensitivity = 0

    private var audioSensitivityChangeListener: ModeWizardAudioView.OnAudioSensitivityChangeListener? = null
    /**
     * Throws if it is read before onCreateView has bound a view or after onDestroyView has cleared
     * it.
     */
    private val binding: ModeWizardAudioBinding
        get() = _binding ?: throw IllegalArgumentException("Required value was null.".toString())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)

        if (v != null) {
            _binding = ModeWizardAudioBinding.bind(v)
            setupAudioSeekBar()
        }

        return v
    }

    override fun setOnRestoreDefaultsClickListener(listener: ModeWizardAudioView.OnRestoreDefaultsClickListener) {
        binding.restoreDefaultsButton.setOnClickListener { listener.onRestoreDefaultsClick() }
    }

    override fun setRestoreDefaultsButtonVisible(isVisible: Boolean) {
        binding.restoreDefaultsButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setOnAudioSensitivityChangeListener(listener: ModeWizardAudioView.OnAudioSensitivityChangeListener) {
        audioSensitivityChangeListener = listener
    }

    override fun setAudioSensitivity(sensitivity: Int) {
        // Needs the range to be set first, otherwise the offset is 0; with range 10..20, a
        // sensitivity of 15 gives progress 5.
        binding.audioSensitivitySeekBar.progress = sensitivity - minSensitivity
    }

    override fun setAudioSensitivityRange(min: Int, max: Int) {
        minSensitivity = min
        // With min 1 and max 5 the bar runs 0..4; when min equals max, the length is 0 and the bar
        // is disabled.
        binding.audioSensitivitySeekBar.max = max - min
        binding.audioSensitivitySeekBar.isEnabled = max - min > 0
    }

    private fun setupAudioSeekBar() {
        binding.audioSensitivitySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Runs for programmatic changes too, so the label always shows the real value,
                // e.g. progress 2 with min 1 shows 3.
                binding.sensitivityText.text = (minSensitivity + progress).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // The presenter is told only when a drag ends, not while the bar moves, and not when
            // setAudioSensitivity moves it.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (audioSensitivityChangeListener != null) {
                    audioSensitivityChangeListener!!.onAudioSensitivityChanged(minSensitivity + seekBar.progress)
                }

                ArloLog.i(SettingsBaseFragment.TAG_LOG, "Mode rules default changed", false, arloContext)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the destroyed view hierarchy is not kept alive; setters called after
        // this throw.
        _binding = null
    }
}
