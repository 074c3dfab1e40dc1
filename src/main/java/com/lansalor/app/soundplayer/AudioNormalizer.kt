/*
 * Normalizes a recording from the app's external files directory on an IO coroutine, then puts the
 * normalized copy under the original name and reports through a listener. Each normalize call
 * makes a fresh scope, which cancelNormalization cancels. The listener runs on an IO thread, or
 * synchronously when the recording is missing.
 */
package com.lansalor.app.soundplayer

import android.content.Context

import com.lansalor.app.utils.AudioNormalizeUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class AudioNormalizer {

	interface OnSoundNormalizedListener {
		fun onSoundNormalized(success: Boolean, path: String?)
	}

	companion object {
		private const val NORMALIZED_FILE_NAME = "norm_arlo_recording.m4a"
	}

	private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

	fun normalize(fileName: String, listener: OnSoundNormalizedListener, context: Context) {
		// A fresh scope is needed because launching in a scope cancelled by an earlier
		// cancelNormalization would run nothing; cancelling now stops only the latest call.
		scope = CoroutineScope(Dispatchers.IO)

		val soundFile = File(context.getExternalFilesDir(null), fileName)
		if (!soundFile.exists()) {
			ArloLog.d(TAG, "Normalization failed: recording doesn't exist", true)
			listener.onSoundNormalized(false, null)
			return
		}
		val normalizedFile = File(context.getExternalFilesDir(null), NORMALIZED_FILE_NAME)

		scope.launch {
			val success = AudioNormalizeUtils.normalize(soundFile.path, normalizedFile.path)
			// Stops the coroutine here if it was cancelled during normalization, before the
			// original file is deleted.
			yield()

			if (success) {
				// Replace the original recording with the normalized one
				soundFile.apply {
					delete()
					normalizedFile.renameTo(this)
				}
				listener.onSoundNormalized(true, soundFile.path)
			} else
				listener.onSoundNormalized(false, null)
		}
	}

	fun cancelNormalization() {
		scope.cancel()
	}
}
