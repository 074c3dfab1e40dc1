/*
 * Shows the migration navigation graph inside a full-screen dialog. While the dialog is resumed,
 * back presses go up the navigation stack. Any fragment result sent to the activity's fragment
 * manager under CLOSE_MIGRATION_FLOW_REQUEST_KEY dismisses the dialog. Each navigation change
 * recomputes whether the dialog can be cancelled.
 */
package com.lansalor.migration.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.lansalor.migration.R
import com.lansalor.migration.databinding.MigrationHostFragmentBinding
import com.lansalor.migration.ui.result.ResultFragmentArgs
import com.lansalor.migration.ui.result.ResultType
import com.lansalor.ui.dialog.FullscreenDialogFragment

class MigrationHostDialog : FullscreenDialogFragment() {

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            findNavController().navigateUp()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passing this dialog as owner ties the callback to its lifecycle, so the dispatcher drops
        // it once the dialog is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        backPressedCallback.isEnabled = true
    }

    override fun onPause() {
        // Disabled before super.onPause, so a paused dialog no longer takes back presses from the
        // activity.
        backPressedCallback.isEnabled = false

        super.onPause()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = MigrationHostFragmentBinding.inflate(inflater).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navController = findNavController()
        navController.setGraph(R.navigation.migration_nav_graph)

        // The listener is on the activity's manager, so any fragment there can close the flow; it
        // is bound to viewLifecycleOwner and goes away with the view.
        activity?.supportFragmentManager?.setFragmentResultListener(
            CLOSE_MIGRATION_FLOW_REQUEST_KEY,
            viewLifecycleOwner
        ) { _, _ ->
            dismiss()
        }

        navController.addOnDestinationChangedListener { _, destination, arguments ->
            isCancelable =
                when (destination.id) {
                    R.id.migrationInProgressFragment -> false
                    // Only a Succeeded result blocks cancel; a failed result, or null arguments
                    // (null != Succeeded), leaves the dialog cancelable.
                    R.id.resultFragment ->
                        arguments?.let { ResultFragmentArgs.fromBundle(it) }?.resultType !=
                                ResultType.Succeeded
                    else -> true
                }
        }
    }

    /**
     * Throws if the nav_host_fragment host is missing, so it works only once the view exists.
     */
    private fun findNavController(): NavController =
        (childFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    companion object {
        const val CLOSE_MIGRATION_FLOW_REQUEST_KEY = "close_migration_flow_request_key"
    }
}
