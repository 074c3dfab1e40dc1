/*
 * Handles the confirmation action. During bind it registers itself as the view's listener, and
 * when deletion is confirmed it asks the view's router to move to the DeleteAccount step.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.deletecloud

import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import com.lansalor.privacycenter.ui.PrivacyCenterPresenter
import com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps.DeleteStepModel

class DeleteAllCloudContentPresenter(
    internetAvailabilityFlowFactory: InternetAvailabilityFlowFactory
) : PrivacyCenterPresenter<DeleteAllCloudContentView>(internetAvailabilityFlowFactory), DeleteAllCloudContentView.ActionsListener {

    override fun bind(view: DeleteAllCloudContentView) {
        super.bind(view)
        view.init(this)
    }

    override fun onDeleteCloudContent() {
        // The safe calls make this do nothing when no view is bound.
        view?.getNextStepRouter()?.toNextStep(DeleteStepModel.DeleteAccount)
    }
}
