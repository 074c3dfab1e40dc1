/*
 * Plays a looping completion video inside a TextureView on the emergency response "all set"
 * screen. After the view is created, setupVideo attaches a surface listener to the TextureView.
 * Playback only starts once that view's surface becomes available, and the player is stopped and
 * released when the surface is destroyed. The view binding is kept only between onCreateView and
 * onDestroyView.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.allset.video

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lansalor.app.databinding.EmergencyResponseSetUpAllSetVideoFragmentBinding
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import java.io.IOException

class EmergencyResponseSetUpAllSetVideoFragment : Fragment() {

    /**
     * Non-null only from onCreateView until onDestroyView; setupVideo reads it through ?. so it
     * does nothing outside that window.
     */
    var binding: EmergencyResponseSetUpAllSetVideoFragmentBinding? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = EmergencyResponseSetUpAllSetVideoFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding the destroyed view hierarchy
        // while the fragment itself lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, so the binding and its TextureView already exist when the
        // listener is attached.
        setupVideo()
    }

    private fun setupVideo() {
        binding?.allSetVideoView?.let { allSetVideoView ->
            try {
                val url =
                        "https://videos.example/direct-dispatch/assets/complete.mp4"

                // Only attaches the listener; no playback happens here. Player setup errors are
                // caught inside onSurfaceTextureAvailable, not by this catch.
                allSetVideoView.surfaceTextureListener = getSurfaceTextureListener(url)
            } catch (ex: Exception) {
                ArloLog.e(TAG, "Error occurred playing tutorial movie:", ex)
            }
        }
    }

    // Plays the given video in a loop on the texture view's surface and releases the player when the surface goes away.
    private fun getSurfaceTextureListener(uri: String): TextureView.SurfaceTextureListener = object : TextureView.SurfaceTextureListener {

        // Shared by the two surface callbacks of this one listener: set when the surface becomes
        // available and read when it is destroyed. It stays null if setup threw before the
        // assignment, so the destroy callback then does nothing.
        var mediaPlayer: MediaPlayer? = null

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            val surfaceFromSurfaceTexture = Surface(surface)

            try {
                mediaPlayer =
                        MediaPlayer().apply {
                            setDataSource(uri)
                            setSurface(surfaceFromSurfaceTexture)
                            isLooping = true
                            // prepare() is synchronous and returns only once the source is ready.
                            // It must follow setDataSource and setSurface and come before start().
                            prepare()
                            start()
                        }
            } catch (ex: IllegalArgumentException) {
                ArloLog.e(this@EmergencyResponseSetUpAllSetVideoFragment.TAG, "Error setting up video", ex)
            } catch (ex: SecurityException) {
                ArloLog.e(this@EmergencyResponseSetUpAllSetVideoFragment.TAG, "Error setting up video", ex)
            } catch (ex: IllegalStateException) {
                ArloLog.e(this@EmergencyResponseSetUpAllSetVideoFragment.TAG, "Error setting up video", ex)
            } catch (ex: IOException) {
                ArloLog.e(this@EmergencyResponseSetUpAllSetVideoFragment.TAG, "Error setting up video", ex)
            }
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            try {
                mediaPlayer?.apply {
                    stop()
                    release()
                }
            } catch (ex: Exception) {
                ArloLog.e(this@EmergencyResponseSetUpAllSetVideoFragment.TAG, "Error stopping all set video", ex)
            }
            // Returning true lets the TextureView release the SurfaceTexture itself after this
            // callback.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }
}
