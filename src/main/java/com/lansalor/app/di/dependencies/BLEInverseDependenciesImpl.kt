/*
 * Supplies the BLE module's inverse dependencies from AppSingleton. Both properties are getters
 * without backing fields, so each read fetches the network client configuration or application
 * context from the singleton again.
 */
package com.lansalor.app.di.dependencies

import android.content.Context
import com.lansalor.app.utils.AppSingleton
import com.lansalor.ble.di.inverse.BLEInverseDependencies
import com.lansalor.networking.configuration.NetworkClientConfiguration

class BLEInverseDependenciesImpl : BLEInverseDependencies {

    override val networkClientConfiguration: NetworkClientConfiguration get() =
        AppSingleton.getInstance().moduleProvider.httpModule.getBaseNetworkClientConfiguration()

    override val applicationContext: Context get() = AppSingleton.getInstance().applicationContext

}
