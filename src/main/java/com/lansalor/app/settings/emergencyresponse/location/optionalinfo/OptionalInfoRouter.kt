/*
 * Gives the presenter a single call that dismisses the wrapped dialog fragment.
 */
package com.lansalor.app.settings.emergencyresponse.location.optionalinfo

import androidx.fragment.app.DialogFragment

class OptionalInfoRouter(private val dialog: DialogFragment) {

    /**
     * Dismisses the dialog.
     */
    fun finish() {
        dialog.dismiss()
    }
}
