/*
 * Hosts the automations tab: it inflates the list screen, builds the presenter from RoutinesModule
 * dependencies and acts as the view the presenter talks to. Presenter output arrives through
 * showAutomations, which switches between content and empty state and converts the UI model into
 * adapter items. Row taps travel from the adapter through itemClickListener to actionListener.
 * Navigation requests come back through router into the Navigation component. The binding lives
 * from onCreateView to onDestroyView, so view updates use safe calls and do nothing while no view
 * exists.
 */
package com.lansalor.routines.ui.automations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.routines.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.AutomationsTabFragmentBinding
import com.lansalor.routines.domain.automations.interactor.GetAutomationExceptionDevicesInteractor
import com.lansalor.routines.domain.common.GetActionDeviceIdsInteractor
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.ui.automations.uimodel.AutomationItemId
import com.lansalor.routines.ui.automations.uimodel.AutomationUIModelToItemModelsAdapter
import com.lansalor.routines.ui.automations.uimodel.AutomationsUIModel
import com.lansalor.routines.ui.common.StartFlowMode
import com.lansalor.routines.ui.common.adapter.RoutinesType
import com.lansalor.routines.ui.di.component.RoutinesUiComponentHolder
import com.lansalor.routines.ui.tabs.RoutinesTabsFragmentDirections
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.navigation.navigateWith

class AutomationsFragment :
    BaseNavigationViewFragment<AutomationsContract.AutomationsView, AutomationsPresenter>(),
    AutomationsContract.AutomationsView {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: AutomationsTabFragmentBinding? = null

    /**
     * Assigned from outside; while it is null, row taps and menu choices are dropped.
     */
    override var actionListener: AutomationsContract.ActionListener? = null

    /**
     * A new router object is built on each read. It holds no state and looks up the nav controller
     * at call time, so the fragment must be inside a navigation host when a method runs.
     */
    override val router: AutomationsContract.Router
        get() = object : AutomationsContract.Router {
            override fun openAutomation(id: AutomationId) {
                // Intentionally does nothing
            }

            override fun openSchedule(id: ScheduleId) {
                findNavController().navigate(RoutinesTabsFragmentDirections.toEditSchedule(StartFlowMode.ScheduleFlow(id)))
            }

            override fun openGeofence(geofence: Geofence) {
                findNavController().navigate(RoutinesTabsFragmentDirections.toEditGeofence(StartFlowMode.GeofenceFlow(geofence)))
            }

            override fun toCreateSchedule() {
                // Creation reuses the edit-schedule destination, passing a null schedule id where
                // openSchedule passes an existing one.
                RoutinesTabsFragmentDirections.toEditSchedule(
                    StartFlowMode.ScheduleFlow(null)
                ).navigateWith(findNavController())
            }

            override fun toExceptionDevices(automationName: String, actionDeviceIds: List<String>) {
                // The id list is converted to an array for the navigation argument.
                RoutinesTabsFragmentDirections.actionRoutinesTabsFragmentToOfflineDevicesDialog(
                    RoutinesType.AUTOMATIONS,
                    automationName,
                    actionDeviceIds.toTypedArray()
                ).navigateWith(findNavController())
            }

            override fun toCreateGeofence(geofence: Geofence) {
                // Goes to the same destination as openGeofence, with the geofence the presenter
                // supplies.
                RoutinesTabsFragmentDirections.toEditGeofence(
                    StartFlowMode.GeofenceFlow(geofence)
                ).navigateWith(findNavController())
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; initUI must run after this so the binding exists.
        binding = AutomationsTabFragmentBinding.inflate(inflater)
        initUI()
        return binding?.root
    }

    private fun initUI() {
        // A new adapter is made each time the view is created. showAutomations relies on this
        // having run, since reading the lateinit field earlier throws.
        adapter = AutomationsAdapter()
        binding?.let {
            it.list.layoutManager = LinearLayoutManager(context)
            it.list.adapter = adapter
            // The empty-state button calls the presenter directly instead of going through
            // actionListener; it is also the anchor for the type popup.
            it.emptyAddAnAutomation.setOnClickListener { _ -> presenter?.onAddAutomation() }
        }
    }

    private lateinit var adapter: AutomationsAdapter

    /**
     * The exception-devices interactor and the presenter each get their own
     * GetActionDeviceIdsInteractor instance.
     */
    override fun createPresenter() = RoutinesModule.run {
        AutomationsPresenter(
            generalAutomationsRepository,
            schedulesRepository,
            geofencesRepository,
            modesRepository,
            getCurrentLocationUserRoleInteractor.value,
            GetAutomationExceptionDevicesInteractor(getDeviceStateInteractor.value, GetActionDeviceIdsInteractor()),
            GetActionDeviceIdsInteractor(),
            RoutinesUiComponentHolder.get().provideIsGeofencingConfigurationAllowedInteractor()
        )
    }

    /**
     * Bridges adapter callbacks to the contract's ActionListener, mapping onAutomation to
     * onItemClicked and onWarning to onAutomationWarning.
     */
    private val itemClickListener = object : AutomationClickListener {
        override fun onAutomation(automationId: AutomationItemId) {
            actionListener?.onItemClicked(automationId)
        }

        override fun onEnableAutomation(automationId: AutomationItemId) {
            actionListener?.onEnableAutomation(automationId)
        }

        override fun onRemoveAutomation(automationId: AutomationItemId) {
            actionListener?.onRemoveAutomation(automationId)
        }

        override fun onWarning(automationId: AutomationItemId) {
            actionListener?.onAutomationWarning(automationId)
        }
    }

    override fun showAutomationTypeSelection(isCreateScheduleAvailable: Boolean, isCreateGeofenceAvailable: Boolean) {
        // Each call builds and shows a new popup anchored to the add button; options are hidden
        // according to the presenter's flags.
        PopupMenu(requireContext(), binding?.emptyAddAnAutomation).apply {
            menuInflater.inflate(R.menu.create_action_menu, menu)
            menu.findItem(R.id.add_schedule).isVisible = isCreateScheduleAvailable
            menu.findItem(R.id.add_arrive_leave).isVisible = isCreateGeofenceAvailable
            // Returns true only for the two known items, so any other item is reported as
            // unhandled.
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.add_schedule -> actionListener?.onCreateSchedule()
                    R.id.add_arrive_leave -> actionListener?.onCreateGeofence()
                    else -> return@setOnMenuItemClickListener false
                }
                true
            }
            show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept alive by the fragment.
        binding = null
    }

    override fun showAutomations(automations: AutomationsUIModel, idsInProgressList: List<String>) {
        // Content and empty state are mutually exclusive; for example, with no automations the
        // list container is hidden and the empty group is shown.
        binding?.contentContainer?.visibility = if (automations.hasAutomations()) View.VISIBLE else View.GONE
        binding?.emptyGroup?.visibility = if (automations.hasAutomations().not()) View.VISIBLE else View.GONE
        // The button stays visible if at least one kind of editing is allowed; for example,
        // schedules allowed and geofences not gives VISIBLE, and neither allowed gives GONE.
        binding?.emptyAddAnAutomation?.visibility =
            if (automations.editGeofencesAvailable.not() && automations.editSchedulesAvailable.not()) View.GONE else View.VISIBLE
        // A new converter is built on each call and is given the click listener and the
        // in-progress ids used while building the items.
        AutomationUIModelToItemModelsAdapter(requireContext(), itemClickListener, idsInProgressList)
            .convert(automations).let {
                adapter.setModelsAndNotify(it)
            }
    }

    override fun startLoading() {
        // Shows the progress view from the included layout; does nothing when no view exists.
        binding?.progressLayout?.progress?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.visibility = View.GONE
    }
}
