/*
 * Edits an existing emergency (E911) address or creates a new one. The arguments pick a stored
 * location by id and say whether the screen is part of a setup flow; the stored location then
 * fills the form, and a US state spinner is filled from a cached list or loaded asynchronously.
 * Every text edit and every qualifying state selection sets a dirty flag and re-checks whether
 * saving is allowed. Saving builds a fresh location from the trimmed fields and sends it through
 * the HTTP API behind a progress dialog; on success a snackbar appears, and its dismissal
 * navigates back.
 */
package com.lansalor.app.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.e911.E911LocationStorage;
import com.lansalor.app.e911.EmergencyLocation;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.SimpleTextWatcher;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsEmergencyLocationEditFragment extends SettingsBaseFragment implements OnSnackBarDisplayListener {

    /**
     * True when opened from the setup flow, which swaps the toolbar save action and back button
     * for the in-layout Save and Skip buttons.
     */
    private boolean isFromSetup = false;
    /**
     * Dirty flag: any text edit or qualifying state selection sets it, and a successful save
     * clears it; saving stays disabled while it is false.
     */
    private boolean hasChanged = false;

    EditTextHintMaterial mEditTextLocationName;

    EditTextHintMaterial mEditTextAddress1;
    EditTextHintMaterial mEditTextAddress2;
    EditTextHintMaterial mEditTextCity;
    ArloTextView mTextViewStateHint;
    Spinner mSpinnerState;
    EditTextHintMaterial mEditTextZipCode;
    EditTextHintMaterial mEditTextPhoneNumber;
    private ArloButton mButtonSave;
    private ArloTextView mButtonSkip;
    /**
     * Id of the location being edited; null means saving creates a new location.
     */
    private String locationId;
    /**
     * Backs the state spinner; its contents are replaced when the states arrive asynchronously.
     */
    private SpinnerAdapter mStatesAdapter;

    public SettingsEmergencyLocationEditFragment() {
        super(R.layout.settings_emergency_location_edit);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EmergencyLocation emergencyLocation = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments are optional. With none, the form starts empty and saving creates a new
            // location.
            isFromSetup = bundle.getBoolean("com.lansalor.app.SETUP_EMERGENCY_LOCATION_FROM_NSS", false);
            if (bundle.containsKey("com.lansalor.app.EMERGENCY_LOCATION_ID")) {
                locationId = bundle.getString("com.lansalor.app.EMERGENCY_LOCATION_ID");
                emergencyLocation = E911LocationStorage.getInstance().getEmergencyLocation(bundle.getString("com.lansalor.app.EMERGENCY_LOCATION_ID"));
            }
        }

        PreferencesManagerProvider.getPreferencesManager().setE911Visited(true);

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Resize rather than pan, so the keyboard shrinks the layout and the lower fields and
        // buttons stay reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mEditTextLocationName = view.findViewById(R.id.settings_edit_emergency_location_name);
        mEditTextAddress1 = view.findViewById(R.id.settings_edit_emergency_location_address1);
        mEditTextAddress2 = view.findViewById(R.id.settings_edit_emergency_location_address2);
        mEditTextCity = view.findViewById(R.id.settings_edit_emergency_location_city);
        mTextViewStateHint = view.findViewById(R.id.settings_text_emergency_location_state_hint);
        mTextViewStateHint.setText(getString(com.lansalor.commonresources.R.string.cwc_state) + "*");
        mSpinnerState = view.findViewById(R.id.settings_spinner_emergency_location_state);
        mEditTextZipCode = view.findViewById(R.id.settings_edit_emergency_location_zip_code);
        mEditTextPhoneNumber = view.findViewById(R.id.settings_edit_emergency_location_phone_number);
        // Uses the cached state list when it exists. Otherwise the spinner starts empty, and the
        // adapter is refilled only if the async load reports success with rows.
        final VuezoneModel.JSONSpinnerEntity[] jsonStatesUS;
        if (VuezoneModel.jsonStatesUS != null) {
            jsonStatesUS = VuezoneModel.jsonStatesUS;
        } else {
            jsonStatesUS = new VuezoneModel.JSONSpinnerEntity[0];

            VuezoneModel.getStaticUSCodes((success, rows) -> {
                if (success && rows != null) {
                    mStatesAdapter.clear();
                    mStatesAdapter.addAll(rows);
                    mStatesAdapter.notifyDataSetChanged();
                }
            });
        }
        // The restore lookup below searches this same array, so its indexes match the adapter
        // positions at this point.
        mStatesAdapter = new SpinnerAdapter(getActivity(), R.layout.custom_spinner_item_large, jsonStatesUS);
        mSpinnerState.setAdapter(mStatesAdapter);

        mButtonSave = (ArloButton) view.findViewById(R.id.settings_edit_emergency_location_save);
        mButtonSkip = (ArloTextView) view.findViewById(R.id.settings_edit_emergency_location_skip);

        ArloTextView noteTV = (ArloTextView) view.findViewById(R.id.settings_edit_emergency_location_note);
        // Adds the same asterisk marker that was appended to the state label above.
        noteTV.setText("*" + noteTV.getText());

        // Only the setup flow shows these buttons. Otherwise they stay as the layout defines them
        // and saving goes through the toolbar. Skip just goes back without saving.
        if (isFromSetup) {
            if (mButtonSave != null) {
                mButtonSave.setVisibility(View.VISIBLE);
                mButtonSave.setOnClickListener(view1 -> saveLocation());
            }
            if (mButtonSkip != null) {
                mButtonSkip.setVisibility(View.VISIBLE);
                mButtonSkip.setOnClickListener(view1 -> getActivity().onBackPressed());
            }
        }

        // Captured once for the spinner listener, which compares later selections against the
        // stored code.
        String stateCode = emergencyLocation != null ? emergencyLocation.getState() : null;

        if (emergencyLocation != null) {
            mEditTextLocationName.setText(emergencyLocation.getName());
            mEditTextAddress1.setText(emergencyLocation.getAddress1());
            if (emergencyLocation.getAddress2() != null) {
                mEditTextAddress2.setText(emergencyLocation.getAddress2());
            }
            mEditTextCity.setText(emergencyLocation.getCity());
            mEditTextZipCode.setText(emergencyLocation.getPostalCode());
            mEditTextPhoneNumber.setText(emergencyLocation.getPhoneNumber());

            // An index of -1 (code not found) or one beyond the spinner's count leaves the default
            // selection in place.
            int index = findStateIndex(jsonStatesUS, emergencyLocation.getState());
            if (index >= 0 && index < mSpinnerState.getCount()) {
                mSpinnerState.setSelection(index);
            }
        }

        // One watcher is shared by all six text fields. Texts restored above were set before it
        // was attached, so they do not count as changes.
        SimpleTextWatcher simpleTextWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                hasChanged = true;
                updateSaveButtonAvailability();
            }
        };
        mEditTextLocationName.addTextChangedListener(simpleTextWatcher);
        mEditTextAddress1.addTextChangedListener(simpleTextWatcher);
        mEditTextAddress2.addTextChangedListener(simpleTextWatcher);
        mEditTextCity.addTextChangedListener(simpleTextWatcher);
        mEditTextZipCode.addTextChangedListener(simpleTextWatcher);
        mEditTextPhoneNumber.addTextChangedListener(simpleTextWatcher);
        mSpinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // With no stored state code (a new location), every selection counts as a change.
                // Otherwise only a selection whose code differs from the stored one does, so
                // restoring the stored state leaves saving off.
                if (stateCode == null
                        || mStatesAdapter.getItem(position) != null && !stateCode.equals(mStatesAdapter.getItem(position).getCode())) {
                    hasChanged = true;
                    updateSaveButtonAvailability();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Runs once so the save controls start in the right state; hasChanged is still false here,
        // so they start disabled.
        updateSaveButtonAvailability();

        //init to hide keyboard
        KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(view, getActivity());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        // The toolbar action saves. It is hidden in the setup flow, where the in-layout Save
        // button calls the same method.
        arloToolbar.showActionButton(getSaveString(), this::saveLocation);

        arloToolbar.setTitle(isFromSetup ? CommonFlowBaseFragment.getResourceString(com.lansalor.commonresources.R.string.e911_intro_title)
                : CommonFlowBaseFragment.getResourceString(R.string.account_settings_title_e911));
        arloToolbar.setActionVisible(!isFromSetup);

        arloToolbar.setBackButtonVisible(!isFromSetup);
        arloToolbar.setBackClickListener(() -> getActivity().onBackPressed());
    }

    /**
     * Saving is allowed only after a change, when every field reports valid input and a state is
     * selected. The same result drives the toolbar action and, if it exists, the Save button.
     */
    private void updateSaveButtonAvailability() {
        boolean enableIt = hasChanged && mEditTextLocationName.isInputValid() && mEditTextAddress1.isInputValid()
                && mEditTextAddress2.isInputValid() && mEditTextCity.isInputValid() && mEditTextZipCode.isInputValid()
                && mEditTextPhoneNumber.isInputValid() && mSpinnerState.getSelectedItem() != null;

        setToolbarActionEnabled(enableIt);

        if (mButtonSave != null) {
            mButtonSave.setEnabled(enableIt);
        }
    }

    /**
     * Linear search by state code that skips null entries. It returns -1 when nothing matches,
     * which includes a null code, since equals(null) is false.
     */
    private int findStateIndex(VuezoneModel.JSONSpinnerEntity[] jsonSpinnerEntity, String code) {
        for (int i = 0; i < jsonSpinnerEntity.length; i++) {
            if (jsonSpinnerEntity[i] != null && jsonSpinnerEntity[i].getCode().equals(code)) return i;
        }

        return -1;
    }

    /**
     * Builds a new object from the form instead of editing the stored one. The id is set only when
     * editing, so a missing id marks a create.
     */
    private void saveLocation() {
        EmergencyLocation emergencyLocation = new EmergencyLocation();

        final Boolean isNew;
        if (locationId == null) {
            isNew = true;
        } else {
            isNew = false;
            emergencyLocation.setId(locationId);
        }

        emergencyLocation.setUserId(VuezoneModel.getUserID());
        emergencyLocation.setName(mEditTextLocationName.getText().trim());
        emergencyLocation.setAddress1(mEditTextAddress1.getText().trim());
        // A blank second address line is left unset instead of being sent as an empty string.
        if (!mEditTextAddress2.getText().trim().isEmpty()) {
            emergencyLocation.setAddress2(mEditTextAddress2.getText().trim());
        }
        emergencyLocation.setCity(mEditTextCity.getText().trim());
        // The spinner holds JSONSpinnerEntity items, so the selected entity's code is stored, not
        // its display name.
        emergencyLocation.setState(((VuezoneModel.JSONSpinnerEntity) mSpinnerState.getSelectedItem()).getCode());
        emergencyLocation.setPostalCode(mEditTextZipCode.getText().trim());
        // The country comes from the app model in upper case, not from the form.
        emergencyLocation.setCountry(VuezoneModel.getCountryCode().toUpperCase());
        emergencyLocation.setPhoneNumber(mEditTextPhoneNumber.getText().trim());

        getProgressDialogManager().showProgress();
        HttpApi.getInstance().setEmergencyLocation(emergencyLocation, new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean success, int statusAPI, String msgError) {
                // The dialog is hidden on both outcomes. A failure without a message falls back to
                // the generic operation-failed string.
                getProgressDialogManager().hideProgress();
                if (!success) {
                    VuezoneModel.reportUIError(null, msgError == null ? CommonFlowBaseFragment.getResourceString(R.string.error_operation_failed) : msgError);
                } else {
                    VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.SETTINGS_UPDATE);
                    // The settings event is fired even if the fragment has gone. UI updates stop
                    // here when there is no activity or view.
                    if (getActivity() == null || getView() == null) {
                        return;
                    }

                    // isNew reflects locationId at the time save was called. Both messages go
                    // through onSnackBarDisplay, whose dismissal navigates back, so this screen
                    // closes once the snackbar disappears.
                    if (isNew) {
                        onSnackBarDisplay(getActivity().getResources().getString(com.lansalor.commonresources.R.string.e911_label_setup_complete), 3000, getActivity());
                        // Keeps whatever id the sent object now holds, so a later save from this
                        // screen goes out with an id.
                        locationId = emergencyLocation.getId();
                    } else {
                        onSnackBarDisplay(getActivity().getResources().getString(com.lansalor.commonresources.R.string.e911_label_info_updated), 3000, getActivity());
                    }
                    // Clears the dirty flag so the save controls stay disabled until the next
                    // edit.
                    hasChanged = false;
                    updateSaveButtonAvailability();
                }
            }
        });
    }

    /**
     * Shows a short snackbar on this fragment's view with an accent background and primary-colour
     * text. When it is dismissed for any reason, the given activity goes back.
     */
    @Override
    public void onSnackBarDisplay(String text, long duration, final Activity activity) {

        //Creates Snackbar for bottom of the screen
        Snackbar snackbar = Snackbar.make(getView(), text, Snackbar.LENGTH_SHORT)
                .addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        super.onDismissed(transientBottomBar, event);
                        activity.onBackPressed();

                    }
                });

        View snackview = snackbar.getView();
        snackview.setBackgroundColor(AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        TextView textView = snackview.findViewById(R.id.snackbar_text);
        TextViewCompat.setTextAppearance(textView, com.lansalor.commonresources.R.style.Widget_Text_TextAppearance_Small);

        textView.setTextColor(AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorPrimary));
        snackbar.show();
    }

    /**
     * Callback shape for static list loads: a success flag plus the loaded entities.
     */
    public interface OnStaticContentLoadingListener {
        void onHttpFinished(final boolean success, final VuezoneModel.JSONSpinnerEntity[] entities);
    }

    /**
     * Renders each entity's name in a single-TextView layout, for both the closed spinner and its
     * drop-down rows.
     */
    private static class SpinnerAdapter extends ArrayAdapter<VuezoneModel.JSONSpinnerEntity> {
        private final int layoutResId;

        public SpinnerAdapter(Context context, int resource, VuezoneModel.JSONSpinnerEntity[] objects) {
            // Copies the array into an ArrayList because Arrays.asList returns a fixed-size list,
            // and the clear and addAll calls after the async state load need a resizable one.
            super(context, resource, new ArrayList<>(Arrays.asList(objects)));
            layoutResId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result = convertView;

            if (result == null) {
                result = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            }

            TextView text = ((TextView) result);
            text.setText(getItem(position).getName());

            return result;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View result = convertView;

            if (result == null) {
                result = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            }

            TextView text = ((TextView) result);
            text.setText(getItem(position).getName());

            return result;
        }
    }
}
