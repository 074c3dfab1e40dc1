package com.lansalor.ui.extensions.text

import android.widget.EditText

/**
 * Checks to see if the new text matches the current text before
 * updating it with a set.
 */
fun EditText.updateText(textValue: CharSequence) {
    // Compares plain text so that setText runs only on a real change, leaving the cursor and
    // watchers alone.
    if (textValue.toString() != text?.toString()) {
        setText(textValue)
    }
}
