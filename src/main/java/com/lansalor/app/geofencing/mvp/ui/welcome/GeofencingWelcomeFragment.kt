/*
 * Abstract welcome screen that a subclass configures by supplying two buttons, a subtitle, a
 * presenter and the view object the presenter talks to. The binding exists from onCreateView to
 * onDestroyView. The presenter is attached in onViewCreated, told the view is visible in onStart,
 * and detached before the binding is cleared. showData fills the layout from the subclass values.
 * Permission results are forwarded to the presenter, which decides between the app and the
 * permission screen.
 */
package com.lansalor.app.geofencing.mvp.ui.welcome

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.lansalor.app.databinding.FragmentGeoWelcomeBinding
import com.lansalor.app.geofencing.mvp.GeofencingBaseViewImpl
import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData

@Suppress("unused")
abstract class GeofencingWelcomeFragment<V : GeofencingWelcomeContract.View> : GeofencingBaseViewImpl(),
    GeofencingWelcomeContract.View {

    override fun canBePoppedFromStack() = false

    // VARIABLES

    private var _binding: FragmentGeoWelcomeBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView, so every method touching the
     * layout must run inside that window.
     */
    private val binding get() = _binding ?: throw IllegalArgumentException("Required value was null.")

    protected abstract val mainButton: Button
    protected abstract val secondaryButton: Button

    protected abstract val subtitle: CharSequence

    protected abstract val presenter: GeofencingWelcomeContract.Presenter<V>
    /**
     * Passed to attachView and typed as V to match the presenter's type parameter.
     */
    protected abstract val viewInstance: V

    // LIFECYCLE

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): android.view.View? {
        _binding = FragmentGeoWelcomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(viewInstance)
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
        // Released so the fragment does not keep the destroyed view tree reachable.
        _binding = null
    }

    // OVERRIDES

    override fun showData() {
        // Inside apply, text and callback resolve to the Button's own fields, so the layout button
        // shows the subclass label and runs its callback on each click.
        mainButton.apply {
            binding.welcomeMainButton.setText(text)
            binding.welcomeMainButton.setOnClickListener {
                callback.invoke()
            }
        }

        secondaryButton.apply {
            binding.actionClose.setText(text)
            binding.actionClose.setOnClickListener {
                callback.invoke()
            }
        }

        binding.welcomeSubtitle.setText(subtitle)
    }

    override fun goToGateways(gateways: List<GeofencingGatewayData>) {
        // The list is written to the cache before navigating, so it is stored by the time the next
        // screen is opened.
        cache.cache = gateways
        navigator.goToGateway()
    }

    override fun goToPermission(gateways: List<GeofencingGatewayData>) {
        cache.cache = gateways
        navigator.goToPermission()
    }

    override fun showLocationPermissionDialog() {
        showDialogPermission {
            // Only a true result from the dialog reaches the presenter.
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

    class Button(val text: String, val callback: () -> Unit)
}
