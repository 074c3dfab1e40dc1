package com.lansalor.app.camsdk

import com.lansalor.app.communication.Environment
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CamSdkEnvironmentUtilsTest {

    @Test
    fun signInServiceFollowsTheBackEndOrTheSavedEnvironmentName() {
        // The app reaches the environments through Environment's companion first; an environment
        // object reached first would leave Environment.current unset for later tests in this sandbox.
        Environment.current
        assertSame(CamSdkConfiguration.Prod, getDefaultConfigurationFor(Environment.Production.baseApiUrl))
        assertSame(CamSdkConfiguration.Gqa, getDefaultConfigurationFor(Environment.GoldenQa.baseApiUrl))
        assertSame(CamSdkConfiguration.Staging, getDefaultConfigurationFor(Environment.Staging.baseApiUrl))
        assertSame(CamSdkConfiguration.Dev, getDefaultConfigurationFor("https://mydev7.example/hmsweb/"))
        // A custom back end falls back to the build's own flavor.
        assertSame(CamSdkConfiguration.Prod, getDefaultConfigurationFor("https://custom.example/"))

        // A saved environment name is matched without case; an unknown one is refused.
        assertSame(CamSdkConfiguration.Staging, getEnvironmentConfigurationFor("STAGING"))
        assertSame(CamSdkConfiguration.Gqa, getEnvironmentConfigurationFor("gqa"))
        try {
            getEnvironmentConfigurationFor("nowhere")
            throw AssertionError("unknown environment accepted")
        } catch (expected: NoSuchElementException) {
        }
    }
}
