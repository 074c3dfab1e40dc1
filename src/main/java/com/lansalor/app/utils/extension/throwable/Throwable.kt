/*
 * Prints a throwable's stack trace and also logs it to Crashlytics.
 */
package com.lansalor.app.utils.extension.throwable

import com.lansalor.app.utils.CrashlyticsUtils

fun Throwable.printStackTraceAndSendReport() {
    printStackTrace()
    CrashlyticsUtils.logException(this)
}
