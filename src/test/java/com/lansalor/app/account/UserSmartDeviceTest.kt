/*
 * Checks the JSON body that a user's smart device builds for push registration, under Robolectric
 * so that Settings and Build work. The first test fills every field and then builds a device that
 * has no push token; the second leaves the name null. The uuid comes from ANDROID_ID, which the
 * test sets before building any body.
 */
package com.lansalor.app.account

import android.os.Build
import android.provider.Settings
import com.lansalor.app.utils.AppSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserSmartDeviceTest {

    @Test
    fun pushRegistrationBodyCarriesTheDeviceTokensFlagsAndPlatform() {
        val app = AppSingleton.getInstance()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // Arguments map to the asserted keys: the name, then an id these assertions don't check,
        // then the geo flag, push token, push flag and VoIP flag. The name holds a slash and a
        // backslash and runs past 32 characters.
        val device = UserSmartDevice("Kitchen/Tablet\\of the whole family", "U1", true, "fcm-1", true, false)

        val json = device.userPushNotificationsJson

        // Names are cut to 32 characters and slashes, which the back end refuses, become "_".
        assertEquals("Kitchen_Tablet_of the whole fami", json.getString("name"))
        assertEquals("0123456789abcdef", json.getString("uuid"))
        assertTrue(json.getBoolean("geoEnabled"))
        assertEquals("fcm-1", json.getString("pushToken"))
        // The VoIP token key repeats the push token, because no separate VoIP token is passed in.
        assertEquals("fcm-1", json.getString("voipPushToken"))
        assertTrue(json.getJSONObject("pushNotification").getBoolean("enable"))
        assertEquals(0, json.getJSONObject("pushNotification").getInt("duration"))
        assertFalse(json.getJSONObject("voipNotification").getBoolean("enable"))
        val platform = json.getJSONObject("platform")
        assertEquals("Android", platform.getString("os"))
        assertEquals(Build.VERSION.SDK_INT, platform.getInt("version"))
        assertEquals(Build.MODEL, platform.getString("model"))
        // The version label, prefix included, is limited to 32 characters, just like the name.
        assertEquals("Arlo ${app.applicationVersionName}".take(32), platform.getString("arloVersion"))
        assertTrue(platform.has("locSupport") && platform.has("is24HoursFormat"))

        // Before the push service has given a token, the token keys are left out rather than sent as null.
        val bare = UserSmartDevice("Phone", "U1", false, null, false, false).userPushNotificationsJson
        // A null token removes both token keys together.
        assertFalse(bare.has("pushToken") || bare.has("voipPushToken"))
        assertFalse(bare.getBoolean("geoEnabled"))
    }

    @Test
    fun aDeviceWithoutANameStillBuildsItsPushRegistrationBody() {
        // A device stored without a name sends the body without the name key.
        val json = UserSmartDevice(null, "U1", true, "fcm-1", true, false).userPushNotificationsJson

        assertFalse(json.has("name"))
        assertEquals("fcm-1", json.getString("pushToken"))
    }
}
