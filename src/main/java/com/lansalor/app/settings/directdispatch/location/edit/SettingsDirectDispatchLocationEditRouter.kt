/*
 * Opens the direct-dispatch setup pages for one location id (location, members or pets) and passes
 * back their result. Each public method builds the page's intent from the navigator's context and
 * hands it to openPage. openPage starts the activity for a result and gives the caller's callback
 * any EmergencyDataUpdatedEvent found under the "message" key of the returned bundle.
 */
package com.lansalor.app.settings.directdispatch.location.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.util.Consumer

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.app.settings.directdispatch.setup.DirectDispatchSetUpActivity

class SettingsDirectDispatchLocationEditRouter(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator) {

    fun toLocationEditSettings(
        locationId: String,
        resultCallback: Consumer<EmergencyDataUpdatedEvent>?,
    ) {
        val context: Context = navigator.context
        openPage(DirectDispatchSetUpActivity.getLocationEditIntent(context, locationId), resultCallback)
    }

    fun toMemberSettings(
        locationId: String,
        resultCallback: Consumer<EmergencyDataUpdatedEvent>?,
    ) {
        val context: Context = navigator.context
        openPage(DirectDispatchSetUpActivity.getMemberEditIntent(context, locationId), resultCallback)
    }

    fun toPetSettings(
        locationId: String,
        resultCallback: Consumer<EmergencyDataUpdatedEvent>?,
    ) {
        val context: Context = navigator.context
        openPage(DirectDispatchSetUpActivity.getPetEditIntent(context, locationId), resultCallback)
    }

    private fun openPage(
        intent: Intent,
        resultCallback: Consumer<EmergencyDataUpdatedEvent>?,
    ) {
        // A bundle without that key, or whose value is another type, is ignored because the safe
        // cast yields null. A null callback also drops the event.
        navigator.startActivityForResult(intent) { resultData: Bundle ->
            (resultData.getSerializable(
                "message") as? EmergencyDataUpdatedEvent
            )?.let {
                resultCallback?.accept(it)
            }
        }
    }

}
