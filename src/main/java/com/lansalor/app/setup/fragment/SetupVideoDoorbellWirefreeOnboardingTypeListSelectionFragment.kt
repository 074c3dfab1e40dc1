/*
 * Handles a tap on the onboarding-type list by passing the tapped position to the QR-scan flow's
 * onOnboardingTypeSelected. That call reports back through an OperationCallback: loading changes
 * show or hide the progress dialog, and a failure is reported as a UI error. After a success, the
 * same position is forwarded to itemClicked if the flow implements ISetupListFlow.
 */
package com.lansalor.app.setup.fragment

import android.view.View
import android.widget.AdapterView

import com.lansalor.app.setup.bellchime.SetupListSelectionFragment
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.bs.VideoDoorbellWirefreeDeviceQRScanSetupFlow
import com.lansalor.app.setup.flow.ISetupListFlow
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.setup.flow.OperationCallback

class SetupVideoDoorbellWirefreeOnboardingTypeListSelectionFragment : SetupListSelectionFragment() {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (setupFlow as VideoDoorbellWirefreeDeviceQRScanSetupFlow).onOnboardingTypeSelected(position, object : OperationCallback {
            // The progress dialog follows the loading flag in both directions.
            override fun onLoading(isLoading: Boolean) {
                if (isLoading) {
                    progressDialogManager.showProgress()
                } else {
                    progressDialogManager.hideProgress()
                }
            }

            override fun onComplete(success: Boolean, error: String) {
                if (!success) {
                    VuezoneModel.reportUIError(null, error)
                } else {
                    // Navigation through itemClicked happens only after the operation succeeds.
                    if (setupFlow is ISetupListFlow) {
                        (setupFlow as ISetupListFlow).itemClicked(position)
                    }
                }
            }
        })
    }

}
