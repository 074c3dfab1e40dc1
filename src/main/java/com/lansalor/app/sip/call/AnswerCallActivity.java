/*
 * Shows the incoming doorbell call screen as a ShowOnLockScreenActivity. onCreate reads a
 * unique-ID extra and looks up the call handler in DoorbellCallsManager, finishing at once if
 * either is missing. Otherwise it shows the doorbell name, wires accept and decline to the
 * handler, and registers itself as a call-status listener. The activity finishes after either
 * button is pressed or when the status becomes disconnected, and it unregisters in onDestroy.
 */
package com.lansalor.app.sip.call;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.sip.call.doorbell.DoorbellCallHandler;
import com.lansalor.app.sip.call.doorbell.DoorbellCallsManager;
import com.lansalor.app.sip.pjsip.PjSipCallStatus;
import com.lansalor.app.sip.pjsip.PjSipCallStatusListener;
import com.lansalor.app.utils.activity.ShowOnLockScreenActivity;

public class AnswerCallActivity extends ShowOnLockScreenActivity implements PjSipCallStatusListener {

    // =============================================================================================
    // Private Constants
    // =============================================================================================

    private static final String TAG = AnswerCallActivity.class.getSimpleName();

    // =============================================================================================
    // Private Fields
    // =============================================================================================

    private DoorbellCallHandler doorbellCallHandler = null;

    // =============================================================================================
    // Lifecycle
    // =============================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // USER_PORTRAIT allows portrait or reverse portrait, following the user's rotation
        // setting.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        setContentView(R.layout.activity_answer_call);

        // Get call information data
        Bundle bundle = getIntent().getExtras();

        // A missing bundle or key finishes the activity before any view is wired.
        // doorbellCallHandler then stays null, so onDestroy skips unregistering.
        if(bundle == null || !bundle.containsKey("com.lansalor.app.UNIQUE_ID")) {
            ArloLog.e(TAG, "onCreate: Can't find call handler. Finish activity!");
            this.finish();
            return;
        }

        String uniqueId = bundle.getString("com.lansalor.app.UNIQUE_ID");

        // Get call handler
        if(uniqueId == null || (doorbellCallHandler = DoorbellCallsManager.getCallHandler(uniqueId)) == null ){
            ArloLog.e(TAG, "onCreate: Can't find call handler. Finish activity!");
            this.finish();
            return;
        }

        // Set doorbell name
        ((TextView)findViewById(R.id.doorbell_answer_call_title)).setText(doorbellCallHandler.getDoorbellCallInfo().getDeviceName());

        // Accept/Decline buttons
        View acceptButton = findViewById(R.id.doorbell_answer_call_accept_button),
                declineButton = findViewById(R.id.doorbell_answer_call_decline_button);

        // One listener serves both buttons: any view other than the accept button counts as a
        // decline. Either choice is passed to the handler before the activity finishes.
        View.OnClickListener cl = v -> {
            if(v.equals(acceptButton)) {
                doorbellCallHandler.onCallAccepted();
            } else {
                doorbellCallHandler.onCallDeclined();
            }
            this.finish();
        };

        acceptButton.setOnClickListener(cl);
        declineButton.setOnClickListener(cl);

        // Call status listener
        doorbellCallHandler.addCallStatusListener(this);
        // Applies the current status once right after registering, so a call that was already
        // disconnected closes this screen immediately.
        onCallStatusChanged(doorbellCallHandler.getStatus());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stop listening for call status changes
        if(doorbellCallHandler != null) {
            doorbellCallHandler.removeCallStatusListener(this);
        }
    }

    // =============================================================================================
    // Listener
    // =============================================================================================

    @Override
    public void onCallStatusChanged(PjSipCallStatus status) {
        // Only the disconnected status acts here; every other status leaves the screen open.
        if(status == PjSipCallStatus.disconnected) {
            this.finish();
        }
    }
}
