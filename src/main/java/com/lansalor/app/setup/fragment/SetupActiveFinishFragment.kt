/*
 * Finishes a setup run by marking the flow's devices as setup-active while a progress dialog is
 * shown. The device list is read synchronously while the view is built. The flag is then set in a
 * coroutine tied to the fragment lifecycle, and only security hub flows are advanced afterwards.
 */
package com.lansalor.app.setup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.lansalor.app.setup.flow.SetSetupActiveMultiDeviceInteractor
import com.lansalor.app.setup.interactor.GetSetupActiveDevicesInteractor
import com.lansalor.app.setup.security.hub.SecurityHubSetupFlow
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class SetupActiveFinishFragment: SetupInformationalFragment() {

    override fun onCreateContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val result = super.onCreateContentView(inflater, container, savedInstanceState)

        setupFlow.let { setupFlow ->
            val devices = GetSetupActiveDevicesInteractor(setupFlow).invoke()
            lifecycleScope.launch {
                progressDialogManager.showProgress()
                // A failure is logged and swallowed, so the progress dialog still hides and the
                // flow can still advance.
                runCatching {
                    SetSetupActiveMultiDeviceInteractor(devices).invoke()
                }.onFailure { throwable ->
                    ArloLog.w(TAG, "error setting setup active flag", throwable, false)
                }
                progressDialogManager.hideProgress()
                if(this@SetupActiveFinishFragment.setupFlow is SecurityHubSetupFlow) {
                    this@SetupActiveFinishFragment.setupFlow.onNext()
                }
            }
        }

        return result
    }
}
