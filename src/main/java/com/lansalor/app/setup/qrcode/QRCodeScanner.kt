/*
 * Runs a back-camera preview with per-frame QR scanning, turning the analyzer's results into calls
 * on the given QRCodeCallback. bindAndStart waits for the camera provider, attaches the analyzer,
 * binds preview and analysis to the lifecycle, then wires pinch zoom and tap focus. The analysis
 * use case and analyzer are built once and shared, so stopAnalyzer and startAnalyzer pause and
 * resume scanning without rebinding, while stopPreview unbinds everything and shutdown ends the
 * analysis thread.
 */
package com.lansalor.app.setup.qrcode

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.lansalor.app.R
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.Barcode
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class QRCodeScanner(
    val context: Context,
    graphicOverlay: GraphicOverlay?,
    val callback: QRCodeCallback
) : QRCodeAnalyzer.BarcodeAnalyzerResult {

    /**
     * Analysis callbacks run on this one thread, so frames are scanned one at a time.
     */
    private val cameraExecutor = Executors.newSingleThreadExecutor()
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> =
        ProcessCameraProvider.getInstance(context)
    /**
     * Keeping only the latest frame drops frames that arrive while a scan is still running; the
     * analyzer closes each frame when its scan completes.
     */
    private var imageAnalyzer =
        ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
    /**
     * Passing this makes the scanner the receiver of each scan's success or failure.
     */
    private var barcodeAnalyzer = QRCodeAnalyzer(graphicOverlay = graphicOverlay, this)

    fun bindAndStart(lifecycleOwner: LifecycleOwner, viewFinder: PreviewView) {
        // The block runs on the main thread once the provider future completes, so get() inside it
        // returns without waiting.
        cameraProviderFuture.addListener(
            {
                try {
                    // Get the camera provider
                    val cameraProvider = cameraProviderFuture.get()

                    // Preview
                    val preview = Preview.Builder()
                        .build()
                        .also {
                            it.setSurfaceProvider(viewFinder.surfaceProvider)
                        }

                    startAnalyzer()

                    // Get the back camera selector.
                    val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

                    // Unbind use cases before rebinding
                    cameraProvider.unbindAll()

                    // Bind use cases to camera.
                    val camera = cameraProvider.bindToLifecycle(
                        lifecycleOwner,
                        cameraSelector,
                        preview,
                        imageAnalyzer
                    )

                    setPinchToZoomAndTouchToFocus(camera, viewFinder)
                } catch (e: ExecutionException) {
                    // Log failures to get the camera provider.
                    ArloLog.e(TAG, "bindAndStart: Failed to add listener to camera provider!", e)
                }
            },
            ContextCompat.getMainExecutor(context)
        )
    }

    private fun setPinchToZoomAndTouchToFocus(camera: Camera, viewFinder: PreviewView) {
        val listener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            /**
             * Called when a gesture is in progress using the two fingers.
             */
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val zoomState = camera.cameraInfo.zoomState
                // A missing zoom state falls back to 0; with a ratio of 2.0 and a scale factor of
                // 1.1 the requested ratio is 2.2.
                val currentZoomRatio = zoomState.value?.zoomRatio ?: 0F
                val scaleFactor = detector.scaleFactor
                camera.cameraControl.setZoomRatio(currentZoomRatio * scaleFactor)
                return true
            }
        }
        val scaleGestureDetector = ScaleGestureDetector(context, listener)
        viewFinder.setOnTouchListener { _, event ->
            // Detect the ScaleGestureDetector event.
            scaleGestureDetector.onTouchEvent(event)

            // PinchToZoom and FocusToTouch are implemented.
            when (event.action) {
                // Consuming the down event lets the view keep receiving this gesture's later
                // events, including the up that triggers focus.
                MotionEvent.ACTION_DOWN -> return@setOnTouchListener true
                MotionEvent.ACTION_UP -> {
                    val factory = viewFinder.meteringPointFactory
                    // The metering point factory maps the tap from view coordinates into the
                    // camera's frame.
                    val point = factory.createPoint(event.x, event.y)
                    val action =
                        FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF).build()
                    camera.cameraControl.startFocusAndMetering(action)
                }
                else -> return@setOnTouchListener false
            }
            true
        }
    }

    fun stopAnalyzer() {
        imageAnalyzer.clearAnalyzer()
    }

    fun stopPreview() {
        // get() blocks until the camera provider is ready, and unbinding stops both preview and
        // analysis.
        cameraProviderFuture.get().unbindAll()
    }

    fun startAnalyzer() {
        // Reattaches the same analyzer, so scanning resumes after stopAnalyzer without rebinding
        // the camera.
        imageAnalyzer.setAnalyzer(cameraExecutor, barcodeAnalyzer)
    }

    /**
     * Shuts down the camera executor.
     */
    fun shutdown() {
        cameraExecutor.shutdown()
    }

    fun showScanBox(success: Boolean?) {
        // Null hides the box; true draws it green and false red, resolved from color resources to
        // a color int.
        if (success == null) {
            barcodeAnalyzer.hideScanBox()
        } else {
            val color = if (success) R.color.scan_box_green else R.color.scan_box_red
            barcodeAnalyzer.showScanBox(ContextCompat.getColor(context, color))
        }
    }

    override fun onProcessSuccess(barcode: Barcode) {
        val code = barcode.rawValue
        // A QR code without a raw value still reports success, with empty text.
        callback.onBarcodeScanned(true, code ?: "")
    }

    override fun onProcessFailed(message: String) {
        ArloLog.e(TAG, "onProcessFailed: $message")
        // Failures report no text, only the false flag.
        callback.onBarcodeScanned(false, "")
    }
}
