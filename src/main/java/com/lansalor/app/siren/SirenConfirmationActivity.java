/*
 * Asks the user to confirm before a siren is triggered, then hands the trigger to a WorkManager
 * job and closes. On its first resume it logs push-notification analytics if the intent says so,
 * then picks a path. If a location id is present and locations are enabled, confirming enqueues a
 * location-wide siren job. Otherwise it needs a device unique id and internet, restores devices
 * asynchronously, finds the matching provisioned siren module and asks before enqueuing a
 * per-module job. getIntent builds the launch intent that carries both ids.
 */
package com.lansalor.app.siren;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.devices.RestoreDevicesInteractor;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.routines.panic.siren.ActivateSirenWorker;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.devices.siren.SirenModule;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import kotlin.Unit;

public class SirenConfirmationActivity extends RequestPermissionsCompatActivity {

    private static final String LOCATION_ID = "LOCATION_ID";
    private final String TAG = SirenConfirmationActivity.class.getSimpleName();
    /**
     * Set in onCreate and cleared on the first onResume, so the dialog flow runs once per created
     * instance and later resumes do nothing.
     */
    private boolean firstShowing;
    /**
     * Filled only in the restore success callback and read by the dialog's positive click. It
     * stays null until a matching module is found.
     */
    private SirenModule sirenModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Picks the translucent theme variant by the UX4 flag. It is applied before super.onCreate
        // so the window is created with that theme.
        int isUX4Enabled = new IsUx4EnabledInteractor().invoke() ?
                R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent :
                R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent;
        setTheme(isUX4Enabled);

        super.onCreate(savedInstanceState);
        AppSingleton.startAppsee();
        firstShowing = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!firstShowing) {
            return;
        }
        // Cleared before any branch, so an early return below still prevents the flow from
        // repeating on a later resume.
        firstShowing = false;
        if (getIntent().getBooleanExtra("com.lansalor.app.INTENT_WAS_CREATED_BY_PUSH_NOTIFICATION", false)) {
            // Handle pn analytics
            EventProperties eventProperties = new EventProperties();
            eventProperties
                    .addPropertyEnumValue(EventProperties.EventPropertyName.Notification_Action_Type,
                            EventProperties.EventPropertyValue.Alarm);

            AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement,
                    EventKey.FUNC_Notification_Action_Invoked, eventProperties);

            ArloLog.i(AnyKt.getTAG(this), "Alarm requested from push notification", false,
                    ArloContext.withNewTransId());
        }

        String locationID = getIntent().getStringExtra(LOCATION_ID);
        // The location path wins whenever an id is present and locations are enabled, and the
        // unique id is then ignored. No internet check is made here because the location worker
        // waits for a connected network.
        if (locationID != null && UserLocationsStateUtils.isLocationsEnabled()) {
            // Multi Locations
            AlertModel model = createAreYouSureAlertModel((dialog, which) -> {
                startActivateSirenForLocation(locationID);
                finish();
            });
            new AlertCreator(model).createAndShowAlert(this);
            return;
        }

        String uniqueId = getIntent().getStringExtra("com.lansalor.app.UNIQUE_ID");
        // With neither the location path nor a unique id there is nothing to trigger, so the
        // screen closes without showing a dialog.
        if (uniqueId == null) {
            finish();
            return;
        }

        // The per-module worker has no network constraint, so connectivity is checked up front and
        // an error is reported instead of queuing a job.
        if (!NetworkUtils.getInstance().isInternetAvailable()) {
            //The request cannot be performed
            VuezoneModel.reportUIError(getString(R.string.app_tv_cam_state_no_internet), null);
            finish();
            return;
        }

        // The module lookup runs only inside the success callback of the device restore. Both
        // outcomes end in either a dialog or finish.
        new RestoreDevicesInteractor(DeviceUtils.getInstance(), new DatabaseModelController()).invoke(new Callback<Unit>() {
            @Override
            public void onSuccess(Unit result) {
                // Find the siren module using the unique id.
                sirenModule = DeviceUtils.getInstance().getProvisionedSirenModules()
                        .filter(module -> module.getUniqueId().equalsIgnoreCase(uniqueId))
                        .findFirst()
                        .orElse(null);
                // Ask for confirmation before launching the siren on its module
                if (sirenModule != null) {
                    AlertModel model = createAreYouSureAlertModel((dialog, which) -> {
                        startEnableSirenWorker(sirenModule,
                                getResources().getInteger(com.lansalor.devices.R.integer.siren_duration_non_stop));
                        finish();
                    });
                    new AlertCreator(model).createAndShowAlert(SirenConfirmationActivity.this);
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ArloLog.e(TAG, "Failed to restore devices", e);
                finish();
            }
        });
    }

    /**
     * Builds the shared confirmation dialog. clickListener runs only for the positive button, and
     * cancel has no listener. Any dismissal finishes the activity, so cancelling also closes the
     * screen, and touches outside the dialog do not dismiss it.
     */
    private AlertModel createAreYouSureAlertModel(DialogInterface.OnClickListener clickListener) {
        AlertModel model = new AlertModel();
        model.setTitle(getString(R.string.siren_widget_dialog_title_are_you_sure_trigger_alarm));
        model.setMessage(getString(R.string.siren_widget_dialog_subtitle_this_may_get_loud));
        model.setOnDismissListener(dialog -> finish());
        model.setCancelableOnTouchOutside(false);
        model.setPositiveButton(new AlertButton(getString(R.string.activity_ok_got_it), clickListener));
        model.setNegativeButton(new AlertButton(getString(R.string.button_cancel), null));
        return model;
    }

    /**
     * Enqueues a one-shot job carrying the module data and duration. Unlike the location job, it
     * has no network constraint.
     */
    private void startEnableSirenWorker(SirenModule sirenModule, long duration) {
        WorkRequest sirenWorkRequest = new OneTimeWorkRequest.Builder(SirenEnableWorker.class)
                .setInputData(SirenEnableWorker.createWorkerData(sirenModule, duration))
                .build();
        WorkManager.getInstance(this).enqueue(sirenWorkRequest);
    }

    /**
     * Enqueues a one-shot location-wide job that WorkManager holds until a network is connected.
     */
    private void startActivateSirenForLocation(String locationId) {
        WorkRequest sirenWorkRequest = new OneTimeWorkRequest.Builder(ActivateSirenWorker.class)
                .setInputData(ActivateSirenWorker.createWorkerData(locationId))
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        WorkManager.getInstance(this).enqueue(sirenWorkRequest);
    }

    /**
     * Every intent built here marks the launch as coming from a push notification, so analytics
     * are logged on the first resume. A null location id sends the activity down the unique-id
     * path.
     */
    public static Intent getIntent(Context context, String uniqueId, String locationId) {
        Intent intent = new Intent(context, SirenConfirmationActivity.class);
        intent.putExtra("com.lansalor.app.FLAG_CLOSE_SYSTEM_DIALOGS", true);
        intent.putExtra("com.lansalor.app.INTENT_WAS_CREATED_BY_PUSH_NOTIFICATION", true);
        intent.putExtra("com.lansalor.app.UNIQUE_ID", uniqueId);
        intent.putExtra(LOCATION_ID, locationId);
        return intent;
    }
}
