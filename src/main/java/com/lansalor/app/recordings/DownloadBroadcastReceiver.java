/*
 * Waits for the DownloadManager to finish the one download whose id is stored in enqueue, then
 * hands the local file path and the stored share data to a callback. Callers should call
 * setShareData and setDownloadFinishedCallback before the download completes, because onReceive
 * reads those fields when the broadcast arrives. setEnqueue lets the same receiver follow a new
 * download id. On success a toast appears only when the file is not being shared; on failure the
 * reason is logged and shown in a toast.
 */
package com.lansalor.app.recordings;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.lansalor.app.library.RecordActionController;
import com.lansalor.app.shareutils.DownloadFinishedCallback;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.videoeditor.EditData;
import com.lansalor.commonresources.R;
import com.lansalor.logger.ArloLog;

public class DownloadBroadcastReceiver extends BroadcastReceiver
{
    public static final String TAG_LOG = DownloadBroadcastReceiver.class.getName();

    /**
     * Id returned by DownloadManager for the download being followed; completion broadcasts for
     * any other id are ignored.
     */
    long enqueue;
    DownloadFinishedCallback downloadFinishedCallback;
    DayRecordingItem recordingItem;
    RecordActionController.ShareType shareType;
    String message;
    /**
     * When true, the download is passed on for sharing and the plain "downloaded" toast is
     * skipped.
     */
    boolean shouldShare = false;
    EditData editData;

    public DownloadBroadcastReceiver(long enqueue)
    {
        this.enqueue = enqueue;
    }

    public void setEnqueue(long enqueue)
    {
        this.enqueue = enqueue;
    }

    public void setShareData(DayRecordingItem recordingItem, String message, boolean shouldShare,
                             RecordActionController.ShareType shareType, EditData editData)
    {
        this.recordingItem = recordingItem;
        this.message = message;
        this.shouldShare = shouldShare;
        this.shareType = shareType;
        this.editData = editData;
    }

    public void setDownloadFinishedCallback(DownloadFinishedCallback callback)
    {
        this.downloadFinishedCallback = callback;
    }

    /**
     * Receive callback when a file is downloaded
     * 
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        String action = intent.getAction();

        // Without the download service there is nothing to query, so the broadcast is dropped.
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }

        if (android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))
        {
            // Completions of other downloads are ignored.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != enqueue) {
                return;
            }
            DownloadManager.Query query = new DownloadManager.Query();
            // Queries only the stored id.
            query.setFilterById(enqueue);
            Cursor c = downloadManager.query(query);
            // An empty result, for example when the download was removed, does nothing except
            // close the cursor.
            if (c.moveToFirst())
            {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                String uriString;
                int status = c.getInt(columnIndex);
                if (android.app.DownloadManager.STATUS_SUCCESSFUL == status)
                {

                    uriString = c.getString(c.getColumnIndex(android.app.DownloadManager.COLUMN_LOCAL_URI));

                    // The local URI is parsed and only its path part is passed on, both to the
                    // callback and to the toast.
                    Uri uri = Uri.parse(uriString);
                    String path = uri.getPath();
                    
                    if (downloadFinishedCallback != null)
                    {
                        // The receiver passes itself so the callback can work with this same
                        // receiver.
                        downloadFinishedCallback.downloadFinished(path, recordingItem, message, shouldShare, shareType, this, editData);
                    }
                    
                    if (!shouldShare)
                    {
                        Toast.makeText(context, AppSingleton.getInstance().getString(R.string.lib_recording_filed_downloaded) + ":" + path,
                                Toast.LENGTH_SHORT).show();
                    }

                }
                else if (android.app.DownloadManager.STATUS_FAILED == status)
                {
                    // The reason column holds a numeric code, read here as text and included in
                    // both the log and the toast.
                    uriString = c.getString(c.getColumnIndex(android.app.DownloadManager.COLUMN_REASON));
                    ArloLog.w(TAG_LOG, "Failed download " + enqueue + " Reason:" + uriString);
                    Toast.makeText(
                            context,
                            AppSingleton.getInstance().getString(R.string.lib_recording_filed_not_downloaded) + ":" + enqueue + ":"
                                    + uriString, Toast.LENGTH_SHORT).show();
                }

            }
            // Closed after both the status branches and the empty-result case.
            c.close();

        }
    }
}
