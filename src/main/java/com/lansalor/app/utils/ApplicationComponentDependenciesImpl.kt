/*
 * Supplies the context and build-config provider that the application component needs; each
 * appBuildConfigProvider call returns a new AppBuildConfigProviderImpl.
 */
package com.lansalor.app.utils

import android.content.Context
import com.lansalor.commondi.component.app.AppBuildConfigProvider
import com.lansalor.commondi.component.app.ApplicationComponentDependencies

class ApplicationComponentDependenciesImpl(override val context: Context) :
    ApplicationComponentDependencies {

    override fun appBuildConfigProvider(): AppBuildConfigProvider {
        return AppBuildConfigProviderImpl()
    }

}
