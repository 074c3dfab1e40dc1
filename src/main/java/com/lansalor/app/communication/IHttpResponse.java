/*
 * Describes a completed HTTP call (status, body, request, exception), and HttpUtils reads the
 * server's JSON envelope from it. isSuccess returns true only when the body's success field reads
 * as true. Every other outcome throws a NetgearException whose message comes from data.message, a
 * status-code text or a generic internal-error text, and AccessTokenRevokedNetgearException is
 * thrown when data.error equals 1172. getErrorCode reads the same data.error value and falls back
 * to 0. JSON_NAMES supplies the key strings through name().
 */
package com.lansalor.app.communication;

import com.lansalor.app.utils.AccessTokenRevokedNetgearException;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.NetgearException;
import com.lansalor.commonresources.R;
import com.lansalor.logger.ArloLog;

import org.json.JSONObject;

public interface IHttpResponse {
    int ERROR_CODE_UNAUTHORIZED = 401;
    /**
     * isSuccess compares the server's data.error against this code to choose
     * AccessTokenRevokedNetgearException.
     */
    int ERROR_CODE_ACCESS_TOKEN_WAS_REVOKED = 1172;

    /**
     * @return HTTP status code from server (sample values: "200", "400", "401").
     */
    int getResponseCode();

    String getBody();

    VuezoneHttpRequest getRequest();

    /**
     * Can return null if there were no any exceptions
     */
    Throwable getException();

    /**
     * @return TRUE if request was executed but server responded with error status code
     */
    boolean isErrorStream();

    class HttpUtils {
        private static String TAG_LOG = HttpUtils.class.getName();


        /**
         * Never returns false: every failed or unparsable response throws, so callers treat the
         * exception as the failure path and can show its message.
         */
        public static boolean isSuccess(IHttpResponse response) throws NetgearException {
            String message = "";
            String errorCode = null;
            String body = response.getBody();
            try {
                // This throw lands in the outer catch, which for an empty body sets the message to
                // the http_status_code text followed by the response code, for example that text
                // plus 500.
                if (body == null || body.trim().isEmpty()) {
                    throw new NetgearException("Response body is null or empty");
                }
                JSONObject responseJson = new JSONObject(body);
                String success = responseJson.getString(JSON_NAMES.success.name());

                if (success == null) {
                    ArloLog.w(TAG_LOG, "Success Tag not found in Response:" + body, null, false);
                    message = AppSingleton.getInstance().getResources().getString(R.string.error_internal_title);
                } else if (Boolean.parseBoolean(success)) {
                    return true;
                } else {
                    // data is read as a string and parsed again below as an object holding error
                    // and message.
                    message = responseJson.getString(JSON_NAMES.data.name());
                    if (message == null) {
                        ArloLog.w(TAG_LOG, "Success Tag not found in Response:" + body, null, false);
                        message = AppSingleton.getInstance().getResources().getString(R.string.error_internal_title);
                    } else {
                        try {
                            JSONObject errorJSON = new JSONObject(message);
                            // errorCode is kept even if reading message then fails, so a 1172 code
                            // still throws the revoked-token exception, with the internal-error
                            // text.
                            errorCode = errorJSON.getString(JSON_NAMES.error.name());
                            String messageText = errorJSON.getString(JSON_NAMES.message.name());
                            if (messageText != null) {
                                String errorString = AppSingleton.getInstance().getResources().getString(com.lansalor.app.R.string.error_code);
                                String detailsString = AppSingleton.getInstance().getResources().getString(com.lansalor.app.R.string.error_details);
                                String fullMessage = "";
                                if(errorCode !=null){
                                    fullMessage+=errorString+errorCode;
                                }
                                // fullMessage is only logged; the exception carries messageText
                                // alone.
                                fullMessage+=" "+detailsString+messageText;
                                ArloLog.d("Full Error", fullMessage, false);
                                message = messageText;

                            }
                        } catch (Throwable es) {
                            if (es.getMessage() != null) {
                                if (body != null) {
                                    ArloLog.w(TAG_LOG, "Body:" + body, es, false);
                                }
                                ArloLog.w(TAG_LOG, es.getMessage(), es, false);
                            }
                            message = AppSingleton.getInstance().getResources().getString(R.string.error_internal_title);
                        }
                    }
                }


            } catch (Throwable e) {
                // Reached for an empty body or any failure on the outer envelope, such as non-JSON
                // text or a missing success key.
                if (body == null || body.trim().isEmpty()) {
                    message = AppSingleton.getInstance().getResources().getString(com.lansalor.app.R.string.http_status_code) + response.getResponseCode();
                    ArloLog.w(TAG_LOG, "Request failed. Exception:" + e.getMessage() + " Status code:" + response.getResponseCode(), e);
                } else {
                    ArloLog.w(TAG_LOG, "Success Tag not found in Response:" + body);
                    ArloLog.w(TAG_LOG, "Exception in Parsing Body");
                    message = AppSingleton.getInstance().getResources().getString(R.string.error_internal_title);
                }
            }
            // Example: a data.error of 1172 throws AccessTokenRevokedNetgearException and 400
            // throws NetgearException; a non-numeric code makes Integer.parseInt throw
            // NumberFormatException instead.
            if (errorCode != null && Integer.parseInt(errorCode) == ERROR_CODE_ACCESS_TOKEN_WAS_REVOKED) {
                throw new AccessTokenRevokedNetgearException(message);
            } else {
                throw new NetgearException(message);
            }
        }

        /**
         * Returns the numeric data.error from the body, or 0 after logging when the body, data or
         * error field is missing or unparsable.
         */
        public static Integer getErrorCode(IHttpResponse response) {
            Integer errorCode = 0;
            try {
                String body = response.getBody();
                JSONObject jsonBody = new JSONObject(body);
                String data = jsonBody.getString(JSON_NAMES.data.name());
                JSONObject dataJSON = new JSONObject(data);
                errorCode = Integer.valueOf(dataJSON.getString(JSON_NAMES.error.name()));
            } catch (Throwable e) {
                ArloLog.w(TAG_LOG, "getErrorCode", e);
            }
            return errorCode;
        }

    }
    /**
     * Server JSON keys used through name(), so each constant must spell its key exactly, including
     * the leading underscore of _id.
     */
    public enum JSON_NAMES {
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

}
