/*
 * Shows the general-automation version of the shared enable/disable action screen. It reads its
 * navigation arguments, supplies a title and a header that includes the automation's name, and
 * builds a presenter that looks up the automation in the general automations repository.
 */
package com.lansalor.routines.ui.automations.action.enable.general

import androidx.navigation.fragment.navArgs
import com.lansalor.commonresources.R.string as RString
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.common.actions.ChangeAutomationsEnabledAction
import com.lansalor.routines.domain.automations.interactor.GetAutomationInteractor
import com.lansalor.routines.ui.automations.action.enable.CommonEnableActionFragment

class EnableAutomationActionFragment : CommonEnableActionFragment() {

    private val args: EnableAutomationActionFragmentArgs by navArgs()

    override val title: String
        get() = getString(RString.enable_disable_general_automations)

    override fun setAutomationName(name: String) {
        binding?.title?.text = getString(RString.a0d29fd803fc8b93c1a481b0e2344462f, name)
    }

    override fun createPresenter() =
        EnableAutomationActionPresenter(
            automationId = args.automationId,
            initialAction = args.enabled?.run { ChangeAutomationsEnabledAction(args.automationId, this.isEnabled) },
            getAutomationInteractor = GetAutomationInteractor(RoutinesModule.generalAutomationsRepository),
        )
}
