/*
 * Builds a new NetworkStateKeeper on each call, through a factory given the app singleton as its
 * Context.
 */
package com.lansalor.app.setup.security.hub

import android.content.Context

import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.ChimeV2NetworkStateManagerFactory
import com.lansalor.app.setup.bellchime.chimev2.softap.networkstate.NetworkStateKeeper
import com.lansalor.app.utils.AppSingleton

object NetworkStateKeeperProvider : () -> NetworkStateKeeper {
    /**
     * The cast throws ClassCastException if the singleton is not a Context.
     */
    override fun invoke(): NetworkStateKeeper =
        ChimeV2NetworkStateManagerFactory(AppSingleton.getInstance() as Context).create()
}
