/*
 * Checks how Environment.findByBaseApiUrl turns a saved API URL and a flavor name into an
 * environment. A URL equal to a known environment's API URL returns that same object, whatever
 * flavor is given. Any other URL becomes a Custom environment.
 */
package com.lansalor.app.communication

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class EnvironmentTest {

    @Test
    fun knownApiUrlSelectsItsEnvironment() {
        assertSame(Environment.Staging, Environment.findByBaseApiUrl(Environment.Staging.baseApiUrl, "prod"))
    }

    @Test
    fun savedServerUrlMakesCustomEnvironmentOnTheFlavorsServices() {
        val custom = Environment.findByBaseApiUrl("http://localhost:8080/hmsweb", "gqa")

        assertTrue(custom is Environment.Custom)
        assertEquals("http://localhost:8080/hmsweb", custom.baseApiUrl)
        // The custom account URL keeps the saved host and port and replaces the hmsweb path with
        // account, while OAuth comes from the flavor's environment (gqa gives GoldenQa).
        assertEquals("http://localhost:8080/account", custom.baseAccountClientUrl)
        assertEquals(Environment.GoldenQa.baseOauthUrl, custom.baseOauthUrl)
    }
}
