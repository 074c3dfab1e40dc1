package com.lansalor.app.setup.qrcode

import android.annotation.SuppressLint
import android.graphics.Rect
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage

/**
 * Helper class used to communicate between our app and the QR CodeAnalyzer.
 * Allows us to initialize the graphic overlay, lazily,
 * and pass barcodes between both UI and image analyzer.
 */
class QRCodeAnalyzer(
    private val graphicOverlay: GraphicOverlay?,
    private val listener: BarcodeAnalyzerResult
) :
    ImageAnalysis.Analyzer {

    // Used to initialize the graphic overlay, lazily.
    private var graphicOverlayInitialized = false

    // The barcode scanner.
    var scanner: BarcodeScanner

    // Holds the current qr code box.
    private var qrCodeBox: Rect? = null

    /**
     * Used to send success and failed messages.
     */
    interface BarcodeAnalyzerResult {
        /**
         * Called once per frame with only the first barcode found; frames without any call
         * nothing.
         */
        fun onProcessSuccess(barcode: Barcode)
        fun onProcessFailed(message: String)
    }

    init {
        // Create a new instance which only scans QR codes.
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .build()
        // Create a barcode scanner object.
        scanner = BarcodeScanning.getClient(options)
    }

    /**
     * Initialize the graphic overlay for the qr code scanning.
     */
    private fun initializeGraphicOverlay(imageProxy: ImageProxy) {
        // At 90 or 270 degrees the upright image is rotated a quarter turn, so its width and
        // height swap before going to the overlay.
        when (imageProxy.imageInfo.rotationDegrees) {
            0, 180 -> {
                graphicOverlay?.setImageSourceInfo(imageProxy.width, imageProxy.height, false)
            }
            else -> {
                graphicOverlay?.setImageSourceInfo(imageProxy.height, imageProxy.width, false)
            }
        }

        // Set once, on the first frame holding a barcode; later frames never update the overlay's
        // source size.
        graphicOverlayInitialized = true
    }

    /**
     * Called for each camera frame; scans it for a qr code.
     */
    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        imageProxy.image?.let {
            // Get the image and rotation info.
            val image = InputImage.fromMediaImage(it, imageProxy.imageInfo.rotationDegrees)

            // Analyze the image.
            scanner.process(image)
                .addOnSuccessListener { barcodes ->
                    // Clear the overlay.
                    graphicOverlay?.clear()

                    // Only process if we have at least 1 barcode.
                    if (barcodes.isNotEmpty()) {
                        // Initialize graphic overlay.
                        if (!graphicOverlayInitialized) {
                            initializeGraphicOverlay(imageProxy)
                        }

                        // Get the first barcode.
                        val barcode = barcodes[0]
                        // Keep the scan box info so we can keep updating it.
                        qrCodeBox = barcode.boundingBox
                        // Display the qr code box on top of the image.
                        graphicOverlay?.add(
                            BarcodeGraphic(
                                graphicOverlay,
                                qrCodeBox
                            )
                        )
                        // Send the result back.
                        listener.onProcessSuccess(barcode)
                    }
                }
                .addOnFailureListener {
                    // A null exception message is replaced by this default text.
                    listener.onProcessFailed(it.message ?: "Failed to process image")
                }.addOnCompleteListener {
                    // Closing only once scanning finishes, on success or failure, keeps the frame
                    // alive while the scanner reads it, and frees the analyzer to deliver the next
                    // frame.
                    imageProxy.close()
                }
        }
    }

    /**
     * Redraws the last stored box in the given color; before any scan the box is still null.
     */
    fun showScanBox(color: Int) {
        graphicOverlay?.clear()
        graphicOverlay?.add(BarcodeGraphic(graphicOverlay, qrCodeBox, color))
    }

    fun hideScanBox() {
        graphicOverlay?.clear()
    }
}
