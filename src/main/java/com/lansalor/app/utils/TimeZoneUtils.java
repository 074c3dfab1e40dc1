/*
 * Picks a server-provided time-zone entry that matches the phone's current zone and applies it to
 * gateway base stations. Entries come from a list held on a shared model. When that list is null
 * or empty, a single HTTP request for the static content "timezones" is started. Its JSON array is
 * parsed into entries, stored back on the model and handed to every callback registered while the
 * request was pending. Matching first looks for the zone ID text after the first slash inside each
 * entry's id or location, then tries it with underscores turned into spaces. As a last step it
 * takes the entry whose UI label offset is nearest the device's raw offset.
 */
package com.lansalor.app.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.setup.flow.OperationCallback;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract only as a holder of static helpers; it has no instance members.
 */
public abstract class TimeZoneUtils {

    public static final String TAG_LOG = TimeZoneUtils.class.getName();

    /**
     * Result callback for the time-zone list. Each pending fetch calls exactly one of the two
     * methods on every registered listener. A cached non-empty list calls onNetgearTimeZonesParsed
     * at once.
     */
    public interface OnNetgearTimeZonesParsed {

        void onNetgearTimeZonesParsed(List<NetgearTimeZone> timeZones);

        void onNetgearTimeZonesParseFailed(String error);
    }

    /**
     * Returns the first entry whose id, or else whose location, contains name as a substring.
     * Within each entry the id is checked before the location, and list order decides between
     * entries. Returns null for a null name or when no list is loaded.
     */
    public static NetgearTimeZone findNetgearTimeZoneContains(String name) {

        if (null == name) {
            return null;
        }

        List<NetgearTimeZone> list = VuezoneModel.getTimeZones();
        if (list == null) {
            return null;
        }

        for (NetgearTimeZone tz : list) {
            String id = tz.getId();
            if (id != null && id.contains(name)) {
                return tz;
            }

            id = tz.getLocation();
            if (id != null && id.contains(name)) {
                return tz;
            }
        }

        return null;
    }

    /**
     * Same search as above, but returns the position in the model's list or -1. name must not be
     * null here, because String.contains throws NullPointerException once a non-null id is
     * reached.
     */
    public static int findNetgearTimeZoneIndexContains(String name) {

        List<NetgearTimeZone> list = VuezoneModel.getTimeZones();
        if (list == null) {
            return -1;
        }

        for (int i = 0; i < list.size(); i++) {
            String id = list.get(i).getId();
            if (id != null && id.contains(name)) {
                return i;
            }

            id = list.get(i).getLocation();
            if (id != null && id.contains(name)) {
                return i;
            }
        }

        return -1;
    }

    public static int findNetgearTimeZoneIndexContainsByOffsetInMinutes(int offset) {

        List<NetgearTimeZone> list = VuezoneModel.getTimeZones();
        if (list == null) {
            return -1;
        }

        int index = -1;
        // diff starts at 2000, so an entry is chosen only if its gap is under 2000 minutes. The
        // strict < keeps the earliest of several entries with equal gaps.
        int diff = 2000;
        for (int i = 0; i < list.size(); i++) {
            String ui = list.get(i).getUi();

            Integer gmtOffsetInMinutes = getGMTOffsetInMinutesFromString(ui);
            // Entries whose label cannot be parsed are logged and skipped rather than ending the
            // search.
            if (gmtOffsetInMinutes == null) {
                ArloLog.e(TAG_LOG, "gmt offset in minutes is null for " + ui);
                continue;
            }

            // Example: offset 330 against a label "(GMT+05:45)" parsed as 345 gives delta 15. An
            // exact match (delta 0) returns immediately.
            int delta = Math.abs(offset - gmtOffsetInMinutes);
            if (delta < diff) {
                diff = delta;
                index = i;

                if (delta == 0) {
                    return index;
                }
            }
        }

        return index;
    }

    /**
     * @param gmtOffset - sample string '(GMT-11:00) Niue'
     * @return - return value is in minutes
     */
    public static Integer getGMTOffsetInMinutesFromString(String gmtOffset) {

        // Spaces are removed first so that labels with spacing around the sign or colon parse the
        // same way.
        String gmt = gmtOffset.replace(" ", "");

        int groupStartIndex;
        boolean isPositive = false;

        // A '+' anywhere wins over '-', so the sign comes from the first '+' if there is one,
        // otherwise from the first '-'. Hours start just after that character.
        int plusMinusIndex = gmt.indexOf("+");
        if (plusMinusIndex > -1) {
            isPositive = true;
            groupStartIndex = plusMinusIndex + 1;
        } else {
            plusMinusIndex = gmt.indexOf("-");
            groupStartIndex = plusMinusIndex + 1;
        }

        // Without a sign no offset can be read, so null is returned.
        if (plusMinusIndex == -1) {
            return null;
        }

        // Hours end at the first colon of the whole string. A colon placed before the sign makes
        // substring throw, which the catch below turns into null.
        int groupEndIndex = gmt.indexOf(":");
        if (groupEndIndex == -1) {
            return null;
        }

        Integer minutes = null;

        try {
            // Trace for "(GMT-11:00)Niue": '-' is at 4, the colon at 7, hours "11", minutes "00".
            // That gives 660, negated to -660.
            int hours = Integer.valueOf(gmt.substring(groupStartIndex, groupEndIndex));
            hours = Math.abs(hours);

            groupStartIndex = groupEndIndex + 1;
            // Minutes are exactly the two characters after the colon. A label that ends sooner
            // throws and yields null.
            groupEndIndex = groupStartIndex + 2;

            int rawMinutes = Integer.valueOf(gmt.substring(groupStartIndex, groupEndIndex));
            rawMinutes = Math.abs(rawMinutes);

            minutes = hours * 60 + rawMinutes;

            minutes = isPositive ? minutes : minutes * -1;

        } catch (Exception e) {
            // Any parse failure is logged and null is returned, the same result as a missing sign
            // or colon.
            ArloLog.e(TAG_LOG, "getGMTOffsetInMinutesFromString error", e);
        }

        return minutes;
    }

    /**
     * Raw offset of the default time zone in minutes, without daylight saving time
     */
    public static int getDefaultTimeZoneGMTOffsetInMinutes() {
        GregorianCalendar cal = new GregorianCalendar();
        int offsetInMillis = cal.getTimeZone().getRawOffset();

        // getRawOffset ignores daylight saving. While DST is in effect, the result is smaller than
        // the current clock offset by the DST amount.
        return (int) TimeUnit.MILLISECONDS.toMinutes(offsetInMillis);
    }

    /**
     * For each provisioned base station with no Olson zone, requests the list and stores the
     * location of the entry matched to the phone's zone. Each station registers its own callback,
     * and while a fetch is pending these join one listener set instead of starting new requests. A
     * failed load is ignored and leaves the zone unset.
     */
    public static void setTimeZoneForGatewayDevicesIfNotSet() {

        // create copy of the array list that can be modified without consequence to the source
        ArrayList<BaseStation> provisionedGateways = new ArrayList<>();
        provisionedGateways.addAll(DeviceUtils.getInstance().getProvisionedDevices(BaseStation.class));

        for (BaseStation bsInfo : provisionedGateways) {
            if (bsInfo.getActualOlsonTimeZone() == null) {
                ArloLog.e(TAG_LOG, "Device modelId: " + bsInfo.getModelId() +
                        "; SN: " + bsInfo.getSerialNumber() +
                        " does not have timezone set. Set timezone locally", null, true);

                asyncGetNetgearTimeZones(new OnNetgearTimeZonesParsed() {

                    @Override
                    public void onNetgearTimeZonesParsed(List<NetgearTimeZone> timeZones) {
                        // Prepare the gateway
                        NetgearTimeZone timeZone = TimeZoneUtils.findTimeZone();
                        if (timeZone != null) {
                            bsInfo.setActualOlsonTimeZone(timeZone.getLocation());
                        }
                    }

                    @Override
                    public void onNetgearTimeZonesParseFailed(String error) {

                    }
                });
            }
        }
    }

    /**
     * Matches TimeZone.getDefault(). An ID without a slash is used whole, since indexOf gives -1
     * and substring(0) keeps everything. Example: "America/Los_Angeles" tries "Los_Angeles", then
     * "Los Angeles", then the nearest raw offset. A null list makes every search return -1, so
     * null is returned.
     */
    public static NetgearTimeZone findTimeZone() {
        String timezone = TimeZone.getDefault().getID().toString();
        String indexstring = timezone.substring(timezone.indexOf('/') + 1);
        int tzindx = TimeZoneUtils.findNetgearTimeZoneIndexContains(indexstring);
        if (tzindx == -1) {
            indexstring = indexstring.replace('_', ' ');
            tzindx = TimeZoneUtils.findNetgearTimeZoneIndexContains(indexstring);
        }

        if (tzindx == -1) {
            tzindx = TimeZoneUtils.findNetgearTimeZoneIndexContainsByOffsetInMinutes(getDefaultTimeZoneGMTOffsetInMinutes());
        }

        return tzindx >= 0 ? VuezoneModel.getTimeZones().get(tzindx) : null;

    }

    public static void asyncGetNetgearTimeZones(OnNetgearTimeZonesParsed callback) {

        final List<NetgearTimeZone> list = VuezoneModel.getTimeZones();
        // An empty list counts as not loaded. A non-empty cached list is delivered synchronously
        // on the caller's thread.
        if (list != null && !list.isEmpty()) {

            if (callback != null) {
                callback.onNetgearTimeZonesParsed(list);
            }

        } else {

            fetchTimeZones(callback);
        }
    }

    /**
     * Non-null while a request is in flight, which keeps a second request from starting. The
     * response handler resets it on every outcome.
     */
    private static AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getTimeZonesAsyncTask = null;
    /**
     * Callbacks waiting for the in-flight request. The set is created lazily and cleared after
     * each notification. Being a set, the same callback instance registered twice is notified
     * once.
     */
    private static CopyOnWriteArraySet<OnNetgearTimeZonesParsed> timezoneFetchListeners;

    private static void fetchTimeZones(OnNetgearTimeZonesParsed callback) {

        if (callback != null) {
            // The callback is registered before the task check, so a caller arriving during an
            // in-flight request is served by that request's result.
            addTimeZoneFetchListener(callback);
        }

        if (getTimeZonesAsyncTask == null) {
            getTimeZonesAsyncTask = HttpApi.getInstance().getStaticContent("timezones", new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean success, int statusCode, String response) {
                    if (success) {

                        try {

                            // get the JSONArray
                            JSONArray jArray = new JSONArray(response);

                            // The list is built fully before it is published, so the model and the
                            // listeners see a complete list.
                            final List<NetgearTimeZone> lTimeZones = new ArrayList<>();

                            // Extract data from json and store into ArrayList as class objects
                            for (int i = 0; i < jArray.length(); i++) {
                                // A bad item, such as a missing key or a non-object element, skips
                                // only that entry. If every item is bad, an empty list is still
                                // stored and reported as parsed.
                                try {
                                    JSONObject jUTIobject = jArray.getJSONObject(i);
                                    ArloLog.d("NetgearTimeZone", jUTIobject.toString());

                                    NetgearTimeZone temp = new NetgearTimeZone(
                                            jUTIobject.getString("location"),
                                            jUTIobject.getString("id"),
                                            jUTIobject.getString("ui").replace("\r\n", ""));

                                    lTimeZones.add(temp);

                                } catch (Throwable e) {
                                    ArloLog.e("NetgearTimeZone", "Error while processing timezone #" + i, e);
                                }
                            }

                            // The model is updated before listeners run, so lookups they make
                            // through the model see the new list.
                            VuezoneModel.setTimeZones(lTimeZones);

                            if (timezoneFetchListeners != null) {
                                Stream.of(timezoneFetchListeners).forEach(tfl -> tfl.onNetgearTimeZonesParsed(lTimeZones));
                                // Clearing makes each callback fire once, and the next fetch
                                // starts with an empty set.
                                timezoneFetchListeners.clear();
                            }

                        } catch (JSONException e) {
                            // Only a body that is not a JSON array reaches here. The model keeps
                            // its previous list.
                            ArloLog.e("NetgearTimeZone", "Error while processing timezones array", e);

                            if (timezoneFetchListeners != null) {
                                // String.valueOf turns a null exception message into the text
                                // "null".
                                final String er = String.valueOf(e.getMessage());
                                Stream.of(timezoneFetchListeners).forEach(tfl -> tfl.onNetgearTimeZonesParseFailed(er));
                                timezoneFetchListeners.clear();
                            }
                        }

                    } else {

                        // fall back to a generic error text when the response carries none
                        final String er = !TextUtils.isEmpty(response) ? response
                                : AppSingleton.getInstance().getString(2132024838);

                        if (timezoneFetchListeners != null) {
                            Stream.of(timezoneFetchListeners).forEach(tfl -> tfl.onNetgearTimeZonesParseFailed(er));
                            timezoneFetchListeners.clear();
                        }

                        ArloLog.w("NetgearTimeZone", "Error Getting Timezones: " + response);
                    }

                    // Reset after success, parse failure and HTTP failure alike, so the next call
                    // can start a new request.
                    getTimeZonesAsyncTask = null;
                }
            });
        }
    }

    /**
     * Starts a request even when a list is cached, unless one is already running. No callback is
     * registered, so only the model is updated.
     */
    public static void refreshTimeZones() {
        fetchTimeZones(null);
    }

    private static void addTimeZoneFetchListener(OnNetgearTimeZonesParsed callback) {
        if (timezoneFetchListeners == null) {
            timezoneFetchListeners = new CopyOnWriteArraySet<>();
        }

        timezoneFetchListeners.add(callback);
    }

    /**
     * Sets the matched zone on every BaseStation in gateways and skips null and non-base-station
     * devices. Unlike the method above, it overwrites zones that are already set. It reports
     * success to callback even when the list fails to load.
     */
    public static void initTimeZoneForGatewayDevices(HashSet<GatewayArloSmartDevice> gateways, OperationCallback callback) {

        asyncGetNetgearTimeZones(new OnNetgearTimeZonesParsed() {

            @Override
            public void onNetgearTimeZonesParsed(List<NetgearTimeZone> timeZones) {
                // Prepare the gateway
                for (GatewayArloSmartDevice device : gateways) {
                    if (device != null && device instanceof BaseStation) {
                        BaseStation bs = (BaseStation)device;
                        // The result depends only on the phone's zone, so every station gets the
                        // same location.
                        NetgearTimeZone tz = TimeZoneUtils.findTimeZone();
                        if (tz != null) {
                            bs.setActualOlsonTimeZone(tz.getLocation());
                        }
                    }
                }

                proceed();
            }

            @Override
            public void onNetgearTimeZonesParseFailed(String error) {
                proceed();
            }

            private void proceed() {
                notifyComplete(true, null);
            }

            private void notifyComplete(boolean success, String message) {
                if (callback != null) {
                    // The loading state is turned off before completion is reported.
                    callback.onLoading(false);
                    callback.onComplete(success, message);
                }
            }
        });
    }
}
