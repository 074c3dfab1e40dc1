/*
 * Hosts the routines default-mode settings navigation graph inside a settings screen. It also acts
 * as the SettingsFragmentHost that lets the graph's fragments open a motion detection test or a
 * color picker. onCreateView inflates a layout holding a child nav host, and every navigation call
 * looks that host up by id. onViewCreated then sets the graph, passing the device id from this
 * fragment's arguments wrapped in DeviceId. Back presses go to the inner controller's navigateUp,
 * whose result tells the caller whether the graph consumed them.
 */
package com.lansalor.app.routines.graphcontainer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.lansalor.app.R
import com.lansalor.app.settings.fragments.SettingsBaseFragment
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.routines.databinding.RoutinesFragmentBinding
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.ui.device.settings.SettingsFragmentHost
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorIndex

class RoutinesDeviceSettingsHostFragment : SettingsBaseFragment(0), SettingsFragmentHost {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = RoutinesFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navController = findNavController()

        val arguments = requireArguments()
        // A missing deviceId argument yields an empty id instead of an exception.
        val targetUniqueId = arguments.getString(DEVICE_ID_ARG).orEmpty()

        // bundleOf stores DeviceId only if it is Parcelable or Serializable and throws
        // IllegalArgumentException otherwise; the same applies to ColorIndex below.
        val inputArguments = bundleOf(
            DEVICE_ID_ARG to DeviceId(targetUniqueId)
        )
        navController.setGraph(R.navigation.routines_default_mode_settings_graph, inputArguments)
    }

    override fun onBackPressed(): Boolean = findNavController().navigateUp()

    override fun redirectToMotionDetectionTestFragment(deviceUniqueId: String) {
        val device = DeviceUtils.getInstance().getDeviceByUniqueId(deviceUniqueId, ArloSmartDevice::class.java)

        val arguments = bundleOf("com.lansalor.app.UNIQUE_ID" to deviceUniqueId)

        // Security hubs get their own test destination. Any other device, including an unknown id
        // for which the lookup returns null, goes to the generic motion detection test.
        if (device is SecurityHub) {
            findNavController().navigate(R.id.hubMotionDetectionTestFragment, arguments)
        } else {
            findNavController().navigate(R.id.motionDetectionTestFragment, arguments)
        }
    }

    override fun redirectToColorPickerFragment(@ColorInt color: Int, colorIndex: ColorIndex) {
        // The color and its index are passed under private keys, so the color picker destination
        // must read these same names.
        val bundle = bundleOf(
            COLOR_ARG to color,
            COLOR_INDEX_ARG to colorIndex
        )

        findNavController().navigate(R.id.routinesColorPickerFragment, bundle)
    }

    /**
     * The controller is looked up on each call rather than cached. The cast requires the inflated
     * layout to contain a NavHostFragment with id nav_host_fragment and throws otherwise.
     */
    private fun findNavController(): NavController {
        val navHostFragment = childFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return navHostFragment.navController
    }

    companion object {
        /**
         * Public so that code building this fragment's arguments uses the same key; the graph also
         * receives the DeviceId under it.
         */
        const val DEVICE_ID_ARG = "deviceId"

        private const val COLOR_ARG = "color"
        private const val COLOR_INDEX_ARG = "colorIndex"
    }
}
