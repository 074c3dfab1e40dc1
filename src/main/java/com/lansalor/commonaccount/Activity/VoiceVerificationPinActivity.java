/*
 * onCreate picks one of two layouts from the stored voice PIN state, read through
 * VoicePinValue.toVoicePinValue. Only the SET value leads to the remove screen; every other value
 * leads to set-up. Both screens show progressDialog while a request runs. They share showError,
 * which dismisses the dialog and shows the server's message or a generic one. A successful set-up
 * stores SET locally before closing.
 */
package com.lansalor.commonaccount.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansalor.commonaccount.Controller.RestController;
import com.lansalor.commonaccount.Model.VoicePIN.VoicePinValue;
import com.lansalor.commonaccount.R;
import com.lansalor.commonaccount.databinding.CamFragmentSetUpPinBinding;

/**
 * The PIN the voice assistant asks for. Without a PIN the screen sets one up (four digits, stored
 * with CommonAccountManager.setUserSecret); with one it offers to remove it and, once removed,
 * finishes with RESULT_OK, which the account page shows as "PIN removed".
 */
public class VoiceVerificationPinActivity extends BaseActivity {

    private static final int PIN_LENGTH = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cam_voice_verification_pin);
        // Only the locally stored value decides which screen appears; the server is not asked.
        if (VoicePinValue.toVoicePinValue(preferenceManager.getVoiceVerificationPIN()) == VoicePinValue.SET) {
            showRemovePin();
        } else {
            showSetUpPin();
        }
    }

    private void showSetUpPin() {
        final CamFragmentSetUpPinBinding binding = CamFragmentSetUpPinBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The error line starts hidden and is shown only by showError.
        binding.pinviewError.setVisibility(View.GONE);
        binding.actionAddVoicePin.setOnClickListener(v -> {
            String pin = binding.setUpPinPinView.getText() != null ? binding.setUpPinPinView.getText().toString() : "";
            // The PIN must be exactly four characters, all digits. For example, "0427" passes,
            // while "427" or "04a7" is refused, which only marks the PIN view.
            if (pin.length() != PIN_LENGTH || !TextUtils.isDigitsOnly(pin)) {
                binding.setUpPinPinView.setError(true);
                return;
            }
            binding.setUpPinPinView.setError(false);
            // Clears any error left from an earlier failed try before the new request.
            binding.pinviewError.setVisibility(View.GONE);
            progressDialog.show();
            cam.setUserSecret(pin, new RestController.MethodsCallback<Boolean>() {
                @Override
                public void success(Boolean response) {
                    progressDialog.dismiss();
                    // The local state changes only after the server accepts the PIN, so after a
                    // failed call the next opening still shows set-up.
                    preferenceManager.setVoiceVerificationPIN(VoicePinValue.SET.getPinValue());
                    finish();
                }

                @Override
                public void failure(Throwable throwable) {
                    // On failure the dialog closes but the screen stays open, so the user can try
                    // again with the same binding.
                    showError(binding.pinviewError, throwable != null ? throwable.getLocalizedMessage() : null);
                }

                @Override
                public void error(String errorMessage) {
                    showError(binding.pinviewError, errorMessage);
                }
            });
        });
    }

    private void showRemovePin() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView errorView = new TextView(this);
        errorView.setVisibility(View.GONE);
        root.addView(errorView);
        Button removeButton = new Button(this);
        removeButton.setText(R.string.cam_voice_verification_pin);
        removeButton.setOnClickListener(v -> {
            // A tap sends the removal request at once, with no confirmation step.
            progressDialog.show();
            cam.removeUserSecret(new RestController.MethodsCallback<Boolean>() {
                @Override
                public void success(Boolean response) {
                    progressDialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void failure(Throwable throwable) {
                    showError(errorView, throwable != null ? throwable.getLocalizedMessage() : null);
                }

                @Override
                public void error(String errorMessage) {
                    showError(errorView, errorMessage);
                }
            });
        });
        root.addView(removeButton);
        setContentView(root);
    }

    /**
     * Both screens use this method, and each passes its own error view. A null or empty message
     * becomes cam_error_server_not_responding. Dismissing the dialog here covers the
     * progressDialog opened before either request.
     */
    private void showError(TextView errorView, String message) {
        progressDialog.dismiss();
        errorView.setText(TextUtils.isEmpty(message) ? getString(R.string.cam_error_server_not_responding) : message);
        errorView.setVisibility(View.VISIBLE);
    }
}
