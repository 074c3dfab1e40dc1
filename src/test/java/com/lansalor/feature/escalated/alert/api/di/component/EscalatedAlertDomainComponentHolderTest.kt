/*
 * Checks that the escalated-alert feature flag, read through EscalatedAlertDomainComponentHolder,
 * starts false and then follows each value the update interactor writes. Both holders are cleared
 * first, so the component is built anew over the Robolectric application context. The build-config
 * provider throws if it is asked for, so the test fails if these interactors reach for it.
 */
package com.lansalor.feature.escalated.alert.api.di.component

import android.content.Context
import com.lansalor.commondi.component.app.AppBuildConfigProvider
import com.lansalor.commondi.component.app.ApplicationComponentDependencies
import com.lansalor.commondi.component.app.ApplicationComponentHolder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EscalatedAlertDomainComponentHolderTest {

    @Test
    fun escalatedAlertsStayOffUntilTheStoredFlagIsSwitchedOn() {
        ApplicationComponentHolder.clear()
        ApplicationComponentHolder.init(object : ApplicationComponentDependencies {
            override val context: Context = RuntimeEnvironment.getApplication()
            override fun appBuildConfigProvider(): AppBuildConfigProvider = throw UnsupportedOperationException()
        })
        EscalatedAlertDomainComponentHolder.clear()
        val component = EscalatedAlertDomainComponentHolder.get()

        assertFalse(component.provideEscalatedAlertFeatureFlagAvailabilityInteractor().execute())
        component.provideUpdateEscalatedAlertFeatureFlagAvailabilityInteractor().execute(true)
        assertTrue(component.provideEscalatedAlertFeatureFlagAvailabilityInteractor().execute())
        component.provideUpdateEscalatedAlertFeatureFlagAvailabilityInteractor().execute(false)
        assertFalse(component.provideEscalatedAlertFeatureFlagAvailabilityInteractor().execute())
    }
}
