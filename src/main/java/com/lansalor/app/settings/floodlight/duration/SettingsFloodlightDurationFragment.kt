/*
 * Shows one seek bar for a camera's floodlight duration and forwards the user's choice to a
 * listener that is registered through setOnDurationChangeListener. The camera is resolved from the
 * unique id in the arguments; if it has no floodlight capabilities the screen finishes. In that
 * case capabilities stays uninitialized and refresh returns early. The presenter pushes the stored
 * value through setDuration, which rebuilds the list. When the capability units are "m", the seek
 * bar shows durationValue divided by 60, and the user's pick is multiplied by 60 before it is
 * forwarded.
 */
package com.lansalor.app.settings.floodlight.duration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsFloodlightAmbientSensitivityBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.ISeekBarChangedListener
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.view.ArloToolbar

/**
 * This view shows a list of items allowing the user to change their floodlight duration preference.
 */
class SettingsFloodlightDurationFragment : BaseSettingsListViewFragment(R.layout.settings_floodlight_ambient_sensitivity),
    SettingsFloodlightDurationView, ISeekBarChangedListener {

    private lateinit var capabilities: DeviceCapabilities.Floodlight
    private lateinit var cameraInfo: CameraInfo
    private lateinit var itemDuration: EntryItemSeekBar
    val listItems = ArrayList<Item>()
    private var changedListener: SettingsFloodlightDurationChangeListener? = null
    /**
     * This is the raw device value in the capability's base unit. It stays 0 until setDuration
     * receives a non-null value.
     */
    private var durationValue: Int = 0

    override fun getListViewBundle() = ListViewBundle(R.id.settings_listview)

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(getString(R.string.kb_updated_lights_duration_title))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seek bar events from any item arrive here, and onSeekBarChanged keeps only those from
        // itemDuration.
        setOnSeekbarChangeListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        cameraInfo = DeviceUtils.getInstance().getDeviceByUniqueId(
            arguments?.getString("com.lansalor.app.UNIQUE_ID"),
            CameraInfo::class.java
        ) as CameraInfo

        // Without floodlight capabilities the screen closes and capabilities is never assigned,
        // which refresh guards against.
        if (cameraInfo.getDeviceCapabilities()?.floodlight == null) {
            delayedFinish()
        } else {
            val binding = SettingsFloodlightAmbientSensitivityBinding.bind(view)
            capabilities = cameraInfo.getDeviceCapabilities()?.floodlight!!
            // The reset button changes nothing locally; the list only updates when the listener's
            // side calls setDuration.
            binding.buttonResetDefault.setOnClickListener { changedListener?.onDurationDefault() }
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    fun refresh() {
        if (!::capabilities.isInitialized) return
        // A new seek bar is built on each refresh, and itemDuration is repointed to it so the
        // reference check in onSeekBarChanged matches. For example, a durationValue of 300 with
        // units "m" shows as 5, while any other unit shows 300.
        listItems.clear()
        listItems.add(
            EntryItemSeekBar(
                getString(R.string.kb_updated_lights_duration_title),
                getString(com.lansalor.commonresources.R.string.lights_setting_info_reduced_batt_life),
                when (capabilities.duration.units) {
                    "m" -> durationValue / 60
                    else -> durationValue
                },
                capabilities.duration.options
            ).also {
                it.setStringifier { newValue -> getString(R.string.lights_setting_duration_min_value, newValue) }
                itemDuration = it
            }
        )
        this.setItems(listItems)
    }

    override fun createPresenter(savedInstance: Bundle?): SettingsPresenter<*>? {
        // If the device cannot be found, no presenter is created.
        val cameraInfo = DeviceUtils.getInstance()
            .getDeviceByUniqueId(arguments?.getString("com.lansalor.app.UNIQUE_ID"), CameraInfo::class.java)
            ?: return null

        return SettingsFloodlightDurationPresenter(cameraInfo)
    }

    override fun onSeekBarChanged(item: EntryItemSeekBar) {
        // A pick of 2 with units "m" is forwarded as 120, which reverses the division done in
        // refresh.
        if (item == itemDuration) {
            changedListener?.onDurationChanged(
                when (capabilities.duration?.units) {
                    "m" -> item.value * 60
                    else -> item.value
                }
            )
        }
    }

    override fun setDuration(duration: Int?) {
        // A null duration is ignored, and the previous value stays on screen.
        if (duration != null) {
            durationValue = duration
            refresh()
        }
    }

    override fun setOnDurationChangeListener(listener: SettingsFloodlightDurationChangeListener) {
        changedListener = listener
    }
}
