/*
 * Product tour variant: shows tour texts and hides the toolbar.
 */
package com.lansalor.app.settings.privacyshuttertest

class SettingsPrivacyShutterTestFragmentProductIntro : SettingsPrivacyShutterTestFragment(){
    override fun isInProductTour() = true
}
