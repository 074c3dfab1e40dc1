package com.lansalor.app.setup.bellchime.chimev2.softap.response

/**
 * The security of a Wi-Fi network reported by a device scan. Networks are shown with a lock
 * unless they are OPEN.
 */
enum class WifiEncrypt {
    OPEN
}
