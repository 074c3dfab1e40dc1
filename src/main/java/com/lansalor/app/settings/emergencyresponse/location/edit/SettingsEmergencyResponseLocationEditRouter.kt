/*
 * Opens EmergencyResponseSetUpActivity for a location in one of three modes: location, member or
 * pet edit. Each public method builds its intent and passes it through openPage(), which gets the
 * result back from the navigator and hands it to the optional callback as an
 * EmergencyDataUpdatedEvent.
 */
package com.lansalor.app.settings.emergencyresponse.location.edit

import android.content.Intent
import android.os.Bundle

import androidx.core.util.Consumer

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.app.settings.emergencyresponse.setup.EmergencyResponseSetUpActivity

class SettingsEmergencyResponseLocationEditRouter(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator) {

  fun toLocationEditSettings(locationId: String, resultCallback: Consumer<EmergencyDataUpdatedEvent>?) {
    openPage(EmergencyResponseSetUpActivity.getLocationEditIntent(navigator.context, locationId), resultCallback)
  }

  fun toMemberSettings(locationId: String, resultCallback: Consumer<EmergencyDataUpdatedEvent>?) {
    openPage(EmergencyResponseSetUpActivity.getMemberEditIntent(navigator.context, locationId), resultCallback)
  }

  fun toPetSettings(locationId: String, resultCallback: Consumer<EmergencyDataUpdatedEvent>?) {
    openPage(EmergencyResponseSetUpActivity.getPetEditIntent(navigator.context, locationId), resultCallback)
  }

  /**
   * Reads the "message" entry of the result Bundle with a safe cast. A missing or non-event value
   * is ignored, and so is a null callback.
   */
  private fun openPage(intent: Intent, resultCallback: Consumer<EmergencyDataUpdatedEvent>?) {
    navigator.startActivityForResult(intent) { data: Bundle ->
      val resultCode = data.getSerializable("message") as? EmergencyDataUpdatedEvent
      if (resultCode != null) {
        resultCallback?.accept(resultCode)
      }
    }
  }
}
