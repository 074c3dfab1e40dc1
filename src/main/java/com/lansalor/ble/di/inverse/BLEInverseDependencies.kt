/*
 * Lists the Context and network configuration needed to build the ble inverse component.
 */
package com.lansalor.ble.di.inverse

import android.content.Context

import com.lansalor.networking.configuration.NetworkClientConfiguration

interface BLEInverseDependencies {
    val applicationContext: Context
    val networkClientConfiguration : NetworkClientConfiguration
}
