/*
 * Runs library actions on lists of cloud recordings: toggling favorites, recycling, donating,
 * creating share links and downloading. executeOperation logs each request and dispatches it by
 * Operation. Favorite and recycle both go through HttpApi.changeRecordState with a per-request
 * listener that updates local model state on success. That listener is registered with a
 * MultipleAsyncResponseProcessor whose own callback reports to the caller. Downloads skip HttpApi
 * and go to the system DownloadManager, each file named after its camera and recording time.
 */
package com.lansalor.app.camera;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.feed.ui.base.BaseRecordingItem;
import com.lansalor.app.library.RecordActionController;
import com.lansalor.app.recordings.DayRecordingItem;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.ShareEntity;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.files.FileUtilsKt;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.MultipleAsyncResponseProcessor;
import com.lansalor.app.utils.DateTimeUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RecordActionHandler {
    
    private final static String TAG_LOG = RecordActionHandler.class.getName();

    /**
     * Actions a caller can request; executeOperation acts on FAVORITE, DONATE, DOWNLOAD and
     * DELETE.
     */
    public enum Operation {
        FAVORITE,
        SHARE,
        DONATE,
        DOWNLOAD,
        DELETE,
        MENU,
    }

    /**
     * FAVORITE, DONATE and DELETE report to responseProcessor through the helper they call, while
     * DOWNLOAD reports once itself after trying every item in the list.
     */
    public void executeOperation(RecordActionHandler.Operation operation, final ArrayList<DayRecordingItem> recordList, ArloContext arloContext, final IAsyncResponseProcessor responseProcessor) {
        switch (operation) {
            case FAVORITE:
                ArloLog.i(TAG_LOG, "Change record favorite state", false, arloContext);
                changeRecordState(recordList, responseProcessor, arloContext);
                break;

            case DONATE:
                ArloLog.i(TAG_LOG, "Donate video", false, arloContext);
                donateRecordings(recordList, responseProcessor, arloContext);
                break;

            case DOWNLOAD:
                AppSingleton.getLogger().createRecordingsDownloadEvents(recordList);
                ArloLog.i(TAG_LOG, "Library video interaction: Download", false, arloContext);

                // Each item is queued on its own, so a failure or exception on one does not stop
                // the rest; the flag only records that at least one was not queued.
                boolean allQueued = true;
                for (DayRecordingItem drItem : recordList) {
                    try {
                        if (downloadRecordings(drItem) == -1) {
                            allQueued = false;
                        }
                    } catch (Throwable thr) {
                        thr.printStackTrace();
                        allQueued = false;
                    }
                }
                // This reports success with code 0 once every request is queued with
                // DownloadManager, not when the files finish downloading.
                if (responseProcessor != null) {
                    responseProcessor.onHttpFinished(allQueued, 0, null);
                }
                break;

            case DELETE:
                ArloLog.i(TAG_LOG, "Recycle records", false, arloContext);
                recycleRecords(recordList, responseProcessor, arloContext);
                break;
        }
    }

    // download one file from Cloud
    public static long downloadRecordings(BaseRecordingItem recordingItem) {
        // Returns the DownloadManager id of the queued request, or -1 if enqueue threw
        // SecurityException. The file goes to the public Downloads directory under the name from
        // getRecordingNameForDownloading, over mobile or Wi-Fi but not while roaming, with a
        // notification that stays after completion.
        AppSingleton app = com.lansalor.app.utils.AppSingleton.getInstance();
        String downloadFileName =
                getRecordingNameForDownloading(recordingItem.uniqueId, recordingItem.localCreatedDate, recordingItem.storageFormat);
        String msgTitle = "" + com.lansalor.app.utils.AppSingleton.getInstance().getString(R.string.lib_downloading) + " " + downloadFileName;
        String msgDescription = app.getString(R.string.lib_downloading_file);
        Uri uri = Uri.parse(recordingItem.presignedContentUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDescription(msgDescription);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType(recordingItem.getMimeType());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long reference = -1;

        try {
            reference = dm.enqueue(request
                    .setAllowedOverRoaming(false)
                    .setTitle(msgTitle)
                    .setDescription(msgDescription)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFileName));
        } catch (SecurityException exception) {
            ArloLog.e(TAG_LOG, "Could not download file [" + downloadFileName + "]", exception, true);
        }

        return reference;
    }

    // toggle the favorite state of all records in list
    public void changeRecordState(final ArrayList<DayRecordingItem> listCloudRecordings, final IAsyncResponseProcessor responseProcessor, ArloContext arloContext) {
        // An empty list returns at once, with no request sent and no call to responseProcessor.
        if (listCloudRecordings.isEmpty()) { return; }
        // The outer callback only relays the processor's result to the caller; local state is
        // changed in the per-request listener below, and only on success.
        MultipleAsyncResponseProcessor processor = new MultipleAsyncResponseProcessor(new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean isSuccess, int responseCode, String message) {
                if (responseProcessor != null) {
                    responseProcessor.onHttpFinished(isSuccess, responseCode, message);
                }
            }
        });

        IAsyncResponseProcessor listener = null;
        if (!listCloudRecordings.isEmpty()) {
            listener = processor.addResponseProcessor(new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean isSuccess, int responseCode, String message) {
                    if (isSuccess) {
                        ArloLog.i(TAG_LOG, "Library video interaction: Favorite", false, arloContext);
                        AppSingleton.getLogger().createRecordingsFavoriteEvents(listCloudRecordings);
                        for (DayRecordingItem item : listCloudRecordings) {
                            // Flips each item's local state to match the server change, then
                            // clears its selection.
                            toggleDayRecordingItemState(item);
                            item.setSelected(false);
                        }
                    }
                }
            });
        }
        if (listener != null) {
            HttpApi.getInstance().changeRecordState(false, HttpApi.LIB_ACTION.favorite, listCloudRecordings, listener, false, arloContext);
        }
    }

    /**
     * Only FAVORITE and NEW swap with each other; an item in any other state is left as it is.
     */
    public void toggleDayRecordingItemState(DayRecordingItem dayRecordingItem) {
        if (dayRecordingItem.getCurrentState() == com.lansalor.app.recordings.BaseDayRecordingItem.RecordingState.FAVORITE) {
            dayRecordingItem.setCurrentState(com.lansalor.app.recordings.BaseDayRecordingItem.RecordingState.NEW);
        } else if (dayRecordingItem.getCurrentState() == com.lansalor.app.recordings.BaseDayRecordingItem.RecordingState.NEW) {
            dayRecordingItem.setCurrentState(com.lansalor.app.recordings.BaseDayRecordingItem.RecordingState.FAVORITE);
        }
    }

    // mark all records in list as "recycled"
    public void recycleRecords(final ArrayList<DayRecordingItem> listCloudRecordings, final IAsyncResponseProcessor responseProcessor, ArloContext arloContext) {
        // Read before the request so the success listener can mark each affected day as out of
        // sync.
        final Library library = VuezoneModel.getLibrary();
        MultipleAsyncResponseProcessor processor = new MultipleAsyncResponseProcessor(new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean isSuccess, int responseCode, String message) {
                // A successful recycle starts a camera refresh before the caller's callback runs.
                if (isSuccess) {
                    HttpApi.getInstance().refreshCameras(arloContext, null);
                }
                if (responseProcessor != null) {
                    responseProcessor.onHttpFinished(isSuccess, responseCode, message);
                }
            }
        });

        // With an empty list no request is sent and neither callback runs.
        IAsyncResponseProcessor listener = null;
        if (!listCloudRecordings.isEmpty()) {
            listener = processor.addResponseProcessor(new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean isSuccess, int responseCode, String message) {
                    if (isSuccess) {
                        AppSingleton.getLogger().createRecordingsDeleteEvents(listCloudRecordings);
                        for (DayRecordingItem dri : listCloudRecordings) { // remove from local lists
                            // Removes the item from the cached recordings of its day, looked up
                            // from its created date, and flags that day as not in sync so it is no
                            // longer treated as up to date.
                            VuezoneModel.getDayRecording(DateTimeUtils.getDate(dri.getCreatedDate()).getTime()).removeRecording(dri);
                            library.setDayInSync(dri.getCreatedDate(), false);
                        }
                    }
                }
            });
        }

        if (listener != null) {
            HttpApi.getInstance().changeRecordState(false, HttpApi.LIB_ACTION.recycle, listCloudRecordings, listener, false, arloContext);
        }
    }

    public interface OnShareEntityCreatedCallback {
        void onShareEntityCreated(com.lansalor.app.utils.ShareEntity shareEntity);
    }

    /**
     * The empty ShareEntity is passed to getShareLink, and the callback receives that same object
     * on success or null on failure. The callback runs before any failure is reported to the UI.
     * The flag passed is true only for ShareType.emailLink.
     */
    public void createShareEntity(final ArrayList<DayRecordingItem> recordList, final RecordActionController.ShareType shareType, final OnShareEntityCreatedCallback onShareEntityCreatedCallback) {
            final ShareEntity shareEntity = new ShareEntity();
            IAsyncResponseProcessor listener = new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean isSuccess, int responseCode, String errMessage) {
                    if (onShareEntityCreatedCallback != null) {
                        onShareEntityCreatedCallback.onShareEntityCreated(isSuccess ? shareEntity : null);
                    }
                    if (!isSuccess) {
                        ArloLog.w(TAG_LOG, "Failed to get share link. errMessage: " + errMessage);
                        // Falls back to the lib_share string when no error message came back.
                        VuezoneModel.reportUIError(null, (errMessage == null ? AppSingleton.getInstance().getString(R.string.lib_share) : errMessage));
                    }
                }
            };
            HttpApi.getInstance().getShareLink(recordList, shareEntity, shareType == RecordActionController.ShareType.emailLink, listener);
    }

    public void donateRecordings(final ArrayList<DayRecordingItem> recordList, final IAsyncResponseProcessor responseListener, ArloContext arloContext) {
            // Only the first item is logged and donated; an empty list throws
            // IndexOutOfBoundsException here.
            DayRecordingItem model = recordList.get(0);
            AppSingleton.getLogger().logLibraryClipInteraction(model, EventProperties.EventPropertyValue.Donate);
            IAsyncResponseProcessor listener = new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean isSuccess, int responseCode, String errMessage) {
                    if (responseListener != null) {
                        responseListener.onHttpFinished(isSuccess, responseCode, errMessage);
                    }
                }
            };
            HttpApi.getInstance().donateVideo(model, arloContext, listener);
    }

    /**
     * Shared by all calls and uses the default time zone. The single H prints the hour with one or
     * two digits, so 9:05:07 becomes 90507 and 14:05:07 becomes 140507.
     */
    static SimpleDateFormat formatterDateTime = new SimpleDateFormat("yyyyMMdd_Hmmss", Locale.ROOT);

    /**
     * Builds the camera part, then "_", the formatted time, "." and the extension. The camera part
     * starts as the last four characters of the device id, so an id ending in 1234 gives "1234",
     * or is empty if the id is null or shorter. When the device has a name, sanitiseFileName gets
     * that name with the suffix as its second argument. An unknown device leaves the camera part
     * empty, so the name begins with "_".
     */
    public static String getRecordingNameForDownloading(String deviceID, long ts, String extension) {
        ArloSmartDevice device = DeviceUtils.getInstance().getDeviceByUniqueId(deviceID, ArloSmartDevice.class);
        String cameraNameSubstring = "";
        if (device != null) {
            cameraNameSubstring = (device.getDeviceId() == null || device.getDeviceId().length() < 4) ? "" : device.getDeviceId().substring(device.getDeviceId().length() - 4);
            if (device.getDeviceName() != null) {
                cameraNameSubstring = FileUtilsKt.sanitiseFileName(device.getDeviceName(), cameraNameSubstring);
            }
        }
        Date ts_date = new Date(ts);
        return cameraNameSubstring + "_" + formatterDateTime.format(ts_date) + "." + extension;
    }
}
