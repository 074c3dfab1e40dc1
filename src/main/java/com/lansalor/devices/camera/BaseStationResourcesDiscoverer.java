/*
 * Runs resource discovery for a base station. initDiscoveryParameters uses the station's
 * automation support, device type, model, siren info, device shadow setting and capabilities to
 * decide which resources still need fetching. startDiscovery then sends one firmware API request
 * per pending resource, with this object as the callback. Each reply arrives in onSuccess, which
 * matches its resource name, passes the JSON to the station or to per-child parsers, clears the
 * matching flag and sends an SSE transaction notification. A rules reply triggers a modes request,
 * and a modes reply triggers a schedule request. RATLS storage and child sirens use their own
 * callbacks instead of onSuccess.
 */
package com.lansalor.devices.camera;

import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.communication.device.api.adapter.DeviceResourceAdapter;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.communication.deviceshadow.DeviceShadowEnabledCheckerKt;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.siren.CameraSirenModule;
import com.lansalor.devices.siren.SirenModule;
import com.lansalor.devices.storage.remote.status.RatlsStatus;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each needs* flag is true while its resource is still pending. initDiscoveryParameters sets the
 * flags, and most of them are cleared only when a reply is parsed, so a later startDiscovery call
 * requests only what is still missing.
 */
public class BaseStationResourcesDiscoverer extends DeviceResourcesDiscoverer {

    private static final String TAG = BaseStationResourcesDiscoverer.class.getSimpleName();

    private BaseStation baseStation;
    private boolean needsAudioPlaybackDiscovery;
    private boolean needsDoorbellDiscovery;
    private boolean needsChimeDiscovery;
    private boolean needsModesAndRulesDiscovery;
    private boolean needsCameraDiscovery;
    private boolean needsSirenDiscovery;
    private boolean needsStorageDiscovery;
    private boolean needsCameraSirenDiscovery;
    private boolean needsRatlsDiscovery;

    /**
     * The constructor keeps a BaseStation-typed reference so station-specific parsers can be
     * called without casts, while the superclass holds the same object as a gateway device.
     */
    BaseStationResourcesDiscoverer(BaseStation baseStation) {
        super(baseStation);
        this.baseStation = baseStation;
    }

    @Override
    public void initDiscoveryParameters() {
        // The superclass call must come first because it sets needsSelfDiscovery and
        // needsDevicesDiscovery, which startDiscovery reads.
        super.initDiscoveryParameters();
        // Rules, modes and cameras are fetched here only for stations without automation support.
        this.needsModesAndRulesDiscovery = !baseStation.hasAutomationSupport();
        this.needsCameraDiscovery = !baseStation.hasAutomationSupport();
        // A siren fetch is needed for the LTE camera device type, for the one listed model, or
        // whenever the station already has siren info.
        this.needsSirenDiscovery = baseStation.getDeviceType() == DEVICE_TYPE.lteCamera ||
                "VML4030".equals(baseStation.getModelId()) || baseStation.getSirenInfo() != null;
        // Child camera sirens and storage are skipped when the device shadow is enabled, and
        // storage also requires local media storage.
        this.needsCameraSirenDiscovery = !DeviceShadowEnabledCheckerKt.isDeviceShadowEnabled(baseStation);
        this.needsStorageDiscovery = !DeviceShadowEnabledCheckerKt.isDeviceShadowEnabled(baseStation) && this.baseStation.hasLocalMediaStorage();
        // The null checks let a station with no capabilities or no model id fall through to false
        // instead of throwing; the model match ignores case.
        this.needsAudioPlaybackDiscovery =
                (this.baseStation.getDeviceCapabilities() != null && this.baseStation.getDeviceCapabilities().hasAudioPlayback())
                        || (this.baseStation.getModelId() != null && this.baseStation.getModelId().equalsIgnoreCase("ABC1000"));
        // Doorbell, chime and RATLS discovery are all skipped when the camera is built into the
        // base station.
        this.needsDoorbellDiscovery = !baseStation.isCameraBuiltInBasestation();
        this.needsChimeDiscovery = !baseStation.isCameraBuiltInBasestation();
        this.needsRatlsDiscovery = !baseStation.isCameraBuiltInBasestation();
    }

    @Override
    public void startDiscovery() {
        // An unsubscribed station gets no requests and keeps its flags unchanged, so the whole
        // pass can run again later. Replies are matched by their resource field, not by the order
        // in which requests are sent.
        if (baseStation.isSubscribed()) {
            super.startDiscovery();

            DeviceFirmwareApi deviceFirmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(baseStation);

            if (needsSirenDiscovery) {
                deviceFirmwareApi.getSiren(this);
            }

            if (needsAudioPlaybackDiscovery) {
                deviceFirmwareApi.getAudioPlayback(this);
            }

            if (needsModesAndRulesDiscovery) {
                deviceFirmwareApi.getRules(this);
            }
            if (needsCameraDiscovery) {
                deviceFirmwareApi.getCameras(this);
            }
            if (isNeedsSelfDiscovery()) {
                deviceFirmwareApi.getBasestation(this);
            }
            if (needsDoorbellDiscovery) {
                deviceFirmwareApi.getDoorbells(this);
            }

            if (needsChimeDiscovery) {
                deviceFirmwareApi.getChimes(this);
            }

            if (needsStorageDiscovery) {
                ArloLog.d(TAG, "Calling Storage Discovery");
                deviceFirmwareApi.getStorage(this);
            }

            // The sirens of camera modules are requested only for provisioned CameraSirenModules
            // whose parent id equals this station's id, each with its own SirenModuleProcessor.
            // The flag is cleared as soon as the requests are sent, so a failed reply is not
            // retried on the next startDiscovery.
            if (needsCameraSirenDiscovery) {
                DeviceUtils.getInstance().getProvisionedSirenModules()
                        .select(CameraSirenModule.class)
                        .filter(module -> baseStation.getDeviceId().equals(module.getParentId()))
                        .forEach(module -> deviceFirmwareApi.getChildSiren(module.getDeviceId(), new SirenModuleProcessor(module)));
                needsCameraSirenDiscovery = false;
            }

            discoverRatlsIfNeeded();
        } else {
            ArloLog.e(TAG, "Call to discovery with unsubscribed BS");
        }
    }

    /**
     * The RATLS storage request is sent only when a cached RATLS status exists and reports RATLS
     * as enabled. A null cache sends nothing and leaves the flag set, so a later call checks the
     * cache again.
     */
    public void discoverRatlsIfNeeded() {
        if (needsRatlsDiscovery) {
            RatlsStatus cachedRatlsStatus = CoreDevicesModule.INSTANCE.getDependencies()
                                                    .provideGetCachedRatlsStatusInteractor()
                                                    .invoke(baseStation);

            if (cachedRatlsStatus != null && cachedRatlsStatus.isRatlsEnabled()) {
                DeviceFirmwareApiUtils.getFirmwareApi(baseStation)
                        .getRatlsStorage(ratlsProcessor);
            }
        }
    }

    /**
     * The RATLS callback is separate from onSuccess. It clears needsRatlsDiscovery before parsing,
     * so a reply that fails to parse still stops further RATLS requests. An error leaves the flag
     * set.
     */
    private DeviceMessageCallback ratlsProcessor = new DeviceMessageCallback() {

        @Override
        public void onSuccess(final JSONObject data) {
            needsRatlsDiscovery = false;
            JSONObject properties = null;
            try {
                properties = data.getJSONObject("properties");
                if (properties != null) {
                    baseStation.parseJsonResponseObjectRatls(properties);
                    SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Ratls.INSTANCE, DeviceAction.Is.INSTANCE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(final DeviceMessengerException e) {
            ArloLog.w(TAG, "Failed RATLS discovery for: " +
                    baseStation.getDeviceId() + ": ", e);
        }
    };

    @Override
    public void onSuccess(JSONObject data) {
        super.onSuccess(data);

        try {
            String resource = data.getString("resource");
            DeviceResource deviceResource = new DeviceResourceAdapter().convert(resource);
            ArloLog.d(TAG, "APD - BS JSON: " + data.toString());
            // Rules, modes and schedule form a chain: a rules reply requests modes, a modes reply
            // requests the schedule, and the schedule reply ends the chain without touching any
            // flag.
            if (deviceResource == DeviceResource.Rules.INSTANCE) {
                needsModesAndRulesDiscovery = false;
                baseStation.parseJsonResponseObjectRules(data);
                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Rules.INSTANCE, DeviceAction.Is.INSTANCE);
                DeviceFirmwareApiUtils.getFirmwareApi(baseStation).getModes(this);
            } else if (deviceResource == DeviceResource.Modes.INSTANCE) {
                needsModesAndRulesDiscovery = false;
                baseStation.parseJsonResponseObjectModes(data);
                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Modes.INSTANCE, DeviceAction.Is.INSTANCE);
                DeviceFirmwareApiUtils.getFirmwareApi(baseStation).getSchedule(this);
            } else if (deviceResource == DeviceResource.Schedule.INSTANCE) {
                baseStation.parseJsonResponseObjectSchedule(data);
                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Schedule.INSTANCE, DeviceAction.Is.INSTANCE);
            } else if (deviceResource == DeviceResource.Basestation.INSTANCE) {
                setNeedsSelfDiscovery(false);
                if (data.has("properties")) {
                    JSONObject propertiesObject = data.getJSONObject("properties");
                    baseStation.parsePropertiesJsonObject(propertiesObject);
                }
            } else if (deviceResource == DeviceResource.Cameras.INSTANCE ||
                    (deviceResource instanceof DeviceResource.Composed && ((DeviceResource.Composed) deviceResource).getBaseResource() == DeviceResource.Cameras.INSTANCE)) {
                parseChildDeviceProperties(data);
                CoreDevicesModule.INSTANCE.getDependencies().provideTriggerDataModelEventInteractor().invoke(DataModelEventClass.ChangeType.DEVICES_REFRESHED);
                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Cameras.INSTANCE, DeviceAction.Is.INSTANCE);
                if (needsCameraDiscovery) {
                    needsCameraDiscovery = false;
                }
            } else if (deviceResource == DeviceResource.Storage.INSTANCE) {
                baseStation.parseJsonResponseObjectStorage(data);
                needsStorageDiscovery = false;
                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Storage.INSTANCE, DeviceAction.Is.INSTANCE);
            } else if (isSirenResource(deviceResource)) {
                baseStation.parseJsonResponseObjectSiren(data);
                needsSirenDiscovery = false;
                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Siren.INSTANCE, DeviceAction.Is.INSTANCE);
            } else if (deviceResource == DeviceResource.AudioPlayback.INSTANCE) {
                baseStation.parseJsonResponseObjectAudioPlayback(data);
                needsAudioPlaybackDiscovery = false;
                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.AudioPlayback.INSTANCE, DeviceAction.Is.INSTANCE);
            } else if (deviceResource == DeviceResource.Doorbells.INSTANCE) {
                parseChildDeviceProperties(data);
                CoreDevicesModule.INSTANCE.getDependencies().provideTriggerDataModelEventInteractor().invoke(DataModelEventClass.ChangeType.DEVICES_REFRESHED);
                needsDoorbellDiscovery = false;
                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Doorbells.INSTANCE, DeviceAction.Is.INSTANCE);
            } else if (deviceResource == DeviceResource.Chimes.INSTANCE) {
                baseStation.parseChimesPropertiesObject(data);
                needsChimeDiscovery = false;
                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Chimes.INSTANCE, DeviceAction.Is.INSTANCE);
            }
        } catch (Throwable e) {
            ArloLog.e(TAG, "Exception parseJsonResponseObject: ", e);
        }
    }

    /**
     * A Composed resource counts as a siren when its base resource is Siren; any other resource
     * must be Siren itself.
     */
    private boolean isSirenResource(DeviceResource deviceResource) {
        return deviceResource instanceof DeviceResource.Composed ? ((DeviceResource.Composed) deviceResource).getBaseResource() == DeviceResource.Siren.INSTANCE : deviceResource == DeviceResource.Siren.INSTANCE;
    }

    @Override
    public void parseJsonDevicesObject(JSONObject data) {
        super.parseJsonDevicesObject(data);

        try
        {
            JSONObject devicesHashOfObjects = data.getJSONObject("devices");
            for (Iterator<String> iter = devicesHashOfObjects.keys(); iter.hasNext(); ) {
                String childDevicesHashOfObjectsKey = iter.next();
                boolean basestationOrBasestationCamera = childDevicesHashOfObjectsKey.equalsIgnoreCase(baseStation.getDeviceId());
                if (basestationOrBasestationCamera && devicesHashOfObjects.getJSONObject(childDevicesHashOfObjectsKey).has("properties")) {
                    baseStation.parsePropertiesJsonObject(devicesHashOfObjects.getJSONObject(childDevicesHashOfObjectsKey).getJSONObject("properties"));
                }
                if (!basestationOrBasestationCamera || baseStation.isCameraBuiltInBasestation()) {
                    parseChildDeviceProperties(devicesHashOfObjects.getJSONObject(childDevicesHashOfObjectsKey));
                }
            }
            // A single Basestation notification and a single devices-refreshed event are sent
            // after all keys have been processed.
            SseUtils.notificateSSEListeners(new DeviceNotification(baseStation, DeviceResource.Basestation.INSTANCE));
            CoreDevicesModule.INSTANCE.getDependencies().provideTriggerDataModelEventInteractor().invoke(DataModelEventClass.ChangeType.DEVICES_REFRESHED);
        }
        catch(JSONException jsonException)
        {
            jsonException.printStackTrace();
        }
    }

    private boolean checkStorageByModelId() {
        ArloLog.d(TAG,"APD - Check if BS 4 or ArloQs");
        return (baseStation.getDeviceType() == DEVICE_TYPE.arloqs ||
                (baseStation.getModelId() != null && (
                baseStation.getModelId().equalsIgnoreCase("VMB4000") ||
                baseStation.getModelId().equalsIgnoreCase("VML4030") ||
                baseStation.getModelId().equalsIgnoreCase("VMB4500") ||
                baseStation.getModelId().equalsIgnoreCase("VMB4540") ||
                baseStation.getModelId().equalsIgnoreCase("VMB5000"))));
    }

    /**
     * SirenModuleProcessor ties each child-siren reply to the module it was requested for, so the
     * reply's properties update that module's siren info. A reply without properties is only
     * logged through its stack trace.
     */
    private class SirenModuleProcessor implements DeviceMessageCallback {
        private SirenModule sirenModule;

        public SirenModuleProcessor(SirenModule sirenModule) {
            this.sirenModule = sirenModule;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            try {
                JSONObject propertiesObject = jsonObject.getJSONObject("properties");
                sirenModule.updateSirenInfo(propertiesObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(DeviceMessengerException e) {

        }
    }
}
