/*
 * Acts as a pass-through screen for incoming links: onCreate hands the launching intent to a
 * UriToIntentMapper and then finishes, so the activity never stays open.
 */
package com.lansalor.app.deeplink.aircard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.utils.IntentHelper;
import com.lansalor.app.utils.UriToIntentMapper;

/**
 * Hands the incoming link intent to the URI mapper and closes itself.
 */
public class AircardLinkDispatcherActivity extends AppCompatActivity {

    private final String TAG = AircardLinkDispatcherActivity.class.getName();

    private final UriToIntentMapper uriToIntentMapper = new UriToIntentMapper(this, new IntentHelper());




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            uriToIntentMapper.dispatchIntent(this.getIntent());
        } catch (IllegalArgumentException e) {
            ArloLog.e(TAG, "Invalid URI", e);
        } finally {
            // Runs whether dispatch succeeded or threw, so a malformed link is logged and still
            // closes this activity.
            finish();
        }
    }
}
