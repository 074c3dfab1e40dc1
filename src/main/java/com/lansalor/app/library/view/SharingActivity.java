/*
 * Opens a permission-requesting screen only when the app's data model passes its integrity check;
 * otherwise the activity is finished right away.
 */
package com.lansalor.app.library.view;

import android.os.Bundle;

import com.lansalor.app.data.utils.ArloDataModelIntegrityChecker;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;

public class SharingActivity extends RequestPermissionsCompatActivity {
    public final static String TAG = SharingActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if( new ArloDataModelIntegrityChecker().checkDataModelIntegrity() == false )
        {
            finish();
        }

        // finish() only schedules the close, so the parent onCreate still has to run.
        super.onCreate(savedInstanceState);
    }
}
