/*
 * Returns true only for eleven fixed two-letter codes, matched case-sensitively.
 */
package com.lansalor.app.utils

fun isOnboardingVideoDoorbellInEU(country: String) = when (country) {
    "GB", "FR", "IT", "ES", "NL", "SE", "DK", "FI", "NO", "IS", "DE" -> true
    else -> false
}
