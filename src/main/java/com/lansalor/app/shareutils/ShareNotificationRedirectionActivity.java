/*
 * Handles the tap on a failed-upload notification by re-posting the same share with the extras
 * that notifyUser stored. It then closes at once without showing any UI.
 */
package com.lansalor.app.shareutils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lansalor.app.utils.AppSingleton;
import com.facebook.share.model.ShareContent;

public class ShareNotificationRedirectionActivity extends AppCompatActivity {
    public static final String TAG = ShareNotificationRedirectionActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareContent shareContent=getIntent().getParcelableExtra("SHARE_CONTENT");
        boolean isVideo=getIntent().getBooleanExtra("IS_VIDEO",true);
        String message=getIntent().getStringExtra("POST_MESSAGE");
        // -1 is the absent-extra default; it is mapped to null so postToFacebook assigns a fresh
        // counter id instead of reusing one.
        int id=getIntent().getIntExtra("SHARE_NOTIFICATION_ID",-1);
        AppSingleton.getInstance().getSharerUtils().postToFacebook(message, isVideo, null, shareContent, id!=-1?id:null);
        // Finishes immediately; the upload continues through SharerUtils and its notification.
        onBackPressed();
    }
}
