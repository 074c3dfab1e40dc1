/*
 * Declares build facts exposed to the app: version name and two flags.
 */
package com.lansalor.commondi.component.app

interface AppBuildConfigProvider {
    val versionName: String
    val isInHouseBuild: Boolean
    val verisureEnabled: Boolean
}
