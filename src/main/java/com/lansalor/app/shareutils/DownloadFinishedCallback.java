/*
 * Callback that reports a finished recording download, passing its URL and signature with the
 * share type, a default-app flag and optional receiver and edit data.
 */
package com.lansalor.app.shareutils;

import android.content.BroadcastReceiver;

import androidx.annotation.Nullable;

import com.lansalor.app.library.RecordActionController;
import com.lansalor.app.recordings.DayRecordingItem;
import com.lansalor.app.videoeditor.EditData;

public interface DownloadFinishedCallback {
    void downloadFinished(String url, DayRecordingItem recordingItem, String signature, boolean isDefaultApp, RecordActionController.ShareType shareType,
                          @Nullable BroadcastReceiver receiver, @Nullable EditData editData);
}
