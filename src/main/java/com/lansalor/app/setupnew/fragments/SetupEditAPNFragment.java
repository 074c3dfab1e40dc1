/*
 * Form for editing APN settings: the APN text, an authentication type chosen from a spinner, a
 * username and a password. Fields are prefilled from an IApnFlow's ApnData, and every text change
 * or spinner pick re-runs updateNextButton. Next writes a new ApnData back to the flow before
 * advancing. Spinner positions map to AuthenticationType.values() by index, so the spinner labels
 * and the position lookup both rely on the same enum order.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.devices.enums.AuthenticationType;
import com.lansalor.app.setupnew.flow.IApnFlow;
import com.lansalor.app.widget.EditTextHintMaterial;

public class SetupEditAPNFragment extends SetupSimpleFragment {

    private EditTextHintMaterial mApnEditText;
    private EditTextHintMaterial mUsernameEditText;
    private EditTextHintMaterial mPasswordEditText;
    private Spinner mAuthenticationTypeSpinner;

    /**
     * Stays NONE unless the flow supplies a type or the user picks one; NONE lets Next work
     * without a username or password.
     */
    private AuthenticationType mAuthenticationType = AuthenticationType.NONE;

    /**
     * Shared by all three text fields; only afterTextChanged does anything, re-evaluating the Next
     * button after each edit.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateNextButton();
        }
    };

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateContentView(inflater, container, savedInstanceState);

        LayoutInflater layoutInflater = (LayoutInflater) inflater;
        View mainContent = layoutInflater.inflate(R.layout.setup_edit_apn_fragment, null);

        setMainContentView(mainContent);

        mApnEditText = rootView.findViewById(R.id.setup_edit_apn_apn_edittext);
        mApnEditText.addTextChangedListener(mTextWatcher);

        mUsernameEditText = rootView.findViewById(R.id.setup_edit_apn_username_edittext);
        mUsernameEditText.addTextChangedListener(mTextWatcher);

        mPasswordEditText = rootView.findViewById(R.id.setup_edit_apn_password_edittext);
        mPasswordEditText.addTextChangedListener(mTextWatcher);

        mAuthenticationTypeSpinner = rootView.findViewById(R.id.setup_edit_apn_authentication_type_spinner);
        // Builds the labels in enum declaration order, so label i belongs to
        // AuthenticationType.values()[i].
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.setup_new_spinner_item_layout,
                Stream.of(AuthenticationType.values())
                        .map((authType) -> authType.getString(getActivity()))
                        .toList());
        mAuthenticationTypeSpinner.setAdapter(adapter);
        mAuthenticationTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes values() directly, which depends on the label order built
                // above.
                mAuthenticationType = AuthenticationType.values()[i];
                updateNextButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Only non-null ApnData fields are copied in, so missing values leave the fields empty and
        // the type at NONE.
        if (setupFlow instanceof IApnFlow) {
            IApnFlow.ApnData apnData = ((IApnFlow) setupFlow).getApnData();
            if (apnData.getApn() != null) {
                mApnEditText.setText(apnData.getApn());
            }
            if (apnData.getUsername() != null) {
                mUsernameEditText.setText(apnData.getUsername());
            }
            if (apnData.getPassword() != null) {
                mPasswordEditText.setText(apnData.getPassword());
            }
            if (apnData.getAuthenticationType() != null) {
                mAuthenticationType = apnData.getAuthenticationType();
            }
        }

        // The spinner is set after any prefill, so it shows the flow's type; its listener may then
        // fire and store the same type again.
        mAuthenticationTypeSpinner.setSelection(mAuthenticationType.ordinal());

        updateNextButton();

        return rootView;
    }

    /**
     * Next is enabled only if the APN is non-empty and either the type is NONE or both the
     * username and password are non-empty. Any other type with an empty password keeps Next
     * disabled.
     */
    private void updateNextButton() {
        setNextButtonEnabled(
                !mApnEditText.isEmpty() && (
                        mAuthenticationType == AuthenticationType.NONE
                                || (!mUsernameEditText.isEmpty() && !mPasswordEditText.isEmpty())));
    }

    @Override
    protected void onNextClick() {
        // If the flow is not an IApnFlow, Next neither saves nor advances.
        if (setupFlow instanceof IApnFlow) {
            ((IApnFlow) setupFlow).setApnData(new IApnFlow.ApnData(mApnEditText.getText(), mAuthenticationType,
                    mUsernameEditText.getText(), mPasswordEditText.getText()));
            super.onNextClick();
        }
    }
}
