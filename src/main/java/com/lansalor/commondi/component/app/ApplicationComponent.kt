/*
 * Extends the base component to expose the application Context and the build config provider.
 */
package com.lansalor.commondi.component.app

import android.content.Context

import com.lansalor.commondi.component.base.BaseComponent

interface ApplicationComponent : BaseComponent {
    fun applicationContext(): Context
    fun provideAppBuildConfigProvider(): AppBuildConfigProvider
}
