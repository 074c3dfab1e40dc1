/*
 * Builds the NetworkStateKeeper used during chime setup and chooses its parts by the running
 * Android version. The same state provider instance goes to the keeper and, on Q and later, to the
 * connector as well, so reading and switching rely on one source. Providers split at API 23 (M),
 * and both take the arloWiFiManager from AppSingleton's module provider. Connectors split at API
 * 29 (Q), and the pre-Q connector needs only the Context.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.networkstate

import android.content.Context
import android.os.Build
import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.connector.AndroidBelowQNetworkStateConnector
import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.connector.AndroidQNetworkStateConnector
import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.connector.NetworkStateConnector
import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.provider.AndroidAboveMCurrentNetworkStateProvider
import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.provider.AndroidBelowMCurrentNetworkStateProvider
import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.provider.NetworkStateProvider
import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.creation.Factory

class ChimeV2NetworkStateManagerFactory(private val context: Context) :
    Factory<NetworkStateKeeper> {

    override fun create(): NetworkStateKeeper {
        val currentStateProvider = createCurrentStateProvider()

        return ChimeV2NetworkStateKeeper(
            currentStateProvider,
            createConnector(currentStateProvider)
        )
    }

    private fun createCurrentStateProvider(): NetworkStateProvider =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndroidAboveMCurrentNetworkStateProvider(
                context,
                AppSingleton.getInstance().moduleProvider.arloWiFiManager
            )
        } else {
            @Suppress("DEPRECATION")
            AndroidBelowMCurrentNetworkStateProvider(
                context,
                AppSingleton.getInstance().moduleProvider.arloWiFiManager
            )
        }

    /**
     * Example: on API 26 the keeper gets the above-M provider with the below-Q connector, and on
     * API 21 it gets both below variants.
     */
    private fun createConnector(stateProvider: NetworkStateProvider): NetworkStateConnector =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AndroidQNetworkStateConnector(stateProvider)
        } else {
            AndroidBelowQNetworkStateConnector(context)
        }
}
