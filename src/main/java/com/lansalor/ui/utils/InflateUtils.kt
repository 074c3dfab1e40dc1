/*
 * Inflates a layout against root for its layout params, leaving attachment to callers.
 */
package com.lansalor.ui.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

fun inflate(root: ViewGroup, @LayoutRes layoutId: Int): View =
    LayoutInflater.from(root.context).inflate(layoutId, root, false)
