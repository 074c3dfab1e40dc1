/*
 * Handles the base station's reply to the doorbell update check started in checkDoorbellUpdate. It
 * records any offered version in the flow and then advances the flow 3000 ms later on the main
 * thread, so the firmwareCheck page can choose its next page. A failed request also advances after
 * 3000 ms, leaving the flow's update fields unchanged.
 */
package com.lansalor.app.setupnew.flow;

import android.os.Handler;
import android.os.Looper;

import com.lansalor.app.communication.IAsyncSSEResponseProcessor;
import com.lansalor.app.logger.ArloLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DoorbellUpdateCheckProcessor implements IAsyncSSEResponseProcessor {

    final DoorbellSetupFlow flow;

    DoorbellUpdateCheckProcessor(DoorbellSetupFlow flow) {
        this.flow = flow;
    }

    @Override
    public void parseJsonResponseObject(JSONObject response) {
        try {
            // An update is recorded only when "updateAvailable" is present, not null, and has a
            // "version"; otherwise mHasUpdateAvailable keeps its earlier value.
            if (response.has("updateAvailable") && !response.isNull("updateAvailable")) {
                JSONObject updateResponse = response.getJSONObject("updateAvailable");
                if(updateResponse.has("version")) {
                    flow.expectedVersion = updateResponse.getString("version");
                    ArloLog.d(DoorbellSetupFlow.TAG, "Detected new FW update available: Version " + flow.expectedVersion);
                    flow.mHasUpdateAvailable = true;
                }
            }

            if(!flow.mHasUpdateAvailable) {
                ArloLog.d(DoorbellSetupFlow.TAG, "No doorbell FW update available.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Move on to the next page after a short delay
        Handler handler = new Handler(Looper.getMainLooper());
        // The advance is posted even if parsing throws, so the check page still moves on.
        handler.postDelayed(() -> flow.getFlowHandler().onNext(), 3000);
    }

    @Override
    public void parseJsonResponseArray(JSONArray response) {
    }

    @Override
    public void onHttpSSEFailed(boolean initialsuccess, int error, String errormessage, String data) {
    }

    @Override
    public void onHttpFinished(boolean success, int error, String errorMessage) {
        ArloLog.d(DoorbellSetupFlow.TAG, "checkDoorbellUpdate success = " + success);
        // A successful request advances from parseJsonResponseObject; a failed one advances here,
        // which leads to the up-to-date page unless an update was recorded earlier.
        if (!success) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> flow.getFlowHandler().onNext(), 3000);
        }
    }
}
