/*
 * Sets the connectivity permissions for one model from JSON, then reads its LTE options back. The
 * assertions show that model lookup ignores case and that a carrier name finds its entry
 * regardless of case. They also show that an unlisted carrier falls back to the "Generic" entry
 * and that a null carrier gives null.
 */
package com.lansalor.app.permissions

import com.lansalor.app.permissions.DevicePermissions.PermissionType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import standin.JvmLogging

class DevicePermissionsTest {

    @get:Rule
    val logging = JvmLogging()

    @Test
    fun modelPermissionsPickTheCarrierOrTheGenericLteEntry() {
        DevicePermissions.setPermissions(JSONObject("""
            {"Connectivity": {"WiFi": [],
              "LTE": [{"name": "ATT", "dhcp": true, "roaming": "ReadWrite", "networkMode": "Sometimes"},
                      {"name": "Generic", "static": true, "roaming": "Hidden"}]}}
        """), "VMC4040P", "3", "1")

        // Looked up in lower case while set in upper case, so the model key matches regardless of
        // case.
        val permissions = DevicePermissions.getPermissions("vmc4040p")
        assertTrue(DevicePermissions.hasPermissions("VMC4040P"))

        val att = permissions.getLteConnectivityOption("att")
        assertTrue(att.isDhcpAllowed)
        assertEquals(PermissionType.ReadWrite, att.roamingPermission)
        // The ATT entry's networkMode value "Sometimes" reads back as ReadOnly.
        assertEquals(PermissionType.ReadOnly, att.networkModePermission)

        val other = permissions.getLteConnectivityOption("Verizon")
        assertEquals("Generic", other.name)
        // The Generic entry has no dhcp key, so DHCP reads as not allowed.
        assertFalse(other.isDhcpAllowed)
        assertEquals(PermissionType.Hidden, other.roamingPermission)

        assertNull(permissions.getLteConnectivityOption(null))
        assertFalse(DevicePermissions.hasPermissions("other"))
    }
}
