package com.lansalor.app.di.dependencies

import android.content.Context
import com.lansalor.app.utils.AppSingleton
import com.lansalor.ble.di.inverse.BLEInverseDependencies
import com.lansalor.networking.configuration.NetworkClientConfiguration

/**
 * Each value is read through AppSingleton at call time. Nothing is cached here.
 */
class BLEInverseDependenciesImpl : BLEInverseDependencies {

    override fun getNetworkClientConfiguration(): NetworkClientConfiguration =
        AppSingleton.getInstance().moduleProvider.httpModule.getBaseNetworkClientConfiguration()

    override fun getApplicationContext(): Context = AppSingleton.getInstance().applicationContext

}
