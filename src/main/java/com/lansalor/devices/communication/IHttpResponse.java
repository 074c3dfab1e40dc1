/*
 * Describes a finished HTTP call: status code, body, whether the body came from the error stream,
 * any exception, and the originating request. It also supplies static helpers that read the
 * server's JSON envelope, which holds a success flag and a data field. On failure, data holds an
 * object with error and message fields. getErrorCode extracts that numeric error and returns 0 on
 * any problem. isSuccess returns true only when success is true; otherwise it throws with the best
 * readable message it can build, using a dedicated exception type for the revoked-token code.
 */
package com.lansalor.devices.communication;

import android.content.Context;

import com.lansalor.commonresources.R;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.utils.AccessTokenRevokedNetgearException;
import com.lansalor.devices.utils.NetgearException;
import com.lansalor.logger.ArloLog;

import org.json.JSONObject;

public interface IHttpResponse {
    enum JSON_NAMES{
        success,
        data,
        items,
        registrationToken,
        _id,
        hardwareId,
        message,
        error,
        camera,
        lteCamera,
        arloq,
        arloqs,
        arlobaby,
        devices,
        deviceType,
        basestation,
        router,
        routerM1,
        status,
        deviceId,
        used,
        arlo,
        model,
        siren,
        arlobridge
    }
    int ERROR_CODE_UNAUTHORIZED = 401;
    /**
     * Server error code in data.error that makes isSuccess throw
     * AccessTokenRevokedNetgearException instead of a plain NetgearException.
     */
    int ERROR_CODE_ACCESS_TOKEN_WAS_REVOKED = 1172;
    int getResponseCode();
    String getBody();
    boolean isErrorStream();
    Throwable getException();
    VuezoneHttpRequest getRequest();

    class HttpUtils{
        private static String TAG_LOG = "com.lansalor.devices.communication.IHttpResponse$HttpUtils";
        /**
         * Reads body, then data as JSON text, then its error field as an integer; a body of
         * {"success":false,"data":{"error":1172}} yields 1172. Any failure is caught, logged and
         * turns into 0: a null body, a missing field, or a non-numeric error.
         */
        public static Integer getErrorCode(IHttpResponse httpResponse){
                Integer intError = 0;
                try {
                    String strbody = httpResponse.getBody();
                    JSONObject jsonObject = new JSONObject(strbody);
                    String strData = jsonObject.getString(JSON_NAMES.data.name());
                    JSONObject jsonErrorObj = new JSONObject(strData);
                    String strError = jsonErrorObj.getString(JSON_NAMES.error.name());
                    intError = Integer.valueOf(strError);
                } catch (Throwable e){
                    ArloLog.w(TAG_LOG, "getErrorCode", e);
                }
                return intError;
        }

        /**
         * Returns true only when the body's success field parses as true; every other path ends in
         * a thrown exception carrying the error text gathered so far.
         */
        public static boolean isSuccess(IHttpResponse httpResponse) throws NetgearException {
            // The context is used only to load localized error strings.
            Context mContext = CoreDevicesModule.INSTANCE.getDependencies().getContext();
            String body = httpResponse.getBody();
            String errorText = "";
            String strCode = null;
            try {
                // A null or blank body is thrown as an exception so the outer catch builds a
                // status-code message instead of a parsing message.
                if (body != null && !body.trim().isEmpty()) {
                    JSONObject jsonObject = new JSONObject(body);

                    // getString throws JSONException when success is missing, which the outer
                    // catch turns into the generic internal-error text.
                    String strSuccess = jsonObject.getString(JSON_NAMES.success.name());
                    if (strSuccess == null) {
                        ArloLog.w(TAG_LOG, "Success Tag not found in Response:" + body, null, false);
                        errorText = mContext.getResources().getString(R.string.error_internal_title);
                    }
                    else if (!Boolean.parseBoolean(strSuccess)) {
                        // Boolean.parseBoolean accepts only "true" in any letter case; any other
                        // value lands here, where data is taken as text to parse as an error
                        // object.
                        errorText = jsonObject.getString(JSON_NAMES.data.name());
                        if (errorText == null) {
                            ArloLog.w(TAG_LOG, "Success Tag not found in Response:" + body, null, false);
                            errorText = mContext.getResources().getString(R.string.error_internal_title);
                        }
                        else {
                            try {
                                JSONObject jsonErrorObject = new JSONObject(errorText);

                                // strCode is declared outside the try so the revoked-token check
                                // at the end can see it. It is assigned before message is read, so
                                // it survives a missing message field.
                                strCode = jsonErrorObject.getString(JSON_NAMES.error.name());
                                String strMessage = jsonErrorObject.getString(JSON_NAMES.message.name());
                                if (strMessage != null) {
                                    // The server's message replaces the raw data text as the
                                    // exception message.
                                    errorText = strMessage;
                                    String strMsgTag = mContext.getResources().getString(com.lansalor.devices.R.string.error_code);
                                    String strTtitleTag = mContext.getResources().getString(com.lansalor.devices.R.string.error_details);
                                    ArloLog.d("Full Error", (strCode != null ? (strMsgTag + strCode) : "") + " " + strTtitleTag + strMessage, false);
                                }
                            }
                            catch (Throwable e) {
                                if (e.getMessage() != null) {
                                    if (body != null)
                                        ArloLog.w(TAG_LOG, "Body:" + body, e, false);

                                    ArloLog.w(TAG_LOG, e.getMessage(), e, false);
                                }
                                // When data is not an object or lacks error or message, the
                                // generic internal-error text is used.
                                errorText = mContext.getResources().getString(R.string.error_internal_title);
                            } //try
                        } //if (errorText
                    } else {
                        return true;
                    }
                }
                else{
                    throw new NetgearException("Response body is null or empty"); //invoke exception
                }
            } catch (Throwable e) {
                // A non-blank body here means parsing failed. A blank body gives the localized
                // status-code label followed by the HTTP code, for example ending in 500.
                if(body != null && !body.trim().isEmpty()) {
                    ArloLog.w(TAG_LOG, "Success Tag not found in Response:" + body);
                    ArloLog.w(TAG_LOG, "Exception in Parsing Body");
                    errorText = mContext.getResources().getString(R.string.error_internal_title);
                }else{
                    errorText = mContext.getResources().getString(com.lansalor.devices.R.string.http_status_code) + httpResponse.getResponseCode();
                    ArloLog.w(TAG_LOG,"Request failed. Exception:"+e.getMessage()+" Status code:"+httpResponse.getResponseCode(),e);
                }
            } //try
            // Error 1172 yields AccessTokenRevokedNetgearException and any other code a
            // NetgearException, both carrying errorText; a non-numeric code makes parseInt throw
            // NumberFormatException.
            if((strCode != null) && (Integer.parseInt(strCode) == ERROR_CODE_ACCESS_TOKEN_WAS_REVOKED)) {
                throw new AccessTokenRevokedNetgearException(errorText);
            }
            throw new NetgearException(errorText);
        }
    }
}
