/*
 * Collects a name for a device, or for a custom space, during setup and hands it to the active
 * setup flow. The continue button is enabled only for non-blank, valid input. Pressing it runs
 * nameDevice, which picks a path from the page type and the flow class, shows a wait dialog around
 * any async call, and advances the flow through its handler on success. One doorbell path first
 * registers the device with its parent base station, then refreshes it and renames it. For a
 * camera flow, the selected camera is looked up when the view is built so onStart can set the
 * description and, if the camera supports it, request identification.
 */
package com.lansalor.app.setupnew.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncSSEResponseProcessor;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.flow.BaseOrWifiSelectionSetupFlow;
import com.lansalor.app.setupnew.flow.CameraSetupFlow;
import com.lansalor.app.setupnew.flow.DeviceDiscoverySetupFlow;
import com.lansalor.app.setupnew.flow.DoorbellSetupFlow;
import com.lansalor.app.setupnew.flow.OperationCallback;
import com.lansalor.app.setupnew.flow.VideoDoorbellDiscoverySetupFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.app.widget.ArloButton;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.EditTextHintMaterial;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetupDeviceNameFragment extends SetupSimpleFragment implements View.OnClickListener {

    /**
     * Tag for the log lines written by addAndNameCamera.
     */
    private static final String TAG_LOG = SetupDeviceNameFragment.class.getName();

    private EditTextHintMaterial etDeviceName;
    private ArloButton btnContinue;
    private ArloTextView tvHint;
    private InputMethodManager imm;
    /**
     * Selected camera, set only for a CameraSetupFlow in onCreateContentView and read in onStart.
     * It stays null for every other flow.
     */
    private CameraInfo mCameraInfo;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateContentView(inflater, container, savedInstanceState);
        // Inflated without a parent; it is attached through setMainContentView below.
        View setupDefaultFragment = inflater.inflate(R.layout.setup_device_name_fragment, null);
        etDeviceName = (EditTextHintMaterial) setupDefaultFragment.findViewById(R.id.etDeviceName);
        btnContinue = (ArloButton) setupDefaultFragment.findViewById(R.id.setup_fragment_btn_continue);
        tvHint = (ArloTextView) setupDefaultFragment.findViewById(R.id.setup_text_hint);

        if(setupPageModel.getHintText() != null && !setupPageModel.getHintText().isEmpty()) {
            tvHint.setText(setupPageModel.getHintText());
            tvHint.setVisibility(View.VISIBLE);
        } else {
            tvHint.setVisibility(View.GONE);
        }

        // Starts disabled because the field begins empty; the watcher below is the only place that
        // enables it.
        btnContinue.setEnabled(false);
        setMainContentView(setupDefaultFragment);
        etDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only when the trimmed text is non-empty and the field's own validation
                // passes, so input of only spaces such as "   " keeps the button off.
                if(!s.toString().trim().isEmpty() && etDeviceName.isInputValid()) {
                    btnContinue.setEnabled(true);
                } else {
                    btnContinue.setEnabled(false);
                }
            }
        });
        // Focuses the field and forces the keyboard open so the user can type at once; nameDevice
        // hides the keyboard again before submitting.
        etDeviceName.requestFocus();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        btnContinue.setOnClickListener(v -> {
            nameDevice();
        });

        // The selected camera id is only reachable through the CameraSetupFlow cast, so other
        // flows skip this lookup.
        if (getSetupFlow() instanceof CameraSetupFlow) {
            mCameraInfo = DeviceUtils.getInstance().getCamera(((CameraSetupFlow) getSetupFlow()).getSelectedCameraDeviceId());
        }

        return view;
    }

    private void nameDevice() {
        // Hides the keyboard opened in onCreateContentView before any dialog or navigation
        // appears.
        imm.hideSoftInputFromWindow(etDeviceName.getWindowToken(), 0);

        // There are three branches: camera naming, adding a custom space, or any other page in a
        // discovery flow. A page that matches none of them does nothing on click.
        if (this.getSetupPageModel().getSetupPageType() == SetupPageType.nameCamera) {
            // Special case: a doorbell discovery flow in base mode whose discovered doorbell has a
            // parent base station with model id "VMB5000" (compared ignoring case) is added and
            // named through addAndNameCamera instead of onDeviceNameSelected.
            if (setupFlow instanceof VideoDoorbellDiscoverySetupFlow && ((VideoDoorbellDiscoverySetupFlow) setupFlow).getFlowtype() == BaseOrWifiSelectionSetupFlow.FlowType.base && ((VideoDoorbellDiscoverySetupFlow) setupFlow).getDiscoveredDoorbell() != null && "VMB5000".equalsIgnoreCase(((VideoDoorbellDiscoverySetupFlow) setupFlow).getDiscoveredDoorbell().getParentBasestation().getModelId())) {
                addAndNameCamera(((VideoDoorbellDiscoverySetupFlow) setupFlow).getDiscoveredDoorbell());
                return;
            }
            // The dialog is stopped inside the callback whatever the outcome.
            AppSingleton.getInstance().startWaitDialog(getActivity());

            ((DeviceDiscoverySetupFlow) setupFlow).onDeviceNameSelected(etDeviceName.getText().toString().trim(), new OperationCallback() {
                @Override
                public void onComplete(boolean success, String error) {
                    AppSingleton.getInstance().stopWaitDialog();
                    if (success) {
                        setupFlow.getFlowHandler().onNext();
                    } else {
                        // The flow's error text is passed as the message with no title, whereas
                        // the third branch below passes it as the title.
                        showNamingError(null, error);
                    }
                }
            });
        } else if (this.getSetupPageModel().getSetupPageType() == SetupPageType.addSpace) {
            // Purely local: the trimmed name is stored and the flow advances at once, with no wait
            // dialog or callback.
            VuezoneModel.addCustomSpace(etDeviceName.getText().toString().trim());

            setupFlow.getFlowHandler().onNext();
        } else if (setupFlow instanceof DeviceDiscoverySetupFlow) {
            AppSingleton.getInstance().startWaitDialog(getActivity());

            DeviceDiscoverySetupFlow deviceDiscoverySetupFlow = (DeviceDiscoverySetupFlow) setupFlow;
            deviceDiscoverySetupFlow.onDeviceNameSelected(etDeviceName.getText().toString().trim(), new OperationCallback() {
                @Override
                public void onComplete(boolean success, String error) {
                    if (success) {
                        // After a successful naming, the device is fetched again by id so local
                        // data holds the new name before the next page. The wait dialog stays up
                        // across both calls.
                        DevicesFetcher.callGetDevice(deviceDiscoverySetupFlow.getSelectedDeviceId(), (refreshSuccess, errorCode, errorMsg) -> {
                            AppSingleton.getInstance().stopWaitDialog();
                            if (refreshSuccess) {
                                setupFlow.getFlowHandler().onNext();
                            } else {
                                showNamingError(errorMsg, null);
                            }
                        });
                    } else {
                        // If the naming call itself fails, the refresh is skipped.
                        AppSingleton.getInstance().stopWaitDialog();
                        showNamingError(error, null);
                    }
                }
            });
        }
    }

    /**
     * title and message are used only on the non-doorbell path; doorbell flows always show the
     * same fixed alert.
     */
    private void showNamingError(String title, String message) {
        if (setupFlow instanceof DoorbellSetupFlow) {
            AlertModel alertModel = new AlertModel();
            alertModel.setTitle(getString(R.string.afd7eebbf12a2c79ffee0235eb5530cc4));
            alertModel.setMessage(getString(R.string.a7580ad0eb970802f6d75c5466d2c01f7));
            // Retry calls nameDevice again with whatever text is currently in the field.
            alertModel.setPositiveButton(new AlertButton(getString(R.string.system_setup_cam_activity_button_search_again), (dialog, which) -> {
                dialog.dismiss();
                nameDevice();
            }));
            alertModel.setNegativeButton(new AlertButton(getString(R.string.activity_dismiss), null));
            // Neither a back press nor a touch outside closes the alert, so the user must choose
            // retry or dismiss.
            alertModel.setCancelable(false);
            alertModel.setCancelableOnTouchOutside(false);
            AlertCreator alertCreator = new AlertCreator(alertModel);
            alertCreator.createAndShowAlert(getActivity());
        } else {
            VuezoneModel.reportUIError(title, message);
        }
    }

    /**
     * Registers a discovered camera with its parent base station, then refreshes it, sets the
     * typed name locally and sends a rename. The wait dialog is started once here, and each
     * handled outcome below closes it.
     */
    private void addAndNameCamera(final CameraInfo currentCamera) {

        // Builds the request body {"devices":[{"serialNumber": deviceId, "modelId": modelId}]}.
        JSONArray devices = new JSONArray();
        JSONObject device = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            device.put("serialNumber", currentCamera.getDeviceId());
            device.put("modelId", currentCamera.getModelId());
            devices.put(device);
            body.put("devices", devices);
        } catch (Exception e) {
            // A JSON failure is only logged; the request is still sent with whatever part of the
            // body was built.
            ArloLog.d(TAG_LOG, e.getMessage());
        }

        AppSingleton.getInstance().startWaitDialog(getActivity());

        // The parent base station is resolved from the camera's parent id; the add request is
        // addressed to it.
        BaseStation bs = DeviceUtils.getInstance().getBaseStation(currentCamera.getParentId());
        if (bs == null) {
            ArloLog.e(TAG_LOG, "No parent BS found");
            AppSingleton.getInstance().stopWaitDialog();
            VuezoneModel.reportUIError(null, getString(R.string.error_unable_to_name_camera));
        } else {
            HttpApi.getInstance().addNewDevice(bs, new IAsyncSSEResponseProcessor() {
                @Override
                public void onHttpSSEFailed(boolean isThrottler, int requestId, String response, String method) {
                    AppSingleton.getInstance().stopWaitDialog();
                    VuezoneModel.reportUIError(null, TextUtils.isEmpty(response) ? getString(R.string.error_unable_to_name_camera) : response);
                }

                @Override
                public void parseJsonResponseObject(JSONObject jsonObject) {
                    ArloLog.d(TAG_LOG, "addNewDevice JSON: " + jsonObject.toString());

                    // Success requires a "properties" object holding a non-empty "devices" array.
                    // A missing object, a missing array or a length of 0 all end in the generic
                    // naming error.
                    if (jsonObject.has("properties")) {
                        JSONObject propertiesObject = jsonObject.optJSONObject("properties");
                        JSONArray devicesArray = null;

                        if (propertiesObject != null) {
                            devicesArray = propertiesObject.optJSONArray("devices");
                        }

                        if (devicesArray == null || devicesArray.length() <= 0) {
                            AppSingleton.getInstance().stopWaitDialog();
                            VuezoneModel.reportUIError(null, getString(R.string.error_unable_to_name_camera));
                            return;
                        }

                        // The camera is fetched again by id so the lookup below sees its state
                        // after registration.
                        DevicesFetcher.callGetDevice(currentCamera.getDeviceId(), (success, errorCode, errorMsg) -> {
                            if (success) {
                                CameraInfo cam = DeviceUtils.getInstance().getCamera(currentCamera.getDeviceId());
                                if (cam != null) {
                                    // The name is trimmed as in the other branches, and the camera
                                    // is marked as not unclaimed before the rename request.
                                    cam.setDeviceName(etDeviceName.getText().trim());
                                    cam.setUnclaimed(false);

                                    // The flow advances once the rename callback fires, whatever
                                    // its success flag.
                                    HttpApi.getInstance().renameSmartDevice(cam.getDeviceName(), cam, (renameDeviceSuccess, renameDeviceErrorCode, renameDeviceErrorMsg) -> {
                                        AppSingleton.getInstance().stopWaitDialog();
                                        setupFlow.getFlowHandler().onNext();
                                    });
                                } else {
                                    // If the refreshed camera is not found locally, the dialog
                                    // closes with no message and the page stays where it is.
                                    AppSingleton.getInstance().stopWaitDialog();
                                }
                            } else {
                                AppSingleton.getInstance().stopWaitDialog();
                                VuezoneModel.reportUIError(null, errorMsg);
                            }
                        });
                    } else {
                        AppSingleton.getInstance().stopWaitDialog();
                        VuezoneModel.reportUIError(null, getString(R.string.error_unable_to_name_camera));
                    }
                }

                @Override
                public void parseJsonResponseArray(JSONArray jsonArray) {

                }

                @Override
                public void onHttpFinished(boolean isThrottler, int requestId, String response) {
                    // Makes the same error report as onHttpSSEFailed, but only when the throttler
                    // flag is false.
                    if (!isThrottler) {
                        AppSingleton.getInstance().stopWaitDialog();
                        VuezoneModel.reportUIError(null, TextUtils.isEmpty(response) ? getString(R.string.error_unable_to_name_camera) : response);
                    }
                }
            }, body);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // mCameraInfo is null unless the flow is a CameraSetupFlow, so other flows keep the
        // description set by the superclass.
        if (mCameraInfo != null) {
            DeviceCapabilities capabilities = mCameraInfo.getDeviceCapabilities();
            // A camera with an identity LED gets the name-camera text and an identify request with
            // no callback. Without capabilities or without the LED, the generic unique-name text
            // is used.
            if (capabilities != null && capabilities.hasIdentityLED()) {
                setDescription(getString(R.string.setup_cam_info_name_camera));
                HttpApi.getInstance().identifyCamera(mCameraInfo, null);
            } else {
                setDescription(getString(R.string.db_setup_info_create_unique_name));
            }
        }
    }
}
