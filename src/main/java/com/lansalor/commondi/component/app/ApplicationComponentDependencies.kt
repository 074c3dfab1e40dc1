/*
 * Lists what callers must supply: a Context and a build config provider.
 */
package com.lansalor.commondi.component.app

import android.content.Context

interface ApplicationComponentDependencies {
    val context: Context
    fun appBuildConfigProvider(): AppBuildConfigProvider
}
