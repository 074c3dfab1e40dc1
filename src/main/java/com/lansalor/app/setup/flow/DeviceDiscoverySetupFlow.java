/*
 * Drives the discover, select, name and claim steps of a device setup wizard on top of SetupFlow.
 * startDiscovery hands discovery to a shared discoverer with this object as its callback.
 * onDiscoveryFinished replaces discoveredDevices with the result, preselects the device when
 * exactly one is found, and advances; getNextSetupPageModel then picks a failure, selection or
 * naming page from the device count. Selection callbacks store selectedDeviceId, and
 * onDeviceNameSelected names the matching device, resolves its time zone asynchronously, then runs
 * claimDevices before reporting to the caller. discoveredDevices and selectedDeviceId are the
 * state every step reads, so a device id must be selected before naming or claiming.
 */
package com.lansalor.app.setup.flow;

import android.content.res.Resources;
import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.devices.DeviceUniqueIdUtilsKt;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.bridge.ClaimBasestationInteractor;
import com.lansalor.app.setup.discovery.DeviceClaimCallback;
import com.lansalor.app.setup.discovery.DeviceDiscovererCallback;
import com.lansalor.app.setup.discovery.DeviceDiscovererSingleton;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.setup.discovery.util.FoundDevicesController;
import com.lansalor.app.setup.discovery.util.FoundDevicesProvider;
import com.lansalor.app.setup.flow.firebaseanalytics.repo.ProductTypeToDeviceTypeAdapter;
import com.lansalor.app.setup.fragment.SetupDeviceDiscoveryFragment;
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.fragment.multipledevice.SetupDevicesFoundFragment;
import com.lansalor.app.setup.interactor.FilterDevicesByModelIdsInteractor;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.setup.DevicesWithSetupActiveProvider;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.setup.flow.OperationCallback;
import com.lansalor.devices.utils.NetgearTimeZone;
import com.lansalor.devices.utils.TimeZoneUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;

public abstract class DeviceDiscoverySetupFlow extends SetupFlow implements DeviceDiscovererCallback, IDeviceSelectionFlow, INameEditSelectionFlow, FoundDevicesProvider, FoundDevicesController {
    /**
     * Built from the runtime class, so log lines carry the concrete subclass name rather than this
     * base class.
     */
    private String TAG_LOG = this.getClass().getSimpleName();
    /**
     * Starts at -1 until setQrIndex is called; this class only stores and returns it.
     */
    private int qrIndex = -1;
    /**
     * Null until onDiscoveryFinished finds exactly one device or setDevice runs; naming and
     * claiming look devices up by this id.
     */
    public String selectedDeviceId;
    /**
     * A hash set, so devices equal to one already held are not added twice; onDiscoveryFinished
     * clears and refills it, and the setter replaces it outright.
     */
    public HashSet<GatewayArloSmartDevice> discoveredDevices;

    public DeviceDiscoverySetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler) {
        super(resources, setupSessionModel, setupFlowHandler);
        // Starts empty, so the discovery branch of getNextSetupPageModel shows the failure page if
        // it runs before any result arrives.
        this.discoveredDevices = new HashSet<>();
    }

    public int getQrIndex() {
        return qrIndex;
    }

    public void setQrIndex(int qrIndex) {
        this.qrIndex = qrIndex;
    }

    /**
     * The base flow chooses first; only when it returns null does this branch on the current page
     * type. From discovery, zero devices give discoveryFailed, two or more give devicesFound, and
     * exactly one goes straight to naming. From devicesFound it moves to naming only once a device
     * id is selected. Any other page type returns null.
     */
    @Override
    public SetupPageModel getNextSetupPageModel() {
        SetupPageModel setupPageModel = super.getNextSetupPageModel();

        if (setupPageModel != null) {
            return setupPageModel;
        }

        if (currentSetupPageModel == null) {
            return null;
        }
        // Defaults; both naming branches assign these again before they are read.
        int title = R.string.ac187021ba8c83e618d2202e98ca00241;
        int description = R.string.ad76e4d457afc197cfeed7d684a025798;

        switch (currentSetupPageModel.getSetupPageType()) {
            case discovery:
                // No devices: a failure page with back navigation off, whose button text offers to
                // search again.
                if (discoveredDevices.isEmpty()) {
                    setupPageModel = new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                            .setBackNavigationAvailable(false)
                            .setTitle(resources.getString(R.string.setup_bs_title_no_arlo_found))
                            .setDescription(resources.getString(R.string.system_setup_cam_body_powered_on_correctly))
                            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_no_device_found))
                            .setImageResourceId(com.lansalor.app.R.drawable.result_fail)
                            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                            .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_try_again))
                            .create();
                } else if (discoveredDevices.size() > 1) {
                    // Two or more devices: the user picks one on a list page, which also offers a
                    // secondary manual-pairing action.
                    setupPageModel = new SetupPageModel.Builder(SetupPageType.devicesFound, SetupDevicesFoundFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_cam_to_place))
                            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_select_device_to_place))
                            .setBackNavigationAvailable(false)
                            .setSecondaryImageResourceId(com.lansalor.app.R.drawable.ic_add_green)
                            .setSecondaryActionText(resources.getString(R.string.ac848f5546f25161b429b7f31773e6153))
                            .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_manually_pair_device))
                            .create();
                } else {
                    // Exactly one device, which onDiscoveryFinished has already selected.
                    // VideoFloodlight keeps the default strings; every other product gets the
                    // generic naming title and description.
                    if (getProductType() == ProductType.VideoFloodlight) {
                        title = R.string.ac187021ba8c83e618d2202e98ca00241;
                        description = R.string.ad76e4d457afc197cfeed7d684a025798;
                    } else {
                        title = R.string.setup_cam_title_name_arlo_cam;
                        description = R.string.db_setup_info_create_unique_name;
                    }

                    // Always tracked as a camera here, whatever the product type.
                    setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceNamingPresented(DEVICE_TYPE.camera, getSelectedDeviceId());

                    setupPageModel = new SetupPageModel.Builder(SetupPageType.nameDevice, SetupDeviceNameFragment.class)
                            .setTitle(resources.getString(title))
                            .setDescription(resources.getString(description))
                            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_name_your_device))
                            .setBackNavigationAvailable(false)
                            .create();
                }
                break;
            case devicesFound:
                // With no selection, setupPageModel stays null from the base call, so the flow
                // does not advance.
                if (selectedDeviceId != null) {
                    if (getProductType() == ProductType.VideoFloodlight) {
                        title = R.string.ac187021ba8c83e618d2202e98ca00241;
                        description = R.string.ad76e4d457afc197cfeed7d684a025798;
                    } else {
                        title = R.string.setup_cam_title_name_arlo_cam;
                        description = R.string.db_setup_info_create_unique_name;
                    }

                    DEVICE_TYPE deviceType;
                    ProductType productType = getProductType();
                    // On this path naming is tracked only for these three product types, unlike
                    // the single-device path, which tracks for all of them.
                    if (productType == ProductType.arlobaby || productType == ProductType.arloq || productType == ProductType.go) {
                        deviceType = DEVICE_TYPE.camera;
                        setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceNamingPresented(deviceType, getSelectedDeviceId());
                    }

                    // Back navigation is enabled here so the user can return to the device list;
                    // the single-device path disables it.
                    setupPageModel = new SetupPageModel.Builder(SetupPageType.nameDevice, SetupDeviceNameFragment.class)
                            .setTitle(resources.getString(title))
                            .setDescription(resources.getString(description))
                            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_name_your_device))
                            .setBackNavigationAvailable(true)
                            .create();
                }
                break;
        }
        return setupPageModel;
    }

    /**
     * Maps the product type to a device type for the discoverer, falling back to camera with a
     * warning when the type is null. The callback is told success as soon as discovery has been
     * started, not when it ends; results arrive later through onDiscoveryFinished.
     */
    public void startDiscovery(final OperationCallback operationCallback) {
        DEVICE_TYPE deviceType;
        ProductType productType = getProductType();
        if (productType != null) {
            ProductTypeToDeviceTypeAdapter adapter = new ProductTypeToDeviceTypeAdapter();
            deviceType = adapter.convert(productType);
        } else {
            deviceType = DEVICE_TYPE.camera;
            ArloLog.w(TAG_LOG, "startDiscovery: product type is null. Using camera instead.");
        }

        DeviceDiscovererSingleton.getInstance().startDiscovery(
                createDiscoveryCallParameters(),
                this,
                setupSessionModel.getOnboardingFlowTrackingRepo(),
                deviceType);

        if (operationCallback != null) {
            operationCallback.onComplete(true, null);
        }
    }

    /**
     * Subclasses supply the parameters that decide what the shared discoverer searches for.
     */
    protected abstract DiscoveryCallParameters createDiscoveryCallParameters();

    /**
     * Stops the shared discoverer and reports success; a null callback is allowed, as
     * onDiscoveryFinished passes.
     */
    public void stopDiscovery(final OperationCallback operationCallback) {
        DeviceDiscovererSingleton.getInstance().stopDiscovery();

        if (operationCallback != null) {
            operationCallback.onComplete(true, null);
        }
    }

    /**
     * Copies the result into the existing set after clearing it, so devices from an earlier run do
     * not remain. For example, three found devices leave selectedDeviceId untouched and lead to
     * the devicesFound page, while one found device is selected here and leads straight to naming.
     */
    @Override
    public void onDiscoveryFinished(Set<GatewayArloSmartDevice> senseDevices) {
        discoveredDevices.clear();
        discoveredDevices.addAll(senseDevices);

        // Halts the discoverer before advancing, so no further results arrive while later pages
        // are shown.
        stopDiscovery(null);

        ArloLog.d(TAG_LOG, "onDiscoveryFinished discoveredDevices.size() " + discoveredDevices.size());

        if (discoveredDevices.size() == 1) {
            GatewayArloSmartDevice device = discoveredDevices.iterator().next();
            setSelectedDeviceId(device.getDeviceId());
        }

        // onNext reads discoveredDevices through getNextSetupPageModel, so the set must be filled
        // before this call.
        onNext();
    }

    /**
     * A null time zone makes the other overload detect the zone instead of using a chosen one.
     */
    public void onDeviceNameSelected(final String selectedName, final OperationCallback callback) {
        onDeviceNameSelected(selectedName, null, callback);
    }

    /**
     * Names the selected device, sets its time zone, then claims it unless the product is a
     * router. The callback sees onLoading(true) first, then onLoading(false) and onComplete once
     * the async chain ends.
     */
    public void onDeviceNameSelected(final String selectedName, final String selectedTimeZone, final OperationCallback callback) {

        // Naming must happen before claiming, because claimDevices keeps only devices with a
        // non-empty name for non-router products.
        Stream.of(discoveredDevices)
                .filter(device -> device.getDeviceId().equals(getSelectedDeviceId()))
                .forEach(device -> device.setDeviceName(selectedName));

        // Requires a discovered device whose id equals the selected id; the stream library's
        // Optional.get throws when none matches.
        final GatewayArloSmartDevice device = Stream.of(discoveredDevices)
                .select(GatewayArloSmartDevice.class)
                .filter(discoveredDevice -> discoveredDevice.getDeviceId().equals(getSelectedDeviceId()))
                .findFirst()
                .get();

        if (device.getDeviceType() != null && device.getDeviceId() != null) {
            setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceNamingPresented(device.getDeviceType(), device.getDeviceId());
        }

        if (discoveredDevices.size() >= 1) {
            if (callback != null) {
                callback.onLoading(true);
            }

            // Runs once the shared time zone list has been parsed or has failed to parse; each
            // path ends in proceed or notifyComplete.
            TimeZoneUtils.OnNetgearTimeZonesParsed onNetgearTimeZonesParsed = new TimeZoneUtils.OnNetgearTimeZonesParsed() {
                @Override
                public void onNetgearTimeZonesParsed(List<NetgearTimeZone> timeZones) {
                    if (device != null) {
                        // A zone chosen by the caller wins over detection.
                        if (selectedTimeZone != null) {
                            device.setActualOlsonTimeZone(selectedTimeZone);
                        } else {
                            NetgearTimeZone netgearTimeZone = TimeZoneUtils.findTimeZone();

                            // If no zone is detected, the device keeps whatever zone it already
                            // had.
                            if (netgearTimeZone != null) {
                                device.setActualOlsonTimeZone(netgearTimeZone.getLocation());
                            }
                        }
                        proceed();
                    } else {
                        notifyComplete(false, resources.getString(R.string.error_operation_failed));
                    }
                }

                @Override
                public void onNetgearTimeZonesParseFailed(String errorMessage) {
                    // A parse failure does not stop setup; it proceeds with the device's existing
                    // zone.
                    proceed();
                }

                private void proceed() {
                    // Routers report success here without going through claimDevices.
                    if (getProductType() == ProductType.routerM1 || getProductType() == ProductType.routerOrbi) {
                        notifyComplete(true, null);
                    } else {
                        //Tracking info
                        ArloContext arloContext = ArloContext.withNewTransId();

                        claimDevices(new DeviceClaimCallback() {
                            @Override
                            public void onDeviceClaimFinished(boolean result) {
                                if (result) {
                                    // device claimed trackings
                                    if (device.getDeviceType() != null && device.getDeviceId() != null) {
                                        setupSessionModel.getOnboardingFlowTrackingRepo().trackClaimDeviceCheckpointSuccess(arloContext, device.getDeviceType(), device.getDeviceId());
                                    }

                                    String deviceUniqueId;
                                    if (device != null) {
                                        String uniqueId = device.getUniqueId();
                                        // Prefers the device's own unique id and otherwise derives
                                        // one from its device id; only that device is refreshed.
                                        deviceUniqueId = uniqueId != null ? uniqueId : DeviceUniqueIdUtilsKt.generateOwnedDeviceUniqueId(device.getDeviceId());
                                        //Update only the claimed device
                                        DevicesFetcher.callGetDevice(deviceUniqueId, (success, httpErrorCode, exception) -> {
                                            // Reports success whatever the refresh result, since
                                            // the claim itself has already succeeded.
                                            notifyComplete(true, null);
                                        });
                                    } else {
                                        //Update all the fetched devices
                                        DevicesFetcher.callGetDevices(true, (success, httpErrorCode, exception) -> {
                                            notifyComplete(true, null);
                                        });
                                    }
                                } else {
                                    String errorMsg = resources.getString(R.string.error_operation_failed);
                                    // The caller is told of the failure before the failure
                                    // checkpoint is tracked.
                                    notifyComplete(false, errorMsg);

                                    // device claim failure
                                    if (device.getDeviceType() != null && device.getDeviceId() != null) {
                                        setupSessionModel.getOnboardingFlowTrackingRepo().trackClaimDeviceCheckpointFailure(arloContext, null, null, device.getDeviceType(), device.getDeviceId());
                                    }
                                }
                            }
                        }, arloContext);
                    }
                }

                // With a null callback, results of the whole chain go unreported.
                private void notifyComplete(boolean result, String errorMessage) {
                    if (callback != null) {
                        callback.onLoading(false);
                        callback.onComplete(result, errorMessage);
                    }
                }
            };

            // Starts the parse; everything after this runs in the listener above.
            TimeZoneUtils.asyncGetNetgearTimeZones(onNetgearTimeZonesParsed);
        } else {
            // An empty set skips naming and claiming and just advances.
            onNext();
        }
    }

    /**
     * True when the session already records this id as added, which lets claimDevices skip a
     * repeat claim.
     */
    protected boolean isDeviceClaimed(String deviceId) {
        return setupSessionModel.getAddedDeviceIds().contains(deviceId);
    }

    /**
     * Returns the live set, so changes made by callers, as setDevice does, are seen by the flow.
     */
    public HashSet<GatewayArloSmartDevice> getDiscoveredDevices() {
        return discoveredDevices;
    }

    public void setDiscoveredDevices(HashSet<GatewayArloSmartDevice> discoveredDevices) {
        this.discoveredDevices = discoveredDevices;
    }

    public String getSelectedDeviceId() {
        return selectedDeviceId;
    }

    /**
     * Finds the discovered base station whose id matches the selection, or returns null with a
     * warning when none matches.
     */
    public BaseStation getSelectedBaseStation() {
        return Stream.of(discoveredDevices)
                .select(BaseStation.class)
                .filter(baseStation -> baseStation.getDeviceId().contentEquals(getSelectedDeviceId()))
                .findFirst()
                .orElseGet(() -> {
                    ArloLog.w(TAG_LOG, "No selected basestation found!");
                    return null;
                });
    }

    public void setSelectedDeviceId(String deviceId) {
        this.selectedDeviceId = deviceId;
    }

    /**
     * Decides what may be claimed, then claims one base station: the selected one, or else the
     * first base station among the claimable devices. A device already recorded as added is
     * reported as claimed without a network call. On success the device is registered through
     * onDeviceAdded; on failure the error is logged; either way the callback gets the result.
     */
    @Override
    public void claimDevices(final DeviceClaimCallback callback, final ArloContext arloContext) {
        final ArrayList<GatewayArloSmartDevice> itemsToClaim;
        if (getProductType() == ProductType.routerOrbi || getProductType() == ProductType.routerM1) {
            // Routers claim every discovered device, named or not.
            itemsToClaim = new ArrayList<>(discoveredDevices);
        } else {
            // Other products claim only devices that were given a name; for example, two found
            // devices with only one named leave a list of one.
            itemsToClaim = Stream.of(discoveredDevices).filter(baseStation -> !TextUtils.isEmpty(baseStation.getDeviceName()))
                    .collect(Collectors.toCollection(ArrayList::new));
        }

        // Nothing to claim is reported as a failed claim.
        if (itemsToClaim.isEmpty()) {
            ArloLog.e("DeviceDiscoverySetupFlow", "No devices to claim");

            if (callback != null) {
                callback.onDeviceClaimFinished(false);
            }
            return;
        }

        // The selected base station is looked up among all discovered devices, not only the
        // claimable ones.
        BaseStation selectedBaseStation = Stream.of(discoveredDevices)
                .select(BaseStation.class)
                .filter(baseStation -> baseStation.getDeviceId().equals(selectedDeviceId))
                .findFirst().orElse(null);

        // Fall back to the first base station among the devices to claim
        if (selectedBaseStation == null) {
            selectedBaseStation = Stream.of(itemsToClaim).select(BaseStation.class).findFirst().orElse(null);
        }

        // Uses the device id, or the serial number when the id is null.
        String id = selectedBaseStation.getDeviceId() != null ? selectedBaseStation.getDeviceId() : selectedBaseStation.getSerialNumber();

        if (isDeviceClaimed(id)) {
            if (callback != null) {
                callback.onDeviceClaimFinished(true);
            }
            return;
        }
        // Falls back to the device id when no name was set.
        String name = selectedBaseStation.getDeviceName() != null ? selectedBaseStation.getDeviceName() : selectedBaseStation.getDeviceId();
        // Looks up the zone from the Olson id that onDeviceNameSelected stored on the device.
        NetgearTimeZone timeZone = TimeZoneUtils.findNetgearTimeZoneContains(selectedBaseStation.getActualOlsonTimeZone());

        ClaimBasestationInteractor interactor = new ClaimBasestationInteractor(
                setupSessionModel.getUserLocation(),
                selectedBaseStation,
                name,
                timeZone,
                setupSessionModel.getSetupLocation(),
                arloContext);

        // The wrapper runs the suspending interactor and routes its result to the callback; invoke
        // starts it.
        new SuspendInteractorWrapper<>(interactor, new Callback<Unit>() {
            @Override
            public void onSuccess(Unit result) {
                // Registers the device fetched by selectedDeviceId from DeviceUtils, not the
                // discovered object.
                onDeviceAdded(DeviceUtils.getInstance().getDeviceByDeviceId(selectedDeviceId, ArloSmartDevice.class));

                if (callback != null) {
                    callback.onDeviceClaimFinished(true);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                ArloLog.e(TAG_LOG, "Failed to claim the bridge " + selectedDeviceId, error);

                if (callback != null) {
                    callback.onDeviceClaimFinished(false);
                }
            }
        }).invoke();
    }

    /**
     * No manual pairing by default; subclasses override this to offer it.
     */
    public boolean supportsManualPairing() {
        return false;
    }

    /**
     * Subclasses decide whether discovery should wait before starting.
     */
    public abstract boolean shouldDelayDiscovery();

    /**
     * Null by default; subclasses return the model ids that getDiscoveredDevicesList passes to the
     * filter interactor.
     */
    protected Set<String> getDiscoveryModelIds() {
        return null;
    }

    /**
     * Uses the plain discovery page type, which getNextSetupPageModel branches on once discovery
     * finishes.
     */
    protected SetupPageModel createDeviceDiscoverySetupPageModel() {
        return createDeviceDiscoverySetupPageModel(SetupPageType.discovery);
    }

    /**
     * The searching page keeps the screen on, clears the top of the back stack, and takes its
     * title from the product type.
     */
    protected SetupPageModel createDeviceDiscoverySetupPageModel(SetupPageType pageType) {
        return new SetupPageModel.Builder(pageType, SetupDeviceDiscoveryFragment.class)
                .setBackNavigationAvailable(true)
                .setTitle(resources.getString(getDeviceDiscoverySetupPageModelTitle()))
                .setAnimationResourceId(com.lansalor.app.R.raw.anim_searching)
                .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_looking_for_device))
                .setKeepScreenOn(true)
                .setClearStackTop(true)
                .create();
    }

    /**
     * VideoFloodlight and lights get their own titles; every other type, and a null type, keep the
     * default.
     */
    private int getDeviceDiscoverySetupPageModelTitle() {
        int result = R.string.a47543c0e2416d73daf66dd3a1b549d84;

        if (getProductType() != null) {
            switch (getProductType()) {
                case VideoFloodlight:
                    result = R.string.ad898bd4016d5cdb71162a06daae78499;
                    break;
                case lights:
                    result = R.string.system_setup_status_detecting_device;
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    /**
     * The list and name-edit callbacks share setDevice and then advance the flow.
     */
    @Override
    public void onDeviceSelected(ArloSmartDevice selectedDevice) {
        setDevice(selectedDevice);
        onNext();
    }

    @Override
    public void onNameEditSelected(ArloSmartDevice selectedDevice) {
        setDevice(selectedDevice);
        onNext();
    }

    /**
     * On a gatewaySelection page only a gateway is accepted; it is added to discoveredDevices so
     * later lookups by id find it, while any other device leaves the selection unchanged. On every
     * other page the id is taken directly.
     */
    protected void setDevice(ArloSmartDevice selectedDevice) {
        if (currentSetupPageModel.getSetupPageType() == SetupPageType.gatewaySelection) {
            if (selectedDevice instanceof GatewayArloSmartDevice) {
                GatewayArloSmartDevice gateway = (GatewayArloSmartDevice)selectedDevice;
                getDiscoveredDevices().add(gateway);
                setSelectedDeviceId(selectedDevice.getDeviceId());
            }
        } else {
            setSelectedDeviceId(selectedDevice.getDeviceId());
        }
    }

    /**
     * Only the session's first device gets an onboarding client flow built from the ids added so
     * far; later devices get null.
     */
    @Override
    public AccountClientFlow getAccountClientFlow() {
        AccountClientFlow accountClientFlow;
        if (setupSessionModel.isFirstDevice()) {
            accountClientFlow = new AccountClientFlow.Onboarding(getSetupSessionModel().getAddedDeviceIds());
        } else {
            accountClientFlow = null;
        }
        return accountClientFlow;
    }

    /**
     * Records the device in the session, marks its id as having setup active, and starts the
     * device pinger; requireNonNull throws on a null device id.
     */
    public void onDeviceAdded(ArloSmartDevice arloSmartDevice) {
        setupSessionModel.addDevice(arloSmartDevice);
        DevicesWithSetupActiveProvider.INSTANCE.addDeviceWithSetupActive(Objects.requireNonNull(arloSmartDevice.getDeviceId()));
        AppSingleton.getInstance().getModuleProvider().getDeviceCommunicationModule().getDevicePinger().start();
    }

    /**
     * Filters the live discovered set by the subclass's model ids.
     */
    @Override
    public List<ArloSmartDevice> getDiscoveredDevicesList() {
        return new FilterDevicesByModelIdsInteractor(getDiscoveredDevices(), getDiscoveryModelIds()).invoke();
    }
}
