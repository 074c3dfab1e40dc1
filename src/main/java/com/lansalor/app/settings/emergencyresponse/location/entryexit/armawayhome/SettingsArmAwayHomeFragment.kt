/*
 * Shows and edits the exit delay and the per-device entry delays for one arming mode, ArmAway or
 * ArmHome, at one location. createPresenter reads the location ID and the mode from the bundle
 * made by the companion functions, then builds the presenter. onCreateView reads armingMode, so
 * createPresenter must have run before it. Popup choices and device toggles do not change local
 * state: they go to the action listener, and the shown values change only when the presenter calls
 * setExitDelay, setEntryDelayDevices or setEntryDelayForDevice.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.armawayhome

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsArmAwayHomeBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.emergencyresponse.location.entryexit.SettingsEntryExitDelayRouter
import com.lansalor.app.settings.emergencyresponse.location.entryexit.data.EntryDelayDevice
import com.lansalor.app.settings.emergencyresponse.location.entryexit.data.formatDelay
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.modes.ModeType

class SettingsArmAwayHomeFragment : BaseSettingsViewFragment(), SettingsArmAwayHomeView {

  companion object {
    private val TAG = SettingsArmAwayHomeFragment::class.java.name
    private const val LOCATION_ID_BUNDLE_KEY = "BUNDLE_ID"
    private const val MODE_TYPE_KEY = "MODE_TYPE"
    /**
     * createPresenter throws unless the bundle holds both the location ID and the mode.
     */
    fun createArmAwayBundle(locationId: String): Bundle {
      return bundleOf(
              LOCATION_ID_BUNDLE_KEY to locationId,
              MODE_TYPE_KEY to ModeType.ArmAway)
    }

    fun createArmHomeBundle(locationId: String): Bundle {
      return bundleOf(
              LOCATION_ID_BUNDLE_KEY to locationId,
              MODE_TYPE_KEY to ModeType.ArmHome)
    }
  }

  /**
   * Stays at 60 until setExitDelay is called, and decides which popup item starts out checked.
   */
  private var exitDelaySecs = 60
  private var entryAdapter: SettingsArmAwayHomeAdapter? = null
  /**
   * The adapter gets this same list object, so it is changed in place and never replaced.
   */
  private val entryDelayDevices: MutableList<EntryDelayDevice> = mutableListOf()
  /**
   * Stays null until setActionListeners is called, so clicks made before then are dropped.
   */
  private var actionListener: SettingsArmAwayHomeView.OnActionListener? = null
  private var binding: SettingsArmAwayHomeBinding? = null
  private lateinit var armingMode: ModeType

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val binding = SettingsArmAwayHomeBinding.inflate(inflater)
    // For any mode other than these two, only an error is logged and the title is not set.
    when (armingMode) {
      ModeType.ArmAway -> binding.arloToolbar.setTitle(getString(R.string.settings_entry_exit_arm_away_title))
      ModeType.ArmHome -> binding.arloToolbar.setTitle(getString(R.string.settings_entry_exit_arm_home_title))
      else -> {
        ArloLog.e(binding.TAG, "Only mode type ArmAway and ArmHome supported")
      }
    }
    binding.arloToolbar.setBackClickListener {
      activity?.onBackPressed()
    }
    // Each menu item sends a fixed number of seconds. Returning true marks the click as handled,
    // even when the ID matches no branch.
    val clickListener = PopupMenu.OnMenuItemClickListener { menuItem ->
      when(menuItem.itemId) {
        R.id.action_0_sec -> actionListener?.onExitDelay(delaySecs = 0)
        R.id.action_30_sec -> actionListener?.onExitDelay(delaySecs = 30)
        R.id.action_60_sec -> actionListener?.onExitDelay(delaySecs = 60)
        R.id.action_90_sec -> actionListener?.onExitDelay(delaySecs = 90)
        R.id.action_120_sec -> actionListener?.onExitDelay(delaySecs = 120)
        R.id.action_180_sec -> actionListener?.onExitDelay(delaySecs = 180)
      }
      true
    }
    binding.exitDelayValue.setOnClickListener {
      makePopupMenu(requireContext(), binding.exitDelayValue, exitDelaySecs, clickListener).show()
    }

    val clickListener2 = object : SettingsArmAwayHomeView.EntryDelayDeviceClickListener {
      override fun onEnableClick(deviceId: String, enabled: Boolean) {
        // Keeps the device's current delay and changes only the enabled flag. An unknown device ID
        // does nothing.
        entryDelayDevices.find { it.deviceId == deviceId }?.let {
          actionListener?.onDeviceEntryDelay(armingMode, deviceId, it.delaySecs, enabled)
        }
      }
      override fun onExitDelayClick(view: View, deviceId: String) {
        // Keeps the device's enabled flag and changes only the delay. For example, choosing 90 on
        // an enabled device calls onDeviceEntryDelay(armingMode, deviceId, 90, true).
        entryDelayDevices.find { it.deviceId == deviceId }?.let { device ->
          val clickListener3 = PopupMenu.OnMenuItemClickListener { menuItem ->
            when(menuItem.itemId) {
              R.id.action_0_sec -> actionListener?.onDeviceEntryDelay(armingMode, deviceId, 0, device.enabled)
              R.id.action_30_sec -> actionListener?.onDeviceEntryDelay(armingMode, deviceId, 30, device.enabled)
              R.id.action_60_sec -> actionListener?.onDeviceEntryDelay(armingMode, deviceId, 60, device.enabled)
              R.id.action_90_sec -> actionListener?.onDeviceEntryDelay(armingMode, deviceId, 90, device.enabled)
              R.id.action_120_sec -> actionListener?.onDeviceEntryDelay(armingMode, deviceId, 120, device.enabled)
              R.id.action_180_sec -> actionListener?.onDeviceEntryDelay(armingMode, deviceId, 180, device.enabled)
            }
            true
          }
          makePopupMenu(requireContext(), view, device.delaySecs, clickListener3).show()
        }
      }
    }

    entryAdapter = SettingsArmAwayHomeAdapter(entryDelayDevices, clickListener2)

    binding.settingsListview.apply {
      adapter = entryAdapter
      layoutManager = LinearLayoutManager(requireContext())
    }

    // The binding is stored only after setup and is cleared in onDestroyView, so setExitDelay does
    // not touch views that no longer exist.
    this.binding = binding
    return binding.root
  }

  override fun onDestroyView() {
    binding = null
    super.onDestroyView()
  }

  /**
   * Serves both the exit delay and the device entry delays. A value outside 0, 30, 60, 90, 120 and
   * 180 leaves no item checked.
   */
  private fun makePopupMenu(context: Context, view: View, exitDelaySecs: Int, clickListener: PopupMenu.OnMenuItemClickListener): PopupMenu {
    var popupMenu = PopupMenu(context, view, Gravity.CENTER_HORIZONTAL)
    popupMenu.setOnMenuItemClickListener(clickListener)
    popupMenu.inflate(R.menu.entry_exit_delay)
    when(exitDelaySecs) {
      0 -> popupMenu.menu.findItem(R.id.action_0_sec).isChecked = true
      30 -> popupMenu.menu.findItem(R.id.action_30_sec).isChecked = true
      60 -> popupMenu.menu.findItem(R.id.action_60_sec).isChecked = true
      90 -> popupMenu.menu.findItem(R.id.action_90_sec).isChecked = true
      120 -> popupMenu.menu.findItem(R.id.action_120_sec).isChecked = true
      180 -> popupMenu.menu.findItem(R.id.action_180_sec).isChecked = true
    }
    return popupMenu
  }

  override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
    // Fails fast when the bundle is null or has no location ID.
    val locationId = bundle?.getString(LOCATION_ID_BUNDLE_KEY) ?: throw IllegalArgumentException("Couldn't find location ID")
    // Sets the lateinit armingMode that onCreateView and the device listeners read.
    armingMode = bundle.get(MODE_TYPE_KEY) as ModeType? ?: throw IllegalArgumentException("Missing Mode Type")
    return SettingsArmAwayHomePresenter(
      RoutinesModule.getModesRepository(locationId),
      RoutinesModule.getDevicesAutomationsSettingsRepository(locationId),
      locationId,
      armingMode
    )
  }

  override fun createRouter(): SettingsEntryExitDelayRouter {
    return SettingsEntryExitDelayRouter(navigator)
  }

  override fun setActionListeners(actionListener: SettingsArmAwayHomeView.OnActionListener) {
    this.actionListener = actionListener
  }

  override fun setExitDelay(delaySecs: Int) {
    exitDelaySecs = delaySecs
    // The value is kept even when there is no view yet. The next popup still checks the right
    // item, but the label shows it only if the binding exists.
    binding?.exitDelayValue?.text = formatDelay(requireContext(), exitDelaySecs)
  }

  override fun setEntryDelayDevices(devices: List<EntryDelayDevice>) {
    entryDelayDevices.clear()
    entryDelayDevices.addAll(devices)
    // The whole list is replaced, so every row is redrawn.
    entryAdapter?.notifyDataSetChanged()
  }

  override fun setEntryDelayForDevice(deviceId: String, delaySecs: Int, enabled: Boolean) {
    // Updates the shared device object in place, so the next popup or toggle uses the new values.
    // indexOf then finds that same object's row to redraw.
    entryDelayDevices.find { it.deviceId == deviceId }?.let {
      it.delaySecs = delaySecs
      it.enabled = enabled
      entryAdapter?.notifyItemChanged(entryDelayDevices.indexOf(it))
    }
  }

  override fun showUpdateFailedError() {
    displayError(getString(R.string.settings_entry_exit_err_update))
  }
}
