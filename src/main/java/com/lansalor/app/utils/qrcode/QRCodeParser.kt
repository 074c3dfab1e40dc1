package com.lansalor.app.utils.qrcode

/**
 * Reads back codes in the form QRCodeGenerator.format writes: an optional prefix, then KEY:value;
 * pairs with ":" and ";" escaped by a backslash. "LTE:SKU:A1;SN:42;" gives {SKU=A1, SN=42}. A
 * piece without a ":" is skipped; a later duplicate key wins.
 */
class QRCodeParser {

    fun parse(data: String?): Map<String, String> {
        val values = LinkedHashMap<String, String>()
        if (data == null) return values
        for (pair in split(data, ';')) {
            val parts = split(pair, ':')
            // The prefix, when present, stands in front of the first key, so the pair is always
            // the last two parts.
            if (parts.size >= 2) {
                values[unescape(parts[parts.size - 2])] = unescape(parts[parts.size - 1])
            }
        }
        return values
    }

    /**
     * Splits on separators that are not escaped; escapes are kept for unescape.
     */
    private fun split(text: String, separator: Char): List<String> {
        val parts = ArrayList<String>()
        val sb = StringBuilder()
        var i = 0
        while (i < text.length) {
            val c = text[i]
            if (c == '\\' && i + 1 < text.length) {
                sb.append(c).append(text[i + 1])
                i += 2
                continue
            }
            if (c == separator) {
                parts.add(sb.toString())
                sb.setLength(0)
            } else {
                sb.append(c)
            }
            i++
        }
        parts.add(sb.toString())
        return parts
    }

    private fun unescape(text: String): String = text.replace("\\:", ":").replace("\\;", ";")
}
