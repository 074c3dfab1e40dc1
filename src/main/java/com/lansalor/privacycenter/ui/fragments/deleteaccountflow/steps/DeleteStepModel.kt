package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps

/**
 * The steps of the delete-account flow, in their order. Passed between screens as a navigation
 * argument (an enum is Serializable).
 */
enum class DeleteStepModel {
    ResetDevices,
    ClearCloud,
    DeleteAccount,
    DeletingFinished
}
