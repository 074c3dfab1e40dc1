/*
 * Crops a snapshot to the camera's zoom rectangle, which is given in the coordinate space of the
 * default zoom width and height from the device capabilities. The rectangle is scaled into
 * snapshot pixels, and its size is clamped to the snapshot edges before cropping. The cache key,
 * equality and hash all come from one string built from the class name, the rectangle and the
 * default size.
 */
package com.lansalor.app.utils.glide

import android.graphics.Bitmap

import com.lansalor.app.settings.SettingsCameraVideoModeFragment
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.logger.ArloLog
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

import kotlin.math.min

class SnapshotFovTransformation(val camera: CameraInfo) : BitmapTransformation() {
    private val ID: String = SnapshotFovTransformation::class.qualifiedName!!
    private val ID_BYTES: ByteArray = ID.toByteArray(Charsets.UTF_8)

    override fun transform(pool: BitmapPool, snapshot: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val bitmap = camera.getDeviceCapabilities()?.zoom?.let {
            val xRatio = snapshot.width.toFloat()  / it.width.`default`
            val yRatio = snapshot.height.toFloat() / it.height.`default`
            val x = (camera.propertiesData.zoom.topleftx * xRatio).toInt()
            val y = (camera.propertiesData.zoom.toplefty * yRatio).toInt()
            val cropWidth = (camera.propertiesData.zoom.toRect().width()  * xRatio).toInt()
            val cropHeight = (camera.propertiesData.zoom.toRect().height() * yRatio).toInt()
            // Width and height are cut to what lies past x and y: with a 1280x720 snapshot and a
            // 1920x1080 default, a rectangle at x 960 with width 1000 scales to x 640 and width
            // 666, which is clamped to 640.
            val croppedImageWidth = min(cropWidth, snapshot.width - x)
            val croppedImageHeight = min(cropHeight, snapshot.height - y)
            return@let Bitmap.createBitmap(snapshot, x, y, croppedImageWidth, croppedImageHeight)
        }
        return bitmap ?: run {
            ArloLog.w(SettingsCameraVideoModeFragment.TAG, "Zoom capabilities object is null, return sourse bitmap")
            Bitmap.createBitmap(snapshot)
        }
    }

    /**
     * The key holds the class name, the zoom area and the default zoom size, so cached results vary with them.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(keyString().toByteArray(Charsets.UTF_8))
    }

    override fun equals(other: Any?): Boolean {
        return other is SnapshotFovTransformation && other.keyString() == keyString()
    }

    override fun hashCode(): Int {
        // keyString includes the class name, so the hash differs from other transformations with
        // the same rectangle.
        return keyString().hashCode()
    }

    private fun keyString(): String {
        val capsZoom = camera.getDeviceCapabilities()?.zoom
        return "$ID;${camera.propertiesData.zoom.toRect()};${capsZoom?.width?.`default`};${capsZoom?.height?.`default`}"
    }
}
