package com.lansalor.app.communication;
import android.os.AsyncTask;
import com.lansalor.app.communication.processor.OnObjectHttpResponseListener;
import com.lansalor.app.communication.processor.OnSuccessHttpResponseListener;
import com.lansalor.app.communication.processor.SimpleHttpResponseListener;
import com.lansalor.app.service.offer.OfferPlanModel;
import com.lansalor.app.setup.security.guided.data.paired.PairedDevice;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.IHttpResponseListener;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.communication.device.api.adapter.SecurityPinAdapter;
import com.lansalor.devices.communication.processor.OnResultProcessor;
import com.lansalor.devices.security.hub.SecurityHub;
import com.lansalor.devices.security.pin.SecurityPin;
import com.lansalor.devices.utils.NetgearTimeZone;
import com.lansalor.logger.ArloLog;
import com.lansalor.logger.common.ArloContext;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and starts HTTP requests for location groups, device moves, paired sensors, security
 * PINs, emergency contacts, automations and account linking. Each method returns the AsyncTask
 * from the client, and results arrive only through the listener or processor passed in.
 */
public class HttpApi {

    private static final String TAG_LOG;

    public interface OnOffersRequestFinishedListener {

        /**
         * the offers request is finished successfully
         *
         * @param offerPlanModels new offers
         */
        void onOffersRequestFinished(final List<OfferPlanModel> offerPlanModels);

        /**
         * the offers request is finished with failure
         *
         * @param error the error message
         */
        void onOffersRequestFailed(final String error);
    }
    /**
     * Callback shape with a success flag, the parsed model and the error, if any.
     */
    public interface ResponseProcessor<T> {
        void onFinished(boolean success, T responseModel, Throwable error);
    }

    /**
     * The constant names are lowercase, so name() returns the exact lowercase string; renaming a
     * constant changes that string.
     */
    public enum LIB_ACTION {
        favorite,
        recycle
    }

    /**
     * Pairs a model ID and its interface versions with the task fetching them. Only the model ID
     * and interface version have getters. As a non-static inner class, each instance holds a
     * reference to its HttpApi.
     */
    private class FetchCapabilitiesTaskModel {
        private String modelId;
        private String interfaceVersion;
        private String interfaceSchemaVersion;
        private AsyncTask asynkTask;

        public FetchCapabilitiesTaskModel(String modelId, String interfaceVersion, String interfaceSchemaVersion,
                AsyncTask asynkTask) {
            this.modelId = modelId;
            this.interfaceVersion = interfaceVersion;
            this.interfaceSchemaVersion = interfaceSchemaVersion;
            this.asynkTask = asynkTask;
        }

        public String getModelId() {
            return modelId;
        }

        public String getInterfaceVersion() {
            return interfaceVersion;
        }
    }

    /**
     * POSTs to users/{userId}/locations/{locationId}/group. The last segment is the singular
     * "group", unlike the update, delete and order calls, which use "groups". The response is
     * delivered as a JSONObject.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> createUserLocationGroup(final String locationId,
                                                                                      final String groupName,
                                                                                      final OnResultProcessor<JSONObject> processor) {
        // The user ID is read from VuezoneModel when the call is made, so it must already be set.
        final String[] fragments = new String[]{VuezoneModel.getUserID(), "locations", locationId, "group"};

        final JSONObject jsonBody = new JSONObject();
        // put with a literal key and a String value does not throw, so this catch only satisfies
        // the checked exception.
        try {
            jsonBody.put("groupName", groupName);
        } catch (final JSONException error) {
        }
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, jsonBody, VuezoneModel.getTokenFromStaticStorage(), fragments);
        final VuezoneHttpClient httpClient = provideLocationsHttpClient(new OnObjectHttpResponseListener(processor));
        return httpClient.execute(request);
    }

    /**
     * PUTs the new name to .../groups/{groupId}. OnSuccessHttpResponseListener reports success or
     * failure only, with no result body.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateUserLocationGroup(final String locationId,
                                                                                      final String groupId,
                                                                                      final String groupName,
                                                                                      final OnResultProcessor<Void> processor) {
        final String[] fragments = new String[]{VuezoneModel.getUserID(), "locations", locationId, "groups", groupId};

        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("groupName", groupName);
        } catch (final JSONException error) {
        }
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, jsonBody, VuezoneModel.getTokenFromStaticStorage(), fragments);
        final VuezoneHttpClient httpClient = provideLocationsHttpClient(new OnSuccessHttpResponseListener(processor));
        return httpClient.execute(request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> deleteUserLocationGroup(final String locationId,
                                                                                      final String groupId,
                                                                                      final OnResultProcessor<Void> processor) {
        final String[] fragments = new String[]{VuezoneModel.getUserID(), "locations", locationId, "groups", groupId};

        // DELETE carries a null body; the target is given only by the path.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.DELETE, VuezoneHttpRequest.FRAGMENT.users, null, VuezoneModel.getTokenFromStaticStorage(), fragments);
        final VuezoneHttpClient httpClient = provideLocationsHttpClient(new OnSuccessHttpResponseListener(processor));
        return httpClient.execute(request);
    }

    /**
     * Sends {"groups": {groupId: position}}. For example, {g1=0, g2=1} becomes
     * {"groups":{"g1":0,"g2":1}}. An empty map sends {"groups":{}}. A null Integer value makes
     * org.json drop that key rather than send null.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> changeUserLocationGroupOrder(final String locationId,
                                                                                           final Map<String, Integer> order,
                                                                                           final OnResultProcessor<Void> processor) {
        final String[] fragments = new String[]{VuezoneModel.getUserID(), "locations", locationId, "groups", "displayOrder"};

        final JSONObject jsonBody = new JSONObject();
        try {
            final JSONObject ordersBody = new JSONObject();
            for (final String key : order.keySet()) {
                ordersBody.put(key, order.get(key));
            }
            jsonBody.put("groups", ordersBody);
        } catch (final JSONException error) {
        }
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, jsonBody, VuezoneModel.getTokenFromStaticStorage(), fragments);
        final VuezoneHttpClient httpClient = provideLocationsHttpClient(new OnSuccessHttpResponseListener(processor));
        return httpClient.execute(request);
    }

    /**
     * The body is a JSON array of device unique IDs, in list order and with duplicates kept. An
     * empty list sends [] and a null list throws before any request is built.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> addDeviceToUserLocationGroup(final String locationId,
                                                                                           final String groupId,
                                                                                           final List<String> deviceUniqueIds,
                                                                                           final OnResultProcessor<JSONObject> processor) {
        final String[] fragments = new String[]{VuezoneModel.getUserID(), "locations", locationId, "groups", groupId};

        final JSONArray jsonBody = new JSONArray();
        for (final String deviceUniqueId : deviceUniqueIds) {
            jsonBody.put(deviceUniqueId);
        }
        // Unlike the other calls, this constructor call takes the token before the body, and the
        // body is a JSONArray.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, VuezoneModel.getTokenFromStaticStorage(), jsonBody, fragments);
        final VuezoneHttpClient httpClient = provideLocationsHttpClient(new OnObjectHttpResponseListener(processor));
        return httpClient.execute(request);
    }

    /**
     * Same shape as the group order call, but keyed under "devices" and scoped to one group's
     * path.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> changeDeviceOrderInUserLocationGroup(final String locationId,
                                                                                                   final String groupId,
                                                                                                   final Map<String, Integer> order,
                                                                                                   final OnResultProcessor<Void> processor) {
        final String[] fragments = new String[]{VuezoneModel.getUserID(), "locations", locationId, "groups", groupId, "devices", "displayOrder"};

        final JSONObject jsonBody = new JSONObject();
        try {
            final JSONObject ordersBody = new JSONObject();
            for (final String key : order.keySet()) {
                ordersBody.put(key, order.get(key));
            }
            jsonBody.put("devices", ordersBody);
        } catch (final JSONException error) {
        }
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, jsonBody, VuezoneModel.getTokenFromStaticStorage(), fragments);
        final VuezoneHttpClient httpClient = provideLocationsHttpClient(new OnSuccessHttpResponseListener(processor));
        return httpClient.execute(request);
    }

    /**
     * The path starts with the payment ID, not the user ID, and ends in verifyMove/v1. The single
     * device is wrapped in a one-element gatewayDeviceIds array. This goes through the private
     * execute on the thread pool rather than the locations client.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> moveDeviceToAnotherLocation(final String uniqueId,
                                                                                           final String fromLocationId,
                                                                                           final String toLocationId,
                                                                                           final OnResultProcessor<JSONObject> processor) {
        final String[] fragments = new String[]{VuezoneModel.getPaymentID(), "verifyMove", "v1"};
        final JSONObject jsonBody = new JSONObject();
        final JSONArray gatewayDeviceIds = new JSONArray();
        try {
            gatewayDeviceIds.put(uniqueId);
            jsonBody.put("fromLocationId", fromLocationId);
            jsonBody.put("toLocationId", toLocationId);
            jsonBody.put("gatewayDeviceIds", gatewayDeviceIds);
        } catch (final JSONException e) { }
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, jsonBody, VuezoneModel.getTokenFromStaticStorage(), fragments);
        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    /**
     * Built on the empty fragment, so the path is just sku/config. The hub is passed as the hubid
     * query parameter, and every request here carries the stateless header.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getPairedSecurityDevices(String gatewayId, final OnResultProcessor<JSONObject> processor) {
        final String[] fragments = new String[]{"sku", "config"};
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.empty, null, VuezoneModel.getTokenFromStaticStorage(), fragments);
        Map<String, String> headers = new HashMap<>();
        headers.put("stateless", "true");
        request.setHeaders(headers);
        request.addParameter("hubid", gatewayId);

        return execute(request, new OnObjectHttpResponseListener(processor));
    }
    /**
     * The paired device's ID goes into the path, and the hub goes into the hubid query parameter,
     * as in the lookup above.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> unpairSecurityDevice(PairedDevice pairedDevice, String hubId, final OnResultProcessor<JSONObject> processor) {
        final String[] fragments = new String[]{"sku", "remove", pairedDevice.getDeviceId()};
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.DELETE, VuezoneHttpRequest.FRAGMENT.empty, null, VuezoneModel.getTokenFromStaticStorage(), fragments);
        Map<String, String> headers = new HashMap<>();
        headers.put("stateless", "true");
        request.setHeaders(headers);
        request.addParameter("hubid", hubId);

        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    /**
     * Adapts an IAsyncResponseProcessor to the listener API. The status code is always reported as
     * 0 and the response body is discarded, because onSuccess returns null. A null processor is
     * accepted and simply gets no callback.
     */
    private AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> execute(final VuezoneHttpRequest request, final IAsyncResponseProcessor processor) {
        OnResultProcessor onResultProcessor = new OnResultProcessor<Void>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (processor != null) {
                    processor.onHttpFinished(false, 0, errorMessage);
                }
            }
            @Override
            public void onSuccess(Void result) {
                if (processor != null) {
                    processor.onHttpFinished(true, 0, null);
                }
            }
        };

        return execute(request, new SimpleHttpResponseListener<Void>(onResultProcessor) {
            @Override
            protected Void onSuccess(IHttpResponse response) {
                return null;
            }
        });
    }

    /**
     * The same getConnectTimeout value is passed for both timeout arguments. Running on
     * THREAD_POOL_EXECUTOR lets these requests run in parallel with each other.
     */
    private AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> execute(final VuezoneHttpRequest request, final IHttpResponseListener processor, final ArloContext arloContext) {
        final VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), arloContext, SessionDataRepo.INSTANCE, processor);
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    private AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> execute(final VuezoneHttpRequest request, final IHttpResponseListener processor) {
        final VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, processor);
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Wraps a PIN operation in a to/from/transId/action/resource/properties envelope addressed to
     * the hub. uniqueId becomes transId. This constructor call passes no token. If device is null,
     * the throw happens at the first put. The trace is printed and the request is still sent with
     * an empty body.
     */
    private AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> sendPinRequest(SecurityHub device, String uniqueId, String action, String resource, JSONObject properties, final OnResultProcessor<JSONObject> processor) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("to", device.getDeviceId());
            parameters.put("from", VuezoneModel.getUserID());
            parameters.put("transId", uniqueId);
            parameters.put("action", action);
            parameters.put("resource", resource);
            parameters.put("properties", properties);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        final String[] fragments = new String[]{"devices", "manage", "pins"};
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, parameters, fragments);
        return provideLocationsHttpClient(new OnObjectHttpResponseListener(processor)).execute(request);
    }

    /**
     * Reads all PINs; only the public key goes in properties.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getSecurityPins(SecurityHub device, String uniqueId, String publicKey, final OnResultProcessor<JSONObject> processor) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("publicKey", publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendPinRequest(device, uniqueId, "get", "pins", properties, processor);
    }

    /**
     * The PIN is converted by SecurityPinAdapter and sent with action "add" on the "pins"
     * collection.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> createSecurityPin(SecurityHub device, String uniqueId, String publicKey, SecurityPin securityPin, final OnResultProcessor<JSONObject> processor) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("publicKey", publicKey);
            properties.put("pin", new SecurityPinAdapter().convert(securityPin));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendPinRequest(device, uniqueId, "add", "pins", properties, processor);
    }

    /**
     * The resource is pins/{id}. securityPin.getId() is called outside the try, so a null
     * securityPin throws to the caller.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateSecurityPin(SecurityHub device, String uniqueId, String publicKey, SecurityPin securityPin, final OnResultProcessor<JSONObject> processor) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("publicKey", publicKey);
            properties.put("pin", new SecurityPinAdapter().convert(securityPin));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendPinRequest(device, uniqueId, "set", "pins/" + securityPin.getId(), properties, processor);
    }

    /**
     * Deletes by pinId. The body carries only the public key.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> deleteSecurityPin(SecurityHub device, String uniqueId, String publicKey, String pinId, final OnResultProcessor<JSONObject> processor) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("publicKey", publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendPinRequest(device, uniqueId, "delete", "pins/" + pinId, properties, processor);
    }

    /**
     * Emergency contact calls use the singular user fragment, not users.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> createEmergencyContact(final JSONObject parameters, final OnResultProcessor<JSONObject> processor) {
        final String[] fragments = new String[]{"emergency", "location", "contact"};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.user, parameters, VuezoneModel.getTokenFromStaticStorage(), fragments);
        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateEmergencyContact(final JSONObject parameters, final String contactId, final OnResultProcessor<JSONObject> processor) {
        final String[] fragments = new String[]{"emergency", "location", "contact", contactId};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.user, parameters, VuezoneModel.getTokenFromStaticStorage(), fragments);
        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    /**
     * Unlike create and update, the delete path includes the location ID before the contact ID.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> deleteEmergencyContact(final String locationId, final String contactId, final OnResultProcessor<JSONObject> processor) {
        final String[] fragments = new String[]{"emergency", "location", locationId, "contact", contactId};
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.DELETE, VuezoneHttpRequest.FRAGMENT.user, null, VuezoneModel.getTokenFromStaticStorage(), fragments);
        return execute(request, new OnObjectHttpResponseListener(processor));
    }

    /**
     * The path comes entirely from the custom URL, so fragments are empty. The caller is
     * identified by the X-Forwarded-User header. A null timeZone throws a NullPointerException,
     * which the JSONException catch does not handle.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> createDefaultAutomations(final String locationId, final NetgearTimeZone timeZone, final OnResultProcessor<Void> processor) {
        final JSONObject body = new JSONObject();
        try {
            body.put("locationId", locationId);
            final JSONObject jsonTimeZone = new JSONObject();
            jsonTimeZone.put("id", timeZone.getId());
            jsonTimeZone.put("location", timeZone.getLocation());
            jsonTimeZone.put("ui", timeZone.getUi());
            body.put("timeZone", jsonTimeZone);
        } catch (final JSONException e) {
            ArloLog.w(TAG_LOG, "failed to create body", e);
        }
        // setHeaders is given a fresh map holding only X-Forwarded-User.
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.empty, body, VuezoneModel.getTokenFromStaticStorage(), new String[0]);
        final Map<String, String> headers = new HashMap<>();
        headers.put("X-Forwarded-User", VuezoneModel.getUserID());
        request.setHeaders(headers);
        final VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new OnSuccessHttpResponseListener(processor));
        client.setCustomUrl("https://automation-dev.example/automation/v3/internal/default");
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Sends the location, device ID and model ID to the same host as createDefaultAutomations. A
     * null device throws out of the method.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> addDeviceToAutomations(final String locationId, final ArloSmartDevice device, final OnResultProcessor<Void> processor) {
        final JSONObject body = new JSONObject();
        try {
            body.put("locationId", locationId);
            body.put("deviceId", device.getDeviceId());
            body.put("modelId", device.getModelId());
        } catch (final JSONException e) {
            ArloLog.w(TAG_LOG, "failed to create body", e);
        }
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.empty, body, VuezoneModel.getTokenFromStaticStorage(), new String[0]);
        final Map<String, String> headers = new HashMap<>();
        headers.put("X-Forwarded-User", VuezoneModel.getUserID());
        request.setHeaders(headers);
        final VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new OnSuccessHttpResponseListener(processor));
        client.setCustomUrl("https://automation-dev.example/automation/v3/internal/addDevice");
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * String.replace swaps every "/hmsweb" in the base URL. For example, .../hmsweb becomes
     * .../hmsalexaapi. A base URL without "/hmsweb" is used unchanged.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getAlexaUrls(final String state, final OnResultProcessor<JSONObject> processor){
        final String app = "/hmsweb";
        final String alexaApi = "/hmsalexaapi";
        final String vzUrl = AppSingleton.getInstance().getVuezoneUrl().replace(app, alexaApi);
        final String path = "v3/app/config";
        // Splitting "v3/app/config" on "/" gives the fragments ["v3", "app", "config"].
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.empty, null, VuezoneModel.getTokenFromStaticStorage(), path.split("/"));
        final HashMap<String, String> parameters = new HashMap<>();
        parameters.put("state", state);
        // state is sent as the only query parameter.
        request.setParameters(parameters);
        return new VuezoneHttpClient(vzUrl, VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new OnObjectHttpResponseListener(processor)).Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Uses the same base URL rewrite as the call above. The authorization code is POSTed in the
     * JSON body to v3/account/linking.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> linkAlexaAccount(final String amazonAuthCode, final OnResultProcessor<JSONObject> processor){
        final String app = "/hmsweb";
        final String alexaApi = "/hmsalexaapi";
        final String vzUrl = AppSingleton.getInstance().getVuezoneUrl().replace(app, alexaApi);
        final String path = "v3/account/linking";
        final JSONObject body = new JSONObject();
        try {
            body.put("amazonAuthCode", amazonAuthCode);
        } catch (final JSONException e) {
            ArloLog.w(TAG_LOG, "failed to create body", e);
        }
        final VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.empty, body, VuezoneModel.getTokenFromStaticStorage(), path.split("/"));
        return new VuezoneHttpClient(vzUrl, VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new OnObjectHttpResponseListener(processor)).Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

}
