/*
 * Makes a RemoteConfigModule available through a read-only property on whatever implements this
 * interface.
 */
package com.lansalor.app.module

import com.lansalor.app.remoteconfig.RemoteConfigModule

interface RemoteConfigModuleProvider {
    val remoteConfigModule: RemoteConfigModule
}
