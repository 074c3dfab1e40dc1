package com.lansalor.ui.binding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Binding of this fragment's view, made by [bindingFactory] (usually `XBinding::bind`).
 */
fun <T : ViewBinding> Fragment.viewBinding(bindingFactory: (View) -> T): FragmentViewBindingDelegate<T> =
    FragmentViewBindingDelegate(bindingFactory)
