/*
 * Lets the presenter end the delete-account flow; the step defaults to DeletingFinished.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.deleteaccount

import com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps.DeleteStepModel

interface DeleteAccountRouter {
    fun toFinishDeleteAccountFlow(nextStep: DeleteStepModel = DeleteStepModel.DeletingFinished)
}
