/*
 * Shows an incoming doorbell call with accept and decline buttons. onCreate looks up the call
 * handler stored under the unique id passed in the intent extras. If there is no such handler, it
 * logs an error and closes. Otherwise it shows the device name and registers itself as a status
 * listener. It closes once the call reports a disconnected status, and it unregisters in
 * onDestroy.
 */
package com.lansalor.app.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.sip.DoorbellCallHandler;
import com.lansalor.app.sip.DoorbellCallsHolder;
import com.lansalor.app.sip.pjsip.PjSipCallStatus;
import com.lansalor.app.sip.pjsip.PjSipCallStatusListener;

public class AnswerCallActivity extends ShowOnLockScreenActivity implements PjSipCallStatusListener
{
    private static final String TAG = AnswerCallActivity.class.getSimpleName();

    /**
     * Stays null when the lookup fails, so onDestroy has to check it before unregistering.
     */
    private DoorbellCallHandler doorbellCallHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);

        setContentView(R.layout.activity_answer_call);

        Bundle extras = getIntent().getExtras();
        if(extras!=null && extras.containsKey("com.lansalor.app.UNIQUE_ID"))
        {
            String uniqueId = extras.getString("com.lansalor.app.UNIQUE_ID");
            if (uniqueId != null)
            {
                doorbellCallHandler = DoorbellCallsHolder.getInstance().getDoorbellCallHandler(uniqueId);
            }

            if(doorbellCallHandler != null)
            {
                ((TextView) findViewById(R.id.doorbell_answer_call_title)).setText(doorbellCallHandler.getDoorbellCallInfo().getDeviceName());

                final View acceptBtn = findViewById(R.id.doorbell_answer_call_accept_button);
                final View declineBtn = findViewById(R.id.doorbell_answer_call_decline_button);

                // One listener serves both buttons: any view other than the accept button counts
                // as a decline, and either choice closes the screen.
                View.OnClickListener listener = v ->
                {
                    if(v.equals(acceptBtn))
                    {
                        doorbellCallHandler.onCallAccepted();
                    }
                    else
                    {
                        doorbellCallHandler.onCallDeclined();
                    }
                    finish();
                };

                acceptBtn.setOnClickListener(listener);
                declineBtn.setOnClickListener(listener);

                doorbellCallHandler.addCallStatusListener(this);
                // Applies the current status at once, so a call that disconnected before the
                // listener was added still closes the screen instead of waiting for a change that
                // will not come.
                onCallStatusChanged(doorbellCallHandler.getStatus());

                return;
            }
        }


        // Reached when the extras are missing, the id is absent or null, or no handler matches the
        // id.
        ArloLog.e(TAG, "onCreate: Can't find call handler. Finish activity!");
        finish();
    }

    @Override
    public void onCallStatusChanged(PjSipCallStatus status)
    {
        if(status == PjSipCallStatus.disconnected)
        {
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (doorbellCallHandler != null)
        {
            doorbellCallHandler.removeCallStatusListener(this);
        }
    }
}
