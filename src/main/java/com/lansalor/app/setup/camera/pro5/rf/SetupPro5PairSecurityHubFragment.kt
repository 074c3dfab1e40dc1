/*
 * Shows the step for pairing the camera to a security hub, with Next enabled only while Wi-Fi is
 * available. The layout is inflated into the base page in onCreateContentView. The fragment
 * listens to the app connectivity monitor from onResume to onPause and posts each state change to
 * the button. The secondary action opens a dismiss alert before the base action runs.
 */
package com.lansalor.app.setup.camera.pro5.rf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.databinding.SetupPro5PairSecurityHubFragmentBinding
import com.lansalor.app.main.notifications.DismissArloRFSetupAlertCreator
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.IWiFiConnectionChangeListener
import com.lansalor.devices.network.NetworkUtils

class SetupPro5PairSecurityHubFragment : SetupSimpleFragment(), IWiFiConnectionChangeListener {
    private var binding: SetupPro5PairSecurityHubFragmentBinding? = null
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val parentView = super.onCreateContentView(inflater, container, savedInstanceState)
        binding = SetupPro5PairSecurityHubFragmentBinding.inflate(inflater, container, false)
        setMainContentView(binding?.root)
        return parentView
    }

    override fun onResume() {
        super.onResume()
        // Sets the button from the current state, because callbacks arrive only after
        // registration.
        updateNextButton(NetworkUtils.getInstance().isWiFiAvailable)
        AppSingleton.getInstance().connectivityMonitor.addWifiListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Paired with addWifiListener in onResume, so the listener is never left registered after
        // a pause.
        AppSingleton.getInstance().connectivityMonitor.removeWifiListener(this)
    }

    private fun updateNextButton(isWiFiAvailable: Boolean) {
        // Runs on the view's queue; with no view, nothing happens.
        view?.post { setNextButtonEnabled(isWiFiAvailable) }
    }

    override fun onWiFiConnectionAvailable(isAvailable: Boolean) {
        updateNextButton(isAvailable)
    }

    override fun onSecondaryActionClick() {
        // The base secondary action is passed as the alert's callback, so it runs only from the
        // alert and not directly on click.
        DismissArloRFSetupAlertCreator(resources) { super.onSecondaryActionClick() }.createAndShowAlert(
            this
        )
    }
}
