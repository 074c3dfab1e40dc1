/*
 * On devices below API 22, opens the installed APK as a zip and treats the name after
 * META-INF/services/ in each entry as a class name. ServiceLoader then instantiates each
 * implementation listed for that class. Any failure, including an unknown class name, is caught
 * and logged instead of thrown.
 */
package com.lansalor.app.utils.spi

import android.content.Context
import android.os.Build
import com.lansalor.logger.ArloLog
import java.util.ServiceLoader
import java.util.zip.ZipFile

object SpiUtils {
    private const val TAG = "SpiUtils"
    private const val SERVICES_FOLDER = "META-INF/services/"

    /**
     * Loads every service listed under META-INF/services in the APK through [ServiceLoader].
     * Does nothing on API 22 and above.
     */
    @JvmStatic
    fun loadServices(context: Context) {
        if (Build.VERSION.SDK_INT >= 22) { return }
        try {
            val packageResourcePath = context.packageResourcePath

            @Suppress("BlockingMethodInNonBlockingContext")
            val zipFile = ZipFile(packageResourcePath)
            zipFile.use {
            val zipEntries = zipFile.entries()

            // The sequence is lazy, and count() is the terminal call that makes it run.
            zipEntries.asSequence()
                .filter { it.name.startsWith(SERVICES_FOLDER) }
                .map {
                    it.name.substringAfter(SERVICES_FOLDER)
                }
                .map { Class.forName(it) }
                .flatMap { ServiceLoader.load(it).asSequence() }
                .count()
            }

            ArloLog.d(TAG, "SPI services load success")
        } catch (e: Throwable) {
            ArloLog.e(TAG, "SPI services load failed", e)
        }
    }
}
