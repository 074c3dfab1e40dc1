/*
 * Tracks the current carousel step and tells the view whether to show the finish button; a finish
 * click only asks the view to close the flow.
 */
package com.lansalor.settings.emergency.ui.setup.allset

import com.lansalor.settings.emergency.ui.setup.allset.model.AllSetStep
import javax.inject.Inject

class AllSetPresenter @Inject constructor() :
    AllSetContract.Presenter()
{
    override var currentStep: AllSetStep = AllSetStep.FirstStep

    override fun onViewVisible() {
        super.onViewVisible()
        onStepChanged(currentStep)
    }

    override fun onFinishButtonClick() {
        view?.finishSetupFlow()
    }

    override fun onStepChanged(selectedStep: AllSetStep) {
        super.onStepChanged(selectedStep)
        view?.showFinishFlowButton(selectedStep.isFinishButtonVisible)
    }
}
