package com.lansalor.app.setup.nfc

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.google.api.services.walletobjects.model.GenericObject
import com.lansalor.devices.setup.nfc.googlepass.GooglePassState

/**
 * Package of the Google Wallet (Google Pay) app that holds the NFC pass.
 */
private const val GOOGLE_PAY_PACKAGE = "com.google.android.apps.walletnfcrel"

/**
 * A pass that has never been saved by a user reports no users; a missing flag counts as none.
 */
fun GenericObject.hasUsers(): Boolean = hasUsers == true

/**
 * Stores the state as the wallet service's string ("Active", "Inactive", "Expired").
 */
fun GenericObject.setState(state: GooglePassState): GenericObject = setState(state.value)

fun Fragment.isGooglePayInstalled(): Boolean =
    try {
        requireContext().packageManager.getPackageInfo(GOOGLE_PAY_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

/**
 * False on a phone without NFC as well as when NFC is switched off.
 */
fun isNfcEnabled(context: Context): Boolean = NfcAdapter.getDefaultAdapter(context)?.isEnabled == true

fun Activity.goToNfcDeviceSetting() {
    startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
}

/**
 * Opens the Play Store app on Google Pay, or its web page when the store app is missing.
 */
fun Fragment.installGooglePayFromPlayStore() {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$GOOGLE_PAY_PACKAGE")))
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$GOOGLE_PAY_PACKAGE")))
    }
}
