package com.lansalor.app.communication;

import android.content.Context;
import android.os.AsyncTask;
import com.lansalor.app.R;
import com.lansalor.app.communication.processor.OnSuccessHttpResponseListener;
import com.lansalor.app.communication.processor.OnSuccessProcessor;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BuildConfigUtilsKt;
import com.lansalor.app.utils.DeviceIdentifierUtils;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.device.zones.data.mapper.ActivityZoneMapper;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.IHttpResponseListener;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.communication.processor.OnResultProcessor;
import com.lansalor.devices.zones.model.ActivityZone;
import com.lansalor.logger.ArloLog;
import com.lansalor.logger.common.ArloContext;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and starts the cloud requests for geofencing smart devices, cloud activity zones and
 * camera display order, and turns failures into readable error text. Each request runs
 * asynchronously, and its listener reports the outcome to the caller's callback.
 */
public class HttpApi {

    private static final String TAG_LOG;

    /**
     * Loads the smart devices of a geo location and passes the "data" array to onSuccess. Every
     * failure reports code 0; the HTTP status appears only inside the message text.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getGeoSmartDevicesForGeoLocation(final String geoLocationId, final OnResultProcessor httpFinishListener, ArloContext arloContext) {

        // Request and response logging happens only outside production builds, since the response
        // body is written to the log.
        if (!BuildConfigUtilsKt.isProductionBuild()) {
            ArloLog.d("GeofencingApi", "Get smartdevices for location request: " + geoLocationId, true, arloContext);
        }

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null,
                                                          true, "locations", geoLocationId, "smartdevices");

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), arloContext, SessionDataRepo.INSTANCE,
        new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                try {
                    if (!BuildConfigUtilsKt.isProductionBuild()) {
                        ArloLog.d("GeofencingApi", "Get smartdevices for location response: " + geoLocationId + "/" + response.getBody(), true, arloContext);
                    }

                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        String body         = response.getBody();
                        JSONObject internalObject = new JSONObject(body);
                        if (internalObject.has("data")) {
                            JSONArray objProperties = internalObject.getJSONArray("data");
                            httpFinishListener.onSuccess(objProperties);
                        } else {
                            // A success status whose body lacks "data" is reported as a failure
                            // with a null message.
                            httpFinishListener.onFailure(0, null);
                        }
                    } else {
                        String errorMessage = makeErrorMessage(null, response.getBody(), response.getResponseCode());
                        httpFinishListener.onFailure(0, errorMessage);
                    }
                } catch (Throwable ex) {
                    // Reached on unparsable JSON, and also when the listener's own onSuccess
                    // throws, so a callback exception turns into an onFailure call.
                    String errorMessage = makeErrorMessage(ex, null, response.getResponseCode());
                    httpFinishListener.onFailure(0, errorMessage);
                    ArloLog.w(TAG_LOG, "Exception generated from objProperties.put(\"activityState\", activityState.name(). Error=" + Arrays.toString(ex.getStackTrace()), ex, false, arloContext);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {

                httpFinishListener.onFailure(0, null);
                ArloLog.w(TAG_LOG, "Failed to load GeoSmartDevices.", e, false, arloContext);
            }
        }
        );

        // THREAD_POOL_EXECUTOR lets these requests run in parallel instead of queuing on
        // AsyncTask's serial default executor. Callbacks can therefore arrive in any order
        // relative to other requests.
        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Same request and handling as getGeoSmartDevicesForGeoLocation, except that the device
     * identifier header is added.
     */
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getGeoSmartDevicesForUserLocation(final String userLocationId, final OnResultProcessor httpFinishListener, ArloContext arloContext) {

        if (!BuildConfigUtilsKt.isProductionBuild()) {
            ArloLog.d("GeofencingApi", "Get smartdevices for location request: " + userLocationId, true, arloContext);
        }

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null,
                                                          true, "locations", userLocationId, "smartdevices");

        Map<String, String> mapHeaders = new HashMap<>(1);
        // The map is sized for the single header it holds.
        mapHeaders.put("X-USER-DEVICE-ID", DeviceIdentifierUtils.getDeviceIdentifier());
        request.setHeaders(mapHeaders);

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), arloContext, SessionDataRepo.INSTANCE,
        new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                try {
                    if (!BuildConfigUtilsKt.isProductionBuild()) {
                        ArloLog.d("GeofencingApi", "Get smartdevices for location response: " + userLocationId + "/" + response.getBody(), true, arloContext);
                    }

                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        String body         = response.getBody();
                        JSONObject internalObject = new JSONObject(body);
                        if (internalObject.has("data")) {
                            JSONArray objProperties = internalObject.getJSONArray("data");
                            httpFinishListener.onSuccess(objProperties);
                        } else {
                            httpFinishListener.onFailure(0, null);
                        }
                    } else {
                        String errorMessage = makeErrorMessage(null, response.getBody(), response.getResponseCode());
                        httpFinishListener.onFailure(0, errorMessage);
                    }
                } catch (Throwable ex) {
                    // Unlike the geo-location variant, this path does not log the exception; only
                    // the callback sees it.
                    String errorMessage = makeErrorMessage(ex, null, response.getResponseCode());
                    httpFinishListener.onFailure(0, errorMessage);
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {

                httpFinishListener.onFailure(0, null);
                ArloLog.w(TAG_LOG, "Failed to load GeoSmartDevices.", e, false, arloContext);
            }
        }
               );

        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> deleteGeoSmartDevice(final String id, final OnSuccessProcessor processor) {

        // The id is concatenated into one path string, not passed as a separate segment as the
        // other requests do.
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.DELETE, VuezoneHttpRequest.FRAGMENT.users, null,
                                                          true, "locations/smartdevices/" + id );

        return execute(request, new OnSuccessHttpResponseListener(processor));
    }

    /*******************************************************************************************************************************
    ** Cloud Activity zones
    *******************************************************************************************************************************/
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> migrateCloudActivityZone( final IAsyncResponseProcessor httpFinishListener,
                                                                                        final CameraInfo camera, final JSONArray zonesArr )
    {

        JSONObject  objProperties = new JSONObject();

        try {
            objProperties.put( "zones", zonesArr );
        }
        catch (JSONException e) {
            e.printStackTrace();
            // Returns null without sending anything when the zones array cannot be placed in the
            // body, so callers must handle a null task.
            return null;
        }

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, objProperties,
                                                                "devices", camera.getUniqueId(), "activityzones", "migrate" );

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE,
        new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                String body = null;

                try {
                    ArloLog.d(TAG_LOG, "Cloud Activity Zones addCloudActivityZones response code: " + response.getResponseCode(), true );
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {

                        body = response.getBody();
                        ArloLog.d(TAG_LOG, "Cloud Activity Zones addCloudActivityZones Response: " + body, true );

                        // The listener may be null. The request is still sent and its result is
                        // then dropped.
                        if( httpFinishListener != null ) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                }
                catch(Throwable ex) {
                    // The body is still null here unless the response was a success, so the
                    // message comes from the exception or the localized text.
                    onHttpCallFailedHandler( makeErrorMessage( ex, body, 0 ) );
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {

                onHttpCallFailedHandler( e.getMessage() );
            }

            // Shared by the exception path and the transport-failure path, so both report through
            // the same callback with the request's message id.
            public void onHttpCallFailedHandler( String errMessage ) {

                if( httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }
        });

        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    // Get Cloud Activity Zones by device id
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getCloudActivityZones( final OnResultProcessor<HashMap<String, ActivityZone>> httpFinishListener,
                                                                             String cameraUniqueId, final ArloContext arloContext,
                                                                             final ActivityZoneMapper activityZoneMapper ) {

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.GET, VuezoneHttpRequest.FRAGMENT.users, null,
                                                          "devices", cameraUniqueId, "activityzones" );

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), arloContext, SessionDataRepo.INSTANCE,
        new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                String body = null;
                HashMap<String, ActivityZone>   mapActivityZones    = null;

                try {
                    ArloLog.d(TAG_LOG, "Cloud Activity Zones getCloudActivityZones response code: " + response.getResponseCode(), true, arloContext );
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {

                        body = response.getBody();
                        ArloLog.d(TAG_LOG, "Cloud Activity Zones getCloudActivityZones Response: " + body, true, arloContext );

                        JSONObject jobjBody = new JSONObject(body);
                        // With a success status but no "data" field, onSuccess receives null
                        // rather than an empty map.
                        if (jobjBody.has("data")) {

                            JSONArray jarrZones = jobjBody.getJSONArray("data");
                            mapActivityZones    = new HashMap<String, ActivityZone>();

                            for( int intIdx = 0; intIdx < jarrZones.length(); ++intIdx ) {

                                JSONObject              jobjZone    = jarrZones.getJSONObject( intIdx );
                                ActivityZone            zone        = activityZoneMapper.mapInverse( jobjZone );
                                // Zones are keyed by id, so a repeated id in the response keeps
                                // only the last zone.
                                mapActivityZones.put(zone.getId(), zone);
                            }
                        }

                        if( httpFinishListener != null ) {
                            httpFinishListener.onSuccess( mapActivityZones );
                        }
                    }
                }
                catch(Throwable ex) {
                    onHttpCallFailedHandler( makeErrorMessage( ex, body, 0 ) );
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {

                onHttpCallFailedHandler( e.getMessage() );
            }

            public void onHttpCallFailedHandler( String errMessage ) {

                if( httpFinishListener != null) {
                    httpFinishListener.onFailure(0, errMessage);
                }
            }
        });

        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    // Delete a cloud activity zone with the given uuid
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> deleteCloudActivityZone(final IAsyncResponseProcessor httpFinishListener,
                                                                                final CameraInfo camera, final ActivityZone zone, final ArloContext arloContext ) {
        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.DELETE, VuezoneHttpRequest.FRAGMENT.users, null,
                                                          "devices", camera.getUniqueId(), "activityzones", zone.getId() );

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), arloContext, SessionDataRepo.INSTANCE,
        new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                String body = null;

                try {
                    body = response.getBody();
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {

                        // The zone leaves the camera's local map only after a successful delete.
                        // On failure it stays cached.
                        camera.getPropertiesData().getMapActivityZones().remove( zone.getId() );
                        if( httpFinishListener != null ) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                }
                catch(Throwable ex) {
                    ArloLog.w( TAG_LOG, ex.getMessage(), ex, false, arloContext );
                    onHttpCallFailedHandler( makeErrorMessage( ex, body, 0 ) );
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {

                onHttpCallFailedHandler( e.getMessage() );
            }

            public void onHttpCallFailedHandler( String errMessage ) {

                if( httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }
        });

        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    // Update a cloud activity zone of the camera
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateCloudActivityZone(final IAsyncResponseProcessor httpFinishListener,
                                                                 final CameraInfo camera, final ActivityZone zone, final ArloContext arloContext,
                                                                                final ActivityZoneMapper activityZoneMapper) {

        JSONObject  objProperties = new JSONObject();

        // If mapping throws, the PUT is still sent, with an empty JSON object as body.
        try {
            objProperties = activityZoneMapper.map(zone);
        }
        catch (Exception ex) {

            ArloLog.d(TAG_LOG, ex.getMessage(), true, arloContext);
        }

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.PUT, VuezoneHttpRequest.FRAGMENT.users, objProperties,
                                                          "devices", camera.getUniqueId(), "activityzones", zone.getId() );

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), arloContext, SessionDataRepo.INSTANCE,
        new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                String body = null;

                try {
                    ArloLog.d(TAG_LOG, "Cloud Activity Zones updateCloudActivityZone response code: " + response.getResponseCode(), true, arloContext );
                    body = response.getBody();
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {

                        ArloLog.d(TAG_LOG, "Cloud Activity Zones updateCloudActivityZone Response: " + body, true, arloContext );

                        // The local zone map is updated only after the server accepts the change,
                        // so a failed update leaves the cached zone as it was.
                        camera.getPropertiesData().getMapActivityZones().put( zone.getId(), zone );
                        if( httpFinishListener != null ) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                }
                catch(Throwable ex) {

                    ArloLog.w( TAG_LOG, ex.getMessage(), ex, false, arloContext );
                    onHttpCallFailedHandler( makeErrorMessage( ex, body, 0 ) );
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {

                onHttpCallFailedHandler( e.getMessage() );
            }

            public void onHttpCallFailedHandler( String errMessage ) {

                if( httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }
        });

        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    // Add a cloud activity zone to the camera
    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> addCloudActivityZone( final IAsyncResponseProcessor httpFinishListener,
                                                                 final CameraInfo camera, final ActivityZone zone,
                                                                                    final ArloContext arloContext, final ActivityZoneMapper activityZoneMapper ) {

        JSONObject  objProperties = new JSONObject();

        // If mapping throws, the request still goes out, with the empty JSON object as body.
        try {
            objProperties = activityZoneMapper.map(zone);
        }
        catch (Exception ex)  {
            ArloLog.d(TAG_LOG, ex.getMessage(), true, arloContext );
        }

        ArloLog.d(TAG_LOG, "Cloud Activity Zones addCloudActivityZone JSON payload: " + objProperties.toString(), true, arloContext);

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users, objProperties,
                                                          "devices", camera.getUniqueId(), "activityzones" );

        ArloLog.d(TAG_LOG, "Cloud Activity Zones addCloudActivityZone path: devices/" + camera.getUniqueId() + "/activityzones", true, arloContext);

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), arloContext, SessionDataRepo.INSTANCE,
        new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                String body = null;

                try {
                    ArloLog.d(TAG_LOG, "Cloud Activity Zones addCloudActivityZone response code: " + response.getResponseCode() + " response: " + response.toString(), true, arloContext );
                    body = response.getBody();
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {

                        JSONObject  jsonObject = new JSONObject(body);
                        // getJSONObject throws when "data" is missing. That lands in the catch,
                        // and the caller gets a failure even though the status was a success.
                        jsonObject = jsonObject.getJSONObject("data");

                        // The server-assigned zoneId replaces the zone's id before the zone is
                        // cached under it. Without zoneId the zone is not added to the camera's
                        // map, yet success is still reported.
                        if(jsonObject.has("zoneId"))    {
                            zone.setId(jsonObject.getString("zoneId"));
                            camera.getPropertiesData().getMapActivityZones().put(zone.getId(), zone);
                        }

                        ArloLog.d(TAG_LOG, "Cloud Activity Zones addCloudActivityZone Response: " + body, true, arloContext );

                        if( httpFinishListener != null ) {
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), null);
                        }
                    }
                }
                catch(Throwable ex) {
                    ArloLog.w( TAG_LOG, ex.getMessage(), ex, false, arloContext );
                    onHttpCallFailedHandler( makeErrorMessage( ex, body, 0 ) );
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {

                onHttpCallFailedHandler( e.getMessage() );
            }

            public void onHttpCallFailedHandler( String errMessage ) {

                if( httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }
        });

        return client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /*******************************************************************************************************************************
    ** Update camera display order
    *******************************************************************************************************************************/
    public int changeCameraDisplayOrder(Context context, JSONObject internalData, final IAsyncResponseProcessor httpFinishListener) {

        VuezoneHttpRequest request = new VuezoneHttpRequest(VuezoneHttpRequest.REQUEST.POST, VuezoneHttpRequest.FRAGMENT.users,
                                                          internalData, "devices", "v2", "displayOrder" );

        VuezoneHttpClient client = new VuezoneHttpClient(VuezoneModel.getConnectTimeout(), VuezoneModel.getConnectTimeout(), SessionDataRepo.INSTANCE, new IHttpResponseListener() {

            @Override
            public void onHttpCallCompleted(IHttpResponse response) {

                String body         = null;
                int resultCode = 0;
                String errorMessage = null;
                try {
                    body            = response.getBody();
                    resultCode      = response.getResponseCode();
                    if (IHttpResponse.HttpUtils.isSuccess(response)) {
                        if( httpFinishListener != null ) {
                            // errorMessage is still null here, so the success path reports no
                            // message and skips the failure call below.
                            httpFinishListener.onHttpFinished(true, request.getMsgId(), errorMessage);
                        }
                    } else {
                        // The HTTP status is appended to the localized text, for example the text
                        // followed by "500".
                        errorMessage = getResourceString(R.string.camera_display_servererror) + resultCode;
                    }

                    if( errorMessage != null ) {
                        onHttpCallFailedHandler(errorMessage);
                    }
                }
                catch (Throwable ex) {
                    // If getBody() threw, body is still null and resultCode is 0, so the message
                    // falls back to the exception or the localized text.
                    errorMessage = body;
                    onHttpCallFailedHandler( makeErrorMessage( ex, errorMessage, resultCode ) );
                }
            }

            @Override
            public void onHttpCallFailed(Throwable e) {
                onHttpCallFailedHandler( e.getMessage() );
            }

            public void onHttpCallFailedHandler( String errMessage ) {

                if( httpFinishListener != null) {
                    httpFinishListener.onHttpFinished(false, request.getMsgId(), errMessage);
                }
            }
        });

        client.Internal_executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        return( request.getMsgId() );
    }

    /**
     * Math.random() is in [0, 1), so b runs from 0 to 89999999 and the result always has 8 digits.
     * For example, 0.5 gives 45000000 + 10000000 = 55000000.
     */
    private static int getCounter() {

        int min = 10000000;
        int max = 99999999;
        int b = (int) (Math.random() * (max - min + 1));
        return min + b;
    }

    private String geTransactionId() {

        return "android!" + Integer.toString(getCounter())+ "!" + System.currentTimeMillis();
    }

    /**
     * The format is "android!" plus the 8-digit counter, "!" and the current epoch milliseconds,
     * for example "android!55000000!<millis>". Two calls in the same millisecond differ only if
     * their random counters differ.
     */
    public final String generateTransactionId(ArloSmartDevice basePropertyData) {

        return "android!" + Integer.toString(getCounter()) + "!" + System.currentTimeMillis();
    }

    /*******************************************************************************************************************************
    ** Generate user friendly error message
    *******************************************************************************************************************************/
    public static String makeErrorMessage( Throwable ex, String body, int statusCode ) {

        return( extractErrorMessage( ex, body, statusCode ) );
    }

    /**
     * Never returns null. When a body is present it wins over the exception. A parsable body
     * yields data.message, or an empty message if that field is absent. An unparsable body yields
     * the localized communication-failed text. Without a body, the exception's message is used,
     * then the localized text.
     */
    public static String extractErrorMessage( Throwable ex, String body, int statusCode ) {

        String strError = null;

        if( body != null ) {
            try {

                JSONObject[]    arrJsonData = {new JSONObject(body)};

                // The empty string is set before the lookups, so a JSON body without data.message
                // gives an empty message rather than the fallback text.
                strError = "";
                if(arrJsonData[0].has("data")) {
                    arrJsonData[0] = arrJsonData[0].getJSONObject("data");

                    if(arrJsonData[0].has("message"))
                        strError = arrJsonData[0].getString("message");
                }
            }
            catch (Throwable e) {

                e.printStackTrace();

                // The exception is only logged here; the message returned comes from the resource,
                // not from the exception.
                if( ex != null && ex.getMessage() != null ) {
                    ArloLog.w( TAG_LOG, ex.getMessage(), ex, false );
                }
                strError = AppSingleton.getInstance().getResources().getString(R.string.error_communication_failed);
            }
        } else if( ex != null && ex.getMessage() != null ) {
            ArloLog.w( TAG_LOG, ex.getMessage(), ex, false );
            strError = ex.getMessage();
        } else {
            strError = AppSingleton.getInstance().getResources().getString(R.string.error_communication_failed);
        }

        return( strError );
    }

    /**
     * Reads from the application singleton's resources, not from any Context passed by a caller.
     */
    public static String getResourceString(int resId) {

        return( AppSingleton.getInstance().getResources().getString(resId) );
    }

    /*******************************************************************************************************************************
    ** Confirm User's Email Address
    *******************************************************************************************************************************/

    public AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> confirmUserEmail(final IAsyncResponseProcessor httpFinishListener) {
        // Forwards to the two-argument overload with null as the second argument.
        return confirmUserEmail(httpFinishListener, null);
    }
}
