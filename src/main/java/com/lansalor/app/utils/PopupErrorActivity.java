/*
 * Shows an error message, passed as the "content" string extra, in a translucent popup and closes
 * it when the user taps the outer layout or an ERROR_CLOSE broadcast arrives. onCreate finishes at
 * once if no message is supplied, while onNewIntent swaps the text shown by the running instance.
 * Both close paths and onDestroy clear VuezoneModel's error-display flag, and the receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.lansalor.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.commonresources.R;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.ArloTextView;

public class PopupErrorActivity extends AppCompatActivity {
    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Members
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    MessageReceiver  messageReceiver;

    public static final String TAG = PopupErrorActivity.class.getName();

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // UI Elements
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    ArloTextView tvContent;

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Initialization
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the window is built with the chosen
        // translucent style.
        setTheme(new IsUx4EnabledInteractor().invoke() ? R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent : R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent);
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        setContentView(com.lansalor.app.R.layout.popuperroractivity);
        tvContent = findViewById(com.lansalor.app.R.id.textViewContent);
        // Tapping anywhere on the outer layout dismisses the popup.
        findViewById(com.lansalor.app.R.id.popup_error_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanup();
            }
        });

        // Consuming every touch on the message container keeps taps on the message itself from
        // reaching the outer layout's dismiss handler.
        findViewById(com.lansalor.app.R.id.popup_error_container_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        String cErrorContent = i.getStringExtra("content");
        // Finishing here returns before the receiver is registered, so messageReceiver stays null
        // and onDestroy must skip unregistering it.
        if ( cErrorContent == null )
        {
            ArloLog.w(TAG, "onCreate: errorMessage is null. Finishing...");
            finish();
            return;
        }

        reportUIError(cErrorContent);

        // The receiver is registered only after a message has been shown, and lets other code
        // close this popup by broadcasting ERROR_CLOSE.
        IntentFilter filter = new IntentFilter(VuezoneModel.ERROR_CLOSE);
        messageReceiver = new MessageReceiver();
        registerReceiver(messageReceiver, filter);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        String cErrorContent = intent.getStringExtra("content");
        // A new intent without content leaves the message already on screen unchanged.
        if (cErrorContent == null) {
            ArloLog.w(TAG, "onNewIntent: errorMessage is null");
            return;
        }

        reportUIError(cErrorContent);
    }

    @Override
    public void onDestroy()
    {
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }
        // The flag is cleared here as well as in cleanup, so it is reset however the activity
        // ends.
        VuezoneModel.setBErrorDisplay(false);
        super.onDestroy();
    }

    private boolean reportUIError(final String cErrorContent)
    {
        tvContent.setText(cErrorContent);
        return true;
    }

    private void cleanup()
    {
        VuezoneModel.setBErrorDisplay(false);
        finish();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Broadcast Receivers
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    class MessageReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(VuezoneModel.ERROR_CLOSE))
            {
                cleanup();
            }
        }
    }


}
