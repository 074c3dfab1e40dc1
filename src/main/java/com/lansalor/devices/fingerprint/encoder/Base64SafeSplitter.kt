/*
 * Joins strings with a semicolon and splits them back on it. An empty string splits into one empty
 * string, not an empty list.
 */
package com.lansalor.devices.fingerprint.encoder

class Base64SafeSplitter : Splitter {

    override fun split(input: String): List<String> {
        return input.split(DELIMITER)
    }

    override fun combine(input: List<String>): String {
        return input.joinToString(separator = DELIMITER)
    }

    companion object {
        private const val DELIMITER = ";"
    }
}
