/*
 * Supplies the fragment's arguments Bundle, throwing IllegalStateException rather than returning
 * null when none were set.
 */
package com.lansalor.app.main.details.camera

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsBundleProvider(private val fragment: Fragment) : Function0<Bundle> {

    override fun invoke(): Bundle {
        val args = fragment.arguments
        return args ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }

}
