/*
 * Builds locale segments for website URLs and localizes selected knowledge-base article URLs.
 * getArloWebsiteLocale reads the current locale from LocaleChangeReceiver, keeps certain languages
 * as they are and otherwise maps the lowercased country through getArloWebsiteLocaleByCountry,
 * falling back to en-us. getLocalizedKbArticleUrl inserts a language segment after the host only
 * for URLs in the white list, using getBaseKbArticleUrlStartEndIndex to split each URL into base
 * and article parts.
 */
package com.lansalor.devices.utils

import com.lansalor.logger.ArloLog
import java.util.Locale

private const val TAG = "ArloSupportLocaleUtils"

private const val ARLO_LOCALE_FR = "fr"
private const val ARLO_LOCALE_EN_US = "en-us"
private const val ARLO_LOCALE_EN_CA = "en-ca"
private const val ARLO_LOCALE_EU = "eu"
private const val ARLO_LOCALE_UK = "uk"
private const val ARLO_LOCALE_DE = "de"
private const val ARLO_LOCALE_IT = "it"
private const val ARLO_LOCALE_JP = "jp"
private const val ARLO_LOCALE_PL = "pl"
private const val ARLO_LOCALE_ES = "es"
private const val ARLO_LOCALE_AU = "au"
private const val ARLO_LOCALE_AT = "at"
private const val ARLO_LOCALE_CH = "ch"
private const val ARLO_LOCALE_NZ = "nz"
private const val ARLO_LOCALE_ASIA = "asia"
private const val ARLO_LOCALE_NL = "nl"

/**
 * Returns the locale string for applicable W3 pages.
 */
fun getArloWebsiteLocale(): String {
    val locale = LocaleChangeReceiver.getLocale()
    val language = locale?.language
    // A null locale also lands here, since language is then null too.
    if (language == null) {
        ArloLog.e(TAG, "Language is null! Default to en-us")
        return ARLO_LOCALE_EN_US
    }

    // Lowercased so it matches the two-letter keys in getArloWebsiteLocaleByCountry.
    val country = locale?.country?.lowercase() ?: run {
        ArloLog.e(TAG, "Country is null! Default to en-us")
        return ARLO_LOCALE_EN_US
    }

    // Language wins over country for these six, e.g. fr with country ca gives fr, while en with ca
    // goes by country and gives en-ca.
    return when (language) {
        ARLO_LOCALE_FR, ARLO_LOCALE_ES, ARLO_LOCALE_IT, ARLO_LOCALE_JP, ARLO_LOCALE_PL, ARLO_LOCALE_NL ->
            language

        else -> getArloWebsiteLocaleByCountry(country)
    }
}

/**
 * Prefixes the kb locale before getting the article. e.g: https://kb.lansalor.com/fr/000062447-Arlo-Baby
 *
 * Only the articles in [KB_SUPPORT_WHITE_LISTED_ARTICLES] get the locale; other urls are returned
 * unchanged, and an empty url falls back to the default support page.
 */
fun getLocalizedKbArticleUrl(kbArticleUrl: String?, language: String): String? {
    // White-list matching is exact string equality, so a query string or any other variation
    // leaves the URL unchanged.
    return if (kbArticleUrl.isNullOrEmpty()) DEFAULT_SUPPORT_KB_ARTICLE
    else if (KB_SUPPORT_WHITE_LISTED_ARTICLES.contains(kbArticleUrl)) {
        getWhiteListedLocalizedKbArticleUrl(language, kbArticleUrl)
    } else kbArticleUrl
}

private fun getWhiteListedLocalizedKbArticleUrl(language: String, kbArticleUrl: String): String {
    var localizedKbArticleUrl = kbArticleUrl
    // Languages outside the seven KB codes leave the URL unchanged.
    when (language) {
        KB_LOCALE_ES, KB_LOCALE_EN, KB_LOCALE_DE, KB_LOCALE_FR, KB_LOCALE_IT, KB_LOCALE_JA, KB_LOCALE_ZH -> {
            val baseKBArticleURL = localizedKbArticleUrl.substring(
                getBaseKbArticleUrlStartEndIndex(kbArticleUrl).first,
                getBaseKbArticleUrlStartEndIndex(kbArticleUrl).second
            )
            val articleID = localizedKbArticleUrl.substring(
                getBaseKbArticleUrlStartEndIndex(
                    kbArticleUrl
                ).second
            )
            localizedKbArticleUrl = "$baseKBArticleURL$language/$articleID"
        }
    }
    return localizedKbArticleUrl
}

private fun getBaseKbArticleUrlStartEndIndex(kbArticleUrl: String): kotlin.Pair<Int, Int> {
    // Searches backwards from the end, ignoring case, for the last .com/ and ends just past its
    // five characters.
    return Pair(
        0,
        kbArticleUrl.lastIndexOf(".com/", kbArticleUrl.length, true) + 5
    )
}

/** Gets the locale code for the country, used to build URLs. */
private fun getArloWebsiteLocaleByCountry(country: String): String {
    // Unlisted or empty countries fall back to en-us; Belgium and the Nordic codes share eu.
    return when (country) {
        "ca" -> ARLO_LOCALE_EN_CA
        "us" -> ARLO_LOCALE_EN_US

        "be", "dk", "fi", "no", "se" -> ARLO_LOCALE_EU

        "au" -> ARLO_LOCALE_AU
        "at" -> ARLO_LOCALE_AT
        "ch" -> ARLO_LOCALE_CH
        "gb", "uk" -> ARLO_LOCALE_UK
        "de" -> ARLO_LOCALE_DE
        "es" -> ARLO_LOCALE_ES
        "fr" -> ARLO_LOCALE_FR
        "it" -> ARLO_LOCALE_IT
        "jp" -> ARLO_LOCALE_JP
        "nz" -> ARLO_LOCALE_NZ
        "sg" -> ARLO_LOCALE_ASIA
        "pl" -> ARLO_LOCALE_PL
        "nl" -> ARLO_LOCALE_NL

        else -> ARLO_LOCALE_EN_US
    }
}

private const val DEFAULT_SUPPORT_KB_ARTICLE = "https://www.lansalor.com/en-us/support/"
private const val KB_LOCALE_ES = "es"
private const val KB_LOCALE_EN = "en"
private const val KB_LOCALE_DE = "de"
private const val KB_LOCALE_FR = "fr"
private const val KB_LOCALE_IT = "it"
private const val KB_LOCALE_JA = "ja"
private const val KB_LOCALE_ZH = "zh"

/**
 * Both slash variants of some URLs are listed because lookup is exact.
 */
private val KB_SUPPORT_WHITE_LISTED_ARTICLES = listOf(
    "https://kb.lansalor.com/1133448",
    "https://kb.lansalor.com/1133448/",
    "https://kb.lansalor.com/996",
    "https://kb.lansalor.com/996/",
    "https://kb.lansalor.com/000062369/What-is-the-Assistant-PIN-feature-and-how-do-I-use-it",
)
