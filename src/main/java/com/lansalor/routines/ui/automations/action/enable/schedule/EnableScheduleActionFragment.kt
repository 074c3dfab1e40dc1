/*
 * Configures the shared enable/disable action screen for one schedule. createPresenter turns the
 * lazily read navigation arguments into an optional starting ChangeSchedulesEnabledAction and an
 * EnableScheduleActionPresenter backed by the shared schedules repository. The view gets two fixed
 * entries and texts formatted from string resources.
 */
package com.lansalor.routines.ui.automations.action.enable.schedule

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.lansalor.commonresources.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.common.actions.ChangeSchedulesEnabledAction
import com.lansalor.routines.domain.schedules.interactor.GetScheduleInteractor
import com.lansalor.routines.ui.automations.action.enable.CommonEnableActionFragment
import com.lansalor.routines.ui.automations.action.enable.CommonEnableActionPresenter

class EnableScheduleActionFragment : CommonEnableActionFragment() {

    private val args: EnableScheduleActionFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base setup; the entries are true, then false.
        setEntryValues(listOf(true, false))
    }

    /**
     * Recomputed on every read; the inner string becomes the outer one's format argument.
     */
    override val title: String get() {
        return getString(
            R.string.ac1f50a708b84a0269049e23fa36423b2,
            getString(R.string.accdb7bf9d93e5652b57cabcc8c41e061)
        )
    }

    /**
     * If the binding is null, the name is dropped.
     */
    override fun setAutomationName(name: String) {
        binding?.title?.text =
            getString(R.string.a0d29fd803fc8b93c1a481b0e2344462f, name)
    }

    override fun createPresenter(): CommonEnableActionPresenter {
        // With no enabled argument there is no starting action, so the presenter starts with null.
        val action = args.enabled?.let {
            ChangeSchedulesEnabledAction(
                scheduleId = args.scheduleId,
                isEnabled = it.isEnabled
            )
        }
        return EnableScheduleActionPresenter(
            scheduleId = args.scheduleId,
            initialAction = action,
            getScheduleInteractor = GetScheduleInteractor(RoutinesModule.schedulesRepository)
        )
    }
}
