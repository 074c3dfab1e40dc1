/*
 * Setup form that lets the user pick a device model and, for one model, type IMEI and ICCID.
 * Spinner positions match Model ordinals. A selection runs onModelSelected, which updates field
 * visibility and the next button, and every text change re-checks the button. When the flow
 * implements ISimCardFlow, the form is prefilled from it and next submits the model's SKU with
 * both texts.
 */
package com.lansalor.app.setup.camera.go;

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
import com.lansalor.app.setup.fragment.SetupSimpleFragment;
import com.lansalor.app.utils.SimpleTextWatcher;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.devices.setup.flow.OperationCallback;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloTextView;

public class SetupArloGoModelFragment extends SetupSimpleFragment {

    private Spinner mModelSpinner;
    private EditTextHintMaterial mICCIDEditText;
    private EditTextHintMaterial mIMEIEditText;
    /**
     * Stays null until the spinner's listener first reports a selection; while it is null the
     * fields are hidden and next is disabled.
     */
    private Model mSelectedModel;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateContentView(inflater, container, savedInstanceState);
        setMainContentView(inflater.inflate(R.layout.setup_arlogo_model_fragment, null));

        ((ArloTextView) v.findViewById(R.id.setup_arlogo_model_header_textview)).setTypeface(AppTypeface.BOLD);
        mIMEIEditText = (EditTextHintMaterial) v.findViewById(R.id.setup_arlogo_model_imei_edittext);
        mIMEIEditText.addTextChangedListener(mTextWatcher);

        mICCIDEditText = (EditTextHintMaterial) v.findViewById(R.id.setup_arlogo_model_iccid_edittext);
        mICCIDEditText.addTextChangedListener(mTextWatcher);

        mModelSpinner = (Spinner) v.findViewById(R.id.setup_arlogo_model_spinner);
        // Items are built from Model.values() in declaration order, so spinner position i is
        // Model.values()[i]. Both the listener and the setSelection calls by ordinal depend on
        // this.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.setup_new_spinner_item_layout,
                Stream.of(Model.values())
                      .map((m) -> m.getName(getActivity()))
                      .toList());

        mModelSpinner.setAdapter(adapter);
        mModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onModelSelected(Model.values()[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // OTHER is the default; the prefilled SKU below may override it.
        mModelSpinner.setSelection(Model.OTHER.ordinal());

        if (setupFlow instanceof ISimCardFlow) {
            ISimCardFlow sim = (ISimCardFlow)setupFlow;
            // forSku calls sku.equals, so it is reached only with a non-null SKU. A SKU that
            // matches no model falls back to OTHER.
            if (sim.getSku() != null) {
                Model selectedModel = Model.forSku(sim.getSku(), Model.OTHER);
                mModelSpinner.setSelection(selectedModel.ordinal());
            }

            // Setting text fires mTextWatcher, so the next button is re-evaluated after prefill.
            if (sim.getIccid() != null) {
                mICCIDEditText.setText(sim.getIccid());
            }

            if (sim.getImei() != null) {
                mIMEIEditText.setText(sim.getImei());
            }
        }

        return v;
    }

    /**
     * Created as an instance field, so it already exists when onCreateContentView attaches it to
     * both edit texts.
     */
    private final TextWatcher mTextWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        };

    /**
     * Next is enabled for OTHER at once. For M6311B_VML4030_100NAS it needs both fields non-empty:
     * for example, IMEI filled with ICCID empty keeps it disabled until the ICCID is typed.
     */
    private void updateNextButton() {
        if (mSelectedModel == null) {
            setNextButtonEnabled(false);
            return;
        }

        switch (mSelectedModel) {
            case M6311B_VML4030_100NAS:
                setNextButtonEnabled(!mIMEIEditText.getText().isEmpty() && !mICCIDEditText.getText().isEmpty());
                break;

            default:
                setNextButtonEnabled(true);
                break;
        }
    }

    /**
     * Only M6311B_VML4030_100NAS shows the IMEI and ICCID fields; any other model or no selection
     * hides both.
     */
    private void updateFields() {
        if (mSelectedModel == null) {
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

    private void onModelSelected(Model model) {
        mSelectedModel = model;
        updateFields();
        updateNextButton();
    }

    @Override
    protected void onNextClick()
    {
        if (setupFlow instanceof ISimCardFlow) {

            // The texts are read even when the fields are hidden, so for OTHER any prefilled
            // values are sent as well.
            final String IMEI = mIMEIEditText.getText();
            final String ICCID = mICCIDEditText.getText();
            String serialNumber = null;

            ((ISimCardFlow)setupFlow).onSimCardDataEntered(
                    mSelectedModel.getSKU(),
                    IMEI,
                    ICCID,
                    serialNumber,
                    new OperationCallback()
                    {
                        @Override
                        public void onComplete(boolean success, String errorCodeOrDescription)
                        {
                            if (!success) {
                                // A failure without a description falls back to the generic
                                // operation-failed string before being reported.
                                String error = errorCodeOrDescription == null
                                               ? SetupArloGoModelFragment.this.getString(R.string.error_operation_failed)
                                               : errorCodeOrDescription;

                                VuezoneModel.reportUIError(null, error);
                            }
                        }

                        // The progress dialog follows the flow's loading state.
                        @Override
                        public void onLoading(boolean isLoading)
                        {
                            if (isLoading) {
                                getProgressDialogManager().showProgress();
                            } else {
                                getProgressDialogManager().hideProgress();
                            }
                        }
                    });
        }
    }

    /**
     * Each entry pairs a display-name string resource with a SKU. The declaration order sets the
     * spinner order.
     */
    private enum Model {
        M6311B_VML4030_100NAS(R.string.label_arlogo_model_6311b_vml4030_100nas, "VML4030-100NAS"),
        OTHER(R.string.system_settings_arlo_smart_alerts_pg_label_other, "VML4030-100PAS");

        private int nameResource;
        private String sku;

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

        /**
         * Returns the first model whose SKU equals the given one, or defaultModel if none does.
         * For example, "VML4030-100NAS" gives M6311B_VML4030_100NAS. sku must be non-null.
         */
        public static Model forSku(String sku, Model defaultModel) {
            return Stream.of(values())
                         .filter((model) -> sku.equals(model.sku))
                         .findFirst()
                         .orElse(defaultModel);
        }
    }
}
