package com.lansalor.app.setup

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.util.Size
import android.view.View
import androidx.camera.view.PreviewView
import com.lansalor.app.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import standin.StartedApp
import standin.backend.LocalBackEnd

/**
 * The bridge from the main screen's add-device action through SetupActivity's product selection to
 * its flow's first page, the QR code scan (CameraX's preview, ML Kit's barcode scanner). The flow
 * goes no further here: Robolectric's camera gives no frames and ML Kit's decoder is native.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.BridgeSetupJobsTest"])
class BridgeSetupJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
        StartedApp.startWorkManager()
        startMlKit()
    }

    /** Android creates the manifest's content providers as the app's process starts, ML Kit's start among them; Robolectric leaves them to the test. */
    private fun startMlKit() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.resolveContentProvider(app.packageName + ".mlkitinitprovider", 0)
        Robolectric.buildContentProvider(Class.forName(info!!.name).asSubclass(ContentProvider::class.java)).create(info)
    }

    /** The phone's back camera: Robolectric's camera service has none until it is given one. */
    private fun backCamera() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val shadow = Shadow.extract<ShadowCameraCharacteristics>(characteristics)
        shadow.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK)
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 1920, 1080))
        val sizes = StreamConfigurationMapBuilder.newBuilder()
        // The camera HAL's formats: private, YUV 4:2:0 and blob (JPEG).
        for (format in intArrayOf(ImageFormat.PRIVATE, ImageFormat.YUV_420_888, 0x21)) {
            sizes.addOutputSize(format, Size(1920, 1080)).addOutputSize(format, Size(640, 480)).addOutputSize(format, Size(320, 240))
        }
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build())
        val cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)
        shadowOf(cameras).addCamera("0", characteristics)
    }

    @Test
    fun bridgeFromProductSelectionOpensItsQrCodeScanPage() {
        // A phone with Bluetooth LE on; the user allows the camera when the scan page asks.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        backCamera()
        val (_, setup) = openSetup()

        tapText(setup, "a5fb99ca8993a6851753fb6b4486ce4e7")
        await(setup, "Bridge setup title scan qr code")

        assertFalse(setup.isFinishing)
        assertTrue(setup.findViewById<PreviewView>(R.id.cameraPreview).isShown)
        assertTrue(setup.findViewById<View>(R.id.setup_image_help).isShown)
    }
}
