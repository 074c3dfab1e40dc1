/*
 * Extensions that wrap fragment transactions. inTransaction begins a transaction, applies the
 * given lambda and commits it, and the activity helpers use it to add or replace a fragment in a
 * container, optionally recording a back stack entry.
 */
package com.lansalor.app.geofencing.extention

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
    // The lambda must return the transaction, so that chains such as replace followed by
    // addToBackStack fit; commit schedules the change rather than running it at once.
    beginTransaction().func().commit()
}

fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int) {
    supportFragmentManager.inTransaction { add(frameId, fragment) }
}

fun AppCompatActivity.replaceFragment(fragment: Fragment, frameId: Int) {
    supportFragmentManager.inTransaction { replace(frameId, fragment) }
}

fun AppCompatActivity.replaceFragmentAndSaveInBackStack(fragment: Fragment, frameId: Int) {
    // The entry has no name, so it can be popped only by position.
    supportFragmentManager.inTransaction { replace(frameId, fragment).addToBackStack(null) }
}
