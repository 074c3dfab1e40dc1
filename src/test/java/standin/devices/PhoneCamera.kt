package standin.devices

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowImageReader
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.util.ReflectionHelpers
import java.nio.ByteBuffer
import java.util.concurrent.Executor

/**
 * The phone's back camera, on Robolectric's camera service: what is in front of its lens ([pointAt])
 * is what its frames show. Its parts are shadows that robolectric.properties names, so that every
 * run's phone has them: [Sensor] streams a frame every 100 ms to the surfaces of the capture
 * session's repeating request (CameraX's image analysis reader and its preview), [Frame] is a
 * frame's pixels as the image reader hands them out (YUV 4:2:0: the view's luminance, no colour),
 * and [Screen] is the phone's screen, which gives a SurfaceView (CameraX's preview) its surface at
 * the size asked for.
 */
object PhoneCamera {

    /** What the lens sees: a grey picture, a byte of luminance a pixel, or nothing (a plain wall). */
    private class View(val width: Int, val height: Int, val luminance: ByteArray)

    @Volatile
    private var inView: View? = null

    /**
     * The phone's back camera joins Robolectric's camera service (which has none until it is given
     * one), with nothing in front of it: done as each test's phone starts (LocalBackEnd.SavedServerApp).
     */
    fun install(context: Context) {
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
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        inView = null
    }

    /** The phone is held in front of this picture (a device's label), or of nothing when null. */
    fun pointAt(picture: Bitmap?) {
        inView = picture?.let {
            val pixels = IntArray(it.width * it.height)
            it.getPixels(pixels, 0, it.width, 0, 0, it.width, it.height)
            View(it.width, it.height, ByteArray(pixels.size) { i ->
                val p = pixels[i]
                ((299 * (p shr 16 and 0xFF) + 587 * (p shr 8 and 0xFF) + 114 * (p and 0xFF)) / 1000).toByte()
            })
        }
    }

    /**
     * A frame of this size: the picture in view, centred, its shorter side across 60% of the frame's
     * shorter side, on a plain wall.
     */
    private fun luminance(width: Int, height: Int): ByteArray {
        val frame = ByteArray(width * height) { WALL }
        val view = inView ?: return frame
        val scale = 0.6 * minOf(width, height) / minOf(view.width, view.height)
        val w = (view.width * scale).toInt()
        val h = (view.height * scale).toInt()
        val left = (width - w) / 2
        val top = (height - h) / 2
        for (y in 0 until h) {
            for (x in 0 until w) {
                frame[(top + y) * width + left + x] = view.luminance[(y * view.height / h) * view.width + x * view.width / w]
            }
        }
        return frame
    }

    private const val WALL = 0x80.toByte()

    /**
     * The camera's sensor: while a repeating request runs, a frame every 100 ms to each of its
     * surfaces, until the session stops or closes (or the test's phone is gone).
     */
    @Implements(value = CameraCaptureSessionImpl::class, isInAndroidSdk = false)
    class Sensor : ShadowCameraCaptureSessionImpl() {
        @Volatile
        private var streaming: Thread? = null

        @Implementation
        override fun setRepeatingRequest(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
            stream(request)
            return super.setRepeatingRequest(request, callback, handler)
        }

        @Implementation
        override fun setSingleRepeatingRequest(request: CaptureRequest, executor: Executor, callback: CameraCaptureSession.CaptureCallback?): Int {
            stream(request)
            return super.setSingleRepeatingRequest(request, executor, callback)
        }

        @Implementation
        protected fun stopRepeating() = stop()

        @Implementation
        protected fun abortCaptures() = stop()

        @Implementation
        override fun close() {
            stop()
            super.close()
        }

        private fun stream(request: CaptureRequest) {
            stop()
            val targets = request.targets.toList()
            // The phone of this test: a later test's app is another phone, and this camera is off there.
            val phone = RuntimeEnvironment.getApplication()
            val sensor = Thread({
                try {
                    while (streaming === Thread.currentThread() && RuntimeEnvironment.getApplication() === phone) {
                        for (surface in targets) {
                            surface.unlockCanvasAndPost(surface.lockCanvas(null))
                        }
                        Thread.sleep(100)
                    }
                } catch (stopped: InterruptedException) {
                }
            }, "phone-camera").apply { isDaemon = true }
            // The field names this thread before it starts: started first, it could find the field
            // still empty and end before its first frame.
            streaming = sensor
            sensor.start()
        }

        private fun stop() {
            streaming?.let {
                streaming = null
                it.interrupt()
            }
        }
    }

    /** A frame in an image reader's buffer: its planes hold what the lens saw when it was handed out. */
    @Implements(className = "android.media.ImageReader\$SurfaceImage", isInAndroidSdk = false)
    class Frame : ShadowImageReader.ShadowSurfaceImage() {
        @RealObject
        private lateinit var image: Image

        @Implementation
        protected fun nativeCreatePlanes(numPlanes: Int, hardwareBufferFormat: Int, readerUsage: Long): Any {
            val reader = ReflectionHelpers.getField<ImageReader>(image, "this\$0")
            val width = reader.width
            val height = reader.height
            val plane = Class.forName("android.media.ImageReader\$SurfaceImage\$SurfacePlane", false, image.javaClass.classLoader)
            val make = plane.getDeclaredConstructor(image.javaClass, Int::class.java, Int::class.java, ByteBuffer::class.java)
                .apply { isAccessible = true }
            val planes = java.lang.reflect.Array.newInstance(plane, numPlanes)
            // Y, then U and V at a quarter of its size each, all grey (128).
            java.lang.reflect.Array.set(planes, 0, make.newInstance(image, width, 1, ByteBuffer.wrap(luminance(width, height))))
            for (i in 1 until numPlanes) {
                val chroma = ByteArray((width / 2) * (height / 2)) { WALL }
                java.lang.reflect.Array.set(planes, i, make.newInstance(image, width / 2, 1, ByteBuffer.wrap(chroma)))
            }
            return planes
        }
    }

    /**
     * The phone's screen: a SurfaceView gets its surface from the screen's compositor, and when its
     * holder asks for a fixed size, the surface takes it and the holder's callbacks are told.
     */
    @Implements(SurfaceView::class)
    class Screen : ShadowSurfaceView() {
        private val holder = Holder()

        @Implementation
        override fun getHolder(): SurfaceHolder = holder

        private class Holder : SurfaceHolder {
            private val callbacks = mutableSetOf<SurfaceHolder.Callback>()
            private var surface: Surface? = null
            private var frame = Rect()

            override fun addCallback(callback: SurfaceHolder.Callback) {
                callbacks += callback
            }

            override fun removeCallback(callback: SurfaceHolder.Callback) {
                callbacks -= callback
            }

            override fun setFixedSize(width: Int, height: Int) {
                Handler(Looper.getMainLooper()).post {
                    val created = surface == null
                    if (created) surface = Surface(SurfaceTexture(0))
                    frame = Rect(0, 0, width, height)
                    for (callback in callbacks.toList()) {
                        if (created) callback.surfaceCreated(this)
                        callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height)
                    }
                }
            }

            override fun getSurface(): Surface? = surface
            override fun getSurfaceFrame(): Rect = frame
            override fun isCreating() = false
            override fun setSizeFromLayout() {}
            override fun setFormat(format: Int) {}
            override fun setType(type: Int) {}
            override fun setKeepScreenOn(screenOn: Boolean) {}
            override fun lockCanvas() = null
            override fun lockCanvas(dirty: Rect?) = null
            override fun unlockCanvasAndPost(canvas: android.graphics.Canvas?) {}
        }
    }
}
