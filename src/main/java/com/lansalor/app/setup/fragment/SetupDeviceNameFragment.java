/*
 * Shows one text field where the user types a name for a device being set up (or for a custom
 * space), keeps Continue disabled until the name is non-blank and valid, and on Continue routes
 * the trimmed name by page type and then by setup-flow type. For a video doorbell discovered under
 * a SmartHub base station, the doorbell is first added to its parent base through the firmware
 * API, then re-fetched, renamed on the server and handed to the flow. For other discovery flows
 * the name goes to the flow's onDeviceNameSelected, optionally followed by a refresh of user
 * locations. onCreateContentView must run first, because it sets the views, the input method
 * manager and the camera info that nameDevice, onStart and updateContinueButton read later.
 */
package com.lansalor.app.setup.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncResponseCallback;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.setup.bellchime.DoorbellSetupFlow;
import com.lansalor.app.setup.bellchime.VideoDoorbellDiscoverySetupFlow;
import com.lansalor.app.setup.camera.CameraSetupFlow;
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow;
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow;
import com.lansalor.app.setup.security.SecurityDeviceSetupFlow;
import com.lansalor.app.setup.security.hub.SecurityHubSetupFlow;
import com.lansalor.app.utils.SimpleTextWatcher;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.SyncedDevice;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.setup.flow.OperationCallback;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.locations.domain.RefreshUserLocationsInteractor;
import com.lansalor.locations.domain.model.UserLocations;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetupDeviceNameFragment extends SetupSimpleFragment implements View.OnClickListener {
    /**
     * Fully qualified class name, used as the log tag in addAndNameCamera.
     */
    private final static String TAG_LOG = SetupDeviceNameFragment.class.getName();
    protected ArloButton btnContinue;
    protected EditTextHintMaterial etDeviceName;
    private ArloTextView tvHint;
    private InputMethodManager imm;
    /**
     * Set only when the flow is a CameraSetupFlow and the selected id resolves to a camera;
     * otherwise it stays null and onStart leaves the description untouched.
     */
    protected CameraInfo mCameraInfo;

    @Override
    public View onCreateContentView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);

        View mainContentView = inflater.inflate(R.layout.setup_device_name_fragment, null);

        etDeviceName = mainContentView.findViewById(R.id.etDeviceName);
        btnContinue = mainContentView.findViewById(R.id.setup_fragment_btn_continue);
        tvHint = mainContentView.findViewById(R.id.setup_text_hint);
        // The hint is shown only for a non-null, non-empty hint text; otherwise its view is
        // removed from layout with GONE.
        if(setupPageModel.getHintText() != null && !setupPageModel.getHintText().isEmpty()) {
            tvHint.setText(setupPageModel.getHintText());
            tvHint.setVisibility(View.VISIBLE);
        }
        else {
            tvHint.setVisibility(View.GONE);
        }
        // Continue starts disabled and is enabled only by updateContinueButton, once the watcher
        // sees a valid name.
        btnContinue.setEnabled(false);

        btnContinue.setContentDescription(setupPageModel.getButtonContentDescription());

        setMainContentView(mainContentView);

        // Every edit re-evaluates the button, so clearing the field disables Continue again.
        etDeviceName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateContinueButton();
            }
        });

        etDeviceName.requestFocus();

        imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // The keyboard is forced open here; nameDevice closes it through the same
        // InputMethodManager before doing any work.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        btnContinue.setOnClickListener(v -> nameDevice());

        if (getSetupFlow() instanceof CameraSetupFlow) {
            mCameraInfo = DeviceUtils.getInstance().getCamera(((CameraSetupFlow) getSetupFlow()).getSelectedDeviceId());
        }

        return view;
    }

    protected void nameDevice() {
        // The keyboard is hidden first so it does not cover the progress dialog, the error alert
        // or the next page.
        imm.hideSoftInputFromWindow(etDeviceName.getWindowToken(), 0);
        // Page type is checked before flow type, so a nameCamera page never reaches the
        // location-refresh branch, and an addSpace page never calls the flow's naming callback.
        if (getSetupPageModel().getSetupPageType() == SetupPageType.nameCamera) {
            // SST for video doorbell to be setup as part of SmartHub
            if (setupFlow instanceof VideoDoorbellDiscoverySetupFlow && ((VideoDoorbellDiscoverySetupFlow) setupFlow).getFlowtype() == BaseOrWifiSelectionSetupFlow.FlowType.base
                    && ((VideoDoorbellDiscoverySetupFlow) setupFlow).getDiscoveredDoorbell() != null && ((VideoDoorbellDiscoverySetupFlow) setupFlow).getDiscoveredDoorbell().getParentBasestation().isSmartHub(((VideoDoorbellDiscoverySetupFlow) setupFlow).getDiscoveredDoorbell().getParentBasestation().getModelId())) {
                // This is reached only for a VideoDoorbellDiscoverySetupFlow in base mode whose
                // discovered doorbell has a parent reporting SmartHub for its own model id; here
                // the name is applied after the hub accepts the doorbell, not through
                // onDeviceNameSelected.
                addAndNameCamera(((VideoDoorbellDiscoverySetupFlow) setupFlow).getDiscoveredDoorbell());
            } else {
                // Other nameCamera pages cast the flow to DeviceDiscoverySetupFlow and pass the
                // trimmed text, e.g. "  Porch " becomes "Porch".
                getProgressDialogManager().showProgress();
                ((DeviceDiscoverySetupFlow) setupFlow).onDeviceNameSelected(etDeviceName.getText().trim(), new OperationCallback() {

                    @Override
                    public void onComplete(boolean success, String errStr) {
                        // Progress is hidden on both outcomes; on failure the user stays on this
                        // page with the error shown.
                        getProgressDialogManager().hideProgress();
                        if (success) {
                            setupFlow.onNext();
                        } else {
                            showNamingError(null, errStr);
                        }
                    }
                });
            }
        } else if (getSetupPageModel().getSetupPageType() == SetupPageType.addSpace) {
            // The custom space is stored synchronously, so no progress dialog is needed before
            // advancing.
            VuezoneModel.addCustomSpace(etDeviceName.getText().trim());
            setupFlow.onNext();
        } else if (setupFlow instanceof DeviceDiscoverySetupFlow) {
            getProgressDialogManager().showProgress();
            ((DeviceDiscoverySetupFlow) setupFlow).onDeviceNameSelected(etDeviceName.getText().trim(), new OperationCallback() {
                @Override
                public void onComplete(boolean success, String errStr) {
                    if (success) {
                        // With locations enabled, the progress dialog stays up through the
                        // refresh, and refreshUserLocationsAndGoNext hides it.
                        if (UserLocationsStateUtils.isLocationsEnabled()) {
                            refreshUserLocationsAndGoNext();
                        } else {
                            getProgressDialogManager().hideProgress();
                            setupFlow.onNext();
                        }
                    } else {
                        getProgressDialogManager().hideProgress();
                        // For the security hub flow, a naming failure does not stop setup: the
                        // flow is told through namingDeviceFailed and then advances instead of
                        // showing an error.
                        if (setupFlow instanceof SecurityHubSetupFlow) {
                            ((SecurityHubSetupFlow) setupFlow).namingDeviceFailed();
                            setupFlow.onNext();
                        } else {
                            showNamingError(null, errStr);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs RefreshUserLocationsInteractor, built from the two provided repositories, through
     * SuspendInteractorWrapper and advances only on success. On failure it hides progress and
     * logs, leaving the user on this page, where Continue can be tapped again.
     */
    private void refreshUserLocationsAndGoNext() {
        new SuspendInteractorWrapper<>(
                new RefreshUserLocationsInteractor(UserLocationModuleUtilKt.provideUserLocationsRepository(),
                        UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()), new Callback<UserLocations>() {
            @Override
            public void onSuccess(UserLocations result) {
                getProgressDialogManager().hideProgress();
                setupFlow.onNext();
            }

            @Override
            public void onFailure(Throwable throwable) {
                getProgressDialogManager().hideProgress();
                // Here "this" is the anonymous Callback, so the tag is derived from it rather than
                // from the fragment.
                ArloLog.e(AnyKt.getTAG(this), "Error while refreshing user locations", throwable);
            }
        }).invoke();
    }

    /**
     * Doorbell flows and the kingfisher, security sensor and security hub product types get a
     * modal alert built from string resources; the passed title and message are used only in the
     * reportUIError path.
     */
    protected void showNamingError(String title, String message) {

        if (setupFlow instanceof DoorbellSetupFlow || setupFlow.getProductType() == ProductType.kingfisher || setupFlow.getProductType() == ProductType.securitySensor || setupFlow.getProductType() == ProductType.securityHub) {

            String errorMessage = "";
            // DoorbellSetupFlow is tested first; security flows format the shared message with the
            // lowercased security label, and all others format it with the camera placeholder
            // label.
            if (setupFlow instanceof DoorbellSetupFlow) {
                errorMessage = getString(com.lansalor.commonresources.R.string.a7580ad0eb970802f6d75c5466d2c01f7);
            } else if (setupFlow instanceof SecurityDeviceSetupFlow || setupFlow instanceof SecurityHubSetupFlow) {
                errorMessage = getString(com.lansalor.commonresources.R.string.a9bddd86b27377bb3ea24906ef1eda570, getString(R.string.security_hub_listener_log_item_label).toLowerCase());
            } else {
                errorMessage = getString(com.lansalor.commonresources.R.string.a9bddd86b27377bb3ea24906ef1eda570, getString(com.lansalor.commonresources.R.string.camera_settings_label_camera_placeholder));
            }
            AlertModel deviceExistsModel = new AlertModel();
            deviceExistsModel.setTitle(getString(com.lansalor.commonresources.R.string.afd7eebbf12a2c79ffee0235eb5530cc4));
            deviceExistsModel.setMessage(errorMessage);
            // The retry button dismisses the alert and runs nameDevice again with the field's
            // current text, so the same routing repeats.
            deviceExistsModel.setPositiveButton(new AlertButton(getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again), (dialog, which) -> {
                dialog.dismiss();
                nameDevice();
            }));
            deviceExistsModel.setNegativeButton(new AlertButton(getString(R.string.generic_cancel_label), null));
            deviceExistsModel.setCancelable(false);
            deviceExistsModel.setCancelableOnTouchOutside(false);

            new AlertCreator(deviceExistsModel).createAndShowAlert(getActivity());
        } else {
            VuezoneModel.reportUIError(title, message);
        }
    }

    /**
     * Adds the discovered doorbell to its parent base station, re-fetches it, sets its name
     * locally and on the server, and then reports it to the flow. Each failure step hides progress
     * and stops the chain.
     */
    private void addAndNameCamera(final CameraInfo currentCamera) {
        getProgressDialogManager().showProgress();
        // add discovered doorbell to SmartHub
        BaseStation baseStation = DeviceUtils.getInstance().getBaseStation(currentCamera.getParentId());
        // The parent is looked up by the camera's parent id; if it is missing, nothing is sent and
        // a generic naming error is reported.
        if (baseStation == null) {
            ArloLog.e(TAG_LOG, "No parent BS found");
            getProgressDialogManager().hideProgress();
            VuezoneModel.reportUIError(null, getString(com.lansalor.commonresources.R.string.error_unable_to_name_camera));
        } else {
            // The request carries a single SyncedDevice built from the doorbell's device id and
            // model id.
            DeviceFirmwareApiUtils.getFirmwareApi(baseStation).addNewDevices(new SyncedDevice[]{new SyncedDevice(currentCamera.getDeviceId(), currentCamera.getModelId())}, new DeviceMessageCallback() {

                @Override
                public void onSuccess(JSONObject response) {
                    ArloLog.d(TAG_LOG, "addNewDevice JSON: " + response.toString());
                    // The call counts as added only if properties.devices is a non-empty array,
                    // e.g. {"properties":{"devices":[{…}]}} proceeds, while {"properties":{}} or a
                    // response without properties ends with the generic error.
                    if (response.has("properties")) {
                        JSONObject properties = response.optJSONObject("properties");
                        JSONArray jsonArrayDevices = null;
                        if (properties != null) {
                            jsonArrayDevices = properties.optJSONArray("devices");
                        }

                        if (jsonArrayDevices != null && jsonArrayDevices.length() > 0) {
                            //got the device
                            DevicesFetcher.callGetDevice(currentCamera.getUniqueId(), (success, code, errStr) -> {
                                if (success) {
                                    final CameraInfo camera = DeviceUtils.getInstance().getCamera(currentCamera.getDeviceId());
                                    if (camera != null) {
                                        // The trimmed name and the claimed state are set on the
                                        // cached camera before the rename request, so the local
                                        // record changes even if the server call fails.
                                        camera.setDeviceName(etDeviceName.getText().trim());
                                        // update unclaimed boolean
                                        camera.setUnclaimed(false);
                                        HttpApi.getInstance().renameSmartDevice(camera.getDeviceName(), camera, ArloContext.withNewTransId(), new IAsyncResponseCallback() {

                                            @Override
                                            public void onSuccess(int transID) {
                                                // A successful rename and a failed one both go
                                                // through process, so the device is still handed to
                                                // the flow and setup advances when the server rename
                                                // fails.
                                                process();
                                            }

                                            @Override
                                            public void onError(int transID, String message, String sndrMessage) {
                                                process();
                                            }

                                            private void process() {
                                                getProgressDialogManager().hideProgress();
                                                ((DeviceDiscoverySetupFlow) setupFlow).onDeviceAdded(camera);
                                                setupFlow.onNext();
                                            }
                                        });

                                    } else {
                                        // If the camera is absent after a successful fetch, only
                                        // progress is hidden: no error is reported and the flow
                                        // does not advance.
                                        getProgressDialogManager().hideProgress();
                                    }
                                } else {
                                    getProgressDialogManager().hideProgress();
                                    VuezoneModel.reportUIError(null, errStr);
                                }
                            });
                        } else {
                            getProgressDialogManager().hideProgress();
                            VuezoneModel.reportUIError(null, getString(com.lansalor.commonresources.R.string.error_unable_to_name_camera));
                        }
                    } else {
                        getProgressDialogManager().hideProgress();
                        VuezoneModel.reportUIError(null, getString(com.lansalor.commonresources.R.string.error_unable_to_name_camera));
                    }
                }

                @Override
                public void onError(DeviceMessengerException exception) {
                    getProgressDialogManager().hideProgress();
                    // The exception's message is preferred; TextUtils.isEmpty also treats a null
                    // message as empty, so the generic string is used then.
                    VuezoneModel.reportUIError(null, TextUtils.isEmpty(exception.getMessage()) ? getString(com.lansalor.commonresources.R.string.error_unable_to_name_camera) : exception.getMessage());
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The description is chosen again on each start, and only when camera info was resolved.
        if (mCameraInfo != null) {
            DeviceCapabilities caps = mCameraInfo.getDeviceCapabilities();
            if (caps != null && caps.hasIdentityLED()) {
                setDescription(getString(com.lansalor.commonresources.R.string.setup_cam_info_name_camera));
                // For cameras with an identity LED, the identify command is sent on every start,
                // with no callback.
                DeviceFirmwareApiUtils.getFirmwareApi(mCameraInfo).identifyCamera(null);
            } else {
                // Without an identity LED, the description text depends only on whether the model
                // is a video floodlight.
                setDescription(getString(DeviceModelUtils.isVideoFloodlight(mCameraInfo) ? com.lansalor.commonresources.R.string.ad76e4d457afc197cfeed7d684a025798 : com.lansalor.commonresources.R.string.db_setup_info_create_unique_name));
            }
        }
    }

    /**
     * Enables Continue only for non-null text that is non-blank after trimming and that the field
     * reports as valid; e.g. "   " or an invalid entry leaves it disabled.
     */
    protected void updateContinueButton(){
        String str = etDeviceName.getText();
        if (str != null) {
            btnContinue.setEnabled(!str.trim().isEmpty() && etDeviceName.isInputValid());

        } else {
            btnContinue.setEnabled(false);
        }
    }

}
