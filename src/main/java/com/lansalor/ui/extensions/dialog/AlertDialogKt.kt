/*
 * Shortcuts to an AlertDialog's negative and positive buttons; getButton gives these only once the
 * dialog has been created, usually after show().
 */
package com.lansalor.ui.extensions.dialog

import android.content.DialogInterface
import android.widget.Button
import androidx.appcompat.app.AlertDialog

fun AlertDialog.getNegativeButton(): Button = getButton(DialogInterface.BUTTON_NEGATIVE)

val AlertDialog.positiveButton: Button
    get() = getButton(DialogInterface.BUTTON_POSITIVE)
