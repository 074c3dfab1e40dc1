package com.lansalor.devices.fingerprint.encoder

/**
 * combine joins what split separates; the delimiter is the implementation's choice.
 */
interface Splitter {
    /**
     * Split input String into sub-strings base on splitter logic.
     */
    fun split(input: String): List<String>

    /**
     * Combine [input] base on splitter logic.
     */
    fun combine(input: List<String>): String
}
