/*
 * Collects an APN, an authentication type and, when needed, a username and password, then hands
 * them to the setup flow. When the flow implements IApnFlow, its stored ApnData pre-fills the
 * fields. On Next, the values are written back to it as a new ApnData. Every text edit and spinner
 * selection re-runs updateNextButton, so Next stays disabled until the input is complete. Spinner
 * positions and AuthenticationType.values() share one ordering, which is what lets a position and
 * an enum ordinal be used interchangeably.
 */
package com.lansalor.app.setup.camera.go;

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
import com.lansalor.app.setup.fragment.SetupSimpleFragment;
import com.lansalor.app.utils.SimpleTextWatcher;
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.devices.enums.AuthenticationType;
import com.lansalor.devices.setup.flow.IApnFlow;

public class SetupEditAPNFragment extends SetupSimpleFragment {

    private EditTextHintMaterial mApnEditText;
    private EditTextHintMaterial mUsernameEditText;
    private EditTextHintMaterial mPasswordEditText;
    private Spinner mAuthenticationTypeSpinner;

    /**
     * Starts as NONE. It is overwritten by the flow's stored type during view creation, and later
     * by each spinner selection.
     */
    private AuthenticationType mAuthenticationType = AuthenticationType.NONE;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lookups below search contentView, so they rely on setMainContentView placing the
        // inflated layout inside it.
        View contentView = super.onCreateContentView(inflater, container, savedInstanceState);

        setMainContentView(inflater.inflate(R.layout.setup_edit_apn_fragment, null));

        mApnEditText = contentView.findViewById(R.id.setup_edit_apn_apn_edittext);
        mApnEditText.setHint(getString(com.lansalor.commonresources.R.string.system_setup_prompt_apn_apn) + " (" + getString(com.lansalor.commonresources.R.string.system_setup_prompt_apn_example) + ")");
        mApnEditText.addTextChangedListener(mTextWatcher);

        mUsernameEditText = contentView.findViewById(R.id.setup_edit_apn_username_edittext);
        mUsernameEditText.addTextChangedListener(mTextWatcher);

        mPasswordEditText = contentView.findViewById(R.id.setup_edit_apn_password_edittext);
        mPasswordEditText.addTextChangedListener(mTextWatcher);

        mAuthenticationTypeSpinner = contentView.findViewById(R.id.setup_edit_apn_authentication_type_spinner);

        // Labels are built in values() order, so adapter position i shows values()[i]. Both
        // onItemSelected and setSelection(ordinal()) depend on this.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.setup_new_spinner_item_layout,
                Stream.of(AuthenticationType.values())
                        .map(authenticationType -> authenticationType.getString(getActivity()))
                        .toList());
        mAuthenticationTypeSpinner.setAdapter(adapter);

        mAuthenticationTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the position straight back to the enum, e.g. position 0 gives values()[0].
                mAuthenticationType = AuthenticationType.values()[position];
                updateNextButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The watchers are already attached here, so each setText below also re-runs
        // updateNextButton. A null in any stored field leaves that field at its default.
        if (setupFlow instanceof IApnFlow) {
            IApnFlow.ApnData apnData = ((IApnFlow) setupFlow).getApnData();
            if (apnData != null) {
                final String apn = apnData.getApn();
                if (apn != null) {
                    mApnEditText.setText(apn);
                }
                final String username = apnData.getUsername();
                if (username != null) {
                    mUsernameEditText.setText(username);
                }
                final String password = apnData.getPassword();
                if (password != null) {
                    mPasswordEditText.setText(password);
                }
                final AuthenticationType authenticationType = apnData.getAuthenticationType();
                if (authenticationType != null) {
                    mAuthenticationType = authenticationType;
                }
            }
        }

        // Moves the spinner to the stored type, or to NONE, so the visible choice matches
        // mAuthenticationType.
        mAuthenticationTypeSpinner.setSelection(mAuthenticationType.ordinal());

        // Called explicitly because nothing may have changed a field, e.g. when there is no stored
        // data.
        updateNextButton();

        return contentView;
    }

    private void updateNextButton() {
        // The APN is always required; credentials are required only when the type is not NONE.
        // Example: APN "internet" with type NONE enables Next with empty credentials. Any other
        // type with an empty password keeps it disabled.
        setNextButtonEnabled(!mApnEditText.getText().isEmpty() && (mAuthenticationType == AuthenticationType.NONE ||
                (!mUsernameEditText.getText().isEmpty() && !mPasswordEditText.getText().isEmpty())));
    }

    @Override
    protected void onNextClick() {
        // For a flow that is not an IApnFlow the click neither saves nor advances.
        if (setupFlow instanceof IApnFlow) {
            ((IApnFlow) setupFlow).setApnData(new IApnFlow.ApnData(mApnEditText.getText(),
                    mAuthenticationType,
                    mUsernameEditText.getText(),
                    mPasswordEditText.getText()));

            super.onNextClick();
        }
    }

    /**
     * One watcher shared by all three text fields; it only re-evaluates the Next button.
     */
    private final TextWatcher mTextWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            updateNextButton();
        }
    };
}
