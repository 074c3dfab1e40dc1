package com.lansalor.app.e911;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lansalor.app.R;
import com.lansalor.app.databinding.ActivityE911CallBinding;
import com.lansalor.logger.ArloLog;

import java.util.Locale;

/**
 * E911 call screen. It starts the call session for the emergency location named by the
 * "com.lansalor.app.EMERGENCY_LOCATION_ID" extra, or for the active location when no id is given,
 * and shows the session's state. Minimizing closes the screen and leaves the call running.
 */
public class E911CallActivity extends AppCompatActivity {

    public static final String TAG = E911CallActivity.class.getName();

    public static final String EXTRA_EMERGENCY_LOCATION_ID = "com.lansalor.app.EMERGENCY_LOCATION_ID";

    private static final long CALL_TIMER_PERIOD_MS = 1000L;

    private ActivityE911CallBinding binding;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable callTimer = new Runnable() {
        @Override
        public void run() {
            updateCallTime();
            handler.postDelayed(this, CALL_TIMER_PERIOD_MS);
        }
    };

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String locationId) {
        context.startActivity(E911CallManager.createE911CallIntent(context, locationId));
    }

    /**
     * Asks the user to confirm the call to 911 for the given location. A null listener only
     * closes the dialog.
     */
    public static void displayCallConfirmationDialog(Context context, EmergencyLocation location,
                                                     DialogInterface.OnClickListener onConfirm,
                                                     DialogInterface.OnClickListener onCancel) {
        String address = location != null && location.getFullAddress() != null ? location.getFullAddress() : "";
        new AlertDialog.Builder(context)
                .setTitle(R.string.e911_dialog_title_call_911)
                .setMessage(context.getString(R.string.e911_dialog_text, address))
                .setPositiveButton(R.string.nsp_rn_cta_call_e911, onConfirm)
                .setNegativeButton(R.string.cancel, onCancel)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityE911CallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.activityE911EndCallButton.setOnClickListener(view -> {
            E911CallManager.getInstance().stopActiveSession();
            finish();
        });
        binding.activityE911MinimizeButton.setOnClickListener(view -> finish());
        binding.activityE911SpeakerModeButton.setOnClickListener(view -> {
            E911CallSession session = E911CallManager.getInstance().getActiveE911Session();
            if (session != null) {
                session.toggleSpeaker();
                binding.activityE911SpeakerModeButton.setSelected(!binding.activityE911SpeakerModeButton.isSelected());
            }
        });

        E911CallSession session = E911CallManager.getInstance().getActiveE911Session();
        if (session == null) {
            EmergencyLocation location = getEmergencyLocation();
            if (location == null) {
                ArloLog.e(TAG, "No emergency location to call for");
                finish();
                return;
            }
            session = E911CallManager.getInstance().startSession(location, this::onCallStateChanged);
        }
        showState(session.getState());
    }

    private EmergencyLocation getEmergencyLocation() {
        String locationId = getIntent().getStringExtra(EXTRA_EMERGENCY_LOCATION_ID);
        E911LocationStorage storage = E911LocationStorage.getInstance();
        return locationId != null ? storage.getEmergencyLocation(locationId) : storage.getActiveEmergencyLocation();
    }

    private void onCallStateChanged(E911CallSession.E911CallState state) {
        handler.post(() -> showState(state));
    }

    private void showState(E911CallSession.E911CallState state) {
        if (isFinishing() || binding == null) {
            return;
        }
        switch (state) {
            case calling:
                binding.activityE911CallConnectingStatus.setVisibility(View.VISIBLE);
                binding.activityE911CallConnectingStatus.setText(R.string.cw_Connecting);
                binding.activityE911CallStatus.setVisibility(View.GONE);
                break;
            case active:
                binding.activityE911CallConnectingStatus.setVisibility(View.GONE);
                binding.activityE911CallStatus.setVisibility(View.VISIBLE);
                handler.removeCallbacks(callTimer);
                handler.post(callTimer);
                break;
            case failed:
            case ended:
                handler.removeCallbacks(callTimer);
                finish();
                break;
        }
    }

    private void updateCallTime() {
        E911CallSession session = E911CallManager.getInstance().getActiveE911Session();
        if (session == null || session.getCallStartTime() < 0) {
            return;
        }
        long seconds = (System.currentTimeMillis() - session.getCallStartTime()) / 1000L;
        binding.activityE911CallStatus.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
