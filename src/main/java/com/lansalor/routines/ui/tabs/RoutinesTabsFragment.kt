/*
 * Hosts the routines screen as a pager of tabs with a toolbar add button, and acts as the view for
 * the presenter built in createPresenter. onViewCreated sets up the toolbar menu and the pager.
 * The presenter reports create-option availability through setCreateOptionAvailability, which
 * decides whether the add button appears and which entries its popup shows. Popup taps and
 * current-location changes from the toolbar host go to the ActionListener the presenter registers.
 * The presenter answers through the Router, which opens the schedule or geofence editor.
 */
package com.lansalor.routines.ui.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.routines.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.RoutinesTabsFragmentBinding
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.ui.common.StartFlowMode
import com.lansalor.routines.ui.di.component.RoutinesUiComponentHolder
import com.lansalor.routines.ui.tabs.RoutinesTabsContract.ActionListener
import com.lansalor.routines.ui.tabs.RoutinesTabsContract.CreateOptionAvailability
import com.lansalor.routines.ui.tabs.adapter.RoutinesViewPagerAdapter
import com.lansalor.routines.ui.tabs.adapter.Tab
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.navigation.navigateWith
import com.lansalor.ui.toolbar.ArloToolbarHostListener
import com.lansalor.ui.toolbar.requireArloToolbarHostListener
import com.lansalor.ui.toolbar.setToolbarContentVisible
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.createPointPopupMenu
import com.lansalor.ui.view.menu.supportActionBar
import com.google.android.material.tabs.TabLayoutMediator

class RoutinesTabsFragment: BaseNavigationViewFragment<RoutinesTabsContract.View, RoutinesTabsContract.Presenter>(),
    RoutinesTabsContract.View, ArloToolbarHostListener.OnCurrentLocationChangeListener {

    private val args: RoutinesTabsFragmentArgs by navArgs()

    /**
     * Nullable so it can be dropped in onDestroyView; every later access goes through safe calls,
     * so calls made after the view is gone do nothing.
     */
    private var binding: RoutinesTabsFragmentBinding? = null
    /**
     * Assigned in setupPages; because it is lateinit, any read before onViewCreated throws, for
     * example from getAnchorViewForCoachMark or convertTabToAdapterPosition.
     */
    private lateinit var adapter: RoutinesViewPagerAdapter
    private var actionListener: ActionListener? = null

    /**
     * Stays null until the presenter first reports; while it is null, neither the toolbar add
     * button nor any create entry is shown.
     */
    private var createOptionAvailability : CreateOptionAvailability? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = RoutinesTabsFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupPages()
    }

    private fun setupToolbar() {
        // Bound to the view lifecycle at RESUMED, so the menu is added on resume and removed when
        // the view drops below that state.
        addMenuProvider(
            onPrepareMenu = {
                setToolbarContentVisible(true)
            },
            onCreateMenu = { menu, menuInflater ->
                // The add button is only offered once the create options are known to be available
                if (createOptionAvailability is CreateOptionAvailability.Available) {
                    menuInflater.inflate(com.lansalor.ui.utils.R.menu.single_add_menu, menu)
                }
            },
            onMenuItemSelected = {
                when (it.itemId) {
                    com.lansalor.ui.utils.R.id.addButton -> {
                        onAddClick()
                        return@addMenuProvider true
                    }
                }
                return@addMenuProvider false
            },
            owner = viewLifecycleOwner, state = Lifecycle.State.RESUMED
        )
    }

    override fun onResume() {
        super.onResume()
        // Registered here and cleared in onPause, so location changes reach the action listener
        // only while this fragment is resumed, and the host keeps no reference to it afterwards.
        requireArloToolbarHostListener().setCurrentLocationChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        requireArloToolbarHostListener().setCurrentLocationChangeListener(null)
    }

    override fun createPresenter(): RoutinesTabsContract.Presenter {
        return RoutinesTabsPresenter(RoutinesModule.locationsDataSource.value, RoutinesModule.getCurrentLocationUserRoleInteractor.value, RoutinesUiComponentHolder.get().provideIsGeofencingConfigurationAllowedInteractor())
    }

    override fun getRouter(): RoutinesTabsContract.Router {
        return object : RoutinesTabsContract.Router {
            override fun toCreateSchedule() {
                // A null scheduleId opens the editor for a new schedule rather than an existing
                // one.
                RoutinesTabsFragmentDirections.toEditSchedule(StartFlowMode.ScheduleFlow(scheduleId = null)).navigateWith(findNavController())
            }

            override fun toCreateGeofence(geofence: Geofence) {
                RoutinesTabsFragmentDirections.toEditGeofence(StartFlowMode.GeofenceFlow(geofence)).navigateWith(findNavController())
            }
        }
    }

    override fun setActionListener(actionListener: ActionListener?) {
        this.actionListener = actionListener
    }

    private fun setupPages() {
        // Must run before convertTabToAdapterPosition on the next line, which reads the lateinit
        // adapter.
        this.adapter = RoutinesViewPagerAdapter(this)
        val initialPage = convertTabToAdapterPosition(args.initialTab)
        binding?.let {
            it.pager.adapter = adapter
            // Passing false jumps straight to the requested page without a scroll animation.
            it.pager.setCurrentItem(initialPage, false)

            // The mediator is attached only after the pager has its adapter, since attaching to a
            // pager without one fails; it then labels each tab with the adapter's page title for
            // that position.
            TabLayoutMediator(it.tabs, it.pager) { tab, position ->
                tab.text = adapter.getPageTitle(position)
            }.attach()
        }
    }

    /**
     * Returns null when the view has been destroyed or the adapter has no tab at that position.
     */
    fun getAnchorViewForCoachMark(): View? =
        binding?.tabs?.getTabAt(adapter.getPositionForType(Tab.AUTOMATIONS))?.view

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun startLoading() {
        binding?.progressLayout?.progress?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.visibility = View.GONE
    }

    /**
     * Each tab is mapped by asking the adapter for its position, so the page order is defined only
     * by the adapter.
     */
    private fun convertTabToAdapterPosition(tab: Tab) = when(tab) {
        Tab.MODES -> adapter.getPositionForType(Tab.MODES)
        Tab.AUTOMATIONS -> adapter.getPositionForType(Tab.AUTOMATIONS)
        Tab.SHORTCUTS -> adapter.getPositionForType(Tab.SHORTCUTS)
    }

    private fun onAddClick() {
        createPointPopupMenu().run {
            val popup = this
            menuInflater.inflate(R.menu.create_action_menu, popup.menu)

            // Only an Available value can show entries. For Available with schedule true and
            // geofence false, only add_schedule is visible; a null or any other availability hides
            // both.
            popup.menu.findItem(R.id.add_schedule).isVisible =
                (createOptionAvailability as? CreateOptionAvailability.Available)?.isCreateScheduleAvailable ?: false
            popup.menu.findItem(R.id.add_arrive_leave).isVisible =
                (createOptionAvailability as? CreateOptionAvailability.Available)?.isCreateGeofenceAvailable ?: false

            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.add_schedule -> {
                        actionListener?.onCreateSchedule()
                        return@setOnMenuItemClickListener true
                    }

                    R.id.add_arrive_leave -> {
                        actionListener?.onCreateGeofence()
                        return@setOnMenuItemClickListener true
                    }

                    R.id.add_general_automation -> {
                        return@setOnMenuItemClickListener true
                    }
                }
                // Any other item is reported as not handled.
                return@setOnMenuItemClickListener false
            }

            show()
        }
    }

    override fun onLocationChanged(locationId: String) {
        actionListener?.onCurrentLocationChanged(locationId)
    }

    override fun setCreateOptionAvailability(availability: CreateOptionAvailability) {
        this.createOptionAvailability = availability
        // Invalidating makes onCreateMenu run again, so the add button appears or disappears to
        // match the new availability.
        supportActionBar?.invalidateOptionsMenu()
    }

    override fun recreate() {
        // Replaces this destination with a fresh instance of itself
        with(findNavController()) {
            val recreateOptions = NavOptions.Builder()
                .setPopUpTo(com.lansalor.routines.R.id.routinesTabsFragment, true)
                .build()
            navigate(com.lansalor.routines.R.id.routinesTabsFragment, null, recreateOptions)
        }
    }
}
