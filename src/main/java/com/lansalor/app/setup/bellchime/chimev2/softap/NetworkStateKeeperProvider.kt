/*
 * Supplies a network state keeper: each call builds a new factory over the application singleton
 * and returns whatever that factory creates.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.ChimeV2NetworkStateManagerFactory
import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.NetworkStateKeeper
import com.lansalor.app.utils.AppSingleton

internal object NetworkStateKeeperProvider : () -> NetworkStateKeeper {

    override fun invoke(): NetworkStateKeeper {
        return ChimeV2NetworkStateManagerFactory(AppSingleton.getInstance()).create()
    }
}
