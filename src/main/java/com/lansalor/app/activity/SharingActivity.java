package com.lansalor.app.activity;

import android.os.Bundle;

import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;

public class SharingActivity extends RequestPermissionsCompatActivity {

  public static final String TAG = SharingActivity.class.getName();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // When the data model check fails, the check finishes this activity and onCreate returns.
    if (!VuezoneModel.CheckDataModelIntegrity(this)) {
      return; // do not proceed
    }

  }

  @Override protected void onResume() {
    super.onResume();

    // Sharer utils hold this activity as context only while it is resumed. onPause sets it back to
    // null.
    AppSingleton.getInstance().getSharerUtils().setContextActivity(this);
  }

  @Override protected void onPause() {
    super.onPause();

    AppSingleton.getInstance().getSharerUtils().setContextActivity(null);
  }
}
