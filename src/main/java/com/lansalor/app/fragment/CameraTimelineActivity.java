/*
 * Hosts a single TimelineFragment for one camera, named by the device id in the CAMERA_INFO intent
 * extra, and keeps the action bar title in step with that camera. The camera field is looked up in
 * onCreate, and again in onResume when the app reports changed devices. That field sets the title
 * and decides whether the settings menu item appears. Back presses and the settings item go
 * through the fragment found by tag: fullscreen is left before the activity closes, and the
 * fragment is told before settings opens.
 */
package com.lansalor.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import com.lansalor.app.R;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;

public class CameraTimelineActivity extends RequestPermissionsCompatActivity
{
    public static final String TAG = CameraTimelineActivity.class
            .getName();
	
	CameraInfo camera;

    /** Called when the activity is first created. */
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns right after super.onCreate when the data model check fails, leaving no layout,
        // fragment or camera set.
        if (VuezoneModel.CheckDataModelIntegrity(this) == false)
            return;

		// Set main Tab layout
		setContentView(R.layout.activity_timeline_history);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.timeline_content_relativelayout);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowTitleEnabled(true);
        bar.setDisplayUseLogoEnabled(false);
        bar.setIcon(android.R.color.transparent);

        Intent intent = getIntent();
	    String cameraId = intent.getStringExtra("com.lansalor.app.CAMERA_INFO");
	    // With no extra, or an id no camera matches, the camera stays null: the default title
	    // remains and the settings item is hidden.
	    if (cameraId != null) {
		    camera = DeviceUtils.getInstance().getCamera(cameraId);
		    if (camera != null) {
			    bar.setTitle(camera.getDeviceName());
		    }
	    }

		// Adds the fragment only if none has this tag yet. After a recreation the fragment manager
		// restores the old one, and adding again would stack a duplicate.
		if (getSupportFragmentManager().findFragmentByTag(TimelineFragment.TAG) == null)
			getSupportFragmentManager().beginTransaction().add(R.id.tabcontent, new TimelineFragment(), TimelineFragment.TAG).commit();
    }

	@Override protected void onResume() {
		super.onResume();

		if (AppSingleton.getInstance().isDevicesChanged())
		{
			//check that this camera still exists
            Intent intent = getIntent();
			// Looks the camera up again by the same extra. If the device list no longer has it,
			// the activity finishes instead of showing a stale title.
			CameraInfo oldCamera = DeviceUtils.getInstance().getCamera(intent.getStringExtra("com.lansalor.app.CAMERA_INFO"));
			camera = oldCamera;
			if (camera == null)
				finish(); //camera deleted somehow while being in timeline
            else {
                ActionBar bar = getSupportActionBar();
                bar.setTitle(camera.getDeviceName());
            }
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Reset the filter.
        AppSingleton.getInstance().setLibFilter(null);
    }


    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.timeline_activity_menu, menu);
		            
        // The settings item is visible only for a found camera in the owner role.
        MenuItem item=(MenuItem)menu.findItem(R.id.timeline_menu_action_camera_settings);
		
		//camera will be null if it's a device pushed from a different location.
		if (camera != null && camera.isOwnerRole())
			item.setVisible(true);
		else
			item.setVisible(false);
		
		return true;
	}


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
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
        
	private void goToCameraSettings() {
		Intent intent = new Intent(this, SettingsFragmentsActivity.class);
		intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_CAMERA_SETTINGS);
		// camera is non-null here because the settings item is only visible when a camera was
		// found.
		intent.putExtra("com.lansalor.app.CAMERA_INFO", camera.getDeviceId());

		if (getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentByTag(TimelineFragment.TAG) != null) {
			TimelineFragment timelineFragment = (TimelineFragment)getSupportFragmentManager().findFragmentByTag(TimelineFragment.TAG);
			if (timelineFragment != null) {
				// Runs before startActivity, so the fragment's state is set before this activity
				// is paused.
				timelineFragment.setIsInSettingsAndSaveCurrentDate(true);
            }
		}

		startActivity(intent);
	}
    
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager() == null || getSupportFragmentManager().findFragmentByTag(TimelineFragment.TAG) == null) {
            super.onBackPressed(); return;
        }

        TimelineFragment timelineFragment = (TimelineFragment)getSupportFragmentManager().findFragmentByTag(TimelineFragment.TAG);
        // A fullscreen timeline is first returned to normal view, and only the next back press
        // leaves the activity.
        if (timelineFragment != null && timelineFragment.isFullscreen()) {
            timelineFragment.onFullscreenRequest(false, null);
        } else {
            super.onBackPressed();
        }
    }

    public void replaceTimelineFragment() {
        if (getSupportFragmentManager() == null || getSupportFragmentManager().findFragmentByTag(TimelineFragment.TAG) == null) {
            return;
        }
        // Acts only when the fragment already exists, putting a fresh instance in the same
        // container under the same tag.
        getSupportFragmentManager().beginTransaction().replace(R.id.tabcontent, new TimelineFragment(), TimelineFragment.TAG).commit();
    }
}
