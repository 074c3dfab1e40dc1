/*
 * Turns a language and country pair into the language tag the backend accepts, merging Chinese
 * regional variants together.
 */
package com.lansalor.app.communication

import com.lansalor.base.function.Adapter

object BackendSupportableLanguageAdapter : Adapter<Pair<String, String>, String> {

    override fun convert(input: Pair<String, String>): String {
        val language = input.first
        val country = input.second
        val locale = "$language-$country"

        // The joined "language-country" string is compared ignoring case, so ("zh", "hk") yields
        // "zh-TW", while ("fr", "FR") returns just "fr".
        return when {
            locale.equals("zh-HK", ignoreCase = true) ||
            locale.equals("zh-mo", ignoreCase = true) ||
            locale.equals("zh-tw", ignoreCase = true) -> "zh-TW"
            locale.equals("zh-sg", ignoreCase = true) ||
            locale.equals("zh-cn", ignoreCase = true) -> "zh-CN"
            else -> language
        }
    }
}
