/*
 * Shows a non-back-stacked loading page while a SetupServiceLevelInitializer runs, then advances
 * setup. Opening the loading screen starts a new initializer, and closing it cancels any that is
 * still running. The initializer field is shared by start, cancel and the completion callbacks, so
 * at most one initializer is tracked at a time. Setup moves on after both success and failure; a
 * failure is only logged.
 */
package com.lansalor.app.setup.flow.servicelevel

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.ILoadingFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.fragment.SetupLoadingFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.subscription.AccountClientFlow
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.logger.ArloLog

class ServiceLevelInitializationFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    private val flow: AccountClientFlow?
) : SetupFlow(resources, setupSessionModel, setupFlowHandler), ILoadingFlow {

    override fun getAccountClientFlow(): AccountClientFlow?  = flow

    /**
     * The flow is not tied to a product, so it reports no product type.
     */
    override fun getProductType(): ProductType? = null

    companion object {
        private const val TAG = "ServiceLevelInitializationFlow"
    }

    override fun getInitialSetupPageModel(): SetupPageModel =
        SetupPageModel.Builder(SetupPageType.arloSmartLoading, SetupLoadingFragment::class.java)
            .setContentDescription(resources.getString(R.string.auto_loading))
            .setAddToBackStack(false)
            .create()

    /**
     * This holds the in-flight initializer. It is null when nothing is running or after a callback
     * has fired.
     */
    private var initializer: SetupServiceLevelInitializer? = null

    override fun onLoadingScreenOpened() {
        startInitialization { success ->
            if (!success) {
                ArloLog.w(TAG, "Initialization failed")
            }
            // This runs for both outcomes, so a failed initialization never blocks setup.
            onNext()
        }
    }

    override fun onLoadingScreenClosed() {
        cancelInitialization()
    }


    private fun startInitialization(callback: (Boolean) -> Unit) {
        // Any earlier initializer is cancelled first, so a second open cannot leave two running.
        cancelInitialization()
        val newInitializer = SetupServiceLevelInitializer().also {
            initializer = it
        }
        // Each callback clears the field before reporting. A later cancelInitialization then has
        // nothing left to cancel.
        newInitializer.start(callback = {
            initializer = null
            callback(true)
        }, errorCallback = {
            initializer = null
            callback(false)
        })

    }

    private fun cancelInitialization() {
        initializer?.cancel()
        initializer = null
    }

}
