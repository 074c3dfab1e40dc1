/*
 * Shows a checklist of the floodlight behaviors the camera supports and reports the user's pick to
 * the presenter. onCreateView looks up the camera from the unique-id argument and loads its
 * floodlight capabilities, and it closes the screen if either is missing. refresh then rebuilds
 * the list from those capabilities and the current behaviorValue. A tap changes behaviorValue and
 * notifies the listener, but the ticks are redrawn only when the presenter calls setBehavior,
 * which stores the name and runs refresh again.
 */
package com.lansalor.app.settings.floodlight.behavior

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsFloodlightAmbientSensitivityBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities.Floodlight
import com.lansalor.devices.capabilities.DeviceCapabilities.SpotlightAnimation
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.ui.entryadapter.ICheckClickedListener
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.view.ArloToolbar

class SettingsFloodlightBehaviorFragment : BaseSettingsListViewFragment(R.layout.settings_floodlight_ambient_sensitivity),
        SettingsFloodlightBehaviorView,
        ICheckClickedListener,
        SettingsListView.OnItemClickListener {

    private var _binding: SettingsFloodlightAmbientSensitivityBinding? = null

    /**
     * Throws if used before onCreateView binds the layout or after onDestroyView clears it.
     */
    private val binding get() = requireNotNull(_binding)

    override fun getListViewBundle() = ListViewBundle(R.id.settings_listview)


    val listItems: ArrayList<Item> = ArrayList()

    /**
     * Holds the selected behavior name, which stays at constant until the presenter supplies the
     * device value through setBehavior.
     */
    private var behaviorValue: String = SpotlightAnimation.constant.name

    /**
     * These items are recreated on every refresh, and onCheckClick compares the clicked item
     * against these exact instances, so they must be the ones last passed to setItems.
     */
    private lateinit var itemConstant: EntryItemCheck
    private lateinit var itemFlash: EntryItemCheck
    private lateinit var itemPulsate: EntryItemCheck

    private lateinit var capabilities: Floodlight

    private var changedListener: SettingsFloodlightBehaviorChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnCheckClickListener(this)
        setOnItemClickListener(this)
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(getString(com.lansalor.commonresources.R.string.device_settings_label_behavior))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        _binding = SettingsFloodlightAmbientSensitivityBinding.bind(view)

        val utils = DeviceUtils.getInstance()
        val device : CameraInfo? = utils.getDeviceByUniqueId(arguments?.getString("com.lansalor.app.UNIQUE_ID"), CameraInfo::class.java)

        // A missing camera or a camera without floodlight capabilities ends the screen and leaves
        // capabilities uninitialized, so refresh returns early.
        if (device == null || (device.getDeviceCapabilities()?.floodlight == null))
            delayedFinish()
        else {
            capabilities = (device.getDeviceCapabilities()?.floodlight as Floodlight)
            binding.buttonResetDefault.setOnClickListener { changedListener?.onBehaviorDefault() }
            // The reset-to-default button is wired to the listener but hidden here.
            binding.buttonResetDefault.visibility = View.GONE
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    fun refresh() {
        // Guards the case where onCreateView found no floodlight capabilities, or where
        // setBehavior arrives before they are loaded.
        if (!::capabilities.isInitialized) return
        listItems.clear()

        // Each item is built and marked as selected even when it is not added, so only supported
        // behaviors appear. For example, values of ["constant","flash"] with behaviorValue "flash"
        // show two rows with the flash row ticked.
        itemConstant = EntryItemCheck(getResourceString(com.lansalor.commonresources.R.string.settings_acc_low_light_behavior_label_constant), null)
        itemConstant.setTickIcon(true)
        itemConstant.setClickable(true)
        itemConstant.isSelected = behaviorValue == SpotlightAnimation.constant.name
        if (capabilities.behavior.values.contains(SpotlightAnimation.constant.name))
            listItems.add(itemConstant)

        itemFlash = EntryItemCheck(getResourceString(com.lansalor.commonresources.R.string.settings_acc_low_light_behavior_label_flash), null)
        itemFlash.setTickIcon(true)
        itemFlash.setClickable(true)
        itemFlash.isSelected = behaviorValue == SpotlightAnimation.flash.name
        if (capabilities.behavior.values.contains(SpotlightAnimation.flash.name))
            listItems.add(itemFlash)

        itemPulsate = EntryItemCheck(getResourceString(com.lansalor.commonresources.R.string.settings_acc_low_light_behavior_label_pulsate), null)
        itemPulsate.setTickIcon(true)
        itemPulsate.setClickable(true)
        itemPulsate.isSelected = behaviorValue == SpotlightAnimation.pulsate.name
        if (capabilities.behavior.values.contains(SpotlightAnimation.pulsate.name))
            listItems.add(itemPulsate)

        // The list is cleared and rebuilt in full on every call.
        setItems(listItems)
    }

    override fun createPresenter(arguments: Bundle?): SettingsPresenter<*>? {
        val utils = DeviceUtils.getInstance()

        val device : CameraInfo? = utils.getDeviceByUniqueId(getArguments()?.getString("com.lansalor.app.UNIQUE_ID"), CameraInfo::class.java)
        // Without a camera no presenter is created, which matches the early finish in
        // onCreateView.
        return if (device == null) null else SettingsFloodlightBehaviorPresenter(device)
    }



    override fun onCheckClick(myCheck: EntryItemCheck?) {

        // An item that matches none of the three leaves behaviorValue unchanged, and the listener
        // is still notified with the current value.
        when (myCheck){
            itemConstant -> behaviorValue = SpotlightAnimation.constant.name
            itemFlash -> behaviorValue = SpotlightAnimation.flash.name
            itemPulsate -> behaviorValue = SpotlightAnimation.pulsate.name
        }

        // The tick is not moved here; it moves once the presenter calls setBehavior after the
        // device responds.
        changedListener?.onBehaviorChanged(behaviorValue)

    }

    override fun onItemClick(item: Item) {
        // Sends row clicks through the same path as check clicks.
        if (item is EntryItemCheck)
            onCheckClick(item)
    }

    /**
     * Called by the binder with the device's current behavior.
     */
    override fun setBehavior(behavior: String) {
        behaviorValue = behavior
        refresh()
    }

    override fun setOnBehaviorChangeListener(listener: SettingsFloodlightBehaviorChangeListener) {
        changedListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }




}
