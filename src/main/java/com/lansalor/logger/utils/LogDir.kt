package com.lansalor.logger.utils

import android.content.Context
import com.lansalor.app.logger.file.FileLog
import java.io.File

/**
 * The folder that the file logger writes its log files to (made if missing).
 */
fun Context.getLogDir(): File = FileLog.getLogDir(this)
