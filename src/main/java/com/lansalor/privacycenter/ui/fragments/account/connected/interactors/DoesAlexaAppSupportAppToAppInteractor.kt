/*
 * Returns true when the package in ALEXA_PACKAGE_NAME is installed and, on Android P and later,
 * its long version code is above REQUIRED_MINIMUM_VERSION_CODE. A missing package gives false
 * rather than an exception.
 */
package com.lansalor.privacycenter.ui.fragments.account.connected.interactors

import android.content.pm.PackageManager
import android.os.Build

class DoesAlexaAppSupportAppToAppInteractor(val packageManager: PackageManager) {

    operator fun invoke(): Boolean {
        return try {
            val pInfo = packageManager.getPackageInfo(ALEXA_PACKAGE_NAME, 0)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The check is strict, so a version code equal to the minimum returns false.
                pInfo.longVersionCode > REQUIRED_MINIMUM_VERSION_CODE
            } else {
                pInfo != null
            }
        } catch (ignore: PackageManager.NameNotFoundException) {
            false
        }
    }

    companion object {
        private const val ALEXA_PACKAGE_NAME = "com.amazon.dee.app"
        private const val REQUIRED_MINIMUM_VERSION_CODE = 866607211
    }

}
