/*
 * A LinearLayout that shows three mode rows (ArmAway, ArmHome, Standby) from its inflated binding,
 * passes row clicks to a listener and draws each mode's activation state. setModes stores the mode
 * list and shows the matching rows with their titles. setActiveModeStatus first calls refresh to
 * clear the flags of every stored mode, then sets the flags for the one given mode. The click
 * lambdas read actionListener only when a click happens, so the listener can be set after
 * construction.
 */
package com.lansalor.routines.ui.modes.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.lansalor.routines.databinding.ModeSwitchBinding
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType

class ModeSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0
) : LinearLayout(context, attrs, defaultStyle) {

    private var actionListener: ModeActionListener? = null

    /**
     * Inflated on first use, with this view as the parent; initUI in the init block touches it, so
     * inflation happens while the view is being constructed.
     */
    private val binding: ModeSwitchBinding by lazy {
        ModeSwitchBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Must stay declared above the init block: properties initialise in source order, and refresh
     * reads this list during init, when it is still empty.
     */
    private val modes: MutableList<Mode> = mutableListOf()

    init {
        initUI()
        refresh()
    }

    private fun initUI() {
        binding.armAway.setOnClickListener { actionListener?.onSelectMode(ModeType.ArmAway) }
        binding.armAway.setOnSettingsClick { actionListener?.onConfigMode(ModeType.ArmAway) }
        binding.armHome.setOnClickListener { actionListener?.onSelectMode(ModeType.ArmHome) }
        binding.armHome.setOnSettingsClick { actionListener?.onConfigMode(ModeType.ArmHome) }
        binding.standby.setOnClickListener { actionListener?.onSelectMode(ModeType.Standby) }
        binding.standby.setOnSettingsClick { actionListener?.onConfigMode(ModeType.Standby) }
    }

    /**
     * Only shows rows and sets their titles; it never hides a row, and mode types other than the
     * three are skipped here.
     */
    fun setModes(modes: List<Mode>) {
        this.modes.clear()
        this.modes.addAll(modes)
        for (mode in this.modes) {
            when (mode.modeType) {
                ModeType.ArmAway -> {
                    binding.armAway.visibility = View.VISIBLE
                    binding.armAway.setTitle(mode.name)
                }
                ModeType.ArmHome -> {
                    binding.armHome.visibility = View.VISIBLE
                    binding.armHome.setTitle(mode.name)
                }
                ModeType.Standby -> {
                    binding.standby.visibility = View.VISIBLE
                    binding.standby.setTitle(mode.name)
                }
                else -> Unit
            }
        }
    }

    fun setActionListener(actionListener: ModeActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * For example, ActivationFailed on ArmHome clears all stored modes, then sets ArmHome to not
     * activating, active and failed, and binds the fail-info taps.
     */
    fun setActiveModeStatus(modeType: ModeType, status: ModeActivationStatus) {
        refresh()
        when (status) {
            ModeActivationStatus.Activating -> setModeActivating(modeType, true)
            ModeActivationStatus.Active -> {
                setModeActivating(modeType, false)
                setModeActive(modeType, true)
                setModeActivationFailed(modeType, false)
            }
            ModeActivationStatus.Inactive -> {
                setModeActivating(modeType, false)
                setModeActive(modeType, false)
                setModeActivationFailed(modeType, false)
            }
            is ModeActivationStatus.ActivationFailed -> {
                setModeActivating(modeType, false)
                setModeActive(modeType, true)
                setModeActivationFailed(modeType, true)
                // All three rows get a fail-info handler that reports this failed modeType,
                // whichever row is tapped.
                setOnFailInfoClick(modeType)
            }
        }
    }

    private fun setModeActivating(modeType: ModeType, isActivating: Boolean) {
        runWithModeView(modeType) { it.setActivating(modeType, isActivating) }
    }

    private fun setModeActive(modeType: ModeType, isActive: Boolean) {
        runWithModeView(modeType) { it.setActive(modeType, isActive) }
    }

    private fun setModeActivationFailed(modeType: ModeType, isFailed: Boolean) {
        runWithModeView(modeType) { it.setActivationFailed(isFailed) }
    }

    /**
     * Any mode type other than the three throws here, so a stored mode of another type makes
     * refresh, and with it setActiveModeStatus, throw even though setModes accepted it.
     */
    private fun runWithModeView(modeType: ModeType, action: (ModeItemView) -> Unit) {
        val modeView = when (modeType) {
            ModeType.ArmAway -> binding.armAway
            ModeType.ArmHome -> binding.armHome
            ModeType.Standby -> binding.standby
            else -> throw IllegalArgumentException("Unexpected modeType - $modeType")
        }
        action(modeView)
    }

    /**
     * Turns the settings control on or off for all three rows at once.
     */
    fun setModeSettingsVisibility(isVisible: Boolean) {
        binding.armAway.setSettingsVisibility(isVisible)
        binding.armHome.setSettingsVisibility(isVisible)
        binding.standby.setSettingsVisibility(isVisible)
    }

    /**
     * Resets activating, active and failed to false for each mode stored by setModes.
     */
    private fun refresh() {
        for (mode in modes) {
            setModeActivating(mode.modeType, false)
            setModeActive(mode.modeType, false)
            setModeActivationFailed(mode.modeType, false)
        }
    }

    private fun setOnFailInfoClick(modeType: ModeType) {
        binding.apply {
            armAway.setOnFailInfoClick { actionListener?.onFailInfoMode(modeType) }
            armHome.setOnFailInfoClick { actionListener?.onFailInfoMode(modeType) }
            standby.setOnFailInfoClick { actionListener?.onFailInfoMode(modeType) }
        }
    }

    sealed class ModeActivationStatus {
        object Inactive : ModeActivationStatus()
        object Activating : ModeActivationStatus()
        object Active : ModeActivationStatus()
        object ActivationFailed : ModeActivationStatus()
    }

    interface DashboardModeActionListener {
        fun onSelectMode(modeType: ModeType)
        fun onConfigMode(modeType: ModeType)
    }

    /**
     * The listener this view takes: the dashboard select and configure callbacks, plus the
     * fail-info callback.
     */
    interface ModeActionListener : DashboardModeActionListener {
        fun onFailInfoMode(modeType: ModeType)
    }
}
