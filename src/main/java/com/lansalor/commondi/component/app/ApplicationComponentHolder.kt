package com.lansalor.commondi.component.app

import android.content.Context
import com.lansalor.commondi.holder.DataComponentHolder

/**
 * Holds the application component. The application initialises it at start with its own
 * dependencies; get throws until then.
 */
object ApplicationComponentHolder :
    DataComponentHolder<ApplicationComponent, ApplicationComponentDependencies>() {

    /**
     * The component only hands out what the dependencies give, so the context and the build
     * configuration are read from them on each call.
     */
    override fun build(data: ApplicationComponentDependencies): ApplicationComponent =
        object : ApplicationComponent {
            override fun applicationContext(): Context = data.context

            override fun provideAppBuildConfigProvider(): AppBuildConfigProvider =
                data.appBuildConfigProvider()
        }
}
