/*
 * Feeds the security graph its Context by reading the application context from the app-wide
 * component holder each time it is asked.
 */
package com.lansalor.security.di.dependencies

import android.content.Context
import com.lansalor.commondi.component.app.ApplicationComponentHolder
import com.lansalor.security.di.component.SecurityComponentComponentInternal

internal class DependenciesImpl : SecurityComponentComponentInternal.Dependencies {
    override fun getContext(): Context = ApplicationComponentHolder.get().applicationContext()
}
