/*
 * Acts as a screen-less step for incoming links: it hands the launching intent to the mapper and
 * closes straight away, whether or not the mapping worked.
 */
package com.lansalor.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.utils.IntentHelper;
import com.lansalor.app.utils.UriToIntentMapper;

public class AircardLinkDispatcherActivity extends AppCompatActivity
{
    private final String TAG = AircardLinkDispatcherActivity.class.getName();
    private final UriToIntentMapper uriToIntentMapper = new UriToIntentMapper(this, new IntentHelper());

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            uriToIntentMapper.dispatchIntent(getIntent());
        }
        catch (IllegalArgumentException e)
        {
            ArloLog.e(TAG, "Invalid URI", e);
        }
        finally
        {
            // finish runs in finally so the activity never stays open, even when the mapper
            // rejects the intent with an IllegalArgumentException; other exceptions are not caught
            // here.
            finish();
        }
    }
}
