/*
 * Discovers base stations, lets the user pick and name one, then claims it and adds it to the
 * setup session. Discovery runs through DeviceDiscovererSingleton with parameters from the
 * subclass, and onDiscoveryFinished stores the results in discoveredDevices and advances.
 * getNextSetupPageModel then chooses a failure, list or naming page from how many devices were
 * found. Naming leads to onDeviceNameSelected, which loads time zones, attaches one to the device
 * and calls claimDevices. claimDevices posts the device as JSON, fetches it again and records it
 * in the session. discoveredDevices and selectedDeviceId are the state that ties these steps
 * together.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;
import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.discovery.DeviceClaimCallback;
import com.lansalor.app.setupnew.discovery.DeviceDiscovererCallback;
import com.lansalor.app.setupnew.discovery.DeviceDiscovererSingleton;
import com.lansalor.app.setupnew.discovery.DiscoveryCallParameters;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupDeviceDiscoveryFragment;
import com.lansalor.app.setupnew.fragments.SetupDeviceNameFragment;
import com.lansalor.app.setupnew.fragments.SetupDevicesFoundFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.NetgearTimeZone;
import com.lansalor.app.utils.TimeZoneUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceDiscoverySetupFlow extends SetupFlow implements DeviceDiscovererCallback, IDeviceSelectionFlow, INameEditSelectionFlow{

    /**
     * Uses the runtime class name, so log lines from a subclass carry the subclass name.
     */
    private String TAG_LOG = getClass().getSimpleName();

    /**
     * Null until chosen; onDiscoveryFinished sets it when exactly one device is found, and
     * setDevice sets it from the user's choice. While null, the devicesFound page has no next
     * page.
     */
    protected String selectedDeviceId;
    /**
     * Replaced wholesale by each finished discovery; setDevice also adds gateways picked on the
     * gatewaySelection page. Being a set, entries equal by equals are kept once.
     */
    protected HashSet<GatewayArloSmartDevice> discoveredDevices = new HashSet<>();

    public DeviceDiscoverySetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler handler) {
        super(resources, setupSessionModel, handler);
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        SetupPageModel setupPageModel = super.getNextSetupPageModel();
        if (setupPageModel != null) {
            return setupPageModel;
        }
        if (currentSetupPageModel == null) {
            return null;
        }
        SetupPageModel.Builder setupPageBuilder = null;
        switch (currentSetupPageModel.getSetupPageType()) {
            // Example: zero devices found leads to the failure page with a search-again button,
            // two or more to the selection list, and exactly one straight to the naming page,
            // whose ID onDiscoveryFinished has already selected.
            case discovery: {
                if (discoveredDevices.isEmpty()) {
                    // No Base Stations Discovered
                    setupPageBuilder = new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                            .setBackNavigationAvailable(false)
                            .setTitle(resources.getString(R.string.setup_bs_title_no_arlo_found))
                            .setDescription(resources.getString(R.string.system_setup_cam_body_powered_on_correctly))
                            .setAnimationResourceId(R.raw.anim_search_negative)
                            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again));
                } else if (discoveredDevices.size() > 1) {
                    setupPageBuilder = new SetupPageModel.Builder(SetupPageType.devicesFound, SetupDevicesFoundFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_cam_to_place))
                            .setBackNavigationAvailable(false)
                            .setSecondaryImageResourceId(R.drawable.ic_add_green)
                            .setSecondaryActionText(resources.getString(R.string.system_setup_activity_add_another_arlo));
                } else {
                    setupPageBuilder = new SetupPageModel.Builder(SetupPageType.nameDevice, SetupDeviceNameFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_title_name_arlo_cam))
                            .setDescription(resources.getString(R.string.db_setup_info_create_unique_name))
                            .setBackNavigationAvailable(false);
                }
            }
            break;
            // Without a selected ID the switch builds nothing and null is returned; coming from
            // the list, back navigation to it stays allowed.
            case devicesFound: {
                // After discovery was selected and the deviceId has been defined
                if (selectedDeviceId != null) {
                    setupPageBuilder = new SetupPageModel.Builder(SetupPageType.nameDevice, SetupDeviceNameFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_title_name_arlo_cam))
                            .setDescription(resources.getString(R.string.db_setup_info_create_unique_name))
                            .setBackNavigationAvailable(true);
                }
            }
            break;
            default:
                break;
        }
        return setupPageBuilder != null ? setupPageBuilder.create() : null;
    }

    /**
     * Reports success as soon as discovery is started, not when it finishes; results arrive later
     * through onDiscoveryFinished.
     */
    public void startDiscovery(final OperationCallback operationCallback){
        DeviceDiscovererSingleton.getInstance().startDiscovery(createDiscoveryCallParameters(), this);

        if (operationCallback != null) {
            operationCallback.onComplete(true, null);
        }
    }
    public void stopDiscovery(final OperationCallback operationCallback) {
        DeviceDiscovererSingleton.getInstance().stopDiscovery();
        if (operationCallback != null) {
            operationCallback.onComplete(true, null);
        }
    }

    /**
     * Replaces rather than merges earlier results and stops the discoverer before advancing, so
     * the next page is chosen from this one result set.
     */
    @Override
    public void onDiscoveryFinished(Set<BaseStation> baseStations) {
        discoveredDevices.clear();
        discoveredDevices.addAll(baseStations);
        stopDiscovery(null);
        if (discoveredDevices.size() == 1) {
            setSelectedDeviceId(discoveredDevices.iterator().next().getDeviceId());
        }
        setupFlowHandler.onNext();
    }

    /**
     * Every discovered device whose ID matches the selection gets the name; a null selection
     * matches none. With an empty set the flow just advances and the callback is never called.
     */
    public void onDeviceNameSelected(final String deviceName, final OperationCallback operationCallback) {
       Stream.of(discoveredDevices)
                .filter(base -> base.getDeviceId().equals(getSelectedDeviceId()))
                .forEach(base -> base.setDeviceName(deviceName));

        if (discoveredDevices.size() >= 1) {
            if (operationCallback != null) {
                operationCallback.onLoading(true);
            }
            // Narrows to BaseStation; the device is null if no base station has the selected ID.
            final BaseStation device = Stream.of(discoveredDevices).select(BaseStation.class)
                    .filter(b -> b.getDeviceId().equals(getSelectedDeviceId()))
                    .findFirst()
                    .orElse(null);
            // Time zones load asynchronously. On success, a matched device gets the zone from
            // findTimeZone when one is found and then proceeds, while no matched device ends with
            // an internal error. On a parse failure the flow proceeds without setting a zone.
            TimeZoneUtils.asyncGetNetgearTimeZones(new TimeZoneUtils.OnNetgearTimeZonesParsed() {
                @Override
                public void onNetgearTimeZonesParsed(List<NetgearTimeZone> netgearTimeZones) {
                    if (device != null) {
                        NetgearTimeZone netgearTimeZone = TimeZoneUtils.findTimeZone();
                        if (netgearTimeZone != null) {
                            device.setNetgearTimeZone(netgearTimeZone);
                        }

                        proceed();
                    } else {
                        notifyComplete(false, resources.getString(R.string.error_internal_title));
                    }
                }

                @Override
                public void onNetgearTimeZonesParseFailed(String error) {
                    // Continue with setting the Device in any case
                    proceed();
                }

                // The two router product types finish at once with success; every other type
                // claims first. A successful claim then fetches the one device, or all devices
                // when none matched, and reports success whatever the fetch returns.
                private void proceed() {
                    // Proceed
                    if (getProductType() == ProductType.routerM1 || getProductType() == ProductType.routerOrbi) {
                        // M1 and Orbi routers, nothing to claim
                        notifyComplete(true, null);
                    }
                    else {
                        // Claim devices of other Product Types
                        claimDevices(new DeviceClaimCallback() {
                            @Override
                            public void onDeviceClaimFinished(boolean success) {
                                if (success) {
                                    // Fetch the newly created devices
                                    if (device != null) {
                                        DevicesFetcher.callGetDevice(device.getDeviceId(),
                                                (fetchSuccess, errorCode, errorMessage) -> notifyComplete(true, null));
                                    } else {
                                        DevicesFetcher.callGetDevices(true,
                                                (fetchSuccess, errorCode, errorMessage) -> notifyComplete(true, null));
                                    }
                                } else {
                                    notifyComplete(false, resources.getString(R.string.error_internal_title));
                                }
                            }
                        });
                    }
                }

                // Turns loading off before reporting, so the caller sees the spinner end and the
                // result together.
                private void notifyComplete(boolean result, String message) {
                    if (operationCallback != null) {
                        operationCallback.onLoading(false);
                        operationCallback.onComplete(result, message);
                    }
                }
            });
        } else {
            setupFlowHandler.onNext();
        }
    }

    /**
     * Called on every startDiscovery, so each run gets freshly built parameters.
     */
    protected abstract DiscoveryCallParameters createDiscoveryCallParameters();

    public HashSet<GatewayArloSmartDevice> getDiscoveredDevices() {
        return discoveredDevices;
    }

    /**
     * Swaps the set reference; later reads and claims use the given set.
     */
    public void setDiscoveredDevices(HashSet<GatewayArloSmartDevice> discoveredDevices) {
        this.discoveredDevices = discoveredDevices;
    }

    public String getSelectedDeviceId() {
        return selectedDeviceId;
    }

    /**
     * Only BaseStation entries are searched; when none has the selected ID a warning is logged and
     * null is returned.
     */
    public BaseStation getSelectedBaseStation() {
        return Stream.of(discoveredDevices).select(BaseStation.class).filter(
                base -> base.getDeviceId().contentEquals(getSelectedDeviceId())
        ).findFirst().orElseGet(() -> {
            ArloLog.w(TAG_LOG, "No selected basestation found!");

            return null;
        });
    }

    public void setSelectedDeviceId(String selectedDeviceId) {
        this.selectedDeviceId = selectedDeviceId;
    }

    /**
     * Builds the candidate list, then claims one device per call. Router types take every
     * discovered device and others only named ones; an empty list reports false at once without
     * any request.
     */
    public void claimDevices(final DeviceClaimCallback claimCallback) {
        List<GatewayArloSmartDevice> copiedDiscovered;
        // M1 and Orbi routers claim all discovered devices.
        // Other products claim only the named devices
        if ((getProductType() == ProductType.routerOrbi) || (getProductType() == ProductType.routerM1)) {
            // don't filter
            copiedDiscovered = new ArrayList<>(discoveredDevices);
        } else {
            // keep only devices that have been given a name
            copiedDiscovered = Stream.of(discoveredDevices).filter(d -> !TextUtils.isEmpty(d.getDeviceName())).collect(Collectors.toCollection(ArrayList::new));
        }

        if (copiedDiscovered.isEmpty()) {
            ArloLog.e(DeviceDiscoverySetupFlow.class.getSimpleName(), "No devices to claim");
            if (claimCallback != null) {
                claimCallback.onDeviceClaimFinished(false);
            }
            return;
        }

        // The device with the selected ID is preferred, searched in the full set even if unnamed;
        // otherwise the first BaseStation among candidates is used. Example: a router with two
        // devices and no selection claims whichever comes first in the set's iteration order.
        BaseStation foundDevice = Stream.of(discoveredDevices).select(BaseStation.class)
                .filter(base -> base.getDeviceId().equals(selectedDeviceId)).findFirst().orElse(null);
        final BaseStation selectedDevice = foundDevice != null
                ? foundDevice : Stream.of(copiedDiscovered).select(BaseStation.class).findFirst().orElse(null);

        // The name falls back to the device ID when none was given, and location is included only
        // when getLocation returns one.
        JSONObject deviceToClaim = new JSONObject();
        try {
            deviceToClaim.put("xCloudId", selectedDevice.getXCloudId());
            deviceToClaim.put("deviceId", selectedDevice.getDeviceId());
            deviceToClaim.put("deviceName", (selectedDevice.getDeviceName() != null) ? selectedDevice.getDeviceName() : selectedDevice.getDeviceId());
            if (getLocation() != null) {
                deviceToClaim.put("location", getLocation().getSetupJSONObj());
            }
            NetgearTimeZone netgearTimeZone = selectedDevice.getNetgearTimeZone();
            String location = netgearTimeZone.getLocation();
            String id = netgearTimeZone.getId();
            JSONObject jsonObjTimeZone = new JSONObject();
            jsonObjTimeZone.put("location", location);
            jsonObjTimeZone.put("id", id);
            deviceToClaim.put("timeZone", jsonObjTimeZone);
        } catch (JSONException e) {
            if (claimCallback != null) {
                claimCallback.onDeviceClaimFinished(false);
            }
            e.printStackTrace();
            return;
        }
        final String deviceId = selectedDevice.getDeviceId();
        // After the claim call answers, the device is fetched again by ID before the result is
        // reported, so session and callback are updated only once the fetch has answered.
        HttpApi.getInstance().claimDevice(false, selectedDevice, null, deviceToClaim,
                (success, errorCode, errorMessage) ->
                        // Fetch the newly created device by ID; report the claim result afterwards.
                        DevicesFetcher.callGetDevice(deviceId, (fetchSuccess, fetchErrorCode, fetchErrorMessage) -> {
                            // Runs whatever the claim or fetch result; the device is added to
                            // the session only when the claim succeeded.
                            if (success) {
                                onDeviceAdded(selectedDevice);
                            }
                            if (claimCallback != null) {
                                claimCallback.onDeviceClaimFinished(success);
                            }
                        }));
    }

    /**
     * Default discovery page, typed discovery so getNextSetupPageModel picks the next page from
     * its results.
     */
    protected SetupPageModel createDeviceDiscoverySetupPageModel() {
        return createDeviceDiscoverySetupPageModel(SetupPageType.discovery);
    }

    protected SetupPageModel createDeviceDiscoverySetupPageModel(SetupPageType type) {
        // Clearing the stack top on this page keeps earlier pages from piling up when discovery is
        // shown again.
        SetupPageModel.Builder discoveryBuilder = new SetupPageModel.Builder(type, SetupDeviceDiscoveryFragment.class)
                .setBackNavigationAvailable(true)
                .setTitle(resources.getString(R.string.a47543c0e2416d73daf66dd3a1b549d84))
                .setAnimationResourceId(R.raw.anim_searching)
                .setClearStackTop(true);
        return discoveryBuilder.create();
    }

    /**
     * Both selection and name-edit store the device's ID and advance without further checks.
     */
    @Override
    public void onDeviceSelected(ArloSmartDevice smartDevice) {
        setDevice(smartDevice);
        setupFlowHandler.onNext();
    }

    @Override
    public void onNameEditSelected(ArloSmartDevice smartDevice) {
        setDevice(smartDevice);
        setupFlowHandler.onNext();
    }

    /**
     * On the gatewaySelection page only gateways are stored, and they are also added to the
     * discovered set so later lookups by ID find them. Other types are ignored here, yet the
     * callers still advance. On any other page just the ID is taken.
     */
    protected void setDevice(ArloSmartDevice smartDevice) {
        if (currentSetupPageModel.getSetupPageType() == SetupPageType.gatewaySelection) {
            if (smartDevice instanceof GatewayArloSmartDevice) {
                GatewayArloSmartDevice base = (GatewayArloSmartDevice) smartDevice;
                // Add to discovered
                getDiscoveredDevices().add(base);
                // Set only the ID
                setSelectedDeviceId(smartDevice.getDeviceId());
            }
        } else {
            setSelectedDeviceId(smartDevice.getDeviceId());
        }
    }

    /**
     * An onboarding account flow is returned only for the session's first device, carrying the IDs
     * added so far; otherwise null.
     */
    @Override
    public AccountClientFlow getAccountClientFlow() {
        if (setupSessionModel.isFirstDevice()) {
            return new AccountClientFlow.Onboarding(getSetupSessionModel().getAddedDeviceIds());
        } else {
            return null;
        }
    }

    /**
     * Called from claimDevices only after a successful claim.
     */
    public void onDeviceAdded(ArloSmartDevice smartDevice) {
        setupSessionModel.addDevice(smartDevice);
    }
}
