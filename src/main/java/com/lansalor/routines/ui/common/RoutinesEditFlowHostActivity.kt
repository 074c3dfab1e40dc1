/*
 * Hosts the routines edit flow. After an integrity check it inflates the host layout, sets up the
 * toolbar, and starts the navigation graph at the destination picked from the activity's flow
 * argument.
 */
package com.lansalor.routines.ui.common

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.R
import com.lansalor.routines.databinding.RoutinesHostActivityBinding
import com.lansalor.routines.ui.di.component.RoutinesUiInverseComponentHolder
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder

class RoutinesEditFlowHostActivity : AppCompatActivity() {

    private var binding: RoutinesHostActivityBinding? = null

    private val args by navArgs<RoutinesEditFlowHostActivityArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the data model check fails, nothing is inflated, binding stays null and no flow is
        // started.
        if (RoutinesUiInverseComponentHolder.get().provideDataModelIntegrityChecker()
                .checkDataModelIntegrity().not()
        ) {
            ArloLog.i(
                TAG, "onCreate. DataModelIntegrityChecker returns false"
            )
            return
        }
        // startFlow must run after setContentView, because findNavController looks up
        // nav_host_fragment in the inflated layout.
        binding = RoutinesHostActivityBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setSupportActionBar(it.toolbar)
            UIUtilsApiPublicComponentHolder.get()
                .getDecoratedToolbarController(it.toolbarContainer, this).setup()
            startFlow()
        }
    }

    private fun startFlow() {
        // The graph is inflated by hand so its start destination can be changed before it is set
        // on the controller.
        val navGraph = findNavController().navInflater.inflate(R.navigation.routines_start_flow_navigation)
        getStartDestinationArgs(args.flow).let { (startDestination, bundle) ->
            navGraph.setStartDestination(startDestination)
            // The bundle becomes the arguments of the chosen start destination.
            findNavController().setGraph(navGraph, bundle)
        }
    }

    /**
     * Maps each flow to a nested graph id and its single argument. For example, ScheduleFlow gives
     * routines_schedules_navigation with schedule_id set to its scheduleId.
     */
    private fun getStartDestinationArgs(flow: StartFlowMode): Pair<Int, Bundle> = when (flow) {
        is StartFlowMode.GeofenceFlow -> R.id.routines_geofences_navigation to bundleOf("geofence" to flow.geofence)
        is StartFlowMode.ModesFlow -> R.id.routines_modes_navigation to bundleOf("modeType" to flow.modeType)
        is StartFlowMode.ScheduleFlow -> R.id.routines_schedules_navigation to bundleOf("schedule_id" to flow.scheduleId)
    }

    /**
     * Throws if the fragment is missing or is not a NavHostFragment.
     */
    private fun findNavController(): NavController =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
}
