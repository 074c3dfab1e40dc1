/*
 * Shows the enable/disable screen for one geofence automation. It gives the shared enable-action
 * base fragment its title and name text, and builds the presenter from the navigation arguments
 * and the geofences repository.
 */
package com.lansalor.routines.ui.automations.action.enable.geofence

import androidx.navigation.fragment.navArgs

import com.lansalor.commonresources.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.common.actions.ChangeGeofencesEnabledAction
import com.lansalor.routines.domain.geofences.interactor.GetGeofenceInteractor
import com.lansalor.routines.ui.automations.action.enable.CommonEnableActionFragment

class EnableGeofenceActionFragment : CommonEnableActionFragment() {
    private val args: EnableGeofenceActionFragmentArgs by navArgs()

    override val title: String
        get() = getString(R.string.ac1f50a708b84a0269049e23fa36423b2, getString(R.string.a62a00c6fb81d945e8f751e5460df60bb))

    override fun setAutomationName(name: String) {
        binding?.title?.text = getString(R.string.a0d29fd803fc8b93c1a481b0e2344462f, name)
    }

    /**
     * When the arguments carry a current state, it becomes the presenter's initial action for the
     * same geofence id, using its isEnabled value. When enabled is absent, the initial action is
     * null.
     */
    override fun createPresenter(): EnableGeofenceActionPresenter {
        return EnableGeofenceActionPresenter(
            args.geofenceId,
            args.enabled?.let { ChangeGeofencesEnabledAction(args.geofenceId, it.isEnabled) },
            GetGeofenceInteractor(RoutinesModule.geofencesRepository)
        )
    }
}
