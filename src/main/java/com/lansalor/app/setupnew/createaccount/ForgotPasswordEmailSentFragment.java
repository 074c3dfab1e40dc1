/*
 * Confirms that a reset email was sent to the address in the arguments, showing that address in
 * bold inside the description. Users can ask HttpApi to resend the request or leave through a
 * button that finishes the whole activity. Back navigation is reported as disabled and the title
 * is empty. While a resend is pending the resend link is disabled and grey; onStop cancels it and
 * re-enables the link.
 */
package com.lansalor.app.setupnew.createaccount;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloTextView;

public class ForgotPasswordEmailSentFragment extends BaseCreateAccountFragment {

    private ArloTextView mResendButton;

    private AsyncTask mResendTask;

    private String mEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, parent, savedInstanceState);

        // Required argument: mEmail must be non-null, because its length is used for the bold
        // span.
        mEmail = getArguments().getString("com.lansalor.app.ACCOUNT_EMAIL");

        ((ArloTextView) root.findViewById(R.id.forgot_password_title_textview)).setTypeface(AppTypeface.BOLD);

        ArloTextView descriptionTextview = root.findViewById(R.id.forgot_password_description_textview);

        String description = getString(R.string.forgot_password_info_email_sent_instructions_reset, mEmail);
        Spannable descriptionSpannable = new SpannableString(description);
        // The span covers the first occurrence of the email in the formatted text, so the text
        // must contain the address verbatim.
        descriptionSpannable.setSpan(new StyleSpan(Typeface.BOLD), description.indexOf(mEmail), description.indexOf(mEmail) + mEmail.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        descriptionTextview.setText(descriptionSpannable);

        // Finishes the activity, not just this fragment, ending the whole forgot-password flow.
        root.findViewById(R.id.forgot_password_go_back_button).setOnClickListener(v -> getBaseCreateAccountActivity().finish());

        mResendButton = root.findViewById(R.id.forgot_password_resend_textview);
        mResendButton.setTypeface(AppTypeface.BOLD);
        mResendButton.setOnClickListener(v -> resendEmail(mEmail));

        return root;
    }

    private void resendEmail(String email) {
        onResendLoading(true);

        // Only failure is reported; on success the link simply becomes active again, allowing
        // further resends.
        mResendTask = HttpApi.getInstance().requestPasswordReset(getActivity(), email, (success, statusCode, message) -> {
            mResendTask = null;

            onResendLoading(false);

            if (!success) {
                VuezoneModel.reportUIError("", message);
            }
        });
    }

    /**
     * The text colour follows the enabled state: inactive grey while a request is pending, green
     * otherwise.
     */
    private void onResendLoading(boolean loading) {
        mResendButton.setEnabled(!loading);
        mResendButton.setTextColor(ContextCompat.getColor(getActivity(),
                loading ? R.color.arlo_gray_inactive : R.color.arlo_green));
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mResendTask != null) {
            mResendTask.cancel(true);
            mResendTask = null;
        }
        onResendLoading(false);
    }

    @Override
    int getLayoutResource() {
        return R.layout.forgot_password_email_sent_fragment;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    protected boolean isBackNavigationEnabled() {
        return false;
    }
}
