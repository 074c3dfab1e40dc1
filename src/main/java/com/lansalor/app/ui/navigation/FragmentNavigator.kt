/*
 * Contract for opening fragments, optionally getting a Bundle result under a request key, and
 * finishing; tags default to the simple class name.
 */
package com.lansalor.app.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment

interface FragmentNavigator {
    fun startFragment(fragment: Fragment, tag: String = fragment::class.simpleName ?: "")
    fun startFragmentForResult(
        fragment: Fragment,
        requestKey: String,
        tag: String = fragment::class.simpleName ?: "",
        resultCallback: (Bundle) -> Unit
    )

    fun finish()
}
