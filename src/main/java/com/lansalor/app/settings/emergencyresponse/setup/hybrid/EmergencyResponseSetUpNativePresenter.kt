/*
 * Presenter that keeps the location id for the select page and starts each bind on the education
 * page.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid

class EmergencyResponseSetUpNativePresenter(override val locationId: String) : EmergencyResponseSetUpNativeContracts.Presenter() {
    override fun bind(view: EmergencyResponseSetUpNativeContracts.View) {
        super.bind(view)
        // Called after super.bind, so each recreated activity also starts again on the education
        // page.
        view.loadPage(EmergencyResponseSetupPage.VIDEO_VERIFICATION_EDUCATION)
    }
}
