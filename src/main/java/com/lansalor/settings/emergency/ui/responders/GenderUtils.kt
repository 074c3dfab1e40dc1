/*
 * Turns each Gender value into a display label read from the given Resources, so the text follows
 * the app's localized strings.
 */
package com.lansalor.settings.emergency.ui.responders

import android.content.res.Resources
import com.lansalor.commonresources.R
import com.lansalor.emergencyaccess.domain.location.model.Gender

/**
 * The when covers every Gender case and returns a value, so a new Gender constant stops
 * compilation until it gets a label.
 */
fun Gender.toUiString(resources: Resources): String =
    when (this) {
        Gender.Male -> resources.getString(R.string.a63889cfb9d3cbe05d1bd2be5cc9953fd)
        Gender.Female -> resources.getString(R.string.ab719ce180ec7bd9641fece2f920f4817)
        Gender.Other -> resources.getString(R.string.system_settings_arlo_smart_alerts_pg_label_other)
        Gender.DeclineToState -> resources.getString(R.string.a677c0be4e44141acd18cacb1ad9b1cb5)
    }
