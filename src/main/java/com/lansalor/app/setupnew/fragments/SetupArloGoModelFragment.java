/*
 * Setup step where the user picks a device model from a spinner and, for one model, also enters an
 * IMEI and an ICCID before continuing. Each spinner selection goes through onModelSelected, which
 * stores the model, shows or hides the two text fields and recomputes whether next is enabled.
 * Typing in either field also recomputes the button. When the setup flow is an ISimCardFlow,
 * values it already holds preselect the model and prefill the fields. The next click hands the
 * model's SKU, IMEI and ICCID back to that flow, with a callback that shows a wait dialog and
 * reports failures.
 */
package com.lansalor.app.setupnew.fragments;

import android.content.Context;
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
import com.lansalor.app.setupnew.flow.OperationCallback;
import com.lansalor.app.setupnew.flow.go.ISimCardFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.EditTextHintMaterial;

public class SetupArloGoModelFragment extends SetupSimpleFragment {

    /**
     * Each constant pairs a display string resource with a SKU; declaration order matters because
     * spinner positions map to values()[position] and selection uses ordinal().
     */
    private enum Model {
        M6311B_VML4030_100NAS   (R.string.label_arlogo_model_6311b_vml4030_100nas ,"VML4030-100NAS"),
        OTHER                   (R.string.system_settings_arlo_smart_alerts_pg_label_other,"VML4030-100PAS");

        Model(int nameResource, String sku) {
            this.nameResource = nameResource;
            this.sku = sku;
        }

        public String getName(Context context) {
            return context.getString(nameResource);
        }

        public String getSKU() {
            return sku;
        }

        private int nameResource;
        private String sku;

        /**
         * Linear search comparing the given SKU with each constant's SKU through equals, returning
         * def when none matches. For example, "VML4030-100PAS" yields OTHER and an unlisted SKU
         * yields def. The sku argument must be non-null because equals is called on it.
         */
        public static Model forSku(String sku, Model def) {
            return Stream.of(values()).filter(model -> sku.equals(model.sku)).findFirst().orElse(def);

        }
    }

    /**
     * Null until the spinner reports a selection; both update methods treat null as fields hidden
     * and next disabled.
     */
    private Model mSelectedModel;
    private Spinner mModelSpinner;
    private EditTextHintMaterial mIMEIEditText;
    private EditTextHintMaterial mICCIDEditText;

    /**
     * One watcher is shared by both text fields, so an edit to either one re-evaluates the next
     * button.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }
    };

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateContentView(inflater, container, savedInstanceState);
        // Inflated without a parent and handed to setMainContentView; the lookups below search
        // contentView, so they find these views only after that call has placed them.
        View fragmentView = inflater.inflate(R.layout.setup_arlogo_model_fragment, null);

        setMainContentView(fragmentView);

        ArloTextView header = contentView.findViewById(R.id.setup_arlogo_model_header_textview);
        header.setTypeface(AppTypeface.BOLD);

        mIMEIEditText = contentView.findViewById(R.id.setup_arlogo_model_imei_edittext);
        mIMEIEditText.addTextChangedListener(mTextWatcher);

        mICCIDEditText = contentView.findViewById(R.id.setup_arlogo_model_iccid_edittext);
        mICCIDEditText.addTextChangedListener(mTextWatcher);

        mModelSpinner = contentView.findViewById(R.id.setup_arlogo_model_spinner);

        // Labels are built in values() order, so adapter position i is the constant with ordinal
        // i.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.setup_new_spinner_item_layout,
                Stream.of(Model.values()).map(model -> model.getName(getActivity())).toList());

        mModelSpinner.setAdapter(spinnerArrayAdapter);
        mModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onModelSelected(Model.values()[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // OTHER is the default selection, and flow data below may override it.
        mModelSpinner.setSelection(Model.OTHER.ordinal());

        if ( setupFlow instanceof ISimCardFlow ) {

            ISimCardFlow simCardFlow = (ISimCardFlow) setupFlow;

            if ( simCardFlow.getSku() != null ) {

                // The null check above keeps forSku's equals call safe; an unknown SKU falls back
                // to OTHER.
                Model model = Model.forSku(simCardFlow.getSku(), Model.OTHER);
                mModelSpinner.setSelection(model.ordinal());
            }

            if ( simCardFlow.getIccid() != null ) {

                // setText fires afterTextChanged, so prefilling also re-evaluates the next button.
                mICCIDEditText.setText(simCardFlow.getIccid());
            }

            if ( simCardFlow.getImei() != null ) {

                mIMEIEditText.setText(simCardFlow.getImei());
            }
        }

        return contentView;
    }

    /**
     * For M6311B_VML4030_100NAS both IMEI and ICCID must be non-empty; any other selected model
     * enables next unconditionally.
     */
    private void updateNextButton() {

        if ( mSelectedModel == null ) {

            setNextButtonEnabled(false);
            return;
        }

        switch (mSelectedModel) {

            case M6311B_VML4030_100NAS:

                setNextButtonEnabled(!mIMEIEditText.isEmpty() && !mICCIDEditText.isEmpty());
                break;

            default:
                setNextButtonEnabled(true);
                break;
        }
    }

    /**
     * The two fields are visible only for M6311B_VML4030_100NAS; a null model and every other
     * model hide them.
     */
    private void updateFields() {

        if ( mSelectedModel == null ) {

            mIMEIEditText.setVisibility(View.GONE);
            mICCIDEditText.setVisibility(View.GONE);

            return;
        }

        switch (mSelectedModel) {

            case M6311B_VML4030_100NAS:

                mIMEIEditText.setVisibility(View.VISIBLE);
                mICCIDEditText.setVisibility(View.VISIBLE);

                break;

            default:

                mIMEIEditText.setVisibility(View.GONE);
                mICCIDEditText.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Visibility is updated before the button state, and both read the model stored here.
     */
    private void onModelSelected(Model model) {

        mSelectedModel = model;

        updateFields();
        updateNextButton();
    }

    /**
     * Acts only for an ISimCardFlow; for other flows the click does nothing. mSelectedModel is
     * dereferenced, so it relies on a selection having been made. The field texts are sent even
     * when the fields are hidden.
     */
    @Override
    protected void onNextClick() {

        if ( setupFlow instanceof ISimCardFlow ) {

            String imei = mIMEIEditText.getText();
            String iccid = mICCIDEditText.getText();
            ((ISimCardFlow) setupFlow).onSimCardDataEntered(mSelectedModel.getSKU(), imei, iccid, null, new OperationCallback() {
                @Override
                public void onLoading(boolean isLoading) {
                    if (isLoading) {
                        AppSingleton.getInstance().startWaitDialog(getActivity());
                    } else {
                        AppSingleton.getInstance().stopWaitDialog();
                    }
                }

                @Override
                public void onComplete(boolean success, String reason) {
                    if (!success) {
                        // A failure without a reason is reported with the generic internal error
                        // string instead.
                        if (reason == null) {
                            reason = getString(R.string.error_internal_title);
                        }
                        VuezoneModel.reportUIError(null, reason);
                    }
                }
            });
        }
    }
}
