/*
 * Matches the device's time zone to an entry in a list of time zones and fills in time zones on
 * base stations. The list is held by an interactor in the dependency container. When it is empty,
 * it is fetched as the "timezones" static content, parsed from a JSON array and stored back.
 * Callbacks that wait for that request are kept in a shared set, and only one request runs at a
 * time. findTimeZone tries the city name from the default time-zone id, then that name with
 * spaces, then the closest GMT offset. The gateway methods first make sure the list is loaded and
 * then write the matched location onto each base station.
 */
package com.lansalor.devices.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.annimon.stream.Stream;
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.setup.flow.OperationCallback;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TimeZoneUtils {

    public static final String TAG_LOG = TimeZoneUtils.class.getName();

    /**
     * Returns the first zone in list order whose id or location contains the value as a substring,
     * checking the id first in each zone. It returns null for a null value, a null list or no
     * match.
     */
    public static NetgearTimeZone findNetgearTimeZoneContains(String value)
    {
        if (value == null)
        {
            return null;
        }

        List<NetgearTimeZone> zones = getTimeZones();
        if (zones == null)
        {
            return null;
        }

        for (NetgearTimeZone zone : zones)
        {
            String id = zone.getId();
            if (id != null && id.contains(value))
            {
                return zone;
            }

            String location = zone.getLocation();
            if (location != null && location.contains(value))
            {
                return zone;
            }
        }

        return null;
    }

    //Case sensitive. If not found, return -1;
    public static int findNetgearTimeZoneIndexContains(String strCompare)
    {
        int index = -1;
        List<NetgearTimeZone> zones = getTimeZones();
        if (zones == null)
        {
            return index;
        }

        for (int i = 0; i < zones.size(); i++)
        {
            String id = zones.get(i).getId();
            if (id != null && id.contains(strCompare))
            {
                return i;
            }

            String location = zones.get(i).getLocation();
            if (location != null && location.contains(strCompare))
            {
                return i;
            }
        }

        return index;
    }

    /**
     * Each lookup reads the stored list again, so the results follow the latest set from
     * fetchTimeZones.
     */
    private static List<NetgearTimeZone> getTimeZones(){
        return CoreDevicesModule.INSTANCE.getDependencies().provideGetTimeZonesInteractor().invoke();
    }

    //Returns the index of the zone with the closest offset. If not found, return -1;
    public static int findNetgearTimeZoneIndexContainsByOffsetInMinutes(int systemTimeZoneOffsetInMinutes)
    {
        // Starting at 2000 means only zones within 1999 minutes of the given offset can match.
        // Because the comparison is strictly less than, the earliest zone wins a tie.
        int index = -1;
        int timeDiff = 2000;

        List<NetgearTimeZone> zones = getTimeZones();
        if (zones == null)
        {
            return index;
        }

        for (int i = 0; i < zones.size(); i++)
        {
            NetgearTimeZone currentZone = zones.get(i);
            String ui = currentZone.getUi();
            Integer zoneOffsetInMinutes = getGMTOffsetInMinutesFromString(ui);

            if (zoneOffsetInMinutes == null)
            {
                ArloLog.e(TAG_LOG, "gmt offset in minutes is null for " + ui);
                continue;
            }

            // For example, with a system offset of 330 and zones at +05:00 (diff 30) and then
            // +05:30 (diff 0), the second zone is chosen and the loop stops at the exact match.
            int dif = Math.abs(systemTimeZoneOffsetInMinutes - zoneOffsetInMinutes);
            if (dif < timeDiff)
            {
                index = i;
                timeDiff = dif;

                if (timeDiff == 0)
                {
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Takes the text after the first "+" (or, if there is no "+", after the first "-") up to the
     * first ":" as hours, and the two characters after ":" as minutes. For example, "(GMT-03:30)
     * Newfoundland" gives 3*60+30 negated, which is -210.
     */
    public static Integer getGMTOffsetInMinutesFromString(String netgearTimeZoneUi)
    {
        Integer GMTOffsetInMinutes = null;
        netgearTimeZoneUi = netgearTimeZoneUi.replace(" ", "");
        boolean positive = true;
        int beginIndex = netgearTimeZoneUi.indexOf("+");

        if (beginIndex > -1)
        {
            positive = true;
        }
        else
        {
            beginIndex = netgearTimeZoneUi.indexOf("-");
            positive = false;
        }

        // Text with no sign, such as plain "GMT", has no offset and returns null.
        if (beginIndex == -1)
        {
            return GMTOffsetInMinutes;
        }

        int endIndex = netgearTimeZoneUi.indexOf(":");

        if (endIndex == -1)
        {
            return GMTOffsetInMinutes;
        }

        // Non-numeric parts, or a ":" placed before the sign, throw here. The error is logged and
        // null is returned.
        try
        {
            int hourOffset = Integer.valueOf(netgearTimeZoneUi.substring(
                    beginIndex + 1, endIndex));

            // Parsed parts are made positive, so the sign comes only from the "+" or "-" found
            // above.
            if (hourOffset < 0)
            {
                hourOffset *= -1;
            }

            int minuteOffset = Integer.valueOf(netgearTimeZoneUi.substring(
                    endIndex + 1, endIndex + 3));

            if (minuteOffset < 0)
            {
                minuteOffset *= -1;
            }

            GMTOffsetInMinutes = hourOffset * 60 + minuteOffset;

            if (!positive)
            {
                GMTOffsetInMinutes *= -1;
            }
        }
        catch (Exception e)
        {
            ArloLog.e(TAG_LOG, "getGMTOffsetInMinutesFromString error", e);
        }

        return GMTOffsetInMinutes;
    }

    public static int getDefaultTimeZoneGMTOffsetInMinutes()
    {
        Calendar cal = new GregorianCalendar();
        int offset = cal.getTimeZone().getRawOffset();
        // The raw offset leaves out daylight saving time. For example, America/Los_Angeles gives
        // -480 even in summer.
        return (int) TimeUnit.MILLISECONDS.toMinutes(offset);
    }

    /**
     * Each provisioned base station without an Olson time zone gets the location of findTimeZone
     * once the list is available. The zones passed to the callback are not used, because
     * findTimeZone reads the stored list. A failed fetch leaves the station unchanged.
     */
    public static void setTimeZoneForGatewayDevicesIfNotSet()
    {
        ArrayList<BaseStation> provisionedDevices = new ArrayList<>();
        provisionedDevices.addAll(DeviceUtils.getInstance().<BaseStation>getProvisionedDevices(BaseStation.class));


        for (final BaseStation bsInfo : provisionedDevices)
        {
            if (bsInfo.getActualOlsonTimeZone() == null)
            {
                ArloLog.e(TAG_LOG, "Device modelId: " + bsInfo.getModelId() + "; SN: " + bsInfo.getSerialNumber() + " does not have timezone set. Set timezone locally", null, true);

                // Called once for each station that has no zone. While a fetch is running, later
                // calls only add their callback to the pending set instead of starting another
                // request.
                asyncGetNetgearTimeZones(new OnNetgearTimeZonesParsed() {

                    @Override
                    public void onNetgearTimeZonesParsed(List<NetgearTimeZone> zones)
                    {
                        NetgearTimeZone zone = findTimeZone();
                        if(zone != null)
                        {
                            bsInfo.setActualOlsonTimeZone(zone.getLocation());
                        }
                    }

                    public void onNetgearTimeZonesParseFailed(String error)
                    {

                    }
                });
            }
        }
    }

    public static interface OnNetgearTimeZonesParsed
    {
        public void onNetgearTimeZonesParsed(List<NetgearTimeZone> zones);
        public void onNetgearTimeZonesParseFailed(String error);
    }

    /**
     * Returns null if no zone matches by name or within the offset range.
     */
    public static NetgearTimeZone findTimeZone()
    {
        //getID is something like America/Los_Angeles

        String olsonName = TimeZone.getDefault().getID().toString();
        //strip out anything up to and including first / to get the city
        int index = olsonName.indexOf('/');

        //city
        String cityName = olsonName.substring(index+1);

        //try to find city
        int foundIndex = findNetgearTimeZoneIndexContains(cityName);

        //if not found, try replacing underscores with spaces
        if(foundIndex == -1)
        {
            foundIndex = findNetgearTimeZoneIndexContains(cityName.replace('_', ' '));
        }
        //last resort, try to find based on offset
        if(foundIndex == -1)
        {
            int defaultTimeZoneOffset = TimeZoneUtils.getDefaultTimeZoneGMTOffsetInMinutes();
            foundIndex = TimeZoneUtils.findNetgearTimeZoneIndexContainsByOffsetInMinutes(defaultTimeZoneOffset);
        }

        return (foundIndex >= 0) ? (NetgearTimeZone)getTimeZones().get(foundIndex) : null;
    }

    /**
     * Callbacks waiting for the running fetch. The set is created on first use. A callback object
     * added twice is called only once, and the set is cleared after each outcome.
     */
    private static CopyOnWriteArraySet<OnNetgearTimeZonesParsed> timezoneFetchListeners = null;
    /**
     * Not null while a time-zone request is running. It is reset when the response arrives,
     * whether it succeeded or failed, so the next fetch starts a new request.
     */
    private static AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getTimeZonesAsyncTask = null;
    /**
     * If a non-empty list is already stored, the callback runs at once on the caller's thread.
     * Otherwise it runs when the fetch finishes.
     */
    public static void asyncGetNetgearTimeZones(final @Nullable OnNetgearTimeZonesParsed callback)
    {
        List<NetgearTimeZone> timeZones = getTimeZones();
        if(timeZones == null || timeZones.isEmpty())
        {
           fetchTimeZones(callback);
        }
        else if(callback != null)
        {
            callback.onNetgearTimeZonesParsed(timeZones);
        }
    }

    /**
     * The callback is registered before the running-request check, so a caller that joins a
     * request already in flight is still notified.
     */
    private static void fetchTimeZones(final @Nullable OnNetgearTimeZonesParsed callback) {
        // save call back
        if (callback != null) addTimeZoneFetchListener(callback);

        if (getTimeZonesAsyncTask == null) {
            getTimeZonesAsyncTask = CoreDevicesModule.INSTANCE.getDependencies().provideGetStaticContentInteractor().invoke("timezones", new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean success, int responseCode, String response) {
                    if (success) {
                        try {
                            JSONArray timezoneJsonArray;
                            timezoneJsonArray = new JSONArray(response);
                            ArrayList<NetgearTimeZone> zones = new ArrayList<>();
                            for (int i = 0; i < timezoneJsonArray.length(); i++) {
                                try {
                                    JSONObject jsonObject = timezoneJsonArray.getJSONObject(i);
                                    ArloLog.d("NetgearTimeZone", jsonObject.toString());
                                    // Each entry needs string fields location, id and ui, and
                                    // "\r\n" is removed from ui. An entry that fails is logged and
                                    // skipped, so one bad entry does not drop the others.
                                    zones.add(new NetgearTimeZone(jsonObject.getString("location"), jsonObject.getString("id"), jsonObject.getString("ui").replace("\r\n", "")));
                                } catch (Throwable e) {
                                    ArloLog.e("NetgearTimeZone", "Error while processing timezone #" + i, e);
                                }
                            }
                            // The parsed list replaces the stored one even if every entry was
                            // skipped. Listeners are notified only after that, so lookups inside
                            // their callbacks see the new list.
                            CoreDevicesModule.INSTANCE.getDependencies().provideSetTimeZonesInteractor().invoke(zones);
                            if (timezoneFetchListeners != null) {
                                Stream.of(timezoneFetchListeners).forEach(item -> item.onNetgearTimeZonesParsed(zones)
                                );
                                timezoneFetchListeners.clear();
                            }
                        } catch (JSONException e) {
                            // A malformed array is reported to the listeners as a failure.
                            ArloLog.e("NetgearTimeZone", "Error while processing timezones array", e);
                            if (timezoneFetchListeners != null) {
                                String error = String.valueOf(e.getMessage());
                                Stream.of(timezoneFetchListeners).forEach(item -> item.onNetgearTimeZonesParseFailed(error));
                                timezoneFetchListeners.clear();
                            }
                        }
                    } else {
                        // Failure callbacks get the response body, or a generic localized error
                        // message when the body is empty.
                        String finalResponse = !TextUtils.isEmpty(response) ? response
                                : CoreDevicesModule.INSTANCE.getDependencies().getContext().getString(R.string.error_unexpected);

                        if (timezoneFetchListeners != null) {
                            Stream.of(timezoneFetchListeners).forEach(item -> item.onNetgearTimeZonesParseFailed(finalResponse)
                            );
                            timezoneFetchListeners.clear();
                        }
                        ArloLog.w("NetgearTimeZone", "Error Getting Timezones: " + response);
                    }

                    getTimeZonesAsyncTask = null;
                }
            });
        }
    }

    /**
     * Starts a fetch even when a list is stored, without a callback. If a fetch is already
     * running, no second request is made.
     */
    public static void refreshTimeZones()
    {
        fetchTimeZones(null);
    }

    private static void addTimeZoneFetchListener(OnNetgearTimeZonesParsed listener)
    {
        if(timezoneFetchListeners == null)
        {
            timezoneFetchListeners = new CopyOnWriteArraySet<>();
        }
        timezoneFetchListeners.add(listener);
    }

    /**
     * Unlike setTimeZoneForGatewayDevicesIfNotSet, this overwrites the zone on every base station
     * in the set, and it skips other gateway types.
     */
    public static void initTimeZoneForGatewayDevices(final HashSet<GatewayArloSmartDevice> gateways, @Nullable final OperationCallback callback)
    {
        asyncGetNetgearTimeZones(new TimeZoneUtils.OnNetgearTimeZonesParsed() {

            @Override
            public void onNetgearTimeZonesParsed(List<NetgearTimeZone> zones)
            {
                for (GatewayArloSmartDevice info : gateways)
                {
                    if (info != null && info instanceof BaseStation)
                    {
                        BaseStation bsInfo = (BaseStation)info;
                        NetgearTimeZone zone = TimeZoneUtils.findTimeZone();
                        if(zone != null)
                        {
                            bsInfo.setActualOlsonTimeZone(zone.getLocation());
                        }
                    }
                }

                proceed();
            }

            // A failed fetch still completes with success and no error, so the caller's flow
            // continues without time zones set.
            public void onNetgearTimeZonesParseFailed(String error)
            {
                proceed();
            }

            private void proceed()
            {
                notifyComplete(true, null);
            }

            // Loading is turned off before completion is reported, and nothing is reported when
            // there is no callback.
            private void notifyComplete(boolean bool, String myError)
            {
                if (callback != null)
                {
                    callback.onLoading(false);
                    callback.onComplete(bool, myError);
                }
            }
        });
    }
}
