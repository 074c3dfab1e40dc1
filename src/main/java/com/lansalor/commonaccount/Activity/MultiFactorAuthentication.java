/*
 * Inflates the verify-identity layout and wires actionVerify to verify. verify reads the PIN view
 * and rejects codes that fail isPinValid locally. It then disables the button, shows
 * progressDialog and sends the code. Success closes the screen. Failure or error restores the
 * button, marks the PIN view and shows a message.
 */
package com.lansalor.commonaccount.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lansalor.commonaccount.Controller.RestController;
import com.lansalor.commonaccount.Model.Mfa.MfaResponse;
import com.lansalor.commonaccount.R;
import com.lansalor.commonaccount.databinding.CamFragmentVerifyIdentityBinding;
import com.lansalor.commonaccount.util.otp.OtpValidator;
import com.lansalor.pinentry.PinEntryUtilsKt;

/**
 * Second step of the sign-in: the user types the one-time code sent to a second factor and the
 * code is checked with CommonAccountManager.verifyMfaCode. A code of the wrong length is refused
 * before anything is sent.
 */
public class MultiFactorAuthentication extends BaseActivity {

    private CamFragmentVerifyIdentityBinding binding;
    /**
     * One validator per screen, created with the activity and reused on every tap.
     */
    private final OtpValidator otpValidator = new OtpValidator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CamFragmentVerifyIdentityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.actionVerify.setOnClickListener(v -> verify());
        // The screen starts with the error line hidden, since showError(null) sets empty text and
        // GONE.
        showError(null);
    }

    private void verify() {
        // A null Editable becomes an empty string, which then goes through isPinValid like any
        // other input.
        String code = binding.pinView.getText() != null ? binding.pinView.getText().toString() : "";
        if (!PinEntryUtilsKt.isPinValid(code, otpValidator)) {
            // An invalid code only marks the PIN view. pinviewError keeps whatever it was showing,
            // and no request is made.
            binding.pinView.setError(true);
            return;
        }
        binding.pinView.setError(false);
        showError(null);
        binding.actionVerify.setEnabled(false);
        progressDialog.show();
        cam.verifyMfaCode(code, new RestController.MethodsCallback<MfaResponse>() {
            @Override
            public void success(MfaResponse response) {
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void failure(Throwable throwable) {
                onVerifyFailed(throwable != null ? throwable.getLocalizedMessage() : null);
            }

            @Override
            public void error(String errorMessage) {
                onVerifyFailed(errorMessage);
            }
        });
    }

    private void onVerifyFailed(String message) {
        progressDialog.dismiss();
        binding.actionVerify.setEnabled(true);
        // Both the PIN view and the text line signal the failure. A null or empty message falls
        // back to cam_error_server_not_responding.
        binding.pinView.setError(true);
        showError(TextUtils.isEmpty(message) ? getString(R.string.cam_error_server_not_responding) : message);
    }

    private void showError(String message) {
        binding.pinviewError.setText(message);
        binding.pinviewError.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
