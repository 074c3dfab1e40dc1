package com.lansalor.app.permissions

import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.logger.common.Logger
import com.lansalor.app.permissions.DevicePermissions.PermissionType
import com.lansalor.logger.ArloLog
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class DevicePermissionsTest {

    @Before
    fun setUp() {
        ArloLog.addLogger(object : Logger {
            override fun log(level: Int, context: ArloContext, tag: String, message: String?, throwable: Throwable?) {}
        })
    }

    @After
    fun tearDown() {
        ArloLog.removeLoggers()
    }

    @Test
    fun modelPermissionsPickTheCarrierOrTheGenericLteEntry() {
        DevicePermissions.setPermissions(JSONObject("""
            {"Connectivity": {"WiFi": [],
              "LTE": [{"name": "ATT", "dhcp": true, "roaming": "ReadWrite", "networkMode": "Sometimes"},
                      {"name": "Generic", "static": true, "roaming": "Hidden"}]}}
        """), "VMC4040P", "3", "1")

        val permissions = DevicePermissions.getPermissions("vmc4040p")
        assertTrue(DevicePermissions.hasPermissions("VMC4040P"))

        val att = permissions.getLteConnectivityOption("att")
        assertTrue(att.isDhcpAllowed)
        assertEquals(PermissionType.ReadWrite, att.roamingPermission)
        assertEquals(PermissionType.ReadOnly, att.networkModePermission)

        val other = permissions.getLteConnectivityOption("Verizon")
        assertEquals("Generic", other.name)
        assertFalse(other.isDhcpAllowed)
        assertEquals(PermissionType.Hidden, other.roamingPermission)

        assertNull(permissions.getLteConnectivityOption(null))
        assertFalse(DevicePermissions.hasPermissions("other"))
    }
}
