package com.lansalor.app.setup.fragment.promotion.util

/**
 * Marks texts with asterisks for footnotes: each call adds one more asterisk than the one before
 * ("*", "**", ...), so a note and the item it explains get the same mark when taken in the same
 * order from two helpers.
 */
class AsteriskedStrings(private val type: Type) {

    enum class Type { PREFIX }

    private var count = 0

    fun getString(text: String): String {
        count++
        val asterisks = "*".repeat(count)
        return when (type) {
            Type.PREFIX -> asterisks + text
        }
    }
}
