/*
 * Hosts the screen for picking which devices are used for video verification at one location.
 * createPresenter builds the presenter from the host activity's router, the emergency locations
 * repository, the location id passed in the arguments and two helpers that read and convert that
 * location's devices. onCreateView binds the list, the terms link, the continue button and the
 * toolbar, and forwards clicks and per-device toggles to the presenter. The presenter reaches back
 * only through the View contract: setItems fills the list, and startLoading and stopLoading show
 * or hide the progress block.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.videoverification.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.lansalor.app.databinding.EmergencyResponseSetUpVideoVerificationSelectionFragmentBinding
import com.lansalor.app.settings.emergencyresponse.setup.hybrid.EmergencyResponseSetUpNativeContracts
import com.lansalor.app.utils.AppSingleton
import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.ui.mvp.BaseViewFragment
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.setupDefaultActions
import com.lansalor.ui.view.visible

class EmergencyResponseSetUpVideoVerificationSelectFragment :
    BaseViewFragment<EmergencyResponseSetUpVideoVerificationSelectContracts.View, EmergencyResponseSetUpVideoVerificationSelectPresenter>(),
    EmergencyResponseSetUpVideoVerificationSelectContracts.View {

    companion object {

        private const val LOCATION_ID_BUNDLE_KEY = "LOCATION_ID"

        /**
         * createPresenter needs the id stored here, so instances must come from this factory or
         * carry the same argument.
         */
        fun getInstance(locationId: String) =
            EmergencyResponseSetUpVideoVerificationSelectFragment().apply {
                arguments = bundleOf(LOCATION_ID_BUNDLE_KEY to locationId)
            }
    }

    private var binding: EmergencyResponseSetUpVideoVerificationSelectionFragmentBinding? = null

    /**
     * The lambda reads presenter only when a row is toggled, so building the adapter during field
     * initialisation does not touch the presenter.
     */
    private val adapter = EmergencyResponseSetUpVideoVerificationDevicesAdapter { id, selected ->
        presenter.checkVideoVerificationDevicesDisplay(id, selected)
    }

    override fun createPresenter(): EmergencyResponseSetUpVideoVerificationSelectPresenter {
        // Null when the host activity does not implement the set-up View contract.
        val router = (activity as? EmergencyResponseSetUpNativeContracts.View)?.getRouter()
        val repository = EmergencyResponseApiComponentHolder.get().emergencyLocationsRepository()
        val userLocationRepository = AppSingleton.getInstance().moduleProvider.userLocationsModule.userLocationsRepository

        // Missing arguments and a missing key both end in IllegalArgumentException.
        val locationId =
            arguments?.getString(LOCATION_ID_BUNDLE_KEY, null)
                ?: throw IllegalArgumentException("Couldn't find location Id")
        val deviceUtils = DeviceUtils.getInstance()
        return EmergencyResponseSetUpVideoVerificationSelectPresenter(
            router,
            repository,
            locationId,
            deviceUtils,
            VideoVerificationDevicesDisplayAdapter(
                LocationIdentifier(locationId),
                GetEmergencyLocationFromCacheInteractor(repository)
            ),
            GetUserLocationByIdFromCacheInteractor(userLocationRepository)(locationId)
                ?.let { DeprecatedGetLocationDevicesInteractor(it, deviceUtils, false) },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = EmergencyResponseSetUpVideoVerificationSelectionFragmentBinding.inflate(
        inflater,
        container,
        false
    ).also {
        it.selectRecycler.adapter = adapter
        it.selectTos.setOnClickListener {
            presenter.onTosClick()
        }

        it.selectButtonContinue.setOnClickListener {
            presenter.onContinueClick()
        }

        it.arloToolbar.setupDefaultActions(this)
        // Kept so the loading methods can reach the progress block; onDestroyView clears it again.
        binding = it
    }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the safe calls in startLoading and stopLoading do nothing instead of
        // touching a destroyed view.
        binding = null
    }

    override fun startLoading() {
        binding?.progressBarBlock?.visible()
    }

    override fun stopLoading() {
        binding?.progressBarBlock?.gone()
    }

    override fun setItems(items: List<VideoVerificationDevicesDisplay>) {
        adapter.submitList(items)
    }
}
