/*
 * Runs a service-level initialization step behind a loading screen during setup. When the loading
 * screen opens, a new SetupServiceLevelInitializer is started. On either outcome its reference is
 * cleared, a failure is logged, and the flow handler moves to the next page. Closing the screen
 * cancels any running initializer, and starting one also cancels a previous one first.
 */
package com.lansalor.app.setupnew.flow.servicelevel

import android.content.res.Resources
import com.lansalor.app.logger.ArloLog
import com.lansalor.app.setupnew.SetupPageModel
import com.lansalor.app.setupnew.enums.ProductType
import com.lansalor.app.setupnew.enums.SetupPageType
import com.lansalor.app.setupnew.flow.ILoadingFlow
import com.lansalor.app.setupnew.flow.SetupFlow
import com.lansalor.app.setupnew.flow.SetupFlowHandler
import com.lansalor.app.setupnew.fragments.SetupLoadingFragment
import com.lansalor.app.setupnew.models.SetupSessionModel
import com.lansalor.app.subscription.AccountClientFlow

/**
 * Handle receiving service level associated with an account
 */
class ServiceLevelInitializationFlow(resources: Resources, setupSessionModel: SetupSessionModel, setupFlowHandler: SetupFlowHandler, override val accountClientFlow: AccountClientFlow?) : SetupFlow(resources, setupSessionModel, setupFlowHandler),
    ILoadingFlow {
    /**
     * Non-null only while an initializer is running; both completion callbacks and
     * cancelInitialization reset it to null.
     */
    private var mSetupServiceLevelInitializer: SetupServiceLevelInitializer? = null

    override val initialSetupPageModel: SetupPageModel
        get() = SetupPageModel.Builder(SetupPageType.arloSmartLoading, SetupLoadingFragment::class.java)
                .setAddToBackStack(false)
                .create()

    override fun onLoadingScreenOpened() {
        // Setup advances even when initialization fails; the failure is only logged.
        startInitialization { success ->
            if (!success) {
                ArloLog.e(TAG, "Initialization failed")
            }
            flowHandler.onNext()
        }
    }

    override fun onLoadingScreenClosed() {
        cancelInitialization()
    }

    private fun startInitialization(callback: (success: Boolean) -> Unit) {
        // Stops an initializer still running from an earlier open, so a repeated open does not
        // leave two running.
        cancelInitialization()

        mSetupServiceLevelInitializer = SetupServiceLevelInitializer()
        mSetupServiceLevelInitializer?.start({
            mSetupServiceLevelInitializer = null
            callback(true)
        }, {
            mSetupServiceLevelInitializer = null
            callback(false)
        })
    }

    private fun cancelInitialization() {
        mSetupServiceLevelInitializer?.cancel()
        mSetupServiceLevelInitializer = null
    }

    /**
     * Always null, so this flow reports no product type.
     */
    override val productType: ProductType?
        get() = null

    companion object {
        private val TAG = ServiceLevelInitializationFlow::class.simpleName
    }
}
