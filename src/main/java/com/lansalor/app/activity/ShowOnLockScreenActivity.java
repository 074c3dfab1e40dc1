/*
 * Base for activities whose window has no title, turns the screen on, appears over the lock
 * screen, dismisses the keyguard and keeps the screen on while shown; subclasses get this setup by
 * calling super.onCreate.
 */
package com.lansalor.app.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;

public abstract class ShowOnLockScreenActivity extends RequestPermissionsCompatActivity {

  @SuppressWarnings("deprecation")
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
    getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }
}
