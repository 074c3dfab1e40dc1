/*
 * Shows a setup step that reuses the connect-Wi-Fi layout, cut down to two bullets, and enables
 * Next only while Wi-Fi is available. The content is inflated in onCreateContentView, and its
 * texts and hidden views are set in onViewCreated. Between onResume and onPause the fragment is
 * registered with the app connectivity monitor, which reports Wi-Fi changes back to it.
 */
package com.lansalor.app.setup.camera.pro5.rf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.databinding.SetupConnectWifiFragmentBinding
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.IWiFiConnectionChangeListener
import com.lansalor.commonresources.R
import com.lansalor.devices.network.NetworkUtils

class SetupOptimizePro5Fragment : SetupSimpleFragment(), IWiFiConnectionChangeListener {
    /**
     * Null until onCreateContentView runs. Every use goes through ?., so a missing binding just
     * skips the update.
     */
    private var binding: SetupConnectWifiFragmentBinding? = null
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val parentView = super.onCreateContentView(inflater, container, savedInstanceState)
        // Inflated unattached, because setMainContentView places the root inside the page built by
        // the base class, and that outer view is what gets returned.
        binding = SetupConnectWifiFragmentBinding.inflate(inflater, container, false)
        setMainContentView(binding?.root)
        return parentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            tvBulletTitle1?.text = getString(R.string.a89ebc3238dacf23da77953c04e3bed91)
            tvBulletTitle2?.text = getString(R.string.pair_pro5_to_security_hub)
            // Hiding the third bullet, its icon and its separator leaves a two-step list.
            separator3?.visibility = View.GONE
            ivBullet3?.visibility = View.GONE
            tvBulletTitle3?.visibility = View.GONE
            tvDescription.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Reads the current Wi-Fi state first, so the button is correct before any listener
        // callback arrives.
        updateNextButton(NetworkUtils.getInstance().isWiFiAvailable)
        // Registered here and removed in onPause, so the monitor holds no listener while the
        // fragment is paused.
        AppSingleton.getInstance().connectivityMonitor.addWifiListener(this)
    }

    override fun onPause() {
        super.onPause()
        AppSingleton.getInstance().connectivityMonitor.removeWifiListener(this)
    }

    private fun updateNextButton(isWiFiAvailable: Boolean) {
        // Posting defers the change to the view's UI thread. If the view is already gone, the
        // update is dropped.
        view?.post { setNextButtonEnabled(isWiFiAvailable) }
    }

    override fun onWiFiConnectionAvailable(isAvailable: Boolean) {
        updateNextButton(isAvailable)
    }
}
