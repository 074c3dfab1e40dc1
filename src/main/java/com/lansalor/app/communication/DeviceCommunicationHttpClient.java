package com.lansalor.app.communication;

import android.os.SystemClock;

import com.lansalor.app.R;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;

/**
 * Wait for SSE connection up to TO ms in order to establish web socket
 */
public class DeviceCommunicationHttpClient extends VuezoneHttpClient {

    private static final String TAG = DeviceCommunicationHttpClient.class.getSimpleName();
    /**
     * The wait spins with no sleep and keeps a background thread busy for up to 20 s.
     */
    private static final long WAIT_TIMEOUT_MILLIS = 20000L;    // when hitting timeout, there will be a busy waiting for ~ 20 sec

    public DeviceCommunicationHttpClient(IHttpResponseListener httpRespListener) {
        super(VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(), httpRespListener);
    }

    @Override
    protected IHttpResponse doInBackground(VuezoneHttpRequest... params) {
        // Uses uptimeMillis, so changes to the wall clock cannot shorten or stretch the wait.
        long now = SystemClock.uptimeMillis();

        while (!SseUtils.isSseStarted() && !timeoutElapsed(now)) {
            // waiting for websocket connection to get established
        }

        // Checked again after the loop: a timeout returns a response with a timeout exception
        // instead of sending the request.
        if (!SseUtils.isSseStarted()) {
            response = new VuezoneHttpResponse();
            String errorMsg = AppSingleton.getInstance()
                    .getResources()
                    .getString(R.string.status_timeout_no_response);
            response.setException(new Throwable(errorMsg));
            return response;
        }

        return super.doInBackground(params);
    }

    /**
     * True once more than 20000 ms have passed since aT.
     */
    private boolean timeoutElapsed(long aT) {
        return SystemClock.uptimeMillis() - aT > WAIT_TIMEOUT_MILLIS;
    }
}
