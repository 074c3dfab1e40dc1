/*
 * Shows three mode buttons (arm away, arm home, standby) and turns taps on them into ModeType
 * calls on a listener. A caller first passes the available modes to setModes, which stores them
 * and sets the button titles, and then reports progress through setActiveModeStatus. Each status
 * change goes through runWithModeView, which maps a ModeType to its button and applies the
 * activating or active state there.
 */
package com.lansalor.routines.ui.modes.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.logger.ArloLog
import com.lansalor.routines.databinding.DashboardModeSwitchBinding
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.ui.modes.widget.ModeSwitchView.DashboardModeActionListener
import com.lansalor.routines.ui.modes.widget.ModeSwitchView.ModeActivationStatus

class DashboardModeSwitchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defaultStyle: Int = 0
) : LinearLayout(context, attrs, defaultStyle) {

    /**
     * Copy of the last list passed to setModes. refresh resets only the buttons whose type is in
     * this list, so a button whose type was never passed keeps its current state.
     */
    private val modes = mutableListOf<Mode>()

    private var actionListener: DashboardModeActionListener? = null

    /**
     * Inflates with this view as the parent, so the buttons become its children. It is first
     * accessed in initUI during init.
     */
    private val binding by lazy { DashboardModeSwitchBinding.inflate(LayoutInflater.from(context), this) }

    init {
        initUI()
        refresh()
    }

    private fun initUI() {
        // Taps are ignored while no listener is set. The listener is read when the tap happens, so
        // a listener set after construction still receives it.
        binding.armAway.setOnClickListener { actionListener?.onSelectMode(ModeType.ArmAway) }
        binding.armHome.setOnClickListener { actionListener?.onSelectMode(ModeType.ArmHome) }
        binding.standby.setOnClickListener { actionListener?.onSelectMode(ModeType.Standby) }
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach refresh. Titles are
     * set only for types that are present. Any other type is stored without a title, and refresh
     * will later throw on it.
     */
    fun setModes(modes: List<Mode>) {
        this.modes.clear()
        this.modes.addAll(modes)

        modes.forEach { mode ->
            when (mode.modeType) {
                ModeType.Standby -> {
                    binding.standby.setTitle(binding.root.context.getText(R.string.standby))
                }

                ModeType.ArmHome -> {
                    binding.armHome.setTitle(binding.root.context.getText(R.string.armHome))
                }

                ModeType.ArmAway -> {
                    binding.armAway.setTitle(binding.root.context.getText(R.string.armAway))
                }

                else -> {}
            }
        }
    }

    fun setActionListener(actionListener: DashboardModeActionListener?) {
        this.actionListener = actionListener
    }

    fun setActiveModeStatus(modeType: ModeType, status: ModeActivationStatus) {
        when (status) {
            ModeActivationStatus.Inactive -> {
                setModeActivating(modeType, false)
                setModeActive(modeType, false)
                setModeActivating(modeType, false)
            }

            ModeActivationStatus.Activating -> {
                setModeActivating(modeType, isActivating = true)
            }

            // refresh first clears the active and activating state of every stored mode, so only
            // modeType ends up active. For example, if Standby is active and ArmHome then becomes
            // Active, Standby is shown as inactive.
            ModeActivationStatus.Active -> {
                refresh()
                setModeActivating(modeType, false)
                setModeActive(modeType, true)
                setModeActivating(modeType, false)
            }

            else -> ArloLog.d(TAG, "unsupported status: $status")
        }
    }

    private fun setModeActivating(modeType: ModeType, isActivating: Boolean) {
        runWithModeView(modeType) {
            setActivating(modeType, isActivating)
        }
    }

    private fun setModeActive(modeType: ModeType, isActive: Boolean) {
        runWithModeView(modeType) {
            setActive(modeType, isActive)
        }
    }

    /**
     * Precondition: modeType must be Standby, ArmHome or ArmAway. Any other type throws
     * IllegalArgumentException before action runs.
     */
    private fun runWithModeView(modeType: ModeType, action: DashboardModeItemView.() -> Unit) {
        val modeView = when (modeType) {
            ModeType.Standby -> {
                binding.standby
            }

            ModeType.ArmHome -> {
                binding.armHome
            }

            ModeType.ArmAway -> {
                binding.armAway
            }

            else -> {
                throw IllegalArgumentException(
                    "Unexpected modeType - $modeType"
                )
            }
        }
        action.invoke(modeView)
    }

    private fun refresh() {
        modes.forEach { mode ->
            setModeActivating(mode.modeType, false)
            setModeActive(mode.modeType, false)
        }
    }
}
