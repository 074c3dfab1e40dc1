/*
 * Builds the confirmation dialog shown when a user location's address has changed. The nested
 * model sets the title, message and two buttons from string resources during construction. Only
 * the positive button runs the supplied callback; the negative one has no click listener attached.
 */
package com.lansalor.app.settings.locations.edit

import android.content.Context
import android.content.DialogInterface

import com.lansalor.commonresources.R
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel

class ConfirmationUserLocationAddressChangedAlertCreator(
    context: Context,
    confirmCallback: () -> Unit
) : AlertCreator(LeaveLocationAlertModel(context, confirmCallback)) {

    class LeaveLocationAlertModel(context: Context, confirmCallback: () -> Unit) : AlertModel() {
        init {
            setTitle(context.getString(R.string.ac7a8e2489cab2c3f7094ac4a4eaf03f1))
            setMessage(context.getString(R.string.a891856e7d7d38a8bffbdba369e491f2b))
            setPositiveButton(AlertButton(context.getString(com.lansalor.app.R.string.auto_save), DialogInterface.OnClickListener { _, _ -> confirmCallback() }))
            // Because no listener is given, choosing this button never calls confirmCallback.
            setNegativeButton(AlertButton(context.getString(R.string.keep_editing_tc_title), null))
        }
    }
}
