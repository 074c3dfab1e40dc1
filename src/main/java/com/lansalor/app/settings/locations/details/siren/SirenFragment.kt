/*
 * Shows the siren settings for one location: a list of devices that can be toggled and a seek bar
 * for the siren duration. The location id comes from the arguments built by createArguments. It
 * scopes the repository and device provider that the presenter is built with. User toggles and
 * user seek bar moves go to listeners registered through the view setters. The presenter pushes
 * state back through setDevices, setSirenEnabled and setSirenProgress.
 */
package com.lansalor.app.settings.locations.details.siren

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.ListAdapter
import com.lansalor.app.R
import com.lansalor.app.databinding.FragmentSirenBinding
import com.lansalor.app.routines.domain.devices.DeviceCapabilitiesProviderImpl
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.locations.details.siren.device.SirenDeviceAdapter
import com.lansalor.app.settings.locations.details.siren.repository.GetPanicSirenDevicesInteractor
import com.lansalor.devices.DeviceUtils
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesBySupportedActionTypeInteractor
import com.lansalor.ui.utils.lazyUnsafe

class SirenFragment :
    BaseSettingsViewFragment(R.layout.fragment_siren), SirenContract.View {

    /**
     * Null until setOnDeviceStateChangedListener is called; toggles that arrive before then are
     * dropped by the safe call in the adapter callback.
     */
    internal var onDeviceStateChangedListener: SirenContract.OnDeviceStateChangedListener? = null

    private var onSirenDurationChangedListener: SirenContract.OnSirenDurationChangedListener? = null

    private var viewBinding: FragmentSirenBinding? = null

    /**
     * Read again on each access; throws if the fragment has no arguments or they lack the location
     * id, so the fragment must be created with createArguments.
     */
    private val getLocationId: String
        get() = requireNotNull(requireArguments().getString(USER_LOCATION_ID_BUNDLE_KEY))

    /**
     * Created on first access; each row toggle is passed on with its device id to whatever
     * listener is set at that moment.
     */
    private val devicesAdapter: ListAdapter<SirenContract.Device, *> by lazyUnsafe {
        SirenDeviceAdapter(
            onSirenStateChanged = { deviceId: String, select: Boolean ->
                onDeviceStateChangedListener?.setSirenEnabled(deviceId, select)
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding = FragmentSirenBinding.bind(view)
        // The binding is assigned before the base class setup runs; setSirenProgress writes
        // through it with a safe call, so a call made while it is null is silently dropped.
        super.onViewCreated(view, savedInstanceState)
        viewBinding?.apply {
            arloToolbar.title = getString(R.string.set_location_siren)
            arloToolbar.setBackClickListener {
                activity?.onBackPressed()
            }

            // Labels the two ends of the duration seek bar by formatting the same string resource
            // with 1 and with 5.
            low.text = getString(R.string.link, 1)
            high.text = getString(R.string.link, 5)

            devices.adapter = devicesAdapter

            duration.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Only user drags are passed on; setting progress in setSirenProgress reports
                    // fromUser as false, so a value pushed from the presenter does not come back
                    // as a new duration change.
                    if (fromUser) {
                        onSirenDurationChangedListener?.setSirenDuration(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                }
            })
        }
    }

    override fun setDevices(devices: List<SirenContract.Device>) {
        devicesAdapter.submitList(devices)
    }

    /**
     * Rebuilds the list with a copied entry instead of changing selected in place, so the adapter
     * receives a changed item to compare. For example, with A off and B on, setSirenEnabled("A",
     * true) submits A on and B on; an unknown id resubmits the same items.
     */
    override fun setSirenEnabled(deviceId: String, selected: Boolean) {
        setDevices(
            devicesAdapter.currentList.map {
                if (it.domainMeta.deviceId == deviceId) {
                    it.copy(selected = selected)
                } else {
                    it
                }
            }
        )
    }

    /**
     * Builds the presenter's dependencies by hand: the panic repository and the device provider
     * are both scoped to the location id. Device lookup goes through a chain of interactors that
     * ends at a capabilities provider, which supplies DeviceUtils.getInstance() when invoked.
     */
    override fun createPresenter(savedState: Bundle?): SettingsPresenter<*> {
        return SirenPresenter(
            panicRepository = RoutinesModule.getPanicRepository(getLocationId),
            getPanicSirenDevicesInteractor = GetPanicSirenDevicesInteractor(
                getDevicesBySupportedActionTypeInteractor = GetDevicesBySupportedActionTypeInteractor(
                    devicesProvider = RoutinesModule.getDevicesProvider(getLocationId),
                    getSupportedDeviceActionsInteractor = GetSupportedDeviceActionsInteractor(
                        deviceCapabilitiesProvider = DeviceCapabilitiesProviderImpl {
                            DeviceUtils.getInstance()
                        }
                    )
                )
            )
        )
    }

    override fun setOnDeviceStateChangedListener(
        listener: SirenContract.OnDeviceStateChangedListener
    ) {
        onDeviceStateChangedListener = listener
    }

    override fun setSirenProgress(progress: Int) {
        viewBinding?.duration?.progress = progress
    }

    override fun setOnSirenDurationChangedListener(
        listener: SirenContract.OnSirenDurationChangedListener
    ) {
        onSirenDurationChangedListener = listener
    }

    companion object {
        private const val MIN_SEEK_BAR_VALUE = 1
        private const val MAX_SEEK_BAR_VALUE = 5
        private const val USER_LOCATION_ID_BUNDLE_KEY = "USER_LOCATION_ID_BUNDLE_KEY"

        /**
         * Builds the arguments bundle that getLocationId reads; the fragment needs it to create
         * its presenter.
         */
        fun createArguments(locationId: String): Bundle = bundleOf(
            USER_LOCATION_ID_BUNDLE_KEY to locationId
        )
    }
}
