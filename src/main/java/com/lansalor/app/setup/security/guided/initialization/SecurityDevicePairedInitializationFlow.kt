/*
 * Shows a loading page while the paired and synced device lists for a security hub are refreshed,
 * then moves the setup flow on. getInitialSetupPageModel supplies the loading page. When that page
 * reports it is open, onLoadingScreenOpened runs both refreshes at once on the IO dispatcher. Once
 * both finish, or either fails and is logged, onNext runs on the main dispatcher.
 */
package com.lansalor.app.setup.security.guided.initialization

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.ILoadingFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.fragment.SetupLoadingFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.security.guided.RefreshSecurityDevicePairedInteractor
import com.lansalor.app.setup.security.guided.data.synced.RefreshSyncedDevicesInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The hub's deviceId keys the paired-device refresh, and the whole hub is passed to the
 * synced-device refresh.
 */
class SecurityDevicePairedInitializationFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    val securityHub: SecurityHub
) : SetupFlow(resources, setupSessionModel, setupFlowHandler), ILoadingFlow {

    /**
     * Scope for the refresh work; it runs on Main, and the launch below moves the refresh to IO.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    override fun getInitialSetupPageModel(): SetupPageModel {
        // The loading page is built with addToBackStack set to false.
        return SetupPageModel.Builder(
            SetupPageType.arloSmartLoading,
            SetupLoadingFragment::class.java,
        )
            .setContentDescription(resources.getString(R.string.auto_loading))
            .setAddToBackStack(false)
            .create()
    }

    override fun getProductType(): ProductType? {
        return null
    }

    override fun onLoadingScreenOpened() {
        scope.launch(Dispatchers.IO) {
            try {
                // coroutineScope ties the two async jobs together: if either throws, the other is
                // cancelled and the exception reaches the catch below.
                coroutineScope {
                    // Refresh devices paired with the hub in parallel.
                    val pairedDevicesJob = async {
                        RefreshSecurityDevicePairedInteractor(
                            pairedDeviceRepository,
                            requireNotNull(securityHub.deviceId)
                        ).invoke()
                    }

                    // Refresh synced devices in parallel.
                    val syncedDevicesJob = async {
                        RefreshSyncedDevicesInteractor(
                            syncedDeviceRepository,
                            securityHub
                        ).invoke()
                    }

                    // Wait for both jobs to complete.
                    pairedDevicesJob.await()
                    syncedDevicesJob.await()
                }
            } catch (e: Exception) {
                // Errors are only logged, so the flow still moves on to the next screen.
                ArloLog.e(TAG, "Error refreshing paired and synced security devices", e)
            }

            // Move to the next screen on the Main dispatcher.
            withContext(Dispatchers.Main) {
                onNext()
            }
        }
    }

    override fun onLoadingScreenClosed() = Unit
}
