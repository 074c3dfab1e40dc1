/*
 * Shows the location's devices as rows that can be toggled to choose which lights the panic action
 * turns on. createPresenter reads the location id and trigger type from the arguments built by
 * createArguments, then builds the presenter with an interactor that looks up devices by supported
 * action type. Device lists arrive through setDevices, which converts them to rows and hands them
 * to the diffing adapter. Row taps go back out through the listener given to setActionListeners.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.turnonlights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.lansalor.app.databinding.SettingsTurnOnLightsBinding
import com.lansalor.app.routines.domain.devices.DeviceCapabilitiesProviderImpl
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.PanicTriggerType
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesBySupportedActionTypeInteractor
import com.lansalor.ui.utils.lazyUnsafe

class SettingsTurnOnLightsFragment : BaseSettingsViewFragment(), SettingsTurnOnLightsView {

    private var binding: SettingsTurnOnLightsBinding? = null

    /**
     * Stays null until setActionListeners runs, and taps before that are ignored.
     */
    private var actionListener: SettingsTurnOnLightsView.OnActionListener? = null

    /**
     * Overwritten in createPresenter by the value read from the arguments.
     */
    private var panicTriggerType: PanicTriggerType = PanicTriggerType.MANUAL

    private val adapter by lazyUnsafe {
        SettingsTurnOnLightsRecyclerAdapter(SettingTurnOnLightItem.DiffUtilCallback) {
            // Asks for the opposite of the row's current state: a selected row sends false, and an
            // unselected one sends true.
            actionListener?.onTurnOnLight(it.metadata.uniqueId, !it.selected)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingsTurnOnLightsBinding.inflate(inflater).also {
            it.arloToolbar.title = getString(R.string.settings_panic_turn_on_lights_title)
            it.arloToolbar.setBackClickListener {
                activity?.onBackPressed()
            }
            it.recycler.adapter = adapter
        }
        return binding!!.root
    }

    override fun setActionListeners(actionListener: SettingsTurnOnLightsView.OnActionListener) {
        this.actionListener = actionListener
    }

    override fun setDevices(devices: List<ArloDevice>, enabledDevices: List<String>) {
        // A converter is built on each call, so each row's selected flag reflects this call's
        // enabledDevices; submitList then diffs the new rows against the shown list.
        adapter.submitList(SettingsTurnOnLightsConverter(enabledDevices).let {
            devices.map { device -> it.convert(device) }
        })
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        // Without a location id no presenter can be built, so creation fails here.
        val locationId = bundle?.getString(LOCATION_ID_BUNDLE_KEY, null)
                ?: throw IllegalArgumentException("Couldn't find location ID")
        try {
            bundle.getString(PANIC_TRIGGER_KEY, null).also {
                // A name that matches no PanicTriggerType makes valueOf throw
                // IllegalArgumentException, which is logged and rethrown.
                panicTriggerType = PanicTriggerType.valueOf(it)
            }
        } catch (e: IllegalArgumentException) {
            ArloLog.d(TAG, "Missing or invalid panic trigger type")
            throw e
        }

        return SettingsTurnOnLightsPresenter(
                locationId,
                panicTriggerType,
                GetDevicesBySupportedActionTypeInteractor(
                    RoutinesModule.getDevicesProvider(locationId),
                    GetSupportedDeviceActionsInteractor(DeviceCapabilitiesProviderImpl(DeviceUtils::getInstance))
        ))

    }
    companion object {

        private val TAG = SettingsTurnOnLightsFragment::class.java.name

        private const val LOCATION_ID_BUNDLE_KEY = "BUNDLE_ID"

        private const val PANIC_TRIGGER_KEY = "PANIC_TRIGGER"

        /**
         * Stores the trigger by its enum name so createPresenter can restore it with valueOf;
         * these keys must stay the same as the ones read there.
         */
        internal fun createArguments(locationId: String, panicTriggerType: PanicTriggerType)= bundleOf(
            LOCATION_ID_BUNDLE_KEY to locationId,
            PANIC_TRIGGER_KEY to panicTriggerType.name
        )
    }
}
