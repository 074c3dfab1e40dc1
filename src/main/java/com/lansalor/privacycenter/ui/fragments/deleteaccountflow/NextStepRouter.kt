/*
 * Declares one callback that moves the delete-account flow on to a given next step.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow

import com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps.DeleteStepModel

interface NextStepRouter {
    fun toNextStep(nextStep: DeleteStepModel)
}
