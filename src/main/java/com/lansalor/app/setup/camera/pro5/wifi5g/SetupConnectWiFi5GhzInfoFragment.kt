/*
 * Shows a Wi-Fi connection instruction screen in the setup flow and keeps its Next button enabled
 * only while Wi-Fi is reported available. On resume it applies the current Wi-Fi state and then
 * registers with the app-wide connectivity monitor. On pause it unregisters, so callbacks only
 * reach it between those two calls. Both the initial check and each callback go through
 * updateNextButton.
 */
package com.lansalor.app.setup.camera.pro5.wifi5g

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

class SetupConnectWiFi5GhzInfoFragment : SetupSimpleFragment(), IWiFiConnectionChangeListener  {

    private var binding: SetupConnectWifiFragmentBinding? = null

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = super.onCreateContentView(inflater, container, savedInstanceState)

        // Replace the contentView with custom layout
        binding = SetupConnectWifiFragmentBinding.inflate(inflater, container, false).also {
            setMainContentView(it.root)
        }

        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            tvBulletTitle1.text = getString(R.string.connect_wifi_title_1)
            tvBulletTitle3.text = getString(R.string.connect_wifi_title_3)
        }
    }

    override fun onResume() {
        super.onResume()

        updateNextButton(NetworkUtils.getInstance().isWiFiAvailable)
        // The current state is applied before registering, so the button is correct even if no
        // change event follows.
        AppSingleton.getInstance().connectivityMonitor.addWifiListener(this)
    }

    override fun onPause() {
        super.onPause()
        AppSingleton.getInstance().connectivityMonitor.removeWifiListener(this)
    }

    private fun updateNextButton(isWifiAvailable: Boolean) {
        // View.post runs the change on the UI thread whatever thread the listener fires on. When
        // the fragment has no view yet or anymore, the update is dropped.
        view?.post {
            setNextButtonEnabled(isWifiAvailable)
        }
    }

    override fun onWiFiConnectionAvailable(isAvailable: Boolean) {
        updateNextButton(isAvailable)
    }
}
