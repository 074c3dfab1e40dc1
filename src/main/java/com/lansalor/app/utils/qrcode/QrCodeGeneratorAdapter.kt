package com.lansalor.app.utils.qrcode

class QrCodeGeneratorAdapter {
    // The delimiters “;”, “:” and “\” are escaped with a “\” character when preparing the QR Code.
    companion object {
        private const val CHARACTERS_TO_ESCAPE = "[:;\\\\]"
    }

    /**
     * Prefixes each ":", ";" or "\" with a backslash, e.g. a:b becomes a\:b.
     */
    fun insertEscapeCharacter(input: String): String {
        val regex = CHARACTERS_TO_ESCAPE.toRegex()

        return input.replace(regex) { match ->
            "\\" + match.value
        }
    }
}
