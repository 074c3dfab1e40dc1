/*
 * Discovers a base station's resources over its firmware API. initDiscoveryParameters sets one
 * flag per resource from the station's automation support, capabilities, type and model id, and
 * startDiscovery sends one request per set flag with this object as the callback. Replies reach
 * onSuccess, which reads the "resource" field, hands the JSON to the matching BaseStation parse
 * method, usually clears that flag and sends an SSE transaction notification. A rules reply
 * triggers a modes request and a modes reply triggers a schedule request, while RATLS storage and
 * child siren modules answer through their own callbacks. initDiscoveryParameters must run before
 * startDiscovery, because every flag starts false and nothing would be requested.
 */
package com.lansalor.app.camera;

import com.lansalor.devices.camera.BaseStation;
import com.lansalor.app.communication.DeviceNotification;
import com.lansalor.app.communication.SseUtils;
import com.lansalor.app.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi;
import com.lansalor.app.communication.device.api.DeviceMessageCallback;
import com.lansalor.app.communication.device.api.DeviceResource;
import com.lansalor.app.communication.device.api.adapter.DeviceResourceAdapter;
import com.lansalor.app.communication.device.api.error.DeviceMessengerException;
import com.lansalor.app.devices.DeviceUtils;
import com.lansalor.app.devices.siren.CameraSirenModule;
import com.lansalor.app.devices.siren.SirenModule;
import com.lansalor.devices.storage.remote.status.RatlsStatus;
import com.lansalor.app.storage.remote.status.RatlsStatusRepo;
import com.lansalor.app.utils.DataModelEventClass;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.logger.ArloLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseStationResourcesDiscoverer extends DeviceResourcesDiscoverer {
    private static final String TAG = "BaseStationResourcesDiscoverer";

    /**
     * Same object the base class was built with, kept under its BaseStation type so the
     * base-station-specific parse methods can be called.
     */
    private BaseStation baseStation;

    /**
     * Each flag marks a resource still to be requested. They are set in initDiscoveryParameters
     * and cleared once the reply is parsed, except the camera siren flag, which is cleared as soon
     * as its requests are sent.
     */
    private boolean needsCameraDiscovery;
    private boolean needsSirenDiscovery;
    private boolean needsCameraSirenDiscovery;
    private boolean needsStorageDiscovery;
    private boolean needsModesAndRulesDiscovery;
    private boolean needsAudioPlaybackDiscovery;
    private boolean needsDoorbellDiscovery;
    private boolean needsChimeDiscovery;
    private boolean needsRatlsDiscovery;
    /**
     * RATLS replies come through this separate callback rather than onSuccess, so they never pass
     * through the resource dispatch there.
     */
    private DeviceMessageCallback ratlsProcessor = new DeviceMessageCallback() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            // Cleared before parsing, so a reply that lacks "properties" (getJSONObject then
            // throws) still stops further RATLS requests.
            needsRatlsDiscovery = false;
            try {
                final JSONObject properties = jsonObject.getJSONObject("properties");
                if(properties != null) {
                    baseStation.parseJsonResponseObjectRatls(properties);

                    SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Ratls.INSTANCE, DeviceAction.Is.INSTANCE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(DeviceMessengerException e) {
            // The flag stays set on failure, so a later discoverRatlsIfNeeded call requests RATLS
            // again.
            ArloLog.w(TAG, "Failed RATLS discovery for: " + baseStation.getDeviceId() + ": ", e);
        }
    };

    BaseStationResourcesDiscoverer(BaseStation baseStation) {
        super(baseStation);
        this.baseStation = baseStation;


    }

    @Override
    public void initDiscoveryParameters() {
        super.initDiscoveryParameters();

        // Stations with automation support skip both the modes/rules chain and the camera list
        // request.
        needsModesAndRulesDiscovery = !baseStation.hasAutomationSupport();
        needsCameraDiscovery = !baseStation.hasAutomationSupport();
        // Siren is requested for LTE cameras, for the one listed model id, or when siren info is
        // already known.
        needsSirenDiscovery = baseStation.getDeviceType() == DEVICE_TYPE.lteCamera
                || "VML4030".equals(baseStation.getModelId())
                || baseStation.getSirenInfo() != null;
        // Always true after init, so each init gives one pass over the child siren modules.
        needsCameraSirenDiscovery = true;

        // Declared capabilities decide storage support; only when they are absent is the model id
        // list used.
        if (baseStation.getDeviceCapabilities() != null) {
            needsStorageDiscovery = baseStation.getDeviceCapabilities().hasLocalMediaStorage();
        } else {
            needsStorageDiscovery = checkStorageByModelId();
        }

        // A null model id yields false here unless the capabilities report audio playback.
        needsAudioPlaybackDiscovery = (baseStation.getDeviceCapabilities() != null && baseStation.getDeviceCapabilities().hasAudioPlayback()) ||
                baseStation.getModelId() != null && baseStation.getModelId().equalsIgnoreCase("ABC1000");

        // Doorbells and chimes are skipped when the camera is built into the station.
        needsDoorbellDiscovery = !baseStation.isCameraBuiltInBasestation();
        needsChimeDiscovery = !baseStation.isCameraBuiltInBasestation();

        needsRatlsDiscovery = true;
    }

    /**
     * An unsubscribed station gets no requests at all, not even the base devices request, and only
     * an error is logged.
     */
    public void startDiscovery() {
        if (baseStation.isSubscribed()) {
            // Sends the base class's devices request first, when that one is needed.
            super.startDiscovery();

            final DeviceFirmwareApi firmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(baseStation);
            if (needsSirenDiscovery) {
                firmwareApi.getSiren(this);
            }

            if (needsAudioPlaybackDiscovery) {
                firmwareApi.getAudioPlayback(this);
            }

            if (needsModesAndRulesDiscovery) {
                firmwareApi.getRules(this);
            }

            if (needsCameraDiscovery) {
                firmwareApi.getCameras(this);
            }

            // Flag owned by the base class, set there from automation support and LTE type.
            if (isNeedsSelfDiscovery()) {
                firmwareApi.getBasestation(this);
            }

            if (needsDoorbellDiscovery) {
                firmwareApi.getDoorbells(this);
            }
            if (needsChimeDiscovery) {
                firmwareApi.getChimes(this);
            }
            if (needsStorageDiscovery) {
                ArloLog.d(TAG, "Calling Storage Discovery");
                firmwareApi.getStorage(this);
            }

            // Each provisioned CameraSirenModule whose parent id equals this station's id gets its
            // own getChildSiren request, bound to a SirenModuleProcessor for that module.
            if (needsCameraSirenDiscovery) {
                //query camera siren modules for their siren properties
                DeviceUtils.getInstance().getProvisionedSirenModules()
                        .select(CameraSirenModule.class)
                        .filter(
                                sirenModule -> baseStation.getDeviceId().equals(sirenModule.getParentId())
                        )
                        .forEach(
                                sirenModule -> {
                                    firmwareApi.getChildSiren(sirenModule.getDeviceId(), new SirenModuleProcessor(sirenModule));
                                }
                        );

                // Cleared right after sending, so child siren modules are not queried again until
                // initDiscoveryParameters runs again, even if their requests fail.
                needsCameraSirenDiscovery = false;
            }

            discoverRatlsIfNeeded();

        } else {
            ArloLog.e(TAG, "Call to discovery with unsubscribed BS");
        }
    }

    /**
     * RATLS is requested only when a cached status exists and reports RATLS enabled. With no
     * cached status the flag stays set and nothing is sent.
     */
    public void discoverRatlsIfNeeded() {
        if (needsRatlsDiscovery){

            final RatlsStatus ratlsStatus = RatlsStatusRepo.getCached(baseStation);
            if (ratlsStatus != null && ratlsStatus.isRatlsEnabled()){
                DeviceFirmwareApiUtils.getFirmwareApi(baseStation).getRatlsStorage(ratlsProcessor);
            }
        }
    }

    /**
     * The base class handles Devices and Basestation replies first, and the resource string is
     * then converted again here for the base station's own resources.
     */
    @Override
    public void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            String resourceStr = jsonObject.getString("resource");
            DeviceResource resource = new DeviceResourceAdapter().convert(resourceStr);
            ArloLog.d(TAG, "APD - BS JSON: " + jsonObject.toString());
            // Rules reply: parse and notify, then ask for modes. The modes reply then asks for the
            // schedule, so one rules request drives all three.
            if (resource == DeviceResource.Rules.INSTANCE) {
                needsModesAndRulesDiscovery = false;
                baseStation.parseJsonResponseObjectRules(jsonObject);

                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Rules.INSTANCE, DeviceAction.Is.INSTANCE);

                //discover all modes
                DeviceFirmwareApiUtils.getFirmwareApi(baseStation).getModes(this);
            } else if (resource == DeviceResource.Modes.INSTANCE) {
                needsModesAndRulesDiscovery = false;
                baseStation.parseJsonResponseObjectModes(jsonObject);

                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Modes.INSTANCE, DeviceAction.Is.INSTANCE);

                //discover schedule
                DeviceFirmwareApiUtils.getFirmwareApi(baseStation).getSchedule(this);
            } else if (resource == DeviceResource.Schedule.INSTANCE) {
                baseStation.parseJsonResponseObjectSchedule(jsonObject);

                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Schedule.INSTANCE, DeviceAction.Is.INSTANCE);
            } else if (resource == DeviceResource.Basestation.INSTANCE) {
                // Basestation replies are parsed by the base class too, so the station's
                // properties are applied twice for one reply.
                setNeedsSelfDiscovery(false);

                if (jsonObject.has("properties")) {
                    JSONObject properties = jsonObject.getJSONObject("properties");
                    baseStation.parsePropertiesJsonObject(properties);
                }
            } else if (resource == DeviceResource.Cameras.INSTANCE
                    || (resource instanceof DeviceResource.Composed && ((DeviceResource.Composed) resource).getBaseResource() == DeviceResource.Cameras.INSTANCE)) {
                parseChildDeviceProperties(jsonObject);
                VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.DEVICES_REFRESHED);

                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Cameras.INSTANCE, DeviceAction.Is.INSTANCE);

                // Clearing happens only after parsing, so a camera reply that fails to parse
                // leaves the flag set for the next startDiscovery.
                if (needsCameraDiscovery) {
                    needsCameraDiscovery = false;
                }
            } else if (resource == DeviceResource.Storage.INSTANCE) {
                baseStation.parseJsonResponseObjectStorage(jsonObject);
                needsStorageDiscovery = false;

                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Storage.INSTANCE, DeviceAction.Is.INSTANCE);
            } else if (isSirenResource(resource)) {
                baseStation.parseJsonResponseObjectSiren(jsonObject);

                needsSirenDiscovery = false;
                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Siren.INSTANCE, DeviceAction.Is.INSTANCE);
            } else if (resource == DeviceResource.AudioPlayback.INSTANCE) {
                baseStation.parseJsonResponseObjectAudioPlayback(jsonObject);

                needsAudioPlaybackDiscovery = false;
                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.AudioPlayback.INSTANCE, DeviceAction.Is.INSTANCE);
            } else if (resource == DeviceResource.Doorbells.INSTANCE) {
                parseChildDeviceProperties(jsonObject);
                VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.DEVICES_REFRESHED);

                needsDoorbellDiscovery = false;
                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Doorbells.INSTANCE, DeviceAction.Is.INSTANCE);
            } else if (resource == DeviceResource.Chimes.INSTANCE) {
                baseStation.parseChimesPropertiesObject(jsonObject);
                needsChimeDiscovery = false;
                SseUtils.sendTransactionSseNotification(baseStation, DeviceResource.Chimes.INSTANCE, DeviceAction.Is.INSTANCE);
            }
        } catch (Throwable t) {
            ArloLog.e(TAG, "Exception parseJsonResponseObject: ", t);
        }
    }

    /**
     * Composed resources match on their base resource, so both plain and composed siren replies
     * are routed to the siren parser.
     */
    private boolean isSirenResource(final DeviceResource resource) {
        if (resource instanceof DeviceResource.Composed) {
            return ((DeviceResource.Composed) resource).getBaseResource() == DeviceResource.Siren.INSTANCE;
        } else {
            return resource == DeviceResource.Siren.INSTANCE;
        }
    }

    /**
     * Extends the base parsing of device states. The entry whose key matches this station's id
     * (ignoring case) updates the station's own properties. That entry is passed on as child
     * properties only when the camera is built in, and every other entry always is. One
     * Basestation SSE notification and one refresh event follow the loop. A missing "devices"
     * object throws first, so neither is sent.
     */
    @Override
    public void parseJsonDevicesObject(JSONObject jsonObject) {
        super.parseJsonDevicesObject(jsonObject);
        try {
            JSONObject devices = jsonObject.getJSONObject("devices");
            Iterator<String> iter = devices.keys();
            while (iter.hasNext()) {
                String baseStationDeviceId = iter.next();
                boolean isThisBaseStation = baseStationDeviceId.equalsIgnoreCase(baseStation.getDeviceId());
                if (isThisBaseStation && devices.getJSONObject(baseStationDeviceId).has("properties")) {
                    baseStation.parsePropertiesJsonObject(devices.getJSONObject(baseStationDeviceId).getJSONObject("properties"));
                }
                if (isThisBaseStation && baseStation.isCameraBuiltInBasestation()) {
                    //Consume Cameras JSON
                    parseChildDeviceProperties(devices.getJSONObject(baseStationDeviceId));
                } else if (!isThisBaseStation) {
                    parseChildDeviceProperties(devices.getJSONObject(baseStationDeviceId));
                }
            }

            SseUtils.notificateSSEListeners(new DeviceNotification(baseStation, DeviceResource.Basestation.INSTANCE));
            VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.DEVICES_REFRESHED);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True for the arloqs type or for any listed model id, compared ignoring case. A null model id
     * gives false unless the type is arloqs.
     */
    private boolean checkStorageByModelId() {
        ArloLog.d(TAG, "APD - Check if BS 4 or ArloQs");
        return baseStation.getDeviceType() == DEVICE_TYPE.arloqs || (baseStation.getModelId() != null && (baseStation.getModelId().equalsIgnoreCase("VMB4000")
                || baseStation.getModelId().equalsIgnoreCase("VML4030")
                || baseStation.getModelId().equalsIgnoreCase("VMB4500")
                || baseStation.getModelId().equalsIgnoreCase("VMB4540")
                || baseStation.getModelId().equalsIgnoreCase("VMB5000")));
    }

    /**
     * Binds one child siren module to its getChildSiren reply, so the returned properties update
     * that module's siren info. Errors are ignored.
     */
    private class SirenModuleProcessor implements DeviceMessageCallback {

        private SirenModule sirenModule;

        public SirenModuleProcessor(SirenModule sirenModule) {
            this.sirenModule = sirenModule;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            try {
                JSONObject properties = jsonObject.getJSONObject("properties");
                sirenModule.updateSirenInfo(properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(DeviceMessengerException ex) {

        }
    }
}
