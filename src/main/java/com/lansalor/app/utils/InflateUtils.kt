/*
 * Inflates a layout using the parent for context and layout params, without attaching it.
 */
package com.lansalor.app.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun inflate(root: ViewGroup, @LayoutRes layoutId: Int): View =
    LayoutInflater.from(root.context).inflate(layoutId, root, false)
