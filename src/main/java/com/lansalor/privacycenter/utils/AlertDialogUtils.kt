/*
 * Lets an AlertDialog.Builder show a title that spans several lines: the string-resource overload
 * resolves the text and hands it to the String overload, which inflates a custom title view.
 */
package com.lansalor.privacycenter.utils

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.lansalor.privacycenter.databinding.CustomAlertTitleBinding

/**
 * Function to set a multiline dialog title.
 */
fun AlertDialog.Builder.setMultilineTitle(title: String): AlertDialog.Builder {
    // The view is inflated without a parent, using the inflater from the builder's context.
    val binding: CustomAlertTitleBinding =
        CustomAlertTitleBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    binding.title.text = title
    this.setCustomTitle(binding.root)
    return this
}

/**
 * Function to set a multiline dialog title.
 */
fun AlertDialog.Builder.setMultilineTitle(@StringRes resId: Int): AlertDialog.Builder {
    val titleString: String = context.resources.getString(resId)
    return this.setMultilineTitle(titleString)
}
