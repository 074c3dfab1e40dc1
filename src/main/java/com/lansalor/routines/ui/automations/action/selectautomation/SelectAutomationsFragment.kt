/*
 * Shows the automation list for one step of adding an action. createPresenter builds the presenter
 * from interactors over the RoutinesModule repositories and passes in the sourceAddAction
 * navigation argument. The presenter pushes data through setAutomations, which records the
 * selection before calling setEntryValues, and createEntryItems reads that field when building
 * items. Item taps and the Next button go to whatever ActionListener the presenter has installed.
 * The router turns a chosen id into navigation to the matching enable screen.
 */
package com.lansalor.routines.ui.automations.action.selectautomation

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.commonresources.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.automations.interactor.GetAutomationsInteractor
import com.lansalor.routines.domain.geofences.interactor.GetGeofeoncesInteractor
import com.lansalor.routines.domain.schedules.interactor.GetSchedulesInteractor
import com.lansalor.routines.ui.automations.action.factory.AutomationsEnableDisableEntryItemsFactory
import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.ui.automations.action.model.Automation
import com.lansalor.routines.ui.automations.action.selectautomation.SelectAutomationsContract.ActionListener
import com.lansalor.routines.ui.automations.action.selectautomation.SelectAutomationsContract.Presenter
import com.lansalor.routines.ui.automations.action.selectautomation.SelectAutomationsContract.Router
import com.lansalor.routines.ui.automations.action.selectautomation.SelectAutomationsContract.View
import com.lansalor.routines.ui.common.action.ActionBaseListViewFragment
import com.lansalor.ui.entryadapter.Item

/**
 * The fragment for select automations action step.
 */
class SelectAutomationsFragment : ActionBaseListViewFragment<View, Presenter, List<Automation>>(),
    View {
    /**
     * Null until the presenter calls setActionListener; every use goes through ?. so earlier taps
     * do nothing.
     */
    private var actionListener: ActionListener? = null
    /**
     * Latest selection from the presenter, handed to the item factory so the matching entry can be
     * marked.
     */
    private var selectedAutomation: Automation? = null

    /**
     * Resolved lazily from the fragment's arguments on first access, which happens in
     * createPresenter.
     */
    private val args: SelectAutomationsFragmentArgs by navArgs()

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set the title and the action button
        binding?.title?.text =
            getString(R.string.a086f8cf9a1d3ccd546ef64788de8da02)
        // The button only forwards to the listener, and whether it can be pressed is controlled
        // separately through setNextEnabled.
        showPrimaryButton(getString(R.string.activity_next)) {
            actionListener?.onNext()
        }
    }

    override fun setActionListener(listener: ActionListener?) {
        this.actionListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that later binding?. writes, such as setNextEnabled, do nothing
        // once the view is gone.
        binding = null
    }

    override val title: String
        get() = getString(R.string.a26cb409b1ea4bdc429e5a824bf5dcbf6)

    /**
     * Each item's click lambda reads actionListener when it is tapped, not when it is built, so a
     * listener set later is still reached.
     */
    override fun createEntryItems(value: List<Automation>): List<Item> {
        // create entry items for the automations list
        return AutomationsEnableDisableEntryItemsFactory(
            requireContext(),
            value,
            selectedAutomation
        ) { automation -> actionListener?.onAutomationSelected(automation) }.create()
    }

    /**
     * The three interactors share the RoutinesModule repositories, and sourceAddAction comes from
     * the navigation arguments.
     */
    override fun createPresenter(): Presenter {
        // create the presenter for the automations list
        return SelectAutomationsPresenter(
            GetGeofeoncesInteractor(RoutinesModule.geofencesRepository),
            GetAutomationsInteractor(RoutinesModule.generalAutomationsRepository),
            GetSchedulesInteractor(RoutinesModule.schedulesRepository),
            args.sourceAddAction
        )
    }

    override fun setAutomations(automation: List<Automation>, selectedAutomation: Automation?) {
        this.selectedAutomation = selectedAutomation
        setEntryValues(automation)
    }

    override fun setNextEnabled(isEnabled: Boolean) {
        // Does nothing after onDestroyView, because binding is then null.
        binding?.primaryButton?.isEnabled = isEnabled
    }

    /**
     * A new Router object is built on each access, and findNavController is looked up only when a
     * navigation method runs, so calls must come while the fragment is in a navigation host.
     */
    override val router: Router
        get() = object : Router {
            // Each method wraps the id in a direction to its own destination, for example an
            // AutomationId to the enable automation screen.
            override fun toEnableAutomation(automationId: AutomationId) {
                val direction = SelectAutomationsFragmentDirections
                    .actionSelectAutomationsFragmentToEnableAutomationActionFragment(automationId)
                findNavController().navigate(direction)
            }

            override fun toEnableSchedule(scheduleId: ScheduleId) {
                val direction = SelectAutomationsFragmentDirections
                    .toEnableScheduleActionFragment(scheduleId)
                findNavController().navigate(direction)
            }

            override fun toEnableGeofence(geofenceId: GeofenceId) {
                val direction = SelectAutomationsFragmentDirections
                    .actionSelectAutomationsFragmentToEnableGeofenceActionFragment(geofenceId)
                findNavController().navigate(direction)
            }
        }
}
