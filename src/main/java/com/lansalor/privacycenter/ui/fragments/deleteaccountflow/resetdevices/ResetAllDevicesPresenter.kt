/*
 * Registers itself as the view's listener on bind and turns a reset tap into navigation to the
 * ClearCloud step.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.resetdevices

import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import com.lansalor.privacycenter.ui.PrivacyCenterPresenter
import com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps.DeleteStepModel

class ResetAllDevicesPresenter(internetAvailabilityFlowFactory: InternetAvailabilityFlowFactory) :
    PrivacyCenterPresenter<ResetAllDevicesView>(internetAvailabilityFlowFactory), ResetAllDevicesView.ActionsListener {
    override fun bind(view: ResetAllDevicesView) {
        super.bind(view)
        view.init(this)
    }

    override fun onResetAllDevices() {
        // If no view is bound or the router is null, the tap does nothing.
        getView()?.getNextStepRouter()?.toNextStep(DeleteStepModel.ClearCloud)
    }
}
