/*
 * Fetches a device-support JSON document over HTTP, parses it into per-product device
 * descriptions, a set of smart-hub model ids and several help-article maps, and answers lookups
 * from them through one shared instance. Callers queue AfterInitializedRunnable objects with
 * runAfterInitialized. If data is not loaded yet, fetchUrls starts a single request; its callback
 * goes through a MultipleAsyncResponseProcessor whose completion lambda notifies every queued
 * runnable and then empties the queue. Lookups return null until a successful parse. reset cancels
 * a running fetch and clears the device descriptions and ready flag, so the next
 * runAfterInitialized fetches again.
 */
package com.lansalor.app.setup;

import android.os.AsyncTask;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.IHttpResponseListener;
import com.lansalor.devices.communication.MultipleAsyncResponseProcessor;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.app.setup.enums.ProductType;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.ArloSupportLocaleUtilsKt;
import com.lansalor.app.utils.LocaleChangeReceiver;
import com.lansalor.app.utils.NetgearException;
import com.lansalor.app.utils.parse.JsonMapper;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "SameParameterValue", "unused", "unchecked"})
public class DeviceSupport {
    // Declared volatile so the double-checked locking in getInstance publishes a fully constructed
    // instance to threads that read it without taking the lock.
    private static volatile DeviceSupport mInstance;

    // <editor-fold desc="Device Support Models">
    private HashMap<ProductType, DeviceDescription> mDeviceDescriptions = new HashMap<>();

    private String mBaseUrl;

    // Its values are path fragments that getSelectionUrl appends to mBaseUrl.
    private HashMap<String, String> mSelectionUrls = new HashMap<>();

    // Runnables waiting for a load; the list is emptied after each dispatch, so a runnable is
    // never run twice.
    private List<AfterInitializedRunnable> initializedRunnables = new ArrayList<>();
    // This and the next three article maps are filled with putAll, so a later parse adds or
    // overwrites keys but never removes any; reset leaves them as they are.
    private Map<String, String> smartKbArticles = new HashMap<>();
    private Map<String, String> privacyCenterKbArticles = new HashMap<>();
    private Map<String, String> app4KbArticles = new HashMap<>();
    private Map<String, String> panicKbArticles = new HashMap<>();
    // Model ids read from devices.basestation.smartHubs and queried by isSmartHub; like the
    // article maps it is only ever added to.
    private Set<String> mSmartHubs = new HashSet<>();
    // </editor-fold>

    // <editor-fold desc="Static Members">
    private static final String TAG = "DeviceSupport";
    // </editor-fold>

    // <editor-fold desc="Control Members">
    private boolean isReady = false;
    // Non-null only while a request is in flight; it is both the duplicate-request guard in
    // fetchUrls and the value reported by isFetchingUrls.
    private AsyncTask mFetchTask;
    // </editor-fold>

    // <editor-fold desc="Static Methods">
    public static DeviceSupport getInstance() {
        if (mInstance == null) {
            synchronized (DeviceSupport.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (mInstance == null) {
                    mInstance = new DeviceSupport();
                }
            }
        }
        return mInstance;
    }
    // </editor-fold>

    private void parseJsonObject(JSONObject deviceJsonObject) {
        // Each key of "devices" names a product type. The basestation entry is read twice:
        // parseDevices stores it as a DeviceDescription, and its smartHubs array is also collected
        // here.
        JSONObject devices = deviceJsonObject.optJSONObject("devices");
        if (devices != null) {
            mDeviceDescriptions = parseDevices(devices);

            JSONObject basestation = devices.optJSONObject("basestation");
            if (basestation != null) {
                JSONArray smartHubs = basestation.optJSONArray("smartHubs");
                if (smartHubs != null) {
                    mSmartHubs.addAll(JsonMapper.mapToStringSet(smartHubs));
                }
            }
        }

        // Each optional section is read with opt* calls, so a missing or non-object section is
        // skipped silently and the maps keep their earlier contents.
        JSONObject arlosmartObject = deviceJsonObject.optJSONObject("arlosmart");
        if (arlosmartObject != null) {
            JSONObject smartArticles = arlosmartObject.optJSONObject("kbArticles");
            if (smartArticles != null) {
                smartKbArticles.putAll(JsonMapper.mapToHashMap(smartArticles));
            }
        }

        JSONObject privacyCenter = deviceJsonObject.optJSONObject("privacyCenter");
        if (privacyCenter != null) {
            JSONObject pcArticles = privacyCenter.optJSONObject("kbArticles");
            if (pcArticles != null) {
                privacyCenterKbArticles.putAll(JsonMapper.mapToHashMap(pcArticles));
            }
        }
        // The "app" object carries two independent subsections, "4.0" and "panic", each holding
        // its own kbArticles map.
        JSONObject actionSDK = deviceJsonObject.optJSONObject("app");
        if(actionSDK != null){
            JSONObject act4 = actionSDK.optJSONObject("4.0");
            if(act4 != null){
                JSONObject awsActionSDK = act4.optJSONObject("kbArticles");
                if(awsActionSDK != null) {
                    app4KbArticles.putAll(JsonMapper.mapToHashMap(awsActionSDK));
                }
            }
            JSONObject panic = actionSDK.optJSONObject("panic");
            if(panic != null){
                JSONObject panicKbArticle = panic.optJSONObject("kbArticles");
                if(panicKbArticle != null){
                    panicKbArticles.putAll(JsonMapper.mapToHashMap(panicKbArticle));
                }
            }
        }
    }

    private HashMap<ProductType, DeviceDescription> parseDevices(JSONObject devicesJsonObject) {
        // Keys whose value is not a JSON object are skipped, so the map can hold fewer entries
        // than the key count it was sized for.
        HashMap<ProductType, DeviceDescription> deviceDescriptions = new HashMap<>(devicesJsonObject.length());
        Iterator<String> deviceIter = devicesJsonObject.keys();

        while (deviceIter.hasNext()) {
            String deviceTypeKey = deviceIter.next();
            ProductType productType = getProductTypeForKey(deviceTypeKey);

            JSONObject deviceDescriptionJson = devicesJsonObject.optJSONObject(deviceTypeKey);
            if (deviceDescriptionJson != null) {
                DeviceDescription deviceDescription = new DeviceDescription(productType, deviceDescriptionJson);
                deviceDescriptions.put(productType, deviceDescription);
            }
        }

        return deviceDescriptions;
    }

    // Several JSON keys map to differently named constants. For example, "camera" gives cameras,
    // "lteCamera" gives go and "arloGoV2" gives kingfisher. The String switch is case-sensitive,
    // so "Camera" falls to the default notSelected.
    private ProductType getProductTypeForKey(String key) {
        switch (key) {
            case "basestation":
                return ProductType.basestation;
            case "camera":
                return ProductType.cameras;
            case "bridge":
                return ProductType.bridge;
            case "chime":
                return ProductType.chime;
            case "chimeV2":
                return ProductType.chimeV2;
            case "lights":
                return ProductType.lights;
            case "securityHub":
                return ProductType.securityHub;
            case "keypad":
                return ProductType.keypad;
            case "securitySensor":
                return ProductType.securitySensor;
            case "securitySiren":
                return ProductType.securitySiren;
            case "arloGoV2":
                return ProductType.kingfisher;
            case "lteCamera":
                return ProductType.go;
            case "routerOrbi":
                return ProductType.routerOrbi;
            case "arloq":
                return ProductType.arloq;
            case "arlobaby":
                return ProductType.arlobaby;
            case "essentialCamera":
                return ProductType.essentialCameraGroup;
            case "essentialNoSpotlightCamera":
                return ProductType.cuckoo;
            case "essentialIndoorCamera":
                return ProductType.sparrow;
            case "videoDoorbell":
                return ProductType.videoDoorbell;
            case "videoDoorbellWireFree":
                return ProductType.videoDoorbellWireFree;
            case "pro4Camera":
                return ProductType.pro4;
            case "pro5Camera":
                return ProductType.pro5;
            case "VideoFloodlight":
                return ProductType.VideoFloodlight;
            case "doorbell":
                return ProductType.doorbell;
            case "routerM1":
                return ProductType.routerM1;
            default: {
                return ProductType.notSelected;
            }
        }
    }

    // The runnable is queued before the ready check, so every queued runnable, not just this one,
    // is run below (at once when ready, otherwise from the fetch callback), and the queue is then
    // cleared.
    public void runAfterInitialized(AfterInitializedRunnable afterInitializedRunnable) {
        // The runnable joins the shared queue before the ready check, so both branches below
        // dispatch it together with any runnables still waiting.
        initializedRunnables.add(afterInitializedRunnable);

        if (isReady) {
            Stream.of(initializedRunnables).forEach(AfterInitializedRunnable::run);
            initializedRunnables.clear();
        } else {
            // Only the runnable queued by this call gets onLoadStarted; runnables queued by
            // earlier calls already received it.
            afterInitializedRunnable.onLoadStarted();

            // The completion lambda calls onLoadFinished on each queued runnable, then run on
            // success or onLoadFailed with the message on failure, and finally clears the queue.
            IAsyncResponseProcessor processor = new MultipleAsyncResponseProcessor((success, errorCode, errorMessage) -> {
                Stream.of(initializedRunnables).forEach(r -> {
                    r.onLoadFinished();

                    if (success) {
                        r.run();
                    } else {
                        r.onLoadFailed(errorMessage);
                    }
                });

                initializedRunnables.clear();
            }).addResponseProcessor(null);

            if (!isReady) {
                // The fetch callback is forwarded with error code 0. If a fetch is already
                // running, fetchUrls returns without keeping this listener, so this runnable is
                // served by the earlier call's processor, which walks the same shared queue.
                fetchUrls((success, errorMessage) -> processor.onHttpFinished(success, 0, errorMessage));
            } else {
                processor.onHttpFinished(true, 0, null);
            }
        }
    }

    // Queues a no-op runnable only to trigger the load. When data is already loaded, it also runs
    // any runnables still in the queue.
    public void initializeSilently() {
        runAfterInitialized(new AfterInitializedRunnable() {
            @Override
            public void run() {
                // Empty
            }
        });
    }

    private void fetchUrls(OnDeviceUrlsFetchedCallback listener) {
        // At most one request at a time; a second caller gets no callback from this method.
        if (mFetchTask != null) return;

        // Now fetch content and load it
        mFetchTask = HttpApi.getInstance().getDeviceSupport(new IHttpResponseListener() {
                    @Override
                    public void onHttpCallCompleted(IHttpResponse response) {
                        try {
                            int responseCode = response.getResponseCode();

                            // On HTTP success the body is parsed and the "data" object handed to
                            // parseJsonObject. isReady becomes true even when "data" is absent,
                            // which leaves every lookup empty.
                            if (IHttpResponse.HttpUtils.isSuccess(response)) {
                                String responseInfo = response.getBody();
                                JSONObject jsonBody = new JSONObject(responseInfo);
                                JSONObject jsonResponse = jsonBody.optJSONObject("data");
                                if(jsonResponse != null) {
                                    ArloLog.d(TAG, "Language Header is :" +  LocaleChangeReceiver.getLanguage(), true);
                                    ArloLog.d(TAG, "Device URLS Returned from Back End:" + jsonResponse.toString(), true);
                                    parseJsonObject(jsonResponse);
                                }
                                isReady = true;

                                // The listener runs before mFetchTask is cleared, so
                                // isFetchingUrls still returns true inside that callback.
                                if (listener != null) {
                                    listener.onDeviceUrlsFetched(true, null);
                                }

                                mFetchTask = null;
                            } else {
                                // The failure message is the localized status-code label followed
                                // by the numeric code, for example that label followed by 404.
                                handleHttpCallFailed(AppSingleton.getInstance().getString(R.string.http_status_code) + responseCode);
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON gives a null message, which
                            // handleHttpCallFailed replaces with the generic internal-error
                            // string.
                            handleHttpCallFailed(null);
                        } catch (NetgearException e) {
                            handleHttpCallFailed(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onHttpCallFailed(Throwable t) {
                        t.printStackTrace();
                        handleHttpCallFailed(t.getLocalizedMessage());
                    }

                    // isReady stays false on this path, so the next runAfterInitialized starts a
                    // fresh request.
                    private void handleHttpCallFailed(String message) {
                        if (listener != null) {
                            listener.onDeviceUrlsFetched(false,
                                    message == null ? AppSingleton.getInstance().getString(com.lansalor.commonresources.R.string.error_internal_title) : message
                            );
                        }
                        mFetchTask = null;
                    }
                }
        );
    }

    public void stopFetchingUrls() {
        if (mFetchTask != null) {
            // Passing true asks AsyncTask to interrupt the running work. Queued runnables are not
            // notified here and stay queued until a later dispatch.
            mFetchTask.cancel(true);
            mFetchTask = null;
        }
    }

    public boolean isFetchingUrls() {
        return mFetchTask != null;
    }

    public boolean isReady() {
        return isReady;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public Map<String, String> getSelectionUrls() {
        return mSelectionUrls;
    }

    public String getSelectionUrl(String pathId) {
        // The two parts are joined directly with no separator, so any slash has to be part of one
        // of the stored values.
        return mBaseUrl + mSelectionUrls.get(pathId);
    }

    // <editor-fold desc="Device Description Methods">
    public DeviceDescription getDeviceDescription(ProductType productType) {
        if (mDeviceDescriptions != null) {
            return mDeviceDescriptions.get(productType);
        }

        return null;
    }

    public HashMap<ProductType, DeviceDescription> getDeviceDescriptions() {
        if (mDeviceDescriptions != null) {
            return mDeviceDescriptions;
        }

        return null;
    }
    // </editor-fold>

    public String getSmartKbArticle(String key) {
        return smartKbArticles.get(key);
    }

    public String getPrivacyCenterKbArticle(String key) {
        return privacyCenterKbArticles.get(key);
    }

    public String getApp4KbArticle(String key) { return app4KbArticles.get(key); }

    public String getPanicKbArticle(String key) { return panicKbArticles.get(key); }


    // Only the device descriptions and the ready flag are cleared. The smart-hub set and the
    // article maps keep their entries until a new parse merges into them.
    public void reset() {
        // Stop anything in progress
        stopFetchingUrls();

        // Clear all cached devices and data
        mDeviceDescriptions.clear();
        isReady = false;
    }

    public enum SelectionUrl {
        addDevice, selectBasestation, deviceSelection, selectLights
    }

    public interface OnDeviceUrlsFetchedCallback {
        void onDeviceUrlsFetched(boolean success, String errorMessage);
    }

    // The hooks default to empty, so subclasses override only what they need. When not yet loaded
    // the order is onLoadStarted, onLoadFinished, then run or onLoadFailed; when already loaded
    // only run is called.
    public static abstract class AfterInitializedRunnable {
        public abstract void run();

        public void onLoadStarted() {
        }

        public void onLoadFinished() {
        }

        public void onLoadFailed(String errorMessage) {
        }
    }

    // Holds the model ids, help-article URLs and video URLs for one product type, built from that
    // type's JSON object.
    public static class DeviceDescription {
        private ProductType mDeviceType;
        private HashSet<String> mModelIds = new HashSet<>();
        private HashMap<String, String> mKbArticles = new HashMap<>();
        private HashMap<String, String> mUrls = new HashMap<>();
        private HashMap<String, String> mVideos = new HashMap<>();
        /**
         * Lazy cache filled on the first getSyncUrls call; it stays null until then.
         */
        private ArrayList<String> mSyncUrls;

        public DeviceDescription(ProductType deviceType, JSONObject deviceJsonObject) {
            mDeviceType = deviceType;
            parseJsonObject(deviceJsonObject);
        }

        /**
         * The four article sections are merged into one map in order, later entries winning.
         * Entries from ultraProductTourkbArticles can therefore replace kbArticles entries with
         * the same key. The pro3 and productTour sections go through the two-argument mapToHashMap
         * with "pro3_" and "productTour_".
         */
        public void parseJsonObject(JSONObject jsonObject) {
            JSONArray modelIds = jsonObject.optJSONArray("modelIds");
            if (modelIds != null) {
                mModelIds.addAll(JsonMapper.mapToStringSet(modelIds));
            }

            JSONObject videos = jsonObject.optJSONObject("videos");
            if (videos != null) {
                mVideos.putAll(JsonMapper.mapToHashMap(videos));
            }

            JSONObject kbArticles = jsonObject.optJSONObject("kbArticles");
            if (kbArticles != null) {
                mKbArticles.putAll(JsonMapper.mapToHashMap(kbArticles));
            }

            JSONObject ultraTips = jsonObject.optJSONObject("ultraProductTourkbArticles");
            if(ultraTips != null){
                mKbArticles.putAll(JsonMapper.mapToHashMap(ultraTips));
            }

            JSONObject pro3Tips = jsonObject.optJSONObject("pro3ProductTourKbArticles");
            if(pro3Tips != null){
                mKbArticles.putAll(JsonMapper.mapToHashMap(pro3Tips, "pro3_"));
            }

            JSONObject protip2Tips = jsonObject.optJSONObject("productTour");
            if(protip2Tips != null){
                mKbArticles.putAll(JsonMapper.mapToHashMap(protip2Tips, "productTour_"));
            }

        }

        public Set<String> getModelIds() {
            return mModelIds;
        }

        @Nullable
        public String getKbArticleUrl(String key) {
            // A missing key is logged together with an IllegalArgumentException for its stack
            // trace, but nothing is thrown. The caller receives null, or for "offline" whatever
            // the localizing helper returns for a null URL.
            String url = mKbArticles.get(key);
            if (url == null) {
                ArloLog.e(TAG, "Invalid KB Article Key Supplied: " + key, new IllegalArgumentException("Invalid KB Article Key Supplied: " + key), true);
            }

            // Only the "offline" key, in any letter case, is passed to the localizing helper with
            // the current language.
            if(key.equalsIgnoreCase("offline")){
                return ArloSupportLocaleUtilsKt.getLocalizedKbArticleUrl(url, LocaleChangeReceiver.getLanguage()); //pass in target language.
            }

            return url;
        }

        public String getVideoURL(String key){ return mVideos.get(key);}

        public ProductType getDeviceType() {
            return mDeviceType;
        }

        protected String getUrl(String urlKey) {
            return mUrls.get(urlKey);
        }

        @Deprecated
        protected List<String> getSyncUrls() {
            // Keys starting with "sync" are sorted as strings, so sync1, sync10 and sync2 come out
            // in that order. The list is built once, and later changes to mUrls are not reflected
            // in it.
            if (mSyncUrls == null) {
                ArrayList<String> urlKeys = new ArrayList<>();
                for (String key : mUrls.keySet()) {
                    if (key.startsWith("sync")) {
                        urlKeys.add(key);
                    }
                }

                Collections.sort(urlKeys);

                mSyncUrls = new ArrayList<>();
                for (String key : urlKeys) {
                    mSyncUrls.add(mUrls.get(key));
                }
            }
            return mSyncUrls;
        }

        @Deprecated
        protected String getSyncUrl(int step) {
            // A step at or beyond the list size returns null instead of throwing.
            if (step >= getSyncUrls().size()) {
                return null;
            }
            return getSyncUrls().get(step);
        }
    }

    public ProductType getProductTypeFromDevice(ArloSmartDevice device) {
        ProductType productType;
        // Only basestation, orbi and routerM1 devices get a matching product type; every other
        // device type is logged and returns notSelected.
        switch (device.getDeviceType()) {
            case basestation:
                productType = ProductType.basestation;
                break;
            case orbi:
                productType = ProductType.routerOrbi;
                break;
            case routerM1:
                productType = ProductType.routerM1;
                break;
            default:
                ArloLog.d(TAG, "Unable to match ProductType for given ArloSmartDevice.", true);
                productType = ProductType.notSelected;
                break;
        }
        return productType;
    }

    // Exact, case-sensitive membership test, which returns false for every id before the first
    // successful load.
    public boolean isSmartHub(String deviceModelId) {
        return mSmartHubs.contains(deviceModelId);
    }
}
