/*
 * Crops a camera's last image to the camera's stored zoom rectangle as a Glide bitmap
 * transformation. The rectangle from the camera properties is kept unless it is larger than the
 * accepted maximum from the zoom capabilities, in which case the full maximum area is used. The
 * chosen rectangle is then scaled from that maximum's coordinates to source pixels. The cache key,
 * equality and hash all come from the same zoom rectangle string.
 */
package com.lansalor.app.utils.glide

import android.graphics.Bitmap

import com.lansalor.app.settings.SettingsCameraVideoModeFragment
import com.lansalor.app.utils.SelectAreaImageView
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.logger.ArloLog
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class LastImageZoomTransformation(val camera: CameraInfo) : BitmapTransformation() {
    private val ID: String = LastImageZoomTransformation::class.qualifiedName!!
    private val ID_BYTES: ByteArray = ID.toByteArray(Charsets.UTF_8)

    override fun transform(pool: BitmapPool, source: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val bitmap = camera.getDeviceCapabilities()?.zoom?.let {
            var cropWidth = camera.propertiesData.zoom.toRect().width()
            var cropHeight = camera.propertiesData.zoom.toRect().height()
            var x = camera.propertiesData.zoom.topleftx
            var y = camera.propertiesData.zoom.toplefty
            val dimensions = SelectAreaImageView
                    .convertDefaultZoomDimensionsToAcceptableValues(it.width.default, it.height.default)
            val maxHeight = dimensions.y
            val maxWidth = dimensions.x
            // An oversized rectangle in either direction falls back to the whole maximum area at
            // the origin, so the crop never extends past the frame in the maximum's coordinates.
            if (cropWidth > maxWidth || cropHeight > maxHeight) {
                cropWidth = maxWidth
                cropHeight = maxHeight
                x = 0
                y = 0
            }
            // Scale factors map maximum-space coordinates onto source pixels: a 1920-wide source
            // with maxWidth 1280 gives 1.5, so x 100 becomes 150.
            val xRate = source.getWidth().toDouble() / maxWidth
            val yRate = source.getHeight().toDouble() / maxHeight
            return@let Bitmap.createBitmap(
                    source,
                    (x * xRate).toInt(),
                    (y * yRate).toInt(),
                    (cropWidth * xRate).toInt(),
                    (cropHeight * yRate).toInt()
            )
        }
        // Without zoom capabilities, a bitmap with the source's content is returned uncropped.
        return bitmap ?: run {
            ArloLog.w(SettingsCameraVideoModeFragment.TAG, "Zoom capabilities object is null, return sourse bitmap")
            Bitmap.createBitmap(source)
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(zoomKey().toByteArray(Charsets.UTF_8))
    }

    private fun zoomKey(): String {
        val zoom = camera.propertiesData.zoom
        val rect = zoom.toRect()
        return "${zoom.topleftx},${zoom.toplefty},${rect.width()},${rect.height()}"
    }

    /**
     * Equality and cache keys follow the camera's zoom rectangle, so instances with the same
     * rectangle count as the same transformation.
     */
    override fun equals(other: Any?): Boolean {
        return other is LastImageZoomTransformation && other.zoomKey() == zoomKey()
    }

    override fun hashCode(): Int {
        return 31 * ID.hashCode() + zoomKey().hashCode()
    }
}
