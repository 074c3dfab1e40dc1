/*
 * Builds the remote config chain in order (factory, Firebase data store, repo) and publishes the
 * repo. initialize() must run before remoteConfigRepo is read, or the lateinit access throws.
 */
package com.lansalor.app.remoteconfig

import com.lansalor.app.utils.module.Module

class RemoteConfigModule: Module {

    lateinit var remoteConfigRepo: IRemoteConfigRepo

    fun initialize() {
        FirebaseRemoteConfigFactory().create().also {
            val remoteConfigDataStore =
                FirebaseRemoteConfigDataStore(remoteConfig = it)
            remoteConfigRepo = RemoteConfigRepo(remoteConfigDataStore)
        }
    }
}
