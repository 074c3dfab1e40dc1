/*
 * Holds a process-wide catalogue of product support data loaded from a backend response: device
 * descriptions keyed by ProductType, smart hub hardware IDs and four knowledge-base article maps.
 * Callers go through runAfterInitialized, which queues callbacks and, until the catalogue is
 * ready, starts fetchUrls. The fetch listener parses the response's "data" object into the maps,
 * sets the ready flag and reports the outcome, and the queued callbacks then run or learn of the
 * failure. mFetchTask doubles as an in-flight marker, so one fetch runs at a time. reset cancels a
 * fetch, clears the descriptions and drops the ready flag; the article maps and smart hub set are
 * kept.
 */
package com.lansalor.devices.setup;

import android.os.AsyncTask;

import com.annimon.stream.Stream;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.R;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.IHttpResponseListener;
import com.lansalor.devices.communication.MultipleAsyncResponseProcessor;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.utils.ArloSupportLocaleUtilsKt;
import com.lansalor.devices.utils.LocaleChangeReceiver;
import com.lansalor.devices.utils.NetgearException;
import com.lansalor.devices.utils.parse.JsonMapper;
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

public class DeviceSupport {
    private static final String TAG = "DeviceSupport";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DeviceSupport mInstance;

    private String mBaseUrl;
    private HashMap<ProductType, DeviceDescription> mDeviceDescriptions = new HashMap<>();
    private HashMap<String, String> mSelectionUrls = new HashMap<>();
    private Map<String, String> smartKbArticles = new HashMap<>();
    private Map<String, String> privacyCenterKbArticles = new HashMap<>();
    private Map<String, String> app4KbArticles = new HashMap<>();
    private Map<String, String> panicKbArticles = new HashMap<>();
    private AsyncTask mFetchTask;
    private Set<String> mSmartHubs = new HashSet<>();
    private List<AfterInitializedRunnable> initializedRunnables = new ArrayList<>();
    private boolean isReady = false;

    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two racing threads from each creating one.
     */
    public static DeviceSupport getInstance() {
        if (mInstance == null) {
            synchronized (DeviceSupport.class) {
                if (mInstance == null) {
                    mInstance = new DeviceSupport();
                }
            }
        }
        return mInstance;
    }

    /**
     * Device descriptions are replaced wholesale, while the smart hub set and article maps only
     * gain entries, so keys from an earlier response survive unless a later one overwrites them. A
     * missing section leaves its collection untouched.
     */
    private void parseJsonObject(JSONObject json) {
        JSONObject deviceJson = json.optJSONObject("devices");
        if (deviceJson != null) {
            // When "devices" is absent, the previous descriptions stay in place.
            mDeviceDescriptions = parseDevices(deviceJson);

            JSONObject baseStationJson = deviceJson.optJSONObject("basestation");
            if (baseStationJson != null) {
                JSONArray smartHubs = baseStationJson.optJSONArray("smartHubs");
                if (smartHubs != null) {
                    mSmartHubs.addAll(JsonMapper.mapToStringSet(smartHubs));
                }
            }
        }

        JSONObject arloSmartJson = json.optJSONObject("arlosmart");
        if (arloSmartJson != null) {
            JSONObject kbArticles = arloSmartJson.optJSONObject("kbArticles");
            if (kbArticles != null) {
                smartKbArticles.putAll(JsonMapper.mapToHashMap(kbArticles));
            }
        }

        JSONObject privacyCenterJson = json.optJSONObject("privacyCenter");
        if (privacyCenterJson != null) {
            JSONObject kbArticles = privacyCenterJson.optJSONObject("kbArticles");
            if (kbArticles != null) {
                privacyCenterKbArticles.putAll(JsonMapper.mapToHashMap(kbArticles));
            }
        }

        JSONObject appJson = json.optJSONObject("app");
        if (appJson != null) {
            // The literal key "4.0" is a child object of "app", not a version number compared
            // anywhere.
            JSONObject app4Json = appJson.optJSONObject("4.0");
            if (app4Json != null) {
                JSONObject kbArticles = app4Json.optJSONObject("kbArticles");
                if (kbArticles != null) {
                    app4KbArticles.putAll(JsonMapper.mapToHashMap(kbArticles));
                }
            }
            JSONObject panicJson = appJson.optJSONObject("panic");
            if (panicJson != null) {
                JSONObject kbArticles = panicJson.optJSONObject("kbArticles");
                if (kbArticles != null) {
                    panicKbArticles.putAll(JsonMapper.mapToHashMap(kbArticles));
                }
            }
        }
    }

    /**
     * Builds a fresh map per response. Unknown keys all map to notSelected, so when several are
     * present, whichever is iterated last wins that entry; values that are not objects are
     * skipped.
     */
    private HashMap<ProductType, DeviceDescription> parseDevices(JSONObject json) {
        HashMap<ProductType, DeviceDescription> descriptions = new HashMap<>(json.length());
        for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            ProductType type = getProductTypeForKey(key);
            JSONObject o = json.optJSONObject(key);
            if (o != null) {
                descriptions.put(type, new DeviceDescription(type, o));
            }
        }
        return descriptions;
    }

    /**
     * Translates backend section names to enum values, for example "lteCamera" to go and
     * "arloGoV2" to kingfisher; any unlisted key gives notSelected.
     */
    private ProductType getProductTypeForKey(String key) {
        switch (key) {
            case "basestation":
                return ProductType.basestation;
            case "camera":
                return ProductType.cameras;
            case "lights":
                return ProductType.lights;
            case "doorbell":
                return ProductType.doorbell;
            case "arloq":
                return ProductType.arloq;
            case "arlobaby":
                return ProductType.arlobaby;
            case "lteCamera":
                return ProductType.go;
            case "keypad":
                return ProductType.keypad;
            case "essentialIndoorCamera":
                return ProductType.sparrow;
            case "essentialCamera":
                return ProductType.essentialCameraGroup;
            case "essentialNoSpotlightCamera":
                return ProductType.cuckoo;
            case "essential2Doorbell":
                return ProductType.parrot;
            case "arloGoV2":
                return ProductType.kingfisher;
            case "VideoFloodlight":
                return ProductType.VideoFloodlight;
            case "videoDoorbell":
                return ProductType.videoDoorbell;
            case "videoDoorbellWireFree":
                return ProductType.videoDoorbellWireFree;
            case "routerOrbi":
                return ProductType.routerOrbi;
            case "pro5Camera":
                return ProductType.pro5;
            case "pro4Camera":
                return ProductType.pro4;
            case "routerM1":
                return ProductType.routerM1;
            case "bridge":
                return ProductType.bridge;
            case "chimeV2":
                return ProductType.chimeV2;
            case "chime":
                return ProductType.chime;
            case "securityHub":
                return ProductType.securityHub;
            case "securitySiren":
                return ProductType.securitySiren;
            case "securitySensor":
                return ProductType.securitySensor;
            default:
                return ProductType.notSelected;
        }
    }

    private void fetchUrls(final OnDeviceUrlsFetchedCallback callback) {
        // A second call while a fetch is pending returns here, so its callback is never invoked.
        if (mFetchTask != null) {
            return;
        }

        // The returned task is kept as the in-flight marker and is cleared on every outcome below.
        mFetchTask = CoreDevicesModule.INSTANCE.getDependencies().provideGetDeviceSupport().invoke(new IHttpResponseListener() {
            @Override
            public void onHttpCallCompleted(IHttpResponse httpResponse) {
                try {
                int statusCode = httpResponse.getResponseCode();
                if (IHttpResponse.HttpUtils.isSuccess(httpResponse)) {
                    JSONObject jObject = new JSONObject(httpResponse.getBody());
                    JSONObject dataObj = jObject.optJSONObject("data");
                    if (dataObj != null) {
                        ArloLog.d(TAG, "Language Header is :" + LocaleChangeReceiver.getLanguage(), true);
                        ArloLog.d(TAG, "Device URLS Returned from Back End:" + dataObj.toString(), true);
                        parseJsonObject(dataObj);
                    }
                    // Marked ready even when the body has no "data" object, in which case nothing
                    // is parsed.
                    isReady = true;
                    if (callback != null) {
                        callback.onDeviceUrlsFetched(true, null);
                    }
                    // Cleared only after the callback, so isFetchingUrls still reports true while
                    // queued runnables run.
                    mFetchTask = null;
                } else {
                    // Builds the message from a localized prefix followed by the numeric status,
                    // for example the prefix and then 404.
                    String errorMessage = CoreDevicesModule.INSTANCE.getDependencies().getContext().getString(R.string.http_status_code) + statusCode;
                    handleHttpCallFailed(errorMessage);
                }
                } catch (JSONException jsonException) {
                    // A null message makes handleHttpCallFailed fall back to the generic internal
                    // error title.
                    handleHttpCallFailed(null);
                } catch (NetgearException netgearException) {
                    handleHttpCallFailed(netgearException.getLocalizedMessage());
                }
            }

            @Override
            public void onHttpCallFailed(Throwable throwable) {
                throwable.printStackTrace();
                handleHttpCallFailed(throwable.getLocalizedMessage());
            }

            private void handleHttpCallFailed(final String errorMessage) {
                if (callback != null) {
                    // On failure the ready flag stays false, so the next runAfterInitialized
                    // starts a new fetch.
                    callback.onDeviceUrlsFetched(false, (errorMessage == null) ?
                            CoreDevicesModule.INSTANCE.getDependencies().getContext().getString(com.lansalor.commonresources.R.string.error_internal_title) : errorMessage);
                }
                mFetchTask = null;
            }
        });
    }

    /**
     * Queues the runnable. When already ready, it runs and clears everything queued. Otherwise
     * only this runnable gets onLoadStarted, since earlier queued ones were already told, and a
     * fetch is requested.
     */
    public void runAfterInitialized(AfterInitializedRunnable afterInitializedRunnable) {
        initializedRunnables.add(afterInitializedRunnable);
        if (isReady) {
            // Runs every queued runnable, including any left over from an earlier pending fetch,
            // in insertion order, then empties the queue.
            Stream.of(initializedRunnables).forEach(AfterInitializedRunnable::run);
            initializedRunnables.clear();
        } else {
            // Earlier queued runnables already got onLoadStarted.
            afterInitializedRunnable.onLoadStarted();
            // The lambda fans the single fetch outcome out to the runnables queued at that moment:
            // each gets onLoadFinished, then run on success or onLoadFailed with the message. It
            // iterates the shared list, so runnables added later, while the fetch was pending, are
            // handled by the processor of the call that started the fetch.
            IAsyncResponseProcessor processor = new MultipleAsyncResponseProcessor((success,
                                                                                    responseCode,
                                                                                    msg) -> {
                Stream.of(initializedRunnables).forEach(queuedRunnable -> {
                    queuedRunnable.onLoadFinished();
                    if (success) {
                        queuedRunnable.run();
                    } else {
                        queuedRunnable.onLoadFailed(msg);
                    }
                });
                initializedRunnables.clear();
            }).addResponseProcessor(null);
            if (!isReady) {
                // The fetch result is passed on with response code 0. If a fetch is already
                // pending, fetchUrls ignores this callback and the runnable waits in the queue for
                // the earlier processor.
                fetchUrls((success, msg) -> processor.onHttpFinished(success, 0, msg));
            } else {
                processor.onHttpFinished(true, 0, null);
            }
        }
    }

    public void initializeSilently() {
        // Queues a no-op runnable purely to trigger the fetch, so the catalogue loads without any
        // caller-visible action.
        runAfterInitialized(new AfterInitializedRunnable() {
            @Override
            public void run() {

            }
        });
    }

    public void stopFetchingUrls() {
        if (mFetchTask != null) {
            // cancel(true) may interrupt the running task; clearing the marker lets a later
            // request start a fresh fetch.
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

    public String getSelectionUrl(String url) {
        return mBaseUrl + mSelectionUrls.get(url);
    }

    /**
     * Returns null for product types absent from the last response, which includes every type
     * before the first successful fetch.
     */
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

    /**
     * Each article lookup returns null for an unknown tag or before any fetch has filled its map.
     */
    public String getSmartKbArticle(String articleTag) {
        return smartKbArticles.get(articleTag);
    }

    public String getPrivacyCenterKbArticle(String articleTag) {
        return privacyCenterKbArticles.get(articleTag);
    }

    public String getApp4KbArticle(String deviceLabel) {
        return app4KbArticles.get(deviceLabel);
    }

    public String getPanicKbArticle(String reason) {
        return panicKbArticles.get(reason);
    }

    public void reset() {
        stopFetchingUrls();
        // Only the descriptions are cleared; smart hubs and article maps keep their entries.
        mDeviceDescriptions.clear();
        isReady = false;
    }

    public ProductType getProductTypeFromDevice(ArloSmartDevice arloSmartDevice) {
        // Only basestation, orbi and routerM1 device types are mapped; every other type logs and
        // returns notSelected.
        ProductType productType = ProductType.notSelected;

        switch (arloSmartDevice.getDeviceType()) {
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
        }

        return productType;
    }

    public boolean isSmartHub(String hardwareId) {
        // Matches against IDs accumulated from every fetched response; empty until the first
        // fetch.
        return mSmartHubs.contains(hardwareId);
    }

    public enum SelectionUrl {
        addDevice,
        selectBasestation,
        deviceSelection,
        selectLights
    }

    /**
     * Holds one product section: model IDs, video and URL maps, and a single article map merged
     * from up to four JSON sources.
     */
    public static class DeviceDescription {
        private ProductType mDeviceType;
        private HashSet<String> mModelIds = new HashSet<>();
        private HashMap<String, String> mKbArticles = new HashMap<>();
        private HashMap<String, String> mUrls = new HashMap<>();
        private HashMap<String, String> mVideos = new HashMap<>();
        private ArrayList<String> mSyncUrls;

        public DeviceDescription(ProductType deviceType, JSONObject json) {
            mDeviceType = deviceType;
            parseJsonObject(json);
        }

        /**
         * Additive: entries are merged into the existing collections, so calling it again adds to
         * them rather than replacing them. Article sources are merged in order, kbArticles first
         * and then "ultraProductTourkbArticles" as is, so the latter can replace entries with the
         * same key. The pro3 and productTour sections go through mapToHashMap with a "pro3_" or
         * "productTour_" argument.
         */
        public void parseJsonObject(JSONObject json) {
            JSONArray modelIds = json.optJSONArray("modelIds");
            if (modelIds != null) {
                mModelIds.addAll(JsonMapper.mapToStringSet(modelIds));
            }

            JSONObject videos = json.optJSONObject("videos");
            if (videos != null) {
                mVideos.putAll(JsonMapper.mapToHashMap(videos));
            }
            JSONObject urls = json.optJSONObject("urls");
            if (urls != null) {
                mUrls.putAll(JsonMapper.mapToHashMap(urls));
            }
            JSONObject kbArticles = json.optJSONObject("kbArticles");
            if (kbArticles != null) {
                mKbArticles.putAll(JsonMapper.mapToHashMap(kbArticles));
            }
            JSONObject pro5KbArticles = json.optJSONObject("ultraProductTourkbArticles");
            if (pro5KbArticles != null) {
                mKbArticles.putAll(JsonMapper.mapToHashMap(pro5KbArticles));
            }
            JSONObject pro3KbArticles = json.optJSONObject("pro3ProductTourKbArticles");
            if (pro3KbArticles != null) {
                mKbArticles.putAll(JsonMapper.mapToHashMap(pro3KbArticles, "pro3_"));
            }
            JSONObject productTourKbArticles = json.optJSONObject("productTour");
            if (productTourKbArticles != null) {
                mKbArticles.putAll(JsonMapper.mapToHashMap(productTourKbArticles, "productTour_"));
            }
        }

        public Set<String> getModelIds() {
            return mModelIds;
        }

        @Nullable
        public String getKbArticleUrl(String key) {
            // A missing key is logged with an exception for its stack trace but nothing is thrown;
            // the method returns null.
            String toReturn = mKbArticles.get(key);
            if (toReturn == null) {
                final IllegalArgumentException exception = new IllegalArgumentException("Invalid KB Article Key Supplied: " + key);
                ArloLog.e(TAG, "Invalid KB Article Key Supplied: " + key, exception, true);
            }
            // The lookup above used the exact key, while this check ignores case; only the
            // "offline" article is localized to the current language.
            if (key.equalsIgnoreCase("offline")) {
                toReturn = ArloSupportLocaleUtilsKt.getLocalizedKbArticleUrl(toReturn, LocaleChangeReceiver.getLanguage());
            }
            return toReturn;
        }

        public String getVideoURL(String key) {
            return mVideos.get(key);
        }

        public ProductType getDeviceType() {
            return mDeviceType;
        }

        protected String getUrl(String productTour) {
            return mUrls.get(productTour);
        }

        @Deprecated
        protected List<String> getSyncUrls() {
            // Built once and cached, so URLs merged after the first call are not reflected.
            if (mSyncUrls == null) {
                ArrayList<String> keys = new ArrayList<>();
                for (String key : mUrls.keySet()) {
                    if (key.startsWith("sync")) {
                        keys.add(key);
                    }
                }

                // Sorting is by string, so "sync10" comes before "sync2"; the resulting order
                // follows the key text, not the number.
                Collections.sort(keys);
                mSyncUrls = new ArrayList<>();
                for (String key : keys) {
                    mSyncUrls.add(mUrls.get(key));
                }
            }
            return mSyncUrls;
        }

        @Deprecated
        protected String getSyncUrl(int step) {
            // Steps past the end return null; a negative step reaches get and throws
            // IndexOutOfBoundsException.
            if (step >= getSyncUrls().size()) {
                return null;
            }
            return getSyncUrls().get(step);
        }
    }

    public interface OnDeviceUrlsFetchedCallback {
        /**
         * On success error is null; on failure it holds the message handed over by the fetch
         * listener.
         */
        void onDeviceUrlsFetched(boolean success, String error);
    }

    /**
     * Only run is required. When a fetch is needed, a runnable gets onLoadStarted, then
     * onLoadFinished, then either run or onLoadFailed; when data is already loaded, only run is
     * called.
     */
    public static abstract class AfterInitializedRunnable {
        public void onLoadStarted() {
        }

        public void onLoadFinished() {
        }

        public void onLoadFailed(String errorMessage) {
        }

        public abstract void run();
    }
}
