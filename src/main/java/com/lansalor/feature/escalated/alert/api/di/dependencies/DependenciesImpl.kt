/*
 * Meets the component's Context dependency by fetching the application context from the app-wide
 * component holder on every call.
 */
package com.lansalor.feature.escalated.alert.api.di.dependencies

import android.content.Context
import com.lansalor.commondi.component.app.ApplicationComponentHolder
import com.lansalor.feature.escalated.alert.api.di.component.EscalatedAlertDomainInternalComponent

internal class DependenciesImpl : EscalatedAlertDomainInternalComponent.Dependencies {
    override fun getContext(): Context {
        return ApplicationComponentHolder.get().applicationContext()
    }
}
