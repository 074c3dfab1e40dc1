/*
 * Compares and normalises app version strings made of dot-separated tokens, with underscores read
 * as dots when comparing.
 */
package com.lansalor.app.utils

/**
 * Returns -1, 0 or 1. Equal leading tokens are skipped and the first differing pair is compared as
 * integers, so "1.2.10" vs "1.2.9" gives 1. If one list runs out first, the longer wins, so "1.2"
 * vs "1.2.0" gives -1. A null argument or a non-numeric differing token yields 0.
 */
fun compareAppVersions(appVersion1: String?, appVersion2: String?): Int {
    return if (appVersion1 != null && appVersion2 != null) {
        try {
            val appVersion1Tokens = appVersion1.replace("_".toRegex(), ".").split("\\.".toRegex()).toTypedArray()
            val appVersion2Tokens = appVersion2.replace("_".toRegex(), ".").split("\\.".toRegex()).toTypedArray()
            var i = 0

            while (i < appVersion1Tokens.size && i < appVersion2Tokens.size && appVersion1Tokens[i] == appVersion2Tokens[i]) {
                i++
            }

            if (i < appVersion1Tokens.size && i < appVersion2Tokens.size) {
                val x = appVersion1Tokens[i].toInt()
                val y = appVersion2Tokens[i].toInt()
                Integer.signum(Integer.compare(x, y))
            } else {
                Integer.signum(appVersion1Tokens.size - appVersion2Tokens.size)
            }
        } catch (e: Exception) {
            0
        }
    } else 0
}

/**
 * Drops everything up to an underscore that comes before the first dot, then cuts at ".RC" or else
 * at the next underscore. For example, "x_1.2.3_45" becomes "1.2.3" and "1.2.RC1" becomes "1.2".
 */
fun parseAppVersion(sVer: String): String {
    var sVer = sVer
    if (sVer.contains("_") && sVer.contains(".") &&
            sVer.indexOf("_") < sVer.indexOf(".")) {
        sVer = sVer.substring(sVer.indexOf("_") + 1)
    }
    sVer = if (sVer.contains(".RC")) {
        // Cut off the release candidate suffix
        sVer.substring(0, sVer.indexOf(".RC"))
    } else if (sVer.contains("_")) {
        // Cut off everything from the first underscore
        sVer.substring(0, sVer.indexOf("_"))
    } else {
        sVer
    }
    return sVer
}
