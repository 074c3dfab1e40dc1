/*
 * Runs one fingerprint authentication session and reports its outcome in a given text view and to
 * a caller's callback. startListening checks permission, hardware and enrolled fingerprints. It
 * then passes a fresh CancellationSignal, with this object as the callback, to
 * FingerprintManager.authenticate, and stopListening cancels that signal. Help, failed-scan and
 * error messages are written in red to the text view, and success goes to
 * Callback.onAuthenticated. The mSelfCancelled flag links these parts: it is cleared when
 * listening starts and set before a local cancel, so the error the system reports for that cancel
 * is not shown.
 */
package com.lansalor.app.fingerprint;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lansalor.app.R;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;

/**
 * A class that call FingerPrint Api
 */
public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

    private final FingerprintManager mFingerprintManager;
    private final TextView mErrorTextView;
    private final Callback mCallback;
    /**
     * Set only while a session started here is listening. stopListening nulls it, so a second stop
     * does nothing.
     */
    private CancellationSignal mCancellationSignal;
    boolean mSelfCancelled;

    public interface Callback {
        void onAuthenticated();
        void onError();
    }

    public FingerprintHelper(@NonNull FingerprintManager fingerprintManager,
                             @NonNull TextView errorTextView,
                             @NonNull Callback callback) {

        mFingerprintManager = fingerprintManager;
        mErrorTextView = errorTextView;
        mCallback = callback;
    }

    public boolean isFingerprintAuthAvailable() {
        // All three must hold: the USE_FINGERPRINT permission is granted, a sensor is present, and
        // at least one fingerprint is enrolled.
        return (ContextCompat.checkSelfPermission(AppSingleton.getInstance(), Manifest.permission.USE_FINGERPRINT)
                == PackageManager.PERMISSION_GRANTED  && mFingerprintManager.isHardwareDetected()
                && mFingerprintManager.hasEnrolledFingerprints());
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        if (! isFingerprintAuthAvailable()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(AppSingleton.getInstance(),
                Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
            // Make sure you have to be on Marshmallow or higher
            if (VuezoneModel.isFingerprintAPIAvailable()) {
                // Each session needs a new signal, because a cancelled CancellationSignal cannot
                // be reused. The flag is reset so that errors from this session are shown again.
                mCancellationSignal = new CancellationSignal();
                mSelfCancelled = false;
                mFingerprintManager.authenticate(cryptoObject, mCancellationSignal, 0 /* flags */, this, null);
            }
        }
    }

    public void stopListening() {
        // Make sure you have to be on Marshmallow or higher
        if (VuezoneModel.isFingerprintAPIAvailable()) {
            if (mCancellationSignal != null) {
                // Set before cancel, so the error callback caused by this cancel is recognised and
                // kept off the screen.
                mSelfCancelled = true;
                mCancellationSignal.cancel();
                mCancellationSignal = null;
            }
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        if (!mSelfCancelled) {
            showError(errString);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, final CharSequence helpString) {
        showError(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        // Called for a scan that did not match. The message text comes from an app string
        // resource, not from the system.
        String errorMessage = AppSingleton.getInstance().getResources().getString(
                R.string.login_info_dialog_fingerprint_label_fingerprint_scan_failed);
        showError(errorMessage);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        mCallback.onAuthenticated();
    }


    /**
     * Every message path ends here, and nothing is shown when the fingerprint API check fails.
     */
    private void showError(CharSequence error) {
        // Make sure you have to be on Marshmallow or higher
        if (VuezoneModel.isFingerprintAPIAvailable()) {
            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView.setText(error);

            mErrorTextView.setTextColor(
                AppSingleton.getInstance().getColor(R.color.arlo_alert_red));
        }
    }

    public static class FingerprintHelperBuilder {

        private final FingerprintManager mFingerPrintManager;

        public FingerprintHelperBuilder(@NonNull FingerprintManager fingerPrintManager) {
            mFingerPrintManager = fingerPrintManager;
        }

        public FingerprintHelper build(@NonNull ImageView fingerPrintIcon,
                                       @NonNull TextView fingerPrintText,
                                       @NonNull FingerprintHelper.Callback callback) {

            return new FingerprintHelper(mFingerPrintManager, fingerPrintText, callback);
        }
    }
}
