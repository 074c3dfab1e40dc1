/*
 * Builds a confirmation dialog asking the user to upgrade. The positive button runs the given
 * callback and the negative button only dismisses. The builder is returned unshown, so callers can
 * still adjust it before calling show().
 */
package com.lansalor.migration.ui.dialogs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

import com.lansalor.commonresources.R

class MigrationAlertCreator {

    fun create(context: Context, onUpgrade: (() -> Unit)): AlertDialog.Builder {
        return AlertDialog.Builder(context)
                .setTitle(R.string.a01bb059ee16a41584560f2d4efa34f36)
                .setMessage(R.string.a9e6313466e109f32e3c911ff4d4f3c69)
                .setPositiveButton(R.string.activity_upgrade) { _: DialogInterface, _ ->
                    onUpgrade()
                }
                .setNegativeButton(R.string.activity_cancel, null)
    }
}
