package com.lansalor.app.utils

import com.lansalor.logger.ArloLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel

fun File.moveTo(destinationDir: File): String {
    val dest = File(destinationDir, this.name)
    var outputChannel: FileChannel? = null
    var inputChannel: FileChannel? = null
    try {
        // FileOutputStream truncates any existing file of the same name in destinationDir.
        outputChannel = FileOutputStream(dest).channel
        inputChannel = FileInputStream(this).channel
        inputChannel.transferTo(0, inputChannel.size(), outputChannel)
        inputChannel.close()
        // The source is deleted only after the whole copy succeeds. Errors are logged, and the
        // source path is returned instead.
        this.delete()
    } catch (e: Exception) {
        ArloLog.e("FileExtensions", "moveTo: ", e)
        return this.path
    } finally {
        inputChannel?.close()
        outputChannel?.close()
    }
    return dest.path
}
