/*
 * Base setup screen for entering a network name and password. It builds the form, wires the two
 * fields and the continue button, and leaves field behaviour to subclasses through the abstract
 * text watchers and refreshUI. Subclasses supply their watchers while the form is built, and
 * refreshUI is called once the views are assigned and again on each resume. A keyboard margin
 * helper follows the fragment lifecycle from onViewCreated until onDestroyView.
 */
package com.lansalor.app.setup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.lansalor.app.R;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.devices.utils.keyboard.KeyboardMarginHelper;
import com.lansalor.ui.view.ArloButton;

public abstract class WiFiPasswordFragment extends SetupSimpleFragment {
    private EditTextHintMaterial editTextSSID;
    private EditTextHintMaterial editTextPassword;
    private ArloButton btnContinue;

    private KeyboardMarginHelper keyboardMarginHelper;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The superclass view is what gets returned; the inflated form is placed inside it through
        // setMainContentView.
        View view = super.onCreateContentView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.wifi_password_fragment, null);

        editTextPassword = contentView.findViewById(R.id.wifi_password_edittext);
        // The inner edit texts get fixed ids, so they can be found by id apart from their wrapper
        // views.
        editTextPassword.getInnerEditText().setId(R.id.edittext_network_password_id);
        editTextPassword.setOnFocusChangeListener((v, hasFocus) -> {
            // Leaving the password field hides the soft keyboard. The activity check skips this
            // once the fragment is detached.
            if (!hasFocus) {
                if (getActivity() == null) return;

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        editTextPassword.addTextChangedListener(getPasswordEditTextWatcher());
        btnContinue = contentView.findViewById(R.id.fragment_button_wifi_password_continue);
        btnContinue.setContentDescription(setupPageModel.getButtonContentDescription());
        btnContinue.setOnClickListener(view1 -> onNextClick());

        editTextSSID = contentView.findViewById(R.id.wifi_ssid_edittext);
        editTextSSID.getInnerEditText().setId(R.id.edittext_network_ssid_id);
        editTextSSID.addTextChangedListener(getSSIDEditTextWatcher());

        // The form's own continue button replaces the shared next button.
        setNextButtonVisible(false);
        // Called only after all three views are assigned, because subclass implementations reach
        // them through the getters below.
        refreshUI();
        setMainContentView(contentView);

        // Hide the keyboard when touching outside the input fields
        ((RequestPermissionsCompatActivity) getActivity()).enableKeyboardHidingOnTouch();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The helper is created only when both a window and the button exist. It then observes the
        // fragment lifecycle until onDestroyView removes it.
        if (requireActivity().getWindow() != null && btnContinue != null) {
            keyboardMarginHelper = new KeyboardMarginHelper(requireActivity().getWindow(), view, btnContinue);
            getLifecycle().addObserver(keyboardMarginHelper);
        }
    }

    @Override
    public void onDestroyView() {
        getLifecycle().removeObserver(keyboardMarginHelper);
        keyboardMarginHelper = null;

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume picks up network or permission changes made while the screen
        // was paused.
        refreshUI();
    }

    protected EditTextHintMaterial getEditTextSSID() {
        return editTextSSID;
    }
    protected ArloButton getBtnContinue() {return btnContinue;}
    protected void setContinueButtonEnabled(boolean enabled) {
        btnContinue.setEnabled(enabled);
    }
    protected void setSSIDHintText(String hint) {editTextSSID.setHint(hint);}
    protected EditTextHintMaterial getEditTextPassword() {
        return editTextPassword;
    }
    protected abstract TextWatcher getSSIDEditTextWatcher();
    protected abstract TextWatcher getPasswordEditTextWatcher();
    public abstract void refreshUI();
}
