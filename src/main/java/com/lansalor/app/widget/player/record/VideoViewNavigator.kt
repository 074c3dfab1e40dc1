/*
 * Opens settings and setup screens for a device from the video view. Each function builds an
 * Intent, either straight to a settings activity or through SetupActivity.fastForward with a
 * Bundle, puts the device id under a string key and starts it on the given context. The same id
 * travels under different keys per target (UNIQUE_ID, CAMERA_ID, BASESTATION_UNIQUE_ID,
 * CAMERA_INFO, BASESTATION), so the receiving screen must read the matching one. No intent flags
 * are set, and on Android starting from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
 * throws.
 */
package com.lansalor.app.widget.player.record

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.os.bundleOf

import com.lansalor.app.settings.AlertSettingsActivity
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.settings.motionaudio.SettingsMotionAudioActivity
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.soundplayer.SoundPlayerPlaylistSettingsActivity
import com.lansalor.app.soundplayer.SoundPlayerTimerSettingsActivity

object VideoViewNavigator {
    fun navigateToActivityZoneSetup(context: Context, uniqueId: String) {
        val intent = Intent(context, SettingsFragmentsActivity::class.java)
        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_ACTIVITY_ZONES_SETTINGS)
        intent.putExtra("com.lansalor.app.UNIQUE_ID", uniqueId)
        context.startActivity(intent)
    }

    fun navigateToFinishOnboarding(context: Context, cameraId: String) {
        val data = bundleOf("com.lansalor.app.CAMERA_ID" to cameraId)
        // The fully qualified FastForward is the setup-flow one; the short name FastForward refers
        // to the imported settings enum used by the SettingsFragmentsActivity calls.
        val intent = SetupActivity.fastForward(com.lansalor.app.setup.flow.rules.FastForward.FINISH_ONBOARDING, context, data)
        context.startActivity(intent)
    }

    fun navigateToMultiModeWifi(context: Context, uniqueId: String) {
        // Bundle().apply and bundleOf both give a Bundle holding one string; this flow uses
        // UNIQUE_ID while the LTE flow uses CAMERA_ID.
        val data = Bundle().apply { putString("com.lansalor.app.UNIQUE_ID", uniqueId) }
        val intent = SetupActivity.fastForward(com.lansalor.app.setup.flow.rules.FastForward.MULTIMODE_WIFI, context, data)
        context.startActivity(intent)
    }

    fun navigateToMultiModeLte(context: Context, cameraId: String) {
        val data = Bundle().apply { putString("com.lansalor.app.CAMERA_ID", cameraId) }
        val intent = SetupActivity.fastForward(com.lansalor.app.setup.flow.rules.FastForward.MULTIMODE_LTE, context, data)
        context.startActivity(intent)
    }

    fun navigateToBaseStationStorageSettings(context: Context, uniqueId: String) {
        val intent = Intent(context, SettingsFragmentsActivity::class.java)
        // The base station id goes under BASESTATION_UNIQUE_ID rather than UNIQUE_ID; apply
        // returns the same Intent, which also then starts.
        intent.apply {
            putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_STORAGE_SETTINGS)
            putExtra("com.lansalor.app.BASESTATION_UNIQUE_ID", uniqueId)
        }.also {
            context.startActivity(it)
        }
    }

    fun navigateToMotionAudioSettings(context: Context, uniqueId: String) {
        // No FAST_FORWARD extra here, because the motion and audio screen is its own activity and
        // only gets UNIQUE_ID.
        val intent = Intent(context, SettingsMotionAudioActivity::class.java).apply { putExtra("com.lansalor.app.UNIQUE_ID", uniqueId) }
        context.startActivity(intent)
    }

    fun navigateToAlertSettings(context: Context, uniqueId: String) {
        val intent = Intent(context, AlertSettingsActivity::class.java)
        // The parameter is an id string but goes under the CAMERA_INFO key, the same key device
        // settings uses.
        intent.putExtra("com.lansalor.app.CAMERA_INFO", uniqueId)
        context.startActivity(intent)
    }

    fun navigateToDeviceSettings(context: Context, uniqueId: String) {
        val intent = Intent(context, SettingsFragmentsActivity::class.java)
        intent.apply {
            putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_DEVICE_SETTINGS)
            putExtra("com.lansalor.app.CAMERA_INFO", uniqueId)
        }
        context.startActivity(intent)
    }

    fun navigateToSoundPlayerPlaylistSettings(context: Context, uniqueId: String) {
        val intent = Intent(context, SoundPlayerPlaylistSettingsActivity::class.java)
        // Both sound player screens read the id under BASESTATION.
        intent.putExtra("com.lansalor.app.BASESTATION", uniqueId)
        context.startActivity(intent)
    }

    fun navigateToSoundPlayerTimerSettings(context: Context, uniqueId: String) {
        val intent = Intent(context, SoundPlayerTimerSettingsActivity::class.java)
        intent.putExtra("com.lansalor.app.BASESTATION", uniqueId)
        context.startActivity(intent)
    }

    fun navigateToRemoveDeviceRestrictionFlow(context: Context, uniqueId: String) {
        val data = bundleOf("com.lansalor.app.UNIQUE_ID" to uniqueId)
        // The restriction removal setup flow gets the id under UNIQUE_ID, like the multimode Wi-Fi
        // flow.
        val intent = SetupActivity.fastForward(com.lansalor.app.setup.flow.rules.FastForward.REMOVE_RESTRICTION, context, data)
        context.startActivity(intent)
    }
}
