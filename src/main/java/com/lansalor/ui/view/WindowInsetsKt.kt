/*
 * Lets a view handle window insets a single time: the listener runs the block, unregisters itself,
 * and passes the insets on unchanged.
 */
package com.lansalor.ui.view

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun View.applyWindowInsetsOnce(
    block: (view: View, insets: WindowInsetsCompat) -> Unit,
) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        block(v, insets)
        ViewCompat.setOnApplyWindowInsetsListener(v, null)
        insets
    }
}
