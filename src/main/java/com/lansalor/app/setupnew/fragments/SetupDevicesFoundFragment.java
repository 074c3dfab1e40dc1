/*
 * Shows the devices found during setup and lets the user pick one, rename one or claim them, with
 * the list's contents chosen by the current page type and setup flow. onCreateContentView inflates
 * the page and calls refresh. refresh builds a new DevicesFoundAdapter and attaches it to the
 * RecyclerView, and it runs again on the UI thread whenever a camera sync finishes. For a
 * CameraSetupFlow, discovery starts in onResume and stops in onPause or on back, and this fragment
 * is the sync callback only between those calls. Row clicks go to the flow if it implements the
 * matching selection interface, otherwise the flow handler just advances.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.setupnew.adapters.DevicesFoundAdapter;
import com.lansalor.app.setupnew.discovery.CameraSyncCallback;
import com.lansalor.app.setupnew.discovery.DeviceClaimCallback;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.flow.CameraSetupFlow;
import com.lansalor.app.setupnew.flow.DeviceDiscoverySetupFlow;
import com.lansalor.app.setupnew.flow.IDeviceSelectionFlow;
import com.lansalor.app.setupnew.flow.INameEditSelectionFlow;
import com.lansalor.app.setupnew.flow.M1SetupFlow;
import com.lansalor.app.setupnew.flow.OrbiSetupFlow;
import com.lansalor.app.setupnew.flow.VideoDoorbellDiscoverySetupFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.widget.ArloButton;

import java.util.ArrayList;

public class SetupDevicesFoundFragment extends SetupSimpleFragment implements
        DevicesFoundAdapter.OnDeviceClickedListener,
        DevicesFoundAdapter.OnNameEditClickedListener,
        DeviceClaimCallback,
        CameraSyncCallback {

    private static final String TAG = SetupDevicesFoundFragment.class.getName();

    private RecyclerView recyclerView;
    private DevicesFoundAdapter adapter;
    /**
     * Holds the same object as setupFlow when that is a CameraSetupFlow and stays null otherwise;
     * the lifecycle methods test it for null to decide whether discovery runs.
     */
    private CameraSetupFlow cameraDiscoveryFlow = null;
    private ArloButton btnContinue;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = super.onCreateContentView(inflater, container, savedInstanceState);

        // Must be set before refresh below, because refresh reads cameraDiscoveryFlow to look for
        // unclaimed cameras.
        if (this.setupFlow instanceof CameraSetupFlow) {
            cameraDiscoveryFlow = (CameraSetupFlow) setupFlow;
        }

        // Taken before refresh runs, since refresh may hide this button.
        btnContinue = rootView.findViewById(R.id.setup_fragment_button_continue);

        LayoutInflater layoutInflater = (LayoutInflater) inflater;
        // Inflated without a parent; setMainContentView further down places it in the page.
        View mainContent = layoutInflater.inflate(R.layout.setup_devices_found_fragment, null);

        // Only camera and video doorbell flows replace the heading text; other flows keep whatever
        // the layout holds.
        if (setupFlow instanceof CameraSetupFlow) {
            TextView locationName = mainContent.findViewById(R.id.setup_devices_found_location_name);
            locationName.setText(getResources().getString(R.string.acb3a030aa3a0d6972e9a9acdfebb629c));
        } else if (setupFlow instanceof VideoDoorbellDiscoverySetupFlow) {
            TextView locationName = mainContent.findViewById(R.id.setup_devices_found_location_name);
            locationName.setText(getResources().getString(R.string.ab454318fe0d674e808064140d2047157));
        }

        recyclerView = mainContent.findViewById(R.id.setup_devices_found_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Needs recyclerView and btnContinue already assigned, as refresh uses both.
        refresh();

        setMainContentView(mainContent);

        return rootView;
    }

    /**
     * Replaces the adapter on every call instead of updating the old one, so the list always
     * reflects the flow's current state. The page type picks the source: discovered cameras, the
     * account's own base stations, filtered discovered gateways, or all discovered devices.
     */
    private void refresh() {
        if (getSetupPageModel().getSetupPageType() == SetupPageType.multipleCameras) {
            // Copies the values of the discovered-cameras map into a new list, so the row order
            // follows that map's iteration order.
            adapter = new DevicesFoundAdapter(new ArrayList<>(((CameraSetupFlow) setupFlow).getDiscoveredCameras().values()), setupFlow.getProductType());
            adapter.setCanDisplayItemsAsEditable(true);
            ((CameraSetupFlow) setupFlow).setCameraNamesForPreviousCamerasInAccount();

            // Next appears only once the flow reports that every camera has its properties set;
            // otherwise it is hidden.
            boolean isNextEnabled = ((CameraSetupFlow) setupFlow).hasSetAllCamerasProperties();
            setNextButtonVisible(isNextEnabled);
        } else if (getSetupPageModel().getSetupPageType() == SetupPageType.gatewaySelection) {
            // Gateway selection lists base stations already on the account, not discovered ones,
            // keeping only those in the owner role and in the provisioned state. For pro3Camera, a
            // station must also report capabilities whose supported devices include model id
            // "VMC4040p"; a station with null capabilities or a null supported-devices list is
            // left out.
            switch (setupFlow.getSetupSessionModel().getProductType()) {
                case pro3Camera: {
                    adapter = new DevicesFoundAdapter(
                            new ArrayList<>(Stream.of(DeviceUtils.getInstance().getDevices(BaseStation.class))
                                    .filter(baseStation -> baseStation.isOwnerRole() && baseStation.getState() == ArloSmartDevice.DEVICE_STATE.provisioned &&
                                        baseStation.getDeviceCapabilities() != null && baseStation.getDeviceCapabilities().getSupportedDevices() != null && baseStation.getDeviceCapabilities().getSupportedDevices().hasSupportedModelId("VMC4040p"))
                                    .toList()), ProductType.notSelected);
                    break;
                }
                // Same filter as the pro3Camera case, but the supported model id must be
                // "VMC5040".
                case gen5Camera: {
                    adapter = new DevicesFoundAdapter(
                            new ArrayList<>(Stream.of(DeviceUtils.getInstance().getDevices(BaseStation.class))
                                    .filter(baseStation -> baseStation.isOwnerRole() && baseStation.getState() == ArloSmartDevice.DEVICE_STATE.provisioned &&
                                            baseStation.getDeviceCapabilities() != null && baseStation.getDeviceCapabilities().getSupportedDevices() != null && baseStation.getDeviceCapabilities().getSupportedDevices().hasSupportedModelId("VMC5040"))
                                    .toList()), ProductType.notSelected);
                    break;
                }
                // Other products skip the capability check and keep stations whose device type is
                // basestation, routerM1 or orbi.
                default: {
                    adapter = new DevicesFoundAdapter(
                            new ArrayList<>(Stream.of(DeviceUtils.getInstance().getDevices(BaseStation.class))
                                    .filter(baseStation -> baseStation.isOwnerRole() && baseStation.getState() == ArloSmartDevice.DEVICE_STATE.provisioned && (baseStation.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.basestation || baseStation.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.routerM1 || baseStation.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.orbi))
                                    .toList()), ProductType.notSelected);
                    break;
                }
            }

            // Next stays hidden on this page, so a choice is made only by tapping a row, which
            // goes through onDeviceClicked.
            setNextButtonVisible(false);
        } else if (getSetupPageModel().getSetupPageType() == SetupPageType.multipleBaseStations) {
            // Filters the discovered devices by flow type: M1SetupFlow keeps routerM1,
            // OrbiSetupFlow keeps orbi, and any other flow keeps basestation devices or model id
            // "AVD1001A", compared ignoring case. Every branch casts setupFlow to
            // DeviceDiscoverySetupFlow.
            if (setupFlow instanceof M1SetupFlow) {
                adapter = new DevicesFoundAdapter(new ArrayList<>(Stream.of(((DeviceDiscoverySetupFlow) setupFlow).getDiscoveredDevices())
                    .filter(arloSmartDevice -> arloSmartDevice.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.routerM1)
                    .toList()), setupFlow.getProductType());
            } else if (setupFlow instanceof OrbiSetupFlow){
                adapter = new DevicesFoundAdapter(new ArrayList<>(Stream.of(((DeviceDiscoverySetupFlow) setupFlow).getDiscoveredDevices())
                        .filter(arloSmartDevice -> arloSmartDevice.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.orbi)
                        .toList()), setupFlow.getProductType());
            } else {
                adapter = new DevicesFoundAdapter(new ArrayList<>(Stream.of(((DeviceDiscoverySetupFlow) setupFlow).getDiscoveredDevices())
                    .filter(arloSmartDevice -> arloSmartDevice.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.basestation || "AVD1001A".equalsIgnoreCase(arloSmartDevice.getModelId()))
                    .toList()), setupFlow.getProductType());
            }

            setNextButtonVisible(false);
        } else {
            // Any other page type shows every discovered device unfiltered and leaves the Next
            // button as it was.
            adapter = new DevicesFoundAdapter(new ArrayList<>(((DeviceDiscoverySetupFlow) setupFlow).getDiscoveredDevices()), setupFlow.getProductType());
        }

        if (adapter != null) {
            // Camera flows also hand the flow to the adapter. If even one discovered camera is
            // still unclaimed, the continue button is hidden, and nothing in this method makes it
            // visible again.
            if (setupFlow instanceof CameraSetupFlow) {
                adapter.setCameraDiscoveryFlow((CameraSetupFlow) setupFlow);
                if (setupFlow instanceof CameraSetupFlow && Stream.of(cameraDiscoveryFlow.getDiscoveredCameras().values()).filter(cameraInfo -> cameraInfo.isUnclaimed()).findFirst().isPresent()) {
                    btnContinue.setVisibility(View.GONE);
                }
            }
        }

        // Listeners are set again each time because every refresh creates a fresh adapter.
        adapter.setOnDeviceClickedListener(this);
        adapter.setOnNameEditClickedListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hands the tapped device to the flow when it supports name editing; otherwise the tap just
     * moves the flow forward.
     */
    @Override
    public void onNameEditClicked(ArloSmartDevice device) {
        if (setupFlow instanceof INameEditSelectionFlow) {
            ((INameEditSelectionFlow) setupFlow).onNameEditSelected(device);
        } else {
            setupFlow.getFlowHandler().onNext();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns on the long timeout and registers this fragment as the sync callback before
        // discovery starts, so each finished sync reaches onCameraSyncFinished.
        if (cameraDiscoveryFlow != null) {
            cameraDiscoveryFlow.setLongTimeout(true);
            cameraDiscoveryFlow.setCameraSyncCallback(this);
            cameraDiscoveryFlow.startDiscovery(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops discovery and then clears the callback, so no refresh runs while the fragment is
        // paused.
        if (cameraDiscoveryFlow != null){
            cameraDiscoveryFlow.stopDiscovery(null);
            cameraDiscoveryFlow.setCameraSyncCallback(null);
        }
    }

    @Override
    public void onDeviceClicked(ArloSmartDevice smartDevice) {
        // The flow decides what selecting a device means when it implements IDeviceSelectionFlow;
        // otherwise any tap just advances.
        if (setupFlow instanceof IDeviceSelectionFlow) {
            ((IDeviceSelectionFlow) setupFlow).onDeviceSelected(smartDevice);
        } else {
            setupFlow.getFlowHandler().onNext();
        }
    }

    @Override
    protected void onNextClick() {
        // Only discovery flows claim devices; for any other flow Next does nothing here. The wait
        // dialog stays up until onDeviceClaimFinished.
        if (setupFlow instanceof DeviceDiscoverySetupFlow) {
            AppSingleton.getInstance().startWaitDialog(getActivity());
            ((DeviceDiscoverySetupFlow) setupFlow).claimDevices(this);
        }
    }

    @Override
    protected void onBackClick() {
        // Stops discovery before leaving, since onPause may not have run yet.
        if (cameraDiscoveryFlow != null) {
            cameraDiscoveryFlow.stopDiscovery(null);
        }
        super.onBackClick();
    }

    @Override
    public void onDeviceClaimFinished(boolean result) {
        // The dialog closes whether the claim succeeded or failed; on failure the user stays on
        // this page.
        AppSingleton.getInstance().stopWaitDialog();
        if (result) {
            setupFlow.getFlowHandler().onNext();
        }
    }

    @Override
    protected void onSecondaryActionClick() {
        super.onSecondaryActionClick();
    }

    @Override
    public void onCameraSyncFinished(String serialNumber, boolean isClaimSuccessful) {
        // The callback may arrive off the UI thread, so the list is rebuilt there. The serial
        // number and result are ignored, and the whole adapter is rebuilt.
        getActivity().runOnUiThread(
                () -> {
                    refresh();
                });
    }
}
