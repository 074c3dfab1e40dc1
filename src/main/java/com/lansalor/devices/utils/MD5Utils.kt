/*
 * Computes an MD5 checksum of a file or a byte array in the background and reports it as a
 * 32-digit lowercase hex string through an OnCalculatedListener. Work runs on a shared scope
 * backed by Dispatchers.Default. The file version streams the file in chunks into the digest,
 * closes the stream, and reports null if the digest, the file or a read fails. Successful results
 * are handed to the listener on Dispatchers.Main.
 */
package com.lansalor.devices.utils

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MD5Utils {
    /**
     * Shared by both overloads; no code here cancels it, so launched jobs run until they finish.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    interface OnCalculatedListener {
        fun onCalculated(sum: String?)
    }

    @JvmStatic
    fun calculateMD5(updateFile: File, listener: OnCalculatedListener) {
        scope.launch {
            val digest = try {
                MessageDigest.getInstance("MD5")
            } catch (e: NoSuchAlgorithmException) {
                ArloLog.e(TAG, "Exception while getting digest", e)
                listener.onCalculated(null)
                return@launch
            }

            val inputStream = try {
                FileInputStream(updateFile)
            } catch (e: FileNotFoundException) {
                ArloLog.e(TAG, "Exception while getting FileInputStream", e)
                withContext(Dispatchers.Main) {
                    listener.onCalculated(null)
                }
                return@launch
            }

            val buffer = ByteArray(8192)
            var read: Int
            val md5sum = try {
                // Reading ends when read returns -1 at end of stream; only the filled part of the
                // buffer is digested, so a 20000-byte file is hashed as 8192, 8192 and 3616 bytes.
                while (inputStream.read(buffer).also { read = it } > 0) {
                    digest.update(buffer, 0, read)
                }
                // Convert digest to hex value
                val md5sum = BigInteger(1, digest.digest()).toString(16)
                // The MD5 has to be 32 digits, prepend zeroes if needed
                String.format("%32s", md5sum).replace(' ', '0')
            } catch (e: IOException) {
                // A read error ends the coroutine here, and the listener gets null.
                ArloLog.e(TAG, "Unable to process file for MD5", e)
                withContext(Dispatchers.Main) {
                    listener.onCalculated(null)
                }
                return@launch
            } finally {
                // Runs on every path once the stream is open, including a read error.
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    ArloLog.e(TAG, "Exception on closing MD5 input stream", e)
                }
            }
            withContext(Dispatchers.Main) {
                listener.onCalculated(md5sum)
            }
        }
    }

    @JvmStatic
    fun calculateMD5(bytes: ByteArray, listener: OnCalculatedListener) {
        scope.launch {
            val digest = try {
                MessageDigest.getInstance("MD5")
            } catch (e: NoSuchAlgorithmException) {
                ArloLog.e(TAG, "Exception while getting digest", e)
                listener.onCalculated(null)
                return@launch
            }

            // The whole array is hashed in one update, and an empty array yields the MD5 of empty
            // input.
            digest.update(bytes)

            // Convert digest to hex value
            val md5sum = BigInteger(1, digest.digest()).toString(16)
            // The MD5 has to be 32 digits, prepend zeroes if needed
            val md5 = String.format("%32s", md5sum).replace(' ', '0')
            // A digest starting 0x00 0x3f gives a 30-digit string from toString, and the padding
            // step turns its two leading spaces into "00".
            withContext(Dispatchers.Main) {
                listener.onCalculated(md5)
            }
        }
    }
}
