/*
 * Exposes the application Context and network client configuration as component provision methods
 * for the ble feature.
 */
package com.lansalor.ble.di.inverse

import android.content.Context

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.networking.configuration.NetworkClientConfiguration

interface BLEInverseComponent : BaseComponent {
    fun provideApplicationContext(): Context
    fun provideNetworkConfiguration(): NetworkClientConfiguration
}
