/*
 * Hosts the location-permission screen and passes its lifecycle and clicks to a presenter it owns.
 * onAttach hands the cached gateways to the presenter, onViewCreated wires both buttons and
 * attaches the presenter, and onStart moves straight on when permissions are already held. Asking
 * for permission shows a dialog when the system advises a rationale for both fine and coarse
 * location, and opens the app settings otherwise.
 */
package com.lansalor.app.geofencing.mvp.ui.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.databinding.FragmentLocationPermissionBinding
import com.lansalor.app.geofencing.mvp.GeofencingBaseViewImpl
import com.lansalor.app.geofencing.util.isGeofencingPermissionsGranted
import com.lansalor.commonresources.R

class GeofencingPermissionFragment : GeofencingBaseViewImpl(),
    GeofencingPermissionContract.View {

    private var _binding: FragmentLocationPermissionBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, while _binding is null.
     */
    private val binding get() = requireNotNull(_binding)
    private val presenter = GeofencingPermissionPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLocationPermissionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subtitle is a formatted string that takes the home and away mode titles as its two
        // arguments.
        binding.locationSubtitle.text =
            getString(
                R.string.a4b3ae1dd3d84a75739833d9b404dc1ca,
                getString(R.string.geo_setup_home_mode_pg_title),
                getString(R.string.geo_setup_away_mode_pg_title)
            )
        binding.permissionButton.setOnClickListener {
            presenter.onPermissionButtonClicked()
        }
        binding.modeButton.setOnClickListener {
            presenter.onModeButtonClicked()
        }
        presenter.attachView(this)
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewVisible()
        context?.apply {
            // When permission is already held at start, as after returning from settings, the
            // screen is skipped: the presenter saves the gateways and sends the view to the app.
            if (isGeofencingPermissionsGranted(requireContext())) presenter.onLocationPermissionGranted()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onViewCreated, so the gateway list is filled before any grant can save it.
        presenter.onCacheLoaded(cache.cache)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detached before the binding is cleared, so presenter callbacks stop reaching this
        // screen.
        presenter.detachView()
        _binding = null
    }

    override fun goToLocationPermission() {
        // The dialog needs both rationale checks to be true; if either is false the user goes to
        // app settings instead.
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) &&
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
        )
            showDialogPermission { isGranted ->
                if (isGranted) {
                    presenter.onLocationPermissionGranted()
                } else {
                    presenter.onLocationPermissionDenied()
                }
            } else {
            navigator.goToAppSettings()
        }
    }

    override fun goToMode() {
        navigator.goToMode()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first result is read; a denial here calls nothing and leaves the user on this
        // screen.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An interrupted request delivers no results
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.onLocationPermissionGranted()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun canBePoppedFromStack(): Boolean = false

    companion object {
        private const val PERMISSION_REQUEST_CODE = 675

        @JvmStatic
        fun newInstance(bundle: Bundle = Bundle()) = GeofencingPermissionFragment().apply {
            arguments = bundle
        }
    }
}
