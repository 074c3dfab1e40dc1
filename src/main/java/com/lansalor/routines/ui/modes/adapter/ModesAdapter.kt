/*
 * Lists modes by name and shows activation progress for one tracked mode, with a config state that
 * changes how rows look and act. Three pieces of state feed bind() for every row: the mode list,
 * isConfigActive and the active mode/status pair. Each has its own setter, and each setter
 * triggers a full rebind. While config is active, rows show an arrow instead of the mode icon and
 * bind shows no progress or success indicator. Tapping a row then forwards its ModeType to the
 * listener; otherwise taps do nothing.
 */
package com.lansalor.routines.ui.modes.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.databinding.CustomModeItemBinding
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.ui.modes.widget.ModeSwitchView.ModeActivationStatus

/**
 * This class is responsible for showing the entries in the Modes screen.
 */
internal class ModesAdapter(
  private val modeConfigActionListener: ModeConfigActionListener
) : RecyclerView.Adapter<ModesAdapter.ModeViewHolder>() {

  private val modes = mutableListOf<Mode>()
  private var isConfigActive: Boolean = false
  /**
   * Stays null until setActiveMode is called. While it is null, bind leaves the progress and
   * success icon visibility as the row already has it.
   */
  private var activeMode: Pair<ModeType, ModeActivationStatus>? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModeViewHolder {
    val binding = CustomModeItemBinding.inflate(
      LayoutInflater.from(parent.context),
      parent, false
    )
    return ModeViewHolder(binding)
  }

  override fun onBindViewHolder(holder: ModeViewHolder, position: Int) {
    holder.bind(modes[position])
  }

  override fun getItemCount(): Int {
    return modes.size
  }

  fun setModes(modes: List<Mode>) {
    this.modes.clear()
    this.modes.addAll(modes)
    notifyDataSetChanged()
  }

  /**
   * Changing this redraws every row, because it decides the icons, the indicators and whether
   * clicks do anything.
   */
  fun setConfigActive(isActive: Boolean) {
    isConfigActive = isActive
    notifyDataSetChanged()
  }

  fun setActiveMode(
    activeModeType: ModeType,
    modeActivationStatus: ModeActivationStatus
  ) {
    activeMode =
      Pair(first = activeModeType, second = modeActivationStatus)
    notifyDataSetChanged()
  }

  /**
   * Holder for the view items
   */
  inner class ModeViewHolder(val binding: CustomModeItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Method called when a mode item is bound to the [RecyclerView]
     */
    fun bind(mode: Mode) {
      binding.name.setText(mode.name)

      // For example, with (ArmHome, Activating) and config off, the ArmHome row shows the spinner
      // and every other row hides both indicators.
      activeMode?.let { (activeModeType, status) ->
        if (activeModeType == mode.modeType) {
          // Each branch below sets both indicators, so a recycled row cannot keep a stale spinner
          // or check mark.
          when (status) {
            ModeActivationStatus.Active -> {
              setProgressVisibility(false)
              setSuccessIconVisibility(isVisible = !isConfigActive)
            }
            ModeActivationStatus.Activating -> {
              setProgressVisibility(isVisible = !isConfigActive)
              setSuccessIconVisibility(false)
            }
            is ModeActivationStatus.ActivationFailed -> {
              setProgressVisibility(false)
              setSuccessIconVisibility(false)
            }
            else -> {
              // Any other status is only logged, and both indicators keep whatever visibility the
              // row already had.
              ArloLog.d(binding.TAG, "unsupported status: $status")
            }
          }
        } else {
          setSuccessIconVisibility(false)
          setProgressVisibility(false)
        }
      }
      // The arrow and the mode icon are always shown one at a time, switched by the config flag.
      binding.arrowIcon.visibility =
        if (isConfigActive) View.VISIBLE else View.GONE
      binding.modeIcon.visibility =
        if (isConfigActive) View.GONE else View.VISIBLE

      // The listener is replaced on every bind and captures this row's mode. It reads
      // isConfigActive when the tap happens, not when the row was bound.
      binding.root.setOnClickListener {
        if (isConfigActive) {
          modeConfigActionListener.onModeConfigAction(mode.modeType)
        }
      }
    }

    private fun setProgressVisibility(isVisible: Boolean) {
      binding.progress.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setSuccessIconVisibility(isVisible: Boolean) {
      binding.successIcon.visibility =
        if (isVisible) View.VISIBLE else View.GONE
    }
  }

  interface ModeConfigActionListener {
    fun onModeConfigAction(modeType: ModeType)
  }
}
