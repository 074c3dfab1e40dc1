/*
 * Scans a hub QR code with the camera and hands the decoded text to the setup flow when it is an
 * IScanQRCodeFlow. onViewCreated fills the view binding from setupPageModel and creates the
 * QRCodeScanner. onResume checks camera permission and starts the preview. A scan stops the
 * analyzer and shows a progress bar until the flow replies. On success the preview stops, on
 * failure analysis restarts, and the reply message replaces the description in either case. The
 * binding and scanner are released with the view.
 */
package com.lansalor.app.setup.fragment

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.lansalor.app.R
import com.lansalor.app.databinding.SetupHubScanQrFragmentBinding
import com.lansalor.app.locations.UserLocationUtils
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.setup.flow.IScanQRCodeFlow
import com.lansalor.app.setup.qrcode.QRCodeCallback
import com.lansalor.app.setup.qrcode.QRCodeScanner
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

class SetupHubScanQRCodeFragment : SetupNewBaseFragment(), QRCodeCallback {

    private var binding: SetupHubScanQrFragmentBinding? = null
    private var qrCodeBinder: QRCodeScanner? = null
    /**
     * Set once camera permission is refused, so later onResume calls do not ask again while the
     * page is leaving.
     */
    private var isPermissionDenied = false

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SetupHubScanQrFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            setupPageModel.imageResourceId?.let {
                    resId -> binding?.setupQrCodeImage?.setImageResource(resId)
            }
            setupPageModel.title?.let {
                    title -> setTitle(title)
            }
            setupPageModel.description?.let {
                    description -> setDescription(description)
            }
            setHeader()

            it.setupImageBack.isVisible = setupPageModel.isBackNavigationAvailable
            it.setupImageHelp.isVisible = setupPageModel.isHelpVisible
            it.setupImageBack.setOnClickListener { onBackClick() }
            it.setupImageHelp.setOnClickListener { onHelpClick() }
            // Created here and released in onDestroyView.
            qrCodeBinder = QRCodeScanner(requireContext(),
                it.graphicOverlay, this)
        }
    }

    private fun setDescription(description: CharSequence) {
        binding?.setupTextDescription?.text = description
    }

    private fun setTitle(title: String) {
        binding?.setupTextTitle?.text = title
    }

    /**
     * The header shows the selected location name only when locations are enabled; otherwise the
     * layout's own text stays.
     */
    private fun setHeader() {
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            binding?.setupTextHeader?.text =
                UserLocationUtils.getCurrentSelectedLocationName(
                    provideCurrentSelectedLocationIdRepository(),
                    provideUserLocationsRepository()
                )
        }
    }

    /**
     * If the flow is not an IScanQRCodeFlow, the result is dropped and stopAnalyzer is not called.
     */
    override fun onBarcodeScanned(success: Boolean, text: String) {
        (setupFlow as? IScanQRCodeFlow)?.let {
            // Analysis stops first so no further code is reported while the flow checks this one.
            qrCodeBinder?.stopAnalyzer()
            ArloLog.d(TAG, "onBarcodeScanned success $success, code $text")
            setLoading(true)
            // The reply's success flag shadows the scan's own success, which is only logged above.
            it.onQRCodeScanned(text) { success, message ->
                ArloLog.d(TAG, "onQRCodeScanned success $success, message $message")
                setLoading(false)
                setScanBorderSuccess(success)
                setDescription(message)
                // Success ends the preview; failure restarts analysis so the user can scan again.
                if (success) {
                    qrCodeBinder?.stopPreview()
                } else {
                    qrCodeBinder?.startAnalyzer()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume passes null to showScanBox rather than a true or false scan result.
        setScanBorderSuccess(null)
        // When permission is granted the camera starts; when it is refused, onPermissionDenied
        // runs.
        if (!isPermissionDenied) {
            (activity as? IPermissionChecker)?.checkPermissionsAndRun(
                getString(R.string.system_setup_bridge_scan_qr_code_permissions_text),
                { startCamera() },
                { onPermissionDenied() },
                *arrayOf(Manifest.permission.CAMERA))
        }
    }

    /**
     * The progress bar and description swap visibility, so the description is hidden while the
     * flow checks a code.
     */
    private fun setLoading(isLoading: Boolean) {
        binding?.let {
            it.setupQrProgressbar.isVisible = isLoading
            it.setupTextDescription.isVisible = !isLoading
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Repeats the release in onDestroyView; since both fields are already null by then, these
        // calls do nothing.
        qrCodeBinder?.shutdown()
        qrCodeBinder = null
        binding = null
    }

    /**
     * Does nothing when the binding or scanner is gone, for example if the view was destroyed
     * before the permission callback ran.
     */
    private fun startCamera() {
        binding?.cameraPreview?.let { previewView ->
            qrCodeBinder?.bindAndStart(this, previewView)
        }
    }

    private fun onPermissionDenied() {
        isPermissionDenied = true
        // After 500 ms on the main thread it calls onBackClick, which still stays on the page if
        // back navigation is not available.
        Handler(Looper.getMainLooper()).postDelayed({
            onBackClick()
        }, 500)
    }

    private fun setScanBorderSuccess(success: Boolean?) {
        qrCodeBinder?.showScanBox(success)
    }

    private fun onHelpClick() = setupFlow.flowHandler.onHelp()

    /**
     * Back is ignored when the page model disallows back navigation; otherwise the flow decides
     * where to go.
     */
    override fun onBackClick() {
        setupPageModel?.let {
            if (!it.isBackNavigationAvailable) {
                return
            }
        }

        setupFlow.onBack()
    }

    /**
     * The fragment can outlive its view, so the binding and the scanner are dropped with it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        qrCodeBinder?.shutdown()
        qrCodeBinder = null
        binding = null
    }
}
