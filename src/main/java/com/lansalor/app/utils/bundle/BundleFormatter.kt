package com.lansalor.app.utils.bundle

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Formats a saved state bundle as text
 */
interface BundleFormatter {
    /**
     * @param context a given activity
     * @param bundle the bundle to format
     * @return the formatted bundle
     */
    fun format(context: Activity, bundle: Bundle): String

    /**
     * Formats the saved state of a given fragment
     *
     * @param fm the fragment manager of the fragment
     * @param f the fragment
     * @param bundle the bundle to format
     * @return the formatted bundle
     */
    fun format(fm: FragmentManager, f: Fragment, bundle: Bundle): String
}
