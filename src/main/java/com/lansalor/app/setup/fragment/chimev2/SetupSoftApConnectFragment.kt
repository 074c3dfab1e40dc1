/*
 * Drives the soft AP connection step. Each onStart asks the controller to connect the phone to the
 * internet under a progress indicator and logs a failure. Next shows progress and calls connect,
 * then reports any error. When the controller says permissions are needed, the location disclosure
 * dialog comes first, and connect runs only from its continue callback.
 */
package com.lansalor.app.setup.fragment.chimev2

import android.content.Context
import com.lansalor.app.geofencing.util.displayLocationPermissionDisclosureDialog
import com.lansalor.app.setup.bellchime.chimev2.softap.SoftApConnectionController
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.logger.ArloLog

class SetupSoftApConnectFragment : SetupInformationalFragment() {

    private var softApConnectionController: SoftApConnectionController? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hard cast: this fragment needs a setup flow that implements SoftApConnectionController.
        softApConnectionController = setupFlow as SoftApConnectionController
    }

    override fun onDetach() {
        softApConnectionController = null
        super.onDetach()
    }

    /**
     * This runs on every start, so coming back to the screen tries the internet connection again.
     */
    override fun onStart() {
        super.onStart()

        progressDialogManager.showProgress()
        softApConnectionController?.connectToInternet { success ->
            if (!success) {
                ArloLog.e(TAG, "Could not connect user to internet")
            }
            progressDialogManager.hideProgress()
        }
    }

    override fun onNextClick() {
        progressDialogManager.showProgress()

        // Kept as a lambda so the direct path and the dialog's continue callback run the same
        // connect call.
        val startConnect = {
            softApConnectionController?.connect { error ->
                progressDialogManager.hideProgress()
                if (error != null)
                    VuezoneModel.reportUIError(null, error.message)
            }
        }

        // A null controller counts as no permissions needed, which takes the direct branch.
        val isSoftApOpenSpan = softApConnectionController?.needPermissionsToExecuteConnection(requireContext()) ?: false
        if (isSoftApOpenSpan) {
            displayLocationPermissionDisclosureDialog(
                requireActivity(),
                backgroundUsageRequired = false,
                onContinueCallback = {
                    startConnect()
                },
                getString(R.string.ab792ab87289e9c8a1405eb670a4b2791)
            )
        } else {
            startConnect()
        }
    }
}
