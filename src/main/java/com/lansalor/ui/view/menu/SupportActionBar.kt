@file:JvmName("SupportActionBarKt")

package com.lansalor.ui.view.menu

import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment

/**
 * Property form of [getSupportActionBar]: the action bar of the fragment's activity, if it has one.
 */
val Fragment.supportActionBar: ActionBar?
    get() = getSupportActionBar()
