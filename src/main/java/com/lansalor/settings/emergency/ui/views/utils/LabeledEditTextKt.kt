package com.lansalor.settings.emergency.ui.views.utils

import com.lansalor.settings.emergency.ui.views.LabeledEditText

/**
 * Checks to see if the new value matches the current value before updating it with a set, so the
 * value watchers run only on a real change.
 */
fun LabeledEditText.updateValue(value: CharSequence) {
    if (value.toString() != getValue()?.toString()) {
        setValue(value)
    }
}
