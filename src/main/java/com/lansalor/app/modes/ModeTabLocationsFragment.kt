/*
 * Hosts the mode tab's child fragment stack, with a base station or location selector at the root,
 * a mode view pushed on location click, and wizards whose back stack transaction ids are stored so
 * they can later be popped inclusively. The presenter is created in onCreate and bound on each
 * view creation. It observes the selected location id and calls back through the router into
 * toGatewaySelection, which unwinds the stack to the selector and refreshes it. Pops requested
 * while state is saved are deferred to onStart through a pending flag, and the stopped flag blocks
 * geo wizard pops in the background.
 */
package com.lansalor.app.modes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.lansalor.app.R
import com.lansalor.app.automation.ArloLocation
import com.lansalor.app.databinding.ModeTabLayoutBinding
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.modes.select.UserLocationsModeSelectBasestationFragment
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.modes.BaseLocation
import com.lansalor.logger.ArloLog

class ModeTabLocationsFragment : BaseModeTabFragment(R.layout.mode_tab_layout), ILocationItemClicked,
    ModeTabLocationsView, ModeTabLocationsNavigator {
    private var presenter: ModeTabLocationsPresenter? = null
    private var currentFragment: Fragment? = null
    private var initFragment: Fragment? = null
    /**
     * Id returned by commit() for the mode view transaction; -1 means none is recorded, and it is
     * reset to -1 after being popped.
     */
    private var idSelectBasestationTransaction = -1
    private var idAddModeTransaction = -1
    private var idGeoModeTransaction = -1
    /**
     * Reset in each onCreateView so the next onResume commits a fresh selector into the new view;
     * it is set only after a successful commit.
     */
    private var isInit = false
    private var isClearBackStackPending = false

    /**
     * Flag to know whether fragment is stopped.
     */
    private var isFragmentStopped = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ModeTabLocationsPresenter(provideCurrentSelectedLocationIdRepository())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ModeTabLayoutBinding.inflate(inflater)
        isInit = false
        presenter?.bind(this)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (isInit.not()) {
            try {
                val fragment = UserLocationsModeSelectBasestationFragment().also { initFragment = it }
                currentFragment = fragment
                childFragmentManager.beginTransaction()
                    .replace(R.id.mode_tab_frame_layout, fragment)
                    .addToBackStack(fragment.tag)
                    .commit()
                isInit = true
            } catch (t: Throwable) {
                ArloLog.e("fragment error", "Error committing fragment", t)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        isFragmentStopped = false
        // A clear requested while state was saved is replayed here, once the manager accepts
        // transactions again.
        if (isClearBackStackPending) {
            clearBackStack()
        }
        // Asks the topmost child, if it is a SteadyWizard, whether it should stay open; any other
        // child, or no child, counts as false.
        val shouldKeepWizardOnReturn = childFragmentManager.fragments.let { fragments ->
            if (fragments.isNotEmpty() && fragments[fragments.size - 1] is SteadyWizard) {
                (fragments[fragments.size - 1] as SteadyWizard).shouldKeepWizardOnReturn()
            } else false
        }
        // Closes a mode wizard that was flagged globally for ending, unless the top wizard asked
        // to stay, then clears the flag so this fires once.
        if (isInit && AppSingleton.getInstance()
                .shouldEndModeWizard() && !shouldKeepWizardOnReturn
        ) {
            onModeWizardFinished()
            AppSingleton.getInstance().setShouldEndModeWizard(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unbind()
    }

    override fun onLocationClicked(location: BaseLocation) {
        try {
            val fragment = ModeViewFragment().also {
                currentFragment = it
            }
            val bundle = Bundle()
            // Base stations pass their gateway id and other locations their location id under
            // separate keys; a location of neither type fails the cast, and the catch below only
            // logs it.
            if (location is BaseStation) {
                bundle.putString("com.lansalor.app.BASESTATION", location.locationGatewayUniqueId)
            } else {
                bundle.putString("com.lansalor.app.ARLO_LOCATION", (location as ArloLocation).locationInfo.locationId)
            }
            currentFragment?.arguments = bundle
            // Stores the commit id so clearBackStack can later pop back to this mode view entry,
            // including it.
            idSelectBasestationTransaction = childFragmentManager.beginTransaction()
                .replace(R.id.mode_tab_frame_layout, fragment)
                .addToBackStack(ModeViewFragment.TAG)
                .commit()
        } catch (t: Throwable) {
            ArloLog.e(TAG, "Caught throwable on BS item click: ", t)
        }
    }

    override fun onSettingsClicked() {
        clearBackStack()
    }

    override fun getCurrentFragment(): Fragment? {
        return currentFragment
    }

    override fun onBackPressed(): Boolean {
        try {
            // A mode view gets the first chance to consume back; otherwise one entry is popped,
            // and with only the root left, false hands the press to the caller.
            val handled = if (currentFragment is ModeViewFragment) {
                (currentFragment as ModeViewFragment).onBackPressed()
            } else false

            if (!handled) {
                if (childFragmentManager.backStackEntryCount > 1) {
                    childFragmentManager.popBackStack()
                } else return false
            }
            return true
        } catch (t: Throwable) {
            ArloLog.e(TAG, "Throwable caught in ModeTabFragment onBackPressed: ", t)
        }
        return false
    }

    /**
     * This function clears entries to the base station select fragment from the back stack, in case the settings
     * view has been loaded from the mode view
     */
    private fun clearBackStack() {
        // Popping after state is saved would throw, so the request is flagged and retried in
        // onStart.
        if (childFragmentManager.isStateSaved) {
            isClearBackStackPending = true
            return
        }
        isClearBackStackPending = false
        if (idSelectBasestationTransaction != -1 && childFragmentManager.backStackEntryCount > 1) {
            // Flag 1 pops inclusively, so the mode view entry and everything above it go; for
            // example, the entries root, mode view and one more collapse to root alone.
            childFragmentManager.popBackStack(idSelectBasestationTransaction, 1)
            idSelectBasestationTransaction = -1
        }
    }

    override fun setIdAddModeTransaction(id: Int) {
        idAddModeTransaction = id
    }

    override fun onModeWizardFinished() {
        // Pops the add mode transaction inclusively only when the stack holds more than two
        // entries; otherwise the id is kept.
        if (idAddModeTransaction != -1 && childFragmentManager.backStackEntryCount > 2) {
            childFragmentManager.popBackStack(idAddModeTransaction, 1)
            idAddModeTransaction = -1
        }
    }

    override fun setIdGeoModeTransaction(id: Int) {
        idGeoModeTransaction = id
    }

    override fun onGeoModeWizardFinished() {
        // Skipped while stopped; the id then stays set and is not retried here.
        if (idGeoModeTransaction != -1 && !isFragmentStopped) {
            childFragmentManager.popBackStack(idGeoModeTransaction, 1)
            idGeoModeTransaction = -1
        }
    }

    override fun onTabSelected() {
        super.onTabSelected()

        AppSingleton.getInstance().sendViewGA("Modes")
    }

    override fun onStop() {
        super.onStop()
        isFragmentStopped = true
    }

    /**
     * A new router wrapping this fragment is built on each read; the presenter reads it once in
     * bind.
     */
    override val router: ModeTabLocationsRouter
        get() = ModeTabLocationsRouter(this)

    override fun startLoading() {}

    override fun stopLoading() {}

    override fun finish() {
        requireActivity().onBackPressed()
    }

    /**
     * Returns true once the runnable is queued on the UI thread and false with no activity. The
     * runnable is dropped with a warning if the view is gone or its lifecycle is destroyed by the
     * time it runs.
     */
    override fun post(runnable: () -> Unit): Boolean {
        if (activity != null) {
            requireActivity().runOnUiThread {
                if (view == null ||
                    viewLifecycleOwner.lifecycle.currentState.isAtLeast(
                        Lifecycle.State.INITIALIZED
                    ).not()
                ) {
                    ArloLog.w(TAG, "post called after view destroyed")
                } else {
                    runnable()
                }
            }
            return true
        }
        return false
    }

    /**
     * Reached from the presenter whenever the selected location id emits: unwinds to the selector
     * and refreshes it, if the root fragment is that selector.
     */
    override fun toGatewaySelection() {
        clearBackStack()
        (initFragment as? UserLocationsModeSelectBasestationFragment)
            ?.run { refresh() }
    }

    companion object {
        val TAG = ModeTabLocationsFragment::class.java.name
    }
}
