/*
 * Closes the review dialog after posting an empty fragment result under a fixed key that a result
 * listener can match.
 */
package com.lansalor.app.main.locations

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

class ReviewLocationsRouter(private val fragment: DialogFragment) {

    fun finish() {
        with(fragment) {
            setFragmentResult("REVIEW_LOCATIONS_RESULT_KEY", bundleOf())
            dismiss()
        }
    }
}
