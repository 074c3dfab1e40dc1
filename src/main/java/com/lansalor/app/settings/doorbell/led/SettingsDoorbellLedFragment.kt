/*
 * Shows a settings list of up to three doorbell LED switches, for PIR, call and streaming, and
 * reports each toggle to a listener. The presenter is built from a unique id stored in the saved
 * bundle. The view's setters only store nullable states, and refresh turns those states into list
 * items. Which item layout refresh uses is chosen by the locations flag. Each switch's callback
 * passes only its own option to the listener, leaving the other two parameters null. States
 * therefore need to be set before refresh, because a state that is still null leaves its switch
 * out of the list.
 */
package com.lansalor.app.settings.doorbell.led

import android.os.Bundle
import android.view.View

import com.lansalor.app.R
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonresources.R as CommonR
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.routines.R as RoutinesR
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.ArloToolbar

class SettingsDoorbellLedFragment: BaseSettingsListViewFragment(R.layout.settings_doorbell_led_settings),
    SettingsDoorbellLedView {

    /**
     * A single handler is attached to the list in onViewCreated; every rebuild registers new
     * callbacks for the freshly created switches with it.
     */
    private val switchHandler = EntryAdapterItemSwitchHandler()

    /**
     * Stays null until setDoorbellLedViewEventsListener is called; toggles made before then are
     * dropped by the safe calls in the callbacks.
     */
    private var listener: DoorbellLedViewEventsListener? = null

    /**
     * A null state hides its switch, because the builders skip it entirely, while false still
     * shows a switch that is turned off.
     */
    private var isPirLedEnabled: Boolean? = null
    private var isCallLedEnabled: Boolean? = null
    private var isStreamingLedEnabled: Boolean? = null

    override fun getListViewBundle(): ListViewBundle? {
        return ListViewBundle(R.id.customize_listview)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnSwitchClickListener(switchHandler)
    }

    override fun createPresenter(savedInstance: Bundle?): SettingsPresenter<*> {
        // Throws "No uniqueId provided" when the bundle is null or has no id, and throws a message
        // naming the id when the device has no doorbellModule.
        return savedInstance?.getString("com.lansalor.app.UNIQUE_ID")?.let {
            val doorbellModule = DeviceUtils.getInstance()
                .getDeviceByUniqueId(it, DoorbellModule::class.java)
                .doorbellModule ?: throw IllegalArgumentException("Could not find DoorbellModule with uniqueId $it")
            SettingsDoorbellLedPresenter(doorbellModule)
        } ?: throw IllegalArgumentException("No uniqueId provided")
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)

        // Uses the same locations flag as refresh, so the title and the item layout follow one
        // setting.
        arloToolbar.title = if(UserLocationsStateUtils.isLocationsEnabled()) {
            getString(CommonR.string.locations_settings_doorbell_title)
        } else {
            getString(CommonR.string.device_settings_doorbell_title)
        }
    }

    /**
     * Only stores the value; the list does not change until refresh is called.
     */
    override fun setPirLedEnabled(enabled: Boolean?) {
        this.isPirLedEnabled = enabled
    }

    override fun setCallLedEnabled(enabled: Boolean?) {
        this.isCallLedEnabled = enabled
    }

    override fun setStreamingLedEnabled(enabled: Boolean?) {
        this.isStreamingLedEnabled = enabled
    }

    override fun setDoorbellLedViewEventsListener(listener: DoorbellLedViewEventsListener) {
        this.listener = listener
    }

    override fun refresh() {
        // Both builders read the three stored states at call time, so refresh has to follow any
        // setter call for the screen to show the new value.
        if(UserLocationsStateUtils.isLocationsEnabled()) {
            setItems(createItemsForApp4())
        } else {
            setItems(createItemsForApp3())
        }
    }

    private fun createItemsForApp3(): List<Item> {
        val items = mutableListOf<Item>()

        // Example: with PIR true, call null and streaming false, this returns two switches, PIR on
        // and streaming off.
        isPirLedEnabled?.let {enabled ->
            EntryItemSwitch(getString(CommonR.string.pir_setting_title)).apply {
                this.isEnabled = true
                this.isSwitchOn = enabled
                this.isTitleMultiline = true
                items.add(this)
                switchHandler.setOnCheckSwitchedListener(this) {
                    // The named argument keeps the other two options null, which lets the listener
                    // tell which switch changed.
                    listener?.onLedOptionChanged(isPirLedEnabled = it)
                }
            }
        }

        isCallLedEnabled?.let {enabled ->
            EntryItemSwitch(getString(CommonR.string.call_setting_title)).apply {
                this.isEnabled = true
                this.isSwitchOn = enabled
                items.add(this)
                switchHandler.setOnCheckSwitchedListener(this) {
                    listener?.onLedOptionChanged(isCallLedEnabled = it)
                }
            }
        }

        isStreamingLedEnabled?.let {enabled ->
            EntryItemSwitch(getString(CommonR.string.stream_setting_title)).apply {
                this.isEnabled = true
                this.isSwitchOn = enabled
                items.add(this)
                switchHandler.setOnCheckSwitchedListener(this) {
                    listener?.onLedOptionChanged(isStreamingLedEnabled = it)
                }
            }
        }
        return items
    }

    private fun createItemsForApp4(): List<Item> {
        val items = mutableListOf<Item>()

        isPirLedEnabled?.let { enabled ->
            EntryItemSwitch(getString(CommonR.string.pir_setting_title), getString(CommonR.string.pir_setting_buhler_description)).apply {
                this.isEnabled = true
                this.isSwitchOn = enabled
                this.isTitleMultiline = true
                items.add(this)
                switchHandler.setOnCheckSwitchedListener(this) {
                    listener?.onLedOptionChanged(isPirLedEnabled = it)
                }
            }
        }

        // Separators go before the call and streaming switches but never before PIR: with all
        // three set the list is switch, separator, switch, separator, switch, and with PIR null it
        // starts with a separator.
        isCallLedEnabled?.let { enabled ->
            items.add(createSeparatorItem())
            EntryItemSwitch(getString(CommonR.string.call_setting_title), getString(CommonR.string.call_setting_buhler_description)).apply {
                this.isEnabled = true
                this.isSwitchOn = enabled
                items.add(this)
                switchHandler.setOnCheckSwitchedListener(this) {
                    listener?.onLedOptionChanged(isCallLedEnabled = it)
                }
            }
        }

        isStreamingLedEnabled?.let { enabled ->
            items.add(createSeparatorItem())
            EntryItemSwitch(getString(CommonR.string.stream_setting_title), getString(CommonR.string.stream_setting_buhler_description)).apply {
                this.isEnabled = true
                this.isSwitchOn = enabled
                items.add(this)
                switchHandler.setOnCheckSwitchedListener(this) {
                    listener?.onLedOptionChanged(isStreamingLedEnabled = it)
                }
            }
        }

        return items
    }

    private fun createSeparatorItem(): SeparatorItem {
        return SeparatorItem().apply {
            this.heightSeparator = 20
            // requireContext throws if the fragment is not attached, so separators can only be
            // built while it is attached.
            this.sectionColor = AttrUtil.getColorFromAttr(requireContext(), RoutinesR.attr.routinesMainBackground)
        }
    }

    override fun displayError(error: String?) {
        // A null message falls back to the technical error title string, and null is passed as the
        // first argument.
        VuezoneModel.reportUIError(null, error ?: CommonFlowBaseFragment.getResourceString(R.string.technical_error_title))
    }
}
