/*
 * Asks the user to confirm triggering a siren named by a unique id in the launching intent, then
 * turns it on. The work runs only on the first onResume; later resumes return at once. The siren
 * is looked up among provisioned modules, which are first restored from the database when devices
 * are not ready. With no id or no match, the activity finishes. Confirming updates the local
 * module and sends the new state to the server, using the current login or first fetching a
 * session from the stored token.
 */
package com.lansalor.app.activity;

import android.os.Bundle;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.devices.siren.SirenModule;
import com.lansalor.devices.siren.SirenState;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;

import org.json.JSONException;
import org.json.JSONObject;

public class SirenConfirmationActivity extends RequestPermissionsCompatActivity {
  private SirenModule sirenModule;
  /**
   * Set in onCreate and cleared on the first resume, so the dialog appears once per activity
   * instance.
   */
  private boolean firstShowing;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppSingleton.startAppsee();

    firstShowing = true;
  }

  @Override public void onResume() {
    super.onResume();

    if (firstShowing) {
      firstShowing = false;
    } else {
      return;
    }

    // Only launches from a push notification log an engagement event, tagged as an alarm action.
    if (getIntent().getBooleanExtra(
        "com.lansalor.app.INTENT_WAS_CREATED_BY_PUSH_NOTIFICATION", false)) {
      EventProperties properties = new EventProperties();

      properties.addPropertyEnumValue(EventProperties.EventPropertyName.Notification_Action_Type,
          EventProperties.EventPropertyValue.Alarm);

      AppSingleton.getLogger()
          .logEvent(LoggingCategory.User_Engagement,
              EventKey.FUNC_Notification_Action_Invoked, properties);
    }

    String mUniqueId = getIntent().getStringExtra("com.lansalor.app.UNIQUE_ID");

    if (mUniqueId == null) {
      finish();
      return;
    }

    if (!DeviceUtils.getInstance().isDevicesReady()) {
      DevicesFetcher.restoreDevicesFromDatabase();
    }

    // Compares unique ids without regard to case and takes the first provisioned siren that
    // matches, or null when none does.
    sirenModule =
        (SirenModule) DeviceUtils.getInstance().getProvisionedSirenModules().filter(
            module -> module.getUniqueId().equalsIgnoreCase(mUniqueId))
            .findFirst()
            .orElse(null);

    if (sirenModule != null) {
      AlertModel alertModel = new AlertModel();
      alertModel.setTitle(getString(R.string.siren_widget_dialog_title_are_you_sure_trigger_alarm));
      alertModel.setMessage(getString(R.string.siren_widget_dialog_subtitle_this_may_get_loud));
      // Any dismissal, including Cancel, closes the activity.
      alertModel.setOnDismissListener(dialog -> {
        finish();
      });
      alertModel.setCancelableOnTouchOutside(false);
      alertModel.setPositiveButton(new AlertButton(getString(R.string.activity_ok), (dialog, which) -> {
        if (VuezoneModel.isLoggedIn()) {
          turnOnSiren(sirenModule);
        } else {
          HttpApi.getInstance()
              .getSession(VuezoneModel.getTokenFromStaticStorage(), (success, errorCode, o) -> {
                if (success) {
                  turnOnSiren(sirenModule);
                }
              });
        }

        // finish runs as soon as the request starts and does not wait for the session callback; if
        // the session call fails, nothing is sent.
        finish();
      }));
      alertModel.setNegativeButton(
          new AlertButton(getString(R.string.activity_cancel), null));

      AlertCreator alertCreator = new AlertCreator(alertModel);
      alertCreator.createAndShowAlert(this);
    } else {
      finish();
    }
  }

  /**
   * Builds a payload with state on and the non-stop duration from resources, applies it to the
   * local module, then sends it with no callback. A JSONException only prints the stack trace and
   * skips the remaining steps.
   */
  private void turnOnSiren(SirenModule sirenModule) {
    try {
      JSONObject sirenState = new JSONObject();

      sirenState.put("sirenState", SirenState.on.name());
      sirenState.put("duration", AppSingleton.getInstance()
          .getResources()
          .getInteger(R.integer.siren_duration_non_stop));

      // Update the local model with the new siren state.
      sirenModule.updateSirenInfo(sirenState);

      HttpApi.getInstance().setSiren(sirenState, sirenModule, null);

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
