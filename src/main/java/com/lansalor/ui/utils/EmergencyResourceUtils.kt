/*
 * Builds display pieces for the emergency screens: a two-line address with a bolded first line, a
 * formatted address string from a location, a background drawable per action, and a label per
 * action. The two action helpers choose by when branches and throw IllegalStateException for
 * actions they don't map.
 */
package com.lansalor.ui.utils

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

import androidx.core.content.ContextCompat

import com.lansalor.emergencyresponse.R
import com.lansalor.commonresources.R as CommonR
import com.lansalor.ui.presentation.model.EmergencyResponseLocation
import com.lansalor.ui.presentation.state.EmergencyAction

fun createAddressSentences(home: String, address: String): SpannableString {
    val spannable = SpannableString("$home\n$address")
    // Bold spans only indices 0 until home.length; for home "Home" that is chars 0–3, so the
    // newline and address stay plain.
    spannable.setSpan(StyleSpan(Typeface.BOLD), 0, home.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}

fun createAddressString(location: EmergencyResponseLocation): String {
    val address =
        StringBuilder()
            .apply {
                append(location.addressLine1)
                // Line two is joined with a single space and is skipped when empty, so no trailing
                // space appears.
                if (location.addressLine2.isNotEmpty()) {
                    append(" ")
                    append(location.addressLine2)
                }
            }
            .toString()

    // Each part is added only when non-empty; e.g. "City", "ST", "12345" gives "City, ST 12345",
    // while "City", "", "12345" gives "City, 12345".
    val cityCodePostal =
        StringBuilder()
            .apply {
                if (location.city.isNotEmpty()) {
                    append(location.city)
                }
                if (location.state.isNotEmpty()) {
                    if (isNotEmpty()) {
                        append(", ")
                    }
                    append(location.state)
                }
                if (location.zip.isNotEmpty()) {
                    if (isNotEmpty()) {
                        // A zip after a state takes a space, but after a bare city it takes a
                        // comma.
                        if (location.state.isNotEmpty()) {
                            append(" ")
                        } else {
                            append(", ")
                        }
                    }
                    append(location.zip)
                }
            }
            .toString()

    return StringBuilder()
        .apply {
            append(address)

            // The newline is added only with a second line, so a location with no city, state or
            // zip yields one line and no trailing newline.
            if (cityCodePostal.isNotEmpty()) {
                append("\n")
                append(cityCodePostal)
            }
        }
        .toString()
}

fun getEmergencyGradientBackground(context: Context, emergencyAction: EmergencyAction): Drawable? =
    when (emergencyAction) {
        EmergencyAction.FIRE -> {
            ContextCompat.getDrawable(context, R.drawable.emergency_fire_background)
        }
        EmergencyAction.POLICE -> {
            ContextCompat.getDrawable(context, R.drawable.emergency_police_background)
        }
        // These three actions share the medical background.
        EmergencyAction.MEDICAL,
        EmergencyAction.PANIC,
        EmergencyAction.SIREN -> {
            ContextCompat.getDrawable(context, R.drawable.emergency_medical_background)
        }
        else -> throw IllegalStateException("Unexpected actionType value $emergencyAction ")
    }

/**
 * Only FIRE, POLICE and MEDICAL have a label; PANIC or SIREN reaches else and throws, so callers
 * must check first.
 */
fun getActionName(context: Context, actionType: EmergencyAction): String =
    context.getString(
        when (actionType) {
            EmergencyAction.FIRE -> CommonR.string.abd2b7e5f85a6ea65065c4ebc6d7c95bb
            EmergencyAction.POLICE -> CommonR.string.a5dac73aa49b9ccaca4b9b0d0ef615d10
            EmergencyAction.MEDICAL -> CommonR.string.a077262cc53a1fb1b5f651d31b6bf81ba
            else -> throw IllegalStateException("Unexpected actionType value $actionType ")
        },
    )

/**
 * True for every action except SIREN and PANIC.
 */
fun EmergencyAction.isEmergencyResponse(): Boolean =
    this != EmergencyAction.SIREN && this != EmergencyAction.PANIC
