/*
 * Settings screen for a floodlight camera's dusk-to-dawn ambient light sensitivity. It shows a
 * single seek bar with Dark and Bright end labels, plus a reset button. The camera is looked up
 * from the unique id in the fragment arguments, and createPresenter builds a
 * SettingsFloodlightDuskToDawnPresenter for it. The screen is filled through initLightSensitivity
 * and updateLightSensitivity. Seek bar moves and reset clicks go to whatever listener
 * setLightSensitivityChangedListener registered.
 */
package com.lansalor.app.settings.floodlight.dusktodawn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsFloodlightAmbientSensitivityBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment
import com.lansalor.app.settings.lights.LightSensitivityChangedListener
import com.lansalor.app.settings.lights.SettingsDuskToDawnView
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.EntryItemSeekBarSettings
import com.lansalor.ui.entryadapter.ISeekBarChangedListener
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.view.ArloToolbar

class SettingsFloodlightDuskToDawnFragment :
    BaseSettingsListViewFragment(R.layout.settings_floodlight_ambient_sensitivity),
    SettingsDuskToDawnView, ISeekBarChangedListener {

    protected override fun getListViewBundle(): ListViewBundle {
        return ListViewBundle(R.id.settings_listview)
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(getString(com.lansalor.commonresources.R.string.lights_setting_title_dusk_to_dawn))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        // Registers this fragment so that seek bar changes in the list reach onSeekBarChanged.
        setOnSeekbarChangeListener(this)

        val floodlight = DeviceUtils.getInstance().getDeviceByUniqueId(arguments?.getString("com.lansalor.app.UNIQUE_ID"), CameraInfo::class.java)
        val floodlightCapabilities = floodlight?.getDeviceCapabilities()?.floodlight
        // If no camera matches the id, or the camera reports no floodlight capabilities, the
        // screen closes and the reset button gets no click handler.
        if (floodlightCapabilities == null) {
            delayedFinish()
            return view
        }

        val binding = SettingsFloodlightAmbientSensitivityBinding.bind(view)
        // A reset click does nothing while no listener is registered.
        binding.buttonResetDefault.setOnClickListener { changedListener?.onLightSensitivityReset() }

        return view
    }

    override fun onResume() {
        super.onResume()
        // refresh() reads the lateinit seek bar item, so it runs only once initLightSensitivity has
        // set it.
        if (::lightSensitivityEntryItem.isInitialized) refresh()
    }

    private var changedListener: LightSensitivityChangedListener? = null

    override fun setLightSensitivityChangedListener(listener: LightSensitivityChangedListener) {
        changedListener = listener
    }

    val listItems: ArrayList<Item> = ArrayList()
    /**
     * The list is cleared and rebuilt each time, so it never holds more than the one sensitivity
     * item.
     */
    fun refresh() {
        listItems.clear()
        listItems.add(lightSensitivityEntryItem)
        setItems(listItems)
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*>? {
        // Returns null when no camera matches the id in the arguments.
        val device = DeviceUtils.getInstance().getDeviceByUniqueId(arguments?.getString("com.lansalor.app.UNIQUE_ID"), CameraInfo::class.java) ?: return null
        return SettingsFloodlightDuskToDawnPresenter(device)
    }

    private lateinit var lightSensitivityEntryItem: EntryItemSeekBar

    override fun onSeekBarChanged(item: EntryItemSeekBar) {
        // Only the sensitivity item is forwarded, and the listener receives the item's current
        // value.
        if (item == lightSensitivityEntryItem) {
            changedListener?.onLightSensitivityChanged(item.value)
        }
    }

    /**
     * Builds the item but does not show it yet; it appears on the next refresh, which onResume or
     * updateLightSensitivity triggers.
     */
    override fun initLightSensitivity(min: Int, max: Int, current: Int) {
        lightSensitivityEntryItem = EntryItemSeekBar(
            null,
            getString(com.lansalor.commonresources.R.string.lights_setting_info_adjust_ambient_light),
            current,
            min,
            max
        )
        // The numeric value is hidden, so only the Dark and Bright end labels show the scale.
        lightSensitivityEntryItem.setShowValue(false)
        val settings =
            EntryItemSeekBarSettings(false, false)
        settings.leftLabel = getString(com.lansalor.commonresources.R.string.cw_Dark)
        settings.rightLabel = getString(com.lansalor.commonresources.R.string.cw_Bright)
        lightSensitivityEntryItem.applySettings(settings)
    }

    /**
     * initLightSensitivity must have run first, because this writes to the lateinit item before
     * rebuilding the list.
     */
    override fun updateLightSensitivity(value: Int) {
        lightSensitivityEntryItem.setValue(value)
        refresh()
    }
}
