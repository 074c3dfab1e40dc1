/*
 * Device utilities variant: shows toolbar and utilities texts, not tour texts.
 */
package com.lansalor.app.settings.privacyshuttertest

class SettingsPrivacyShutterTestFragmentDeviceUtilities : SettingsPrivacyShutterTestFragment() {
    override fun isInProductTour() = false
}
