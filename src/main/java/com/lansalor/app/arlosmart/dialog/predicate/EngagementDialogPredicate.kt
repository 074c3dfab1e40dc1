/*
 * Contract for dialogs gated on pending engagements: a validity check and an engaged report
 * delivered through a callback.
 */
package com.lansalor.app.arlosmart.dialog.predicate

import com.lansalor.devices.communication.IAsyncResponseProcessor

interface EngagementDialogPredicate {
    fun isValid(): Boolean
    fun setEngaged(callback: (Boolean, String?) -> Unit)
    /**
     * Adapts the lambda form to IAsyncResponseProcessor and always passes 0 as the middle
     * argument.
     */
    fun setEngaged(callback: IAsyncResponseProcessor) =
        setEngaged { isEngaged, message -> callback.onHttpFinished(isEngaged, 0, message) }
}
