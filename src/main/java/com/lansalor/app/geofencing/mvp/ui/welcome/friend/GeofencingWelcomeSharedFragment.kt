/*
 * Concrete shared welcome screen that inflates its layout and fills the second subtitle from a
 * format string using the home and away mode titles. It wires the close action to the presenter it
 * owns and then attaches that presenter. Clicking the close action leads to the permission dialog.
 * A grant from the dialog, or from the system result for request code 670, makes the presenter
 * save the gateways and finish the flow. A denial in that system result opens the permission
 * screen.
 */
package com.lansalor.app.geofencing.mvp.ui.welcome.friend

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.lansalor.app.databinding.FragmentGeoWelcomeSharedBinding
import com.lansalor.app.geofencing.mvp.GeofencingBaseViewImpl
import com.lansalor.commonresources.R

@Suppress("unused")
class GeofencingWelcomeSharedFragment : GeofencingBaseViewImpl(), GeofencingWelcomeContractShared.View {

    override fun canBePoppedFromStack() = false

    // VARIABLES

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle = Bundle()): GeofencingWelcomeSharedFragment {
            return GeofencingWelcomeSharedFragment().apply {
                arguments = bundle
            }
        }
    }

    private var _binding: FragmentGeoWelcomeSharedBinding? = null
    private val binding get() = _binding ?: throw IllegalArgumentException("Required value was null.")
    /**
     * Created with the fragment and kept for its whole life, so it can outlive a view; attach and
     * detach pair up with each view lifetime.
     */
    private val presenter = GeofencingWelcomePresenterShared()

    // LIFECYCLE

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): android.view.View? {
        _binding = FragmentGeoWelcomeSharedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Two titles are substituted into the format string, so that resource must accept two
        // arguments.
        binding.sharedSubtitle2.text = getString(R.string.aab25c17efc3dbec074ccdbabd7f6a74c,
            getString(R.string.geo_setup_home_mode_pg_title),
            getString(R.string.geo_setup_away_mode_pg_title))

        binding.actionClose.setOnClickListener { presenter.onGotItButtonClicked() }
        presenter.attachView(this)
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
        _binding = null
    }

    // OVERRIDES

    override fun goToApp() {
        // Ends the whole flow rather than moving to another screen; the presenter calls this only
        // after the gateways are saved.
        navigator.finishFlow()
    }

    override fun goToPermission() {
        navigator.goToPermission()
    }

    override fun showLocationPermissionDialog() {
        showDialogPermission {
            if (it) presenter.onLocationPermissionGranted()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            670 -> {
                // An empty result means the request was cancelled
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.onLocationPermissionGranted()
                } else {
                    presenter.onLocationPermissionDenied()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
