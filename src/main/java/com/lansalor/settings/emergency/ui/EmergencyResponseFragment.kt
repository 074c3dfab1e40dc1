/*
 * Shows the emergency response settings hub for one location. It reads the location id from the
 * host activity's intent and builds the presenter with it. Through setData, the presenter decides
 * whether the video verification entry appears. Phone number, location information and responder
 * information open destinations in this module's nav graph. Emergency contacts and video
 * verification go through the shared outside router, so EmergencyDependenciesProviderImpl must
 * already be initialised.
 */
package com.lansalor.settings.emergency.ui

import androidx.navigation.fragment.findNavController
import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.settings.emergency.di.EmergencySettingsModule
import com.lansalor.settings.emergency.providers.EmergencyDependenciesProviderImpl
import com.lansalor.settings.emergency.ui.domain.model.VerifiedCamerasState
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.settingsemergencyresponse.databinding.FragmentEmergencyResponseBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseViewFragment
import com.lansalor.ui.navigation.navigateWith
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible

class EmergencyResponseFragment :
    BaseViewFragment<EmergencyResponseView, EmergencyResponsePresenter>(R.layout.fragment_emergency_response),
    EmergencyResponseView {

    /**
     * Runs when the presenter is created, so a missing location id in the activity intent fails
     * here first.
     */
    override fun createPresenter() = EmergencyResponsePresenter(
        locationIdentifier = getLocationIdArgument().id,
        getVerifiedCamerasCountInteractor = EmergencySettingsModule.dependencies.provideGetVerifiedCamerasCountInteractor()
    )

    private val viewBinding by viewBinding(FragmentEmergencyResponseBinding::bind)

    /**
     * For example, an intent without the key (or with no extras) yields null and throws
     * IllegalArgumentException. The key is read from the activity, not from fragment arguments.
     */
    private fun getLocationIdArgument(): LocationIdentifier = requireActivity().intent?.extras?.getString("USER_LOCATION_ID_BUNDLE_KEY")?.let(::LocationIdentifier)
        ?: throw IllegalArgumentException("No location id provided")

    /**
     * Each call replaces every click listener. When viewBinding is null, the whole block is
     * skipped.
     */
    override fun setData(verifiedCameras: VerifiedCamerasState) {
        val locationId = getLocationIdArgument().id
        viewBinding?.apply {
            toolbar.setNavigationOnClickListener {
                // Closes the whole host activity rather than popping back within the nav graph.
                activity?.finish()
            }
            phoneNumber.setOnClickListener {
                val action = EmergencyResponseFragmentDirections.actionEmergencyResponseFragmentToPhoneNumberFragment(locationId)
                findNavController().navigate(action)
            }
            locationInformation.setOnClickListener {
                EmergencyResponseFragmentDirections.toLocationInformation(
                    locationId = locationId
                ).navigateWith(findNavController())
            }
            emergencyContacts.setOnClickListener {
                EmergencyDependenciesProviderImpl.outsideEmergencyRouter.launchEmergencyContacts(locationId)
            }
            // Any state other than the two handled here leaves videoVerification's visibility and
            // listener as they were.
            when (verifiedCameras) {
                VerifiedCamerasState.Available -> {
                    videoVerification.visible()
                    videoVerification.setOnClickListener {
                        EmergencyDependenciesProviderImpl.outsideEmergencyRouter.launchVideoVerification(locationId)
                    }
                }

                VerifiedCamerasState.NotAvailable -> {
                    videoVerification.gone()
                }

                else -> {}
            }

            informationForResponders.setOnClickListener {
                findNavController().navigate(
                    EmergencyResponseFragmentDirections.toInformationForResponders(locationId)
                )
            }
        }
    }
}
