/*
 * Shows a combined list of geofences, general automations and schedules for the user to pick from,
 * then routes to the enable screen for the chosen item. bind registers the presenter as the view's
 * action listener, and unbind clears it again. When the view becomes visible, every source type
 * except the one named by sourceAddingAction is fetched in parallel, converted to UI models and
 * merged. Selection is kept in selectedAutomation, and updateView pushes the list and the Next
 * button state together.
 */
package com.lansalor.routines.ui.automations.action.selectautomation

import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.automations.interactor.GetAutomationsInteractor
import com.lansalor.routines.domain.geofences.interactor.GetGeofeoncesInteractor
import com.lansalor.routines.domain.schedules.interactor.GetSchedulesInteractor
import com.lansalor.routines.ui.automations.action.converter.AutomationToUiGeneralAutomationConverter
import com.lansalor.routines.ui.automations.action.converter.GeofenceToUiGeofenceConverter
import com.lansalor.routines.ui.automations.action.converter.ScheduleToUiScheduleConverter
import com.lansalor.routines.ui.automations.action.model.Automation
import com.lansalor.routines.ui.automations.action.model.GeneralAutomation
import com.lansalor.routines.ui.automations.action.model.Geofence
import com.lansalor.routines.ui.automations.action.model.Schedule
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class SelectAutomationsPresenter(
    private val getGeofeoncesInteractor: GetGeofeoncesInteractor,
    private val getAutomationsInteractor: GetAutomationsInteractor,
    private val getSchedulesInteractor: GetSchedulesInteractor,
    private val sourceAddingAction: SourceAddingAction
) : SelectAutomationsContract.Presenter(), SelectAutomationsContract.ActionListener {

    private val TAG = this.javaClass.name

    /**
     * Merged result of the last successful load, ordered geofences, then general automations, then
     * schedules, because awaitAll keeps the order the deferreds were added; empty until loading
     * finishes.
     */
    internal var automations: List<Automation> = emptyList()
    private var selectedAutomation: Automation? = null

    override fun bind(view: SelectAutomationsContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun unbind() {
        view?.setActionListener(null)
        super.unbind()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        presenterScope.launch {
            try {
                // If any fetch throws, awaitAll rethrows it and the catch below logs it, so
                // automations and the view keep their previous state.
                supervisorScope {
                    // Example: with sourceAddingAction == Geofence, only the general and schedule
                    // blocks run, so two deferreds are awaited and flattened.
                    val automations = mutableListOf<Deferred<List<Automation>>>()

                    // Load every source type except the one currently being added
                    if (sourceAddingAction != SourceAddingAction.Geofence) {
                        automations += async {
                            getGeofeoncesInteractor().map { GeofenceToUiGeofenceConverter().map(it) }
                        }
                    }
                    if (sourceAddingAction != SourceAddingAction.General) {
                        automations += async {
                            getAutomationsInteractor().map {
                                AutomationToUiGeneralAutomationConverter().map(
                                    it
                                )
                            }
                        }
                    }
                    if (sourceAddingAction != SourceAddingAction.Schedule) {
                        automations += async {
                            getSchedulesInteractor().map { ScheduleToUiScheduleConverter().map(it) }
                        }
                    }

                    this@SelectAutomationsPresenter.automations = automations.awaitAll().flatten()
                    updateView()
                }
            } catch (throwable: Throwable) {
                ArloLog.e(TAG, "Error when setting automations", throwable)
            }

        }
    }

    /**
     * Replaces any earlier selection; re-sending the list lets the view mark the newly selected
     * row.
     */
    override fun onAutomationSelected(automation: Automation) {
        this.selectedAutomation = automation
        updateView()
    }

    override fun onNext() {
        val selected = selectedAutomation
        if (selected != null) {
            // The when has no else branch, so an Automation of any other subtype makes Next do
            // nothing.
            when (selected) {
                is GeneralAutomation -> view
                    ?.router
                    ?.toEnableAutomation(selected.id)
                is Schedule -> view
                    ?.router
                    ?.toEnableSchedule(selected.id)
                is Geofence -> view
                    ?.router
                    ?.toEnableGeofence(selected.id)
            }
        }
    }

    internal fun updateView() {
        (view as? SelectAutomationsContract.View)?.apply {
            setAutomations(automations, selectedAutomation)
            // Next stays disabled until a row is chosen, so a tap on it normally has a selection
            // for onNext to route.
            setNextEnabled(selectedAutomation != null)
        }
    }
}
