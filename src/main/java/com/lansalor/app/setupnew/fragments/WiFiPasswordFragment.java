/*
 * Base screen for entering Wi-Fi credentials: it inflates the SSID and password layout, wires the
 * password visibility toggle, and sends the continue button to onNextClick. Subclasses supply the
 * SSID text watcher and decide the button and field states in refreshUI, using the protected
 * accessors. refreshUI runs once while the view is created and again on every resume.
 */
package com.lansalor.app.setupnew.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.lansalor.app.R;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.widget.ArloButton;
import com.lansalor.app.widget.EditTextHintMaterial;

public abstract class WiFiPasswordFragment extends SetupSimpleFragment {

    private EditTextHintMaterial editTextPassword, editTextSSID;
    private ImageView ivPasswordVisibility;
    private ArloButton btnContinue;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateContentView(inflater, container, savedInstanceState);

        View wifiView = inflater.inflate(R.layout.wifi_password_fragment, null);

        editTextPassword = wifiView.findViewById(R.id.wifi_password_edittext);
        // Hides the soft keyboard when the password field loses focus, provided the fragment is
        // still attached.
        editTextPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        ivPasswordVisibility = wifiView.findViewById(R.id.wifi_password_visibility_image);

        // input type 2 hides the password, 0 shows it
        ivPasswordVisibility.setOnClickListener(v -> {
            // Input type 2 is treated as hidden; any other value, including the starting one if it
            // is not 2, is treated as visible and switches the field to 2.
            if (editTextPassword.getInputType() == 2) {
                editTextPassword.setInputType(0);
                editTextPassword.onPasswordVisibilityChange(true);
                ivPasswordVisibility.setImageResource(R.drawable.ic_visible_on);
            } else {
                editTextPassword.setInputType(2);
                editTextPassword.onPasswordVisibilityChange(false);
                ivPasswordVisibility.setImageResource(R.drawable.ic_visible_off);
            }
        });

        btnContinue = wifiView.findViewById(R.id.fragment_button_wifi_password_continue);
        // Continue goes to onNextClick, which subclasses override to save what was entered.
        btnContinue.setOnClickListener(v -> onNextClick());

        editTextSSID = wifiView.findViewById(R.id.wifi_ssid_edittext);
        // The watcher comes from the subclass and is attached once for each new view.
        editTextSSID.addTextChangedListener(getSSIDEditTextWatcher());

        // The base next button is hidden because this layout's own continue button replaces it.
        setNextButtonVisible(false);
        // Runs after all fields are assigned, so the subclass's refreshUI can use the getters.
        refreshUI();

        setMainContentView(wifiView);

        ((RequestPermissionsCompatActivity)getActivity()).enableKeyboardHidingOnTouch();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUI();
    }

    protected EditTextHintMaterial getEditTextSSID() {
        return editTextSSID;
    }

    protected ArloButton getBtnContinue() {
        return btnContinue;
    }

    /**
     * Requires onCreateContentView to have run first; before that btnContinue is null.
     */
    protected void setContinueButtonEnabled(boolean isEnabled) {
        btnContinue.setEnabled(isEnabled);
    }

    protected void setSSIDHintText(String text) {
        editTextSSID.setHintTextViewText(text);
    }

    protected EditTextHintMaterial getEditTextPassword() {
        return editTextPassword;
    }

    /**
     * Called once for each view creation; the returned watcher decides the continue state as the
     * SSID is typed.
     */
    protected abstract TextWatcher getSSIDEditTextWatcher();

    /**
     * Sets the continue button, title and SSID field from the subclass's state; it is called
     * during view creation and on each resume.
     */
    public abstract void refreshUI();
}
