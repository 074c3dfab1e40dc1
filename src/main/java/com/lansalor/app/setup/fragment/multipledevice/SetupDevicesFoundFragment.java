/*
 * Shows the devices found during setup and lets the user pick one or claim them. refresh chooses
 * the list from the page type: a camera list split into available and paired entries, a gateway
 * list of owned, provisioned base stations filtered by product, or the flow's discovered devices.
 * The flow's optional roles (discovery controller, camera and device providers, claim controller)
 * are cached in onAttach and cleared in onDetach, and each method acts only when its role is
 * present. Discovery runs between onResume and onPause, and each camera sync result rebuilds the
 * list. A claim started by onNextClick advances the flow on success.
 */
package com.lansalor.app.setup.fragment.multipledevice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.setupnew.adapters.DevicesFoundAdapter;
import com.lansalor.app.setup.bellchime.VideoDoorbellDiscoverySetupFlow;
import com.lansalor.app.setup.camera.CameraDiscoveryFlowController;
import com.lansalor.app.setup.camera.CameraSetupFlow;
import com.lansalor.app.setup.discovery.CameraSyncCallback;
import com.lansalor.app.setup.discovery.DeviceClaimCallback;
import com.lansalor.app.setup.discovery.util.FoundCamerasProvider;
import com.lansalor.app.setup.discovery.util.FoundDevicesController;
import com.lansalor.app.setup.discovery.util.FoundDevicesProvider;
import com.lansalor.app.setup.flow.IDeviceSelectionFlow;
import com.lansalor.app.setup.flow.INameEditSelectionFlow;
import com.lansalor.app.setup.fragment.SetupSimpleFragment;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.utils.service.partner.PartnerPlansUtils;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.view.ArloButton;

import java.util.ArrayList;
import java.util.List;

public class SetupDevicesFoundFragment extends SetupSimpleFragment implements DevicesFoundAdapter.OnDeviceClickedListener,
                                                                              DevicesFoundAdapter.OnNameEditClickedListener,
                                                                              DeviceClaimCallback, CameraSyncCallback {
    private static final String TAG = SetupDevicesFoundFragment.class.getName();

    /**
     * Each of these four fields holds setupFlow cast to one interface, or null when the flow does
     * not implement it.
     */
    private CameraDiscoveryFlowController discoveryFlowController = null;
    private FoundDevicesProvider                    foundDevicesProvider         = null;
    private FoundCamerasProvider                    foundCamerasProvider         = null;
    private FoundDevicesController                  foundDevicesController       = null;
    private TextView listTitle;
    private View titleSeparator;

    private RecyclerView recyclerView;
    private ArloButton btnContinue;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);

        // The continue button comes from the base layout, not from the inflated content view.
        btnContinue = view.findViewById(R.id.setup_fragment_button_continue);
        btnContinue.setContentDescription(setupPageModel.getButtonContentDescription());

        View contentView = inflater.inflate(R.layout.setup_devices_found_fragment, null);

        listTitle = contentView.findViewById(R.id.setup_devices_found_location_name);
        titleSeparator = contentView.findViewById(R.id.setup_devices_found_location_separator);

        // Only camera and doorbell discovery flows set a title here. refresh makes the title
        // visible only when it installs a DevicesFoundAdapter.
        if (setupFlow instanceof CameraSetupFlow) {
            listTitle.setText(this.getResources().getString(com.lansalor.commonresources.R.string.acb3a030aa3a0d6972e9a9acdfebb629c));
        } else if (setupFlow instanceof VideoDoorbellDiscoverySetupFlow) {
            listTitle.setText(this.getResources().getString(com.lansalor.commonresources.R.string.ab454318fe0d674e808064140d2047157));
        }

        recyclerView = contentView.findViewById(R.id.setup_devices_found_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The role fields read by refresh are assigned in onAttach, which runs before the view is
        // created.
        refresh();

        setMainContentView(contentView);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (setupFlow instanceof CameraDiscoveryFlowController) {
            discoveryFlowController = (CameraDiscoveryFlowController) setupFlow;
        }

        if (setupFlow instanceof FoundCamerasProvider) {
            foundCamerasProvider = (FoundCamerasProvider) setupFlow;
        }

        if (setupFlow instanceof FoundDevicesProvider) {
            foundDevicesProvider = (FoundDevicesProvider) setupFlow;
        }

        if (setupFlow instanceof FoundDevicesController) {
            foundDevicesController = (FoundDevicesController) setupFlow;
        }
    }

    @Override
    public void onDetach() {
        foundDevicesController = null;
        foundDevicesProvider = null;
        foundCamerasProvider = null;
        discoveryFlowController = null;
        super.onDetach();
    }

    private void refresh() {
        RecyclerView.Adapter adapter = null;

        // The camera list needs both the page type and the provider. A multipleCameras page
        // without a provider falls through to the final else branch.
        if (getSetupPageModel().getSetupPageType() == SetupPageType.multipleCameras
                && foundCamerasProvider != null) {
            // Names for cameras already in the account are set before the items are built from the
            // provider.
            foundCamerasProvider.setCameraNamesForPreviousCamerasInAccount();

            List<CameraFoundAdapterItem> adapterItems = createAdapterItems();
            adapter = new CameraFoundAdapter(adapterItems, this, this);
        } else
        if (getSetupPageModel().getSetupPageType() == SetupPageType.gatewaySelection) {
            // Each case keeps only base stations the user owns that are provisioned. The gen5 and
            // pro3 cases also require a capability list that declares the given model id, while
            // the default case accepts by device type instead.
            switch (setupFlow.getSetupSessionModel().getProductType()) {
                case gen5Camera: {
                    Stream<BaseStation> baseStationStream = Stream.of(DeviceUtils.getInstance().getDevices(BaseStation.class));
                    List<BaseStation> baseStations = baseStationStream.filter(b -> {
                        return b.isOwnerRole() && (b.getState() == DEVICE_STATE.provisioned)
                                && (b.getDeviceCapabilities() != null)
                                && (b.getDeviceCapabilities().getSupportedDevices() != null)
                                && b.getDeviceCapabilities().getSupportedDevices().hasSupportedModelId("VMC5040");
                    }).toList();

                    // The filtered list is copied into a new ArrayList and shown with no product
                    // type selected.
                    DevicesFoundAdapter devicesFoundAdapter = new DevicesFoundAdapter(new ArrayList<>(baseStations), ProductType.notSelected,
                                                                                      this, this);
                    adapter = devicesFoundAdapter;
                } break;
                case pro3Camera: {
                    Stream<BaseStation> baseStationStream = Stream.of(DeviceUtils.getInstance().getDevices(BaseStation.class));
                    List<BaseStation> baseStations = baseStationStream.filter(b -> {
                        return b.isOwnerRole() && (b.getState() == DEVICE_STATE.provisioned)
                                && (b.getDeviceCapabilities() != null)
                                && (b.getDeviceCapabilities().getSupportedDevices() != null)
                                && b.getDeviceCapabilities().getSupportedDevices().hasSupportedModelId("VMC4040p");
                    }).toList();

                    DevicesFoundAdapter devicesFoundAdapter = new DevicesFoundAdapter(new ArrayList<>(baseStations), ProductType.notSelected,
                                                                                      this, this);
                    adapter = devicesFoundAdapter;
                } break;
                default: {
                    Stream<BaseStation> baseStationStream = Stream.of(DeviceUtils.getInstance().getDevices(BaseStation.class));
                    List<BaseStation> baseStations = baseStationStream.filter(b -> {
                        return b.isOwnerRole() && (b.getState() == DEVICE_STATE.provisioned)
                                && ((b.getDeviceType() == DEVICE_TYPE.basestation)
                                || (b.getDeviceType() == DEVICE_TYPE.routerM1)
                                || (b.getDeviceType() == DEVICE_TYPE.orbi));
                    }).toList();


                    DevicesFoundAdapter devicesFoundAdapter = new DevicesFoundAdapter(new ArrayList<>(baseStations), ProductType.notSelected,
                                                                                      this, this);
                    adapter = devicesFoundAdapter;

                }
            }

            // A gateway is chosen by tapping a row, so the next button is hidden.
            setNextButtonVisible(false);
        } else {
            // Any other page type uses the flow's discovered list. Without a provider the adapter
            // stays null and the list shows nothing.
            if (foundDevicesProvider != null) {
                List<ArloSmartDevice> discoveredDevicesList = foundDevicesProvider.getDiscoveredDevicesList();
                DevicesFoundAdapter devicesFoundAdapter = new DevicesFoundAdapter(discoveredDevicesList, setupFlow.getProductType(), this, this);
                adapter = devicesFoundAdapter;
            } else {
                ArloLog.e(TAG, "Unexpected state for discovered devices list! Current flow is " + setupFlow.getClass().getSimpleName() + "; SetupPageType is " + getSetupPageModel().getSetupPageType());
            }
        }

        // This runs after any branch whenever the flow provides cameras, so it can undo the hide
        // above. The next button shows only if at least one discovered camera is paired; with
        // three cameras and one paired, it is visible.
        if (foundCamerasProvider != null) {
            List<CameraListItem> discoveredCameraItems = foundCamerasProvider.getDiscoveredCameraItems();
            boolean hasActionInSetup = discoveredCameraItems.stream().anyMatch(cam -> cam.isPaired());
            setNextButtonVisible(hasActionInSetup);
        }

        recyclerView.setAdapter(adapter);

        // The title and separator show for gateway and discovered-device lists, but not for the
        // camera list.
        if (adapter instanceof DevicesFoundAdapter) {
            listTitle.setVisibility(View.VISIBLE);
            titleSeparator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With free onboarding slots the message is formatted with the slot count; otherwise a fixed
     * message is used.
     */
    private String getAvailableDevicesGroupExtraInformationText() {
        if (PartnerPlansUtils.hasAvailableOnboardingSlots()) {
            return getString(com.lansalor.commonresources.R.string.a6b5d8729220de1ee5aa5669ec9899ee7, PartnerPlansUtils.getAvailableOnboardingSlots());
        } else {
            return getString(com.lansalor.commonresources.R.string.adbf8ae7dcb1bd2d70f496054f775e5af);
        }
    }

    /**
     * Available cameras come first, then an optional information row, then paired ones, each group
     * keeping the provider's order. For example, discovered items A (paired), B and C become B, C,
     * info row, A.
     */
    private List<CameraFoundAdapterItem> createAdapterItems() {
        List<CameraFoundAdapterItem> adapterItems = new ArrayList<>();

        List<CameraListItem> available = new ArrayList<>();
        List<CameraListItem> paired = new ArrayList<>();

        for (CameraListItem cameraItem : foundCamerasProvider.getDiscoveredCameraItems()) {
            if (cameraItem.isPaired()) {
                paired.add(cameraItem);
            } else {
                // Unpaired cameras are enabled only while onboarding slots remain, and all of them
                // share that same state.
                cameraItem.setEnabled(PartnerPlansUtils.hasAvailableOnboardingSlots());
                available.add(cameraItem);
            }
        }

        if (!available.isEmpty()) {
            adapterItems.addAll(available);
            if (FeaturesAccessUtils.isEnforceOnboardingQuotaEnabled()) {
                // The information row is added only when at least one available camera exists and
                // quota enforcement is on.
                adapterItems.add(new InformationListItem(getAvailableDevicesGroupExtraInformationText()));
            }
        }

        if (!paired.isEmpty()) {
            adapterItems.addAll(paired);
        }

        return adapterItems;
    }

    @Override
    public void onNameEditClicked(ArloSmartDevice device) {
        // Flows without name-edit support simply advance to the next step.
        if (setupFlow instanceof INameEditSelectionFlow) {
            ((INameEditSelectionFlow)setupFlow).onNameEditSelected(device);
        } else {
            setupFlow.onNext();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (discoveryFlowController != null) {
            discoveryFlowController.setCameraSyncCallback(this);
            // The callback is registered before discovery starts so that sync results reach this
            // fragment. onPause undoes both steps in reverse order.
            discoveryFlowController.startDiscovery(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (discoveryFlowController != null) {
            discoveryFlowController.stopDiscovery(null);
            discoveryFlowController.setCameraSyncCallback(null);
        }
    }

    @Override
    public void onDeviceClicked(ArloSmartDevice device) {
        // Flows without device-selection support simply advance to the next step.
        if (setupFlow instanceof IDeviceSelectionFlow) {
            ((IDeviceSelectionFlow)setupFlow).onDeviceSelected(device);
        } else {
            setupFlow.onNext();
        }
    }

    @Override
    protected void onNextClick() {
        // Without a claim controller the next click does nothing. The progress shown here is
        // hidden in onDeviceClaimFinished.
        if (foundDevicesController != null) {
            getProgressDialogManager().showProgress();
            foundDevicesController.claimDevices(this, ArloContext.withNewTransId());
        }
    }

    @Override
    protected void onBackClick() {
        if (discoveryFlowController != null) {
            // Discovery is stopped before super runs the back navigation.
            discoveryFlowController.stopDiscovery(null);
        }
        super.onBackClick();
    }

    @Override
    public void onDeviceClaimFinished(boolean result) {
        getProgressDialogManager().hideProgress();

        // On failure the progress is hidden and the user stays on this screen.
        if (result) {
            setupFlow.onNext();
        }
    }

    @Override
    protected void onSecondaryActionClick() {
        super.onSecondaryActionClick();
    }

    @Override
    public void onCameraSyncFinished(String deviceId, boolean success) {
        // refresh touches views, so it is sent to the UI thread. Every sync result rebuilds the
        // whole list, whatever its deviceId or success value.
        getActivity().runOnUiThread(this::refresh);
    }
}
