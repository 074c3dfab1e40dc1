/*
 * Turns a scanned QR string into QrCodeData from the first two &-separated segments after the '?',
 * and throws when there are fewer than two.
 */
package com.lansalor.app.setup.bellchime.chimev2

import com.lansalor.base.function.Adapter

class ChimeV2QrDataAdapter : Adapter<String, QrCodeData> {

    @Throws(IllegalArgumentException::class)
    override fun convert(input: String): QrCodeData {
        splitQuery(input).let {
            return QrCodeData(it[0], it[1])
        }
    }

    /**
     * Without a '?', substringAfter keeps the whole input; "x?a=1&b=2&c" yields "a=1" and "b=2",
     * while "a=1" throws.
     */
    @Throws(IllegalArgumentException::class)
    private fun splitQuery(input: String): List<String> =
        input.substringAfter("?").split("&").takeIf { it.size >= 2 } ?: throw IllegalArgumentException("Invalid input: $input")
}
