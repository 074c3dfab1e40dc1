/*
 * Collects a display name and time zone for the bridge found earlier in setup, then claims it for
 * the account and moves on only if the claim succeeds. The time zone spinner is filled from
 * VuezoneModel, loading the list asynchronously when it is absent and redrawing once it arrives.
 * updateNextButton re-checks the name and the selection after each change. onNextClick shows a
 * progress dialog, and claimDevice runs ClaimBasestationInteractor through
 * SuspendInteractorWrapper. Its DeviceClaimCallback hides the dialog and calls the base
 * onNextClick on success.
 */
package com.lansalor.app.setup.bridge;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;

import com.lansalor.app.R;
import com.lansalor.app.setup.adapter.SetupTimezoneAdapter;
import com.lansalor.app.setup.discovery.DeviceClaimCallback;
import com.lansalor.app.setup.fragment.SetupSimpleFragment;
import com.lansalor.app.utils.SimpleTextWatcher;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.setup.DevicesWithSetupActiveProvider;
import com.lansalor.devices.utils.NetgearTimeZone;
import com.lansalor.devices.utils.TimeZoneUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.view.ArloTextView;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

public class SetupBridgeNameFragment extends SetupSimpleFragment {
    private final static String TAG = SetupBridgeNameFragment.class.getName();

    private BridgeSetupFlow bridgeSetupFlow;

    private EditTextHintMaterial etDeviceName;
    private ArloTextView tvHint;
    private Spinner spinnerTimezone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bridgeSetupFlow = (BridgeSetupFlow) getSetupFlow();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateContentView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.setup_device_name_fragment, null);
        etDeviceName = (EditTextHintMaterial) contentView.findViewById(R.id.etDeviceName);
        tvHint = (ArloTextView) contentView.findViewById(R.id.setup_text_hint);
        tvHint.setText(getResources().getString(com.lansalor.commonresources.R.string.setup_cam_info_text_example_bridge));
        spinnerTimezone = (Spinner) contentView.findViewById(R.id.setup_spinner_timezone);
        spinnerTimezone.setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.setup_text_hint_timezone).setVisibility(View.VISIBLE);
        // The layout's own continue button is hidden when present; advancing goes through the base
        // fragment's next button, which setNextButtonEnabled controls.
        if (contentView.findViewById(R.id.setup_fragment_btn_continue) != null) {
            contentView.findViewById(R.id.setup_fragment_btn_continue).setVisibility(View.GONE);
        }

        // The spinner has no adapter yet, so its selected item is null and the button starts
        // disabled.
        updateNextButton();

        setMainContentView(contentView);

        etDeviceName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });

        displayTimezoneSpinner();

        etDeviceName.requestFocus();

        return rootView;
    }

    @Override
    protected void onNextClick() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etDeviceName.getWindowToken(), 0);

        // The dialog is hidden in every callback path, including the immediate failure when no
        // device was discovered.
        getProgressDialogManager().showProgress();

        claimDevice(etDeviceName.getText().trim(), new DeviceClaimCallback() {
            @Override
            public void onDeviceClaimFinished(boolean isSuccess) {
                getProgressDialogManager().hideProgress();

                if (isSuccess) {
                    ArloLog.d(TAG, "Bridge claimed successfully!", true);
                    // Calls the base class's onNextClick because this class overrides it; calling
                    // onNextClick here would start another claim.
                    SetupBridgeNameFragment.super.onNextClick();
                } else {
                    // On failure the user stays on this screen with the same inputs and can press
                    // next again to retry.
                    ArloLog.w(TAG, "Failed to claim bridge!");
                }
            }
        });
    }

    private void displayTimezoneSpinner() {
        // While no list is loaded the spinner is disabled with an empty adapter, which keeps the
        // next button off through updateNextButton.
        if (VuezoneModel.getTimeZones() == null) {
            spinnerTimezone.setEnabled(false);
            spinnerTimezone.setAdapter(new SetupTimezoneAdapter(getContext(), R.layout.setup_timezone_spinner_item, Collections.emptyList()));

            TimeZoneUtils.asyncGetNetgearTimeZones(new TimeZoneUtils.OnNetgearTimeZonesParsed() {
                @Override
                public void onNetgearTimeZonesParsed(List<NetgearTimeZone> netgearTimeZones) {
                    if (VuezoneModel.getTimeZones() != null) {
                        // Recursion is bounded: the second call finds the list present and takes
                        // the else branch.
                        displayTimezoneSpinner();
                    } else {
                        VuezoneModel.reportUIError(null, getString(R.string.error_unexpected));
                    }
                }

                @Override
                public void onNetgearTimeZonesParseFailed(String errorMessage) {
                    VuezoneModel.reportUIError(null, errorMessage);
                }
            });
        } else {
            spinnerTimezone.setEnabled(true);
            SetupTimezoneAdapter adapter = new SetupTimezoneAdapter(getContext(), R.layout.setup_timezone_spinner_item, VuezoneModel.getTimeZones());
            adapter.setSpinner(spinnerTimezone);
            spinnerTimezone.setAdapter(adapter);
            // Preselects the entry returned by TimeZoneUtils.findTimeZone, located by its index in
            // the same list the adapter was built from.
            spinnerTimezone.setSelection(VuezoneModel.getTimeZones().indexOf(TimeZoneUtils.findTimeZone()));
        }

        // Re-evaluated here because setting or swapping the adapter changes the spinner's
        // selection.
        updateNextButton();
    }

    private void updateNextButton() {
        // All three must hold: a selected time zone, a name that is not empty after trimming, and
        // input the field deems valid.
        if (spinnerTimezone.getSelectedItem() != null && !TextUtils.isEmpty(etDeviceName.getText().trim()) && etDeviceName.isInputValid()) {
            setNextButtonEnabled(true);
            ArloLog.d(TAG, "button is enabled", true);
        } else {
            setNextButtonEnabled(false);
            ArloLog.d(TAG, "button is disabled", true);
        }
    }

    private void claimDevice(String name, DeviceClaimCallback deviceClaimCallback) {
        // nothing to claim without a discovered device
        final BaseStation device = bridgeSetupFlow.getDiscoveredDevice();
        // Without a discovered device the callback receives false at once and no claim is
        // attempted.
        if (device == null) {
            ArloLog.w(TAG, "Device has not been claimed yet!");

            if (deviceClaimCallback != null) {
                deviceClaimCallback.onDeviceClaimFinished(false);
            }

            return;
        }

        // One transaction id is shared by the interactor and both tracking calls, so a claim and
        // its checkpoint record can be correlated.
        final ArloContext arloContext = ArloContext.withNewTransId();
        // The spinner's selected item is cast to NetgearTimeZone; user and setup locations come
        // from the session model.
        final ClaimBasestationInteractor interactor = new ClaimBasestationInteractor(setupFlow.getSetupSessionModel().getUserLocation(), device, name, (NetgearTimeZone) spinnerTimezone.getSelectedItem(), setupFlow.getSetupSessionModel().getSetupLocation(), arloContext);

        new SuspendInteractorWrapper<>(interactor, new Callback<Unit>() {
            @Override
            public void onSuccess(Unit result) {
                getSetupFlow().getSetupSessionModel().getOnboardingFlowTrackingRepo().trackClaimDeviceCheckpointSuccess(arloContext, DEVICE_TYPE.arlobridge, device.getDeviceId());
                // requireNonNull makes a missing device id throw here rather than register a null
                // id as setup-active.
                DevicesWithSetupActiveProvider.INSTANCE.addDeviceWithSetupActive(Objects.requireNonNull(device.getDeviceId()));

                // The device is added to the session model only after a successful claim, before
                // the callback advances the flow.
                getSetupFlow().getSetupSessionModel().addDevice(device);

                if (deviceClaimCallback != null) {
                    deviceClaimCallback.onDeviceClaimFinished(true);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Failure tracking passes null for the two middle arguments and still reports the
                // bridge type and device id.
                getSetupFlow().getSetupSessionModel().getOnboardingFlowTrackingRepo().trackClaimDeviceCheckpointFailure(arloContext, null, null, DEVICE_TYPE.arlobridge, device.getDeviceId());

                ArloLog.e(TAG, "Failed to claim the bridge " + device.getDeviceId(), throwable);

                if (deviceClaimCallback != null) {
                    deviceClaimCallback.onDeviceClaimFinished(false);
                }
            }
        }).invoke();
    }
}
