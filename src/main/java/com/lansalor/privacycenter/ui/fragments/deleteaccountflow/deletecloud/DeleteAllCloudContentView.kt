/*
 * Defines the contract between fragment and presenter: the presenter supplies its listener through
 * init and gets the router from the view to advance the flow.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.deletecloud

import com.lansalor.privacycenter.ui.PrivacyCenterView
import com.lansalor.privacycenter.ui.fragments.deleteaccountflow.NextStepRouter

interface DeleteAllCloudContentView : PrivacyCenterView {
    fun getNextStepRouter(): NextStepRouter
    fun init(listener: ActionsListener)

    interface ActionsListener{
        fun onDeleteCloudContent()
    }
}
