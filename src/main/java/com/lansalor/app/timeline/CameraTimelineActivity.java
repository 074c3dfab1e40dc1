/*
 * Hosts the camera timeline screen: it resolves the camera from the device id extra, titles the
 * action bar with its name and adds one TimelineFragment under a fixed tag. That tag is used to
 * find the fragment so back presses leave fullscreen first, so it is marked before camera settings
 * open, and so it can be replaced by a fresh one. onResume reloads the camera when devices changed
 * and closes the screen if the camera is gone. The settings menu entry is shown only to owners.
 */
package com.lansalor.app.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import com.lansalor.app.R;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.model.IntegrityUtilsKt;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;

public class CameraTimelineActivity extends RequestPermissionsCompatActivity {
    public static final String TAG = CameraTimelineActivity.class.getCanonicalName();

    /**
     * Null when the extra is missing or no camera matches it, in which case the settings entry
     * stays hidden.
     */
    CameraInfo camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The data model check runs before super.onCreate.
        IntegrityUtilsKt.checkDataModelIntegrity(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timeline_history);

        RelativeLayout showHistoryRL = findViewById(R.id.timeline_content_relativelayout);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);

        // A transparent color is set as the icon, so no icon is visible.
        actionBar.setIcon(R.color.arlo_transparent);


        String cameraDeviceId = getIntent().getStringExtra("com.lansalor.app.CAMERA_INFO");
        if (cameraDeviceId != null) {
            camera = DeviceUtils.getInstance().getCamera(cameraDeviceId);
            if (camera != null) {
                actionBar.setTitle(camera.getDeviceName());
            }
        }

        // After recreation the fragment manager restores the tagged fragment, so this check avoids
        // adding a second one.
        if (getSupportFragmentManager().findFragmentByTag(TimelineFragment.TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.tabcontent, new TimelineFragment(), TimelineFragment.TAG).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (AppSingleton.getInstance().isDevicesChanged()) {

            camera = DeviceUtils.getInstance().getCamera(getIntent().getStringExtra("com.lansalor.app.CAMERA_INFO"));

            if (camera == null) {
                // The camera no longer exists, so the screen closes.
                finish();
            } else {
                getSupportActionBar().setTitle(camera.getDeviceName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared lib filter when this screen is destroyed.
        AppSingleton.getInstance().setLibFilter(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.timeline_activity_menu, menu);
        MenuItem settingsItem = menu.findItem(R.id.timeline_menu_action_camera_settings);
        // The entry is visible only when the camera is known and the user has the owner role.
        if (camera != null && camera.isOwnerRole()) {
            settingsItem.setVisible(true);
        } else {
            settingsItem.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.timeline_menu_action_camera_settings:
                goToCameraSettings();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reached only from the settings entry, which is shown only when camera is non-null; the
     * fragment is marked before the new activity starts so it saves its current date.
     */
    private void goToCameraSettings() {
        Intent intent = new Intent(this, SettingsFragmentsActivity.class);
        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_CAMERA_SETTINGS);
        intent.putExtra("com.lansalor.app.CAMERA_INFO", camera.getDeviceId());

        if (getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentByTag(TimelineFragment.TAG) != null) {
            TimelineFragment timelineFragment = (TimelineFragment) getSupportFragmentManager().findFragmentByTag(TimelineFragment.TAG);
            if (timelineFragment != null) {
                timelineFragment.setIsInSettingsAndSaveCurrentDate(true);
            }
        }

        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // While the fragment is fullscreen, back only leaves fullscreen; the next back closes the
        // screen.
        if (getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentByTag(TimelineFragment.TAG) != null) {
            TimelineFragment timelineFragment = (TimelineFragment) getSupportFragmentManager().findFragmentByTag(TimelineFragment.TAG);
            if (timelineFragment != null && timelineFragment.isFullscreen()) {
                timelineFragment.onFullscreenRequest(false, null);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces the fragment only if one exists, putting a new instance under the same tag.
     */
    public void replaceTimelineFragment() {
        if (getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentByTag(TimelineFragment.TAG) != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.tabcontent, new TimelineFragment(), TimelineFragment.TAG).commit();
        }
    }
}
