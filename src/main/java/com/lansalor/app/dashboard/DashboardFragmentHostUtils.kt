/*
 * Returns the fragment's activity as DashboardActivityHost, throwing ClassCastException naming the
 * activity when it does not implement it.
 */
package com.lansalor.app.dashboard

import androidx.fragment.app.Fragment

fun Fragment.requireDashboardActivityHost(): DashboardActivityHost {
    return requireActivity().let {
        if (it is DashboardActivityHost) it else {
            throw ClassCastException("$it must implement DashboardActivityHost")
        }
    }
}
