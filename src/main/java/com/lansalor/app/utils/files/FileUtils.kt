package com.lansalor.app.utils.files

/**
 * This method removes most of the reserved characters from the provided device name.
 *
 * @param deviceName used to build a filePrefix
 * @param fallbackFileName used in case the sanitised filePrefix is empty
 *
 * @return the sanitised filePrefix if it isn't empty, otherwise the provided fallback name
 */
fun sanitiseFileName(deviceName: String, fallbackFileName: String): String {
    // Spaces are kept. For example, "Cam.1/Yard" becomes "Cam1Yard", and "..." becomes empty, so
    // the fallback is used.
    val defaultDeviceName = deviceName.replace("[.\"*#\$%!{}+&@=/:<>?|'\\\\]".toRegex(), "")

    return if (defaultDeviceName.isNotEmpty()) {
        defaultDeviceName
    } else {
        fallbackFileName
    }
}
