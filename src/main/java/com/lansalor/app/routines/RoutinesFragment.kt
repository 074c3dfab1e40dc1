/*
 * Hosts the routines screens in a nested navigation graph held by a child NavHostFragment found by
 * id in the inflated layout. Once the view exists it installs that graph with the Modes tab as its
 * starting argument, and navigateUp exposes the nested controller's up navigation to callers.
 */
package com.lansalor.app.routines

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.lansalor.app.camera.ArloFragmentInterface
import com.lansalor.routines.R
import com.lansalor.routines.databinding.RoutinesFragmentBinding
import com.lansalor.routines.ui.tabs.RoutinesTabsFragmentArgs
import com.lansalor.routines.ui.tabs.adapter.Tab

class RoutinesFragment : Fragment(), ArloFragmentInterface {

    private var binding: RoutinesFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RoutinesFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The graph is set here rather than in onCreateView because the child nav host from the
        // inflated layout must be findable by id first; each new view resets the routines stack to
        // Modes.
        navigateToInitialPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onTabUnselected()
    }

    override fun onTabSelected() {
    }

    override fun onTabUnselected() {
    }

    fun navigateUp(): Boolean {
        // Returns false when the nested stack has nothing left to pop.
        return findNavController().navigateUp()
    }

    private fun navigateToInitialPage() {
        val initialPage = Tab.MODES
        val initialPageArgs = RoutinesTabsFragmentArgs(initialPage)

        findNavController().setGraph(R.navigation.routines_fragment_navigation, initialPageArgs.toBundle())
    }

    private fun findNavController() : NavController {
        val navHost = childFragmentManager.findFragmentById(com.lansalor.app.R.id.nav_host_fragment) as NavHostFragment
        return navHost.navController
    }

}
