/*
 * Opens a server-sent-events stream over HTTPS on an AsyncTask background thread and passes each
 * received line to a listener. When the stream ends, the outcome comes back to the same listener
 * as a response object. doInBackground builds the connection and its headers, then reads the
 * status. On 200 it streams lines; on 500, 503 or 401 it notifies the listener or forces a logout.
 * disconnect runs on another thread: it sets the shared volatile closing flag and tears down the
 * shared httpConnection so a blocking read ends, and doInBackground checks the flag to stop early.
 * onPostExecute turns a null result, a result with an exception, or a clean result into failure or
 * completion callbacks.
 */
package com.lansalor.app.communication;

import android.content.Context;
import android.os.AsyncTask;

import com.lansalor.app.account.logout.fatal.FatalLogoutHandler;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.TrustKitProvider;
import com.lansalor.app.utils.TrustkitPiningFailureHandler;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.commonresources.R;
import com.lansalor.devices.account.login.LoginState;
import com.lansalor.devices.account.login.LoginStateHolder;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.devices.utils.LocaleChangeReceiver;
import com.lansalor.logger.ArloLog;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

/**
 * Takes a VuezoneHttpRequest as input, reports no progress and produces an IHttpResponse that
 * onPostExecute hands to the listener.
 */
public class VuezoneHttpSSEClient extends AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> {
   private static final String TAG_LOG = VuezoneHttpSSEClient.class.getName();
   /**
    * Applied with setConnectTimeout, so it is in milliseconds. No read timeout is set, so the
    * stream read waits until data arrives or the connection is torn down.
    */
   int connectTimeout;
   VuezoneHttpRequest request;

   /**
    * Written by disconnect on the caller's thread and read by the background thread after the
    * status is read and between stream lines. Once set it is never cleared, so each instance
    * serves a single stream.
    */
   volatile boolean closing = false;
   IHttpStreamResponseListener listener;
   /**
    * Assigned on the background thread and read by the thread disconnect starts, hence volatile.
    */
   volatile HttpsURLConnection httpConnection;

    private SessionDataRepo sessionDataRepo;
   private final FatalLogoutHandler fatalLogoutHandler;

    /**
     * Captured at construction, so Accept-Language reflects the locale when the client was
     * created, not when it runs.
     */
    private String language;

    public VuezoneHttpSSEClient(FatalLogoutHandler fatalLogoutHandler, SessionDataRepo sessionDataRepo, int connectTimeout, IHttpStreamResponseListener listener) {
      this.language = LocaleChangeReceiver.getLanguage();
      this.connectTimeout = connectTimeout;
      this.listener = listener;
      this.sessionDataRepo = sessionDataRepo;
      this.fatalLogoutHandler = fatalLogoutHandler;
   }

   /**
    * Teardown happens on a new thread so the caller never blocks on network I/O. The 2 ms timeouts
    * and disconnect make a blocked read fail, and cancel(true) interrupts the task. Because of
    * that cancel, AsyncTask calls onCancelled rather than onPostExecute. If no connection exists
    * yet, only the flag is set, and doInBackground sees it after the status read.
    */
   public void disconnect() {
      closing = true;
      final AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> asyncTask = this;
      Runnable r = new Runnable() {
         public void run() {
            try {
               if (httpConnection != null) {
                  httpConnection.setConnectTimeout(2);
                  httpConnection.setReadTimeout(2);
                  ArloLog.d(TAG_LOG, "!!!!!! Forcing Stream connection to disconnect");
                  httpConnection.disconnect();
                  asyncTask.cancel(true);
                  ArloLog.d(TAG_LOG, "!!!!!! Stream connection was forced to disconnect");
               }
            } catch (Throwable t) {
               ArloLog.d(TAG_LOG, "Exception in SSE Disconnect");
               if (t.getMessage() != null) {
                  ArloLog.d(TAG_LOG, t.getMessage());
               }
            }
         }
      };

      new Thread(r).start();
   }

   /**
    * Returns null when there is no connectivity or when closing was requested; otherwise returns a
    * response carrying the status code, a body or an exception. Only the first request argument is
    * used.
    */
   protected IHttpResponse doInBackground(VuezoneHttpRequest... params) {
      Thread.currentThread().setName(TAG_LOG);

      if (!NetworkUtils.getInstance().isInternetAvailable()) {
         return null;
      }

      BufferedReader reader = null;
      VuezoneHttpResponse vuezoneHttpResponse = null;
      int responseCode = 0;

      final VuezoneHttpRequest request = (params.length > 0) ? params[0] : null;

      final String url = AppSingleton.getInstance()
              .getVuezoneUrl() + request.getFullFragmentPath();
      vuezoneHttpResponse = new VuezoneHttpResponse();
      vuezoneHttpResponse.setRequest(request);

      try {

         URL sseUrl = new URL(url);

         try {
            // This replaces the process-wide default factory for every HttpsURLConnection created
            // afterwards. Failures are only logged, and the per-connection factory set next takes
            // effect regardless.
            HttpsURLConnection.setDefaultSSLSocketFactory(new TLSSocketFactory());
         } catch (KeyManagementException e) {
            ArloLog.e(TAG_LOG, "Failed to make init TLS implementation", e);
         } catch (NoSuchAlgorithmException e) {
            ArloLog.e(TAG_LOG, "Failed to make init TLS implementation", e);
         }

         // The instrumented connection is cast to HttpsURLConnection, so a non-https base URL
         // would throw ClassCastException, which the outer Throwable handler records on the
         // response.
         httpConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(sseUrl.openConnection());
         httpConnection.setSSLSocketFactory(
                 TrustKitProvider.getSslSocketFactoryFor(sseUrl));
         httpConnection.setRequestMethod(request.getRequest().name());

         httpConnection.setRequestProperty("User-Agent", UserAgent.getSimple());

         if (request.getRegistrationToken() != null) {
            httpConnection.setRequestProperty("registrationToken", request
                    .getRegistrationToken());

         }
         // Keep-Alive together with Accept text/event-stream asks the server to hold the response
         // open as an event stream.
         httpConnection.setRequestProperty("Connection", "Keep-Alive");

         if (request.getCloudId() != null) {
            httpConnection.setRequestProperty("xcloudId", request.getCloudId());
         }
         httpConnection.setDoInput(true);
         httpConnection.setUseCaches(false);
         httpConnection.setConnectTimeout(connectTimeout);

         httpConnection.setRequestProperty("Content-Type","application/json;charset=UTF-8");

         httpConnection.setRequestProperty("Accept","text/event-stream");
         httpConnection.setRequestProperty("Accept-Language", language);

         httpConnection.setRequestProperty("Auth-Version","2");
         ArloLog.d("VuezoneHttpClient", "Authorization token present: " + (VuezoneModel.getToken() != null));
         httpConnection.setRequestProperty("Authorization", VuezoneModel.getToken());

         String deeplink = SessionDataRepo.getInstallerDeeplink();
         if (deeplink != null){
            httpConnection.setRequestProperty("InstallerDeepLink",deeplink);
         }

         ArloLog.d(TAG_LOG, "httpConnection:" + sseUrl.toString()
                 + " Method:" + httpConnection
                 .getRequestMethod() + " DoInput:" + httpConnection.getDoInput() + " DoOutput:"
                 + httpConnection.getDoOutput() + " UseCaches:" + httpConnection.getUseCaches()
                 + " Connect Timeout:" + httpConnection.getConnectTimeout()
                 + " Read Timeout:" + httpConnection.getReadTimeout());

         // Request properties can only be read before connect(), since HttpURLConnection throws
         // IllegalStateException afterwards. The same map is reused below for the cookie lookup.
         Map<String, List<String>> properties = httpConnection.getRequestProperties();
         Set<String> propertyKeys = properties.keySet();

         // Values are not logged, they carry credentials
         for (String name : propertyKeys) {
           ArloLog.d(TAG_LOG, "Request Property:" + name);
         }

         httpConnection.connect();

         // Only cookie names are logged, keeping cookie values out of the log.
         Map < String, List < String >> cookies = VuezoneHttpClient.getCookieManager().get(sseUrl.toURI(), properties);
         Set < String > cookieKeys = cookies.keySet();
         for (String name : cookieKeys) {
            ArloLog.d(TAG_LOG, "=========SSE Cookie name:" + name);
         }

         try {
            ArloLog.d(TAG_LOG, "Reading Response status...");
            // getResponseCode blocks until the headers arrive. For a status of 400 or above,
            // getInputStream throws IOException, which sends control to the error-stream branch
            // below.
            responseCode = httpConnection.getResponseCode();
            ArloLog.d(TAG_LOG, "Response status:" + responseCode);
            reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream(), "UTF-8"));
            vuezoneHttpResponse.setErrorStream(false);
         } catch (SSLException sslException) {
            // If the TLS failure occurs here, reader stays null and responseCode stays 0. Control
            // then falls into the non-200 branch, where no case matches, and the response carries
            // only the SSL message.
            handleSSLException(vuezoneHttpResponse, sslException);
         } catch (IOException e) {
            ArloLog.d(TAG_LOG, "Reading Response status in IOException...");
            responseCode = httpConnection.getResponseCode();
            ArloLog.d(TAG_LOG, "Response status  in IOException:" + responseCode);

            // The error stream can be null, for example when the body is empty, leaving reader
            // null for the 401 branch.
            InputStream errorStream = httpConnection.getErrorStream();
            if (errorStream != null) {
               reader = new BufferedReader(new InputStreamReader(errorStream, "UTF-8"));
            }
            vuezoneHttpResponse.setErrorStream(true);
         }

         // A disconnect that raced the status read is honoured here. A null result reaches the
         // listener as a failure only if onPostExecute runs, which cancellation prevents.
         if (closing) {
           ArloLog.d(TAG_LOG, "====================== Closing this SSE ===========");
           return null;
         }
         vuezoneHttpResponse.setResponseCode(responseCode);
         if (responseCode != 200) {
           ArloLog.d(TAG_LOG, "====================== status is " + responseCode
                   + " seting SSE subscribe to false");

            // No exception is set for 500, so after the forced-unsubscribe callback, onPostExecute
            // reports the response as completed.
            if (responseCode == 500) {
               if (listener != null) {
                  listener.onSseForcedUnsubscribed();
               }
            } else if (responseCode == 503) {

               String errorMessage = AppSingleton.getInstance().getResources().getString(R.string.error_http_503);
               try {
                 ArloLog.d(TAG_LOG, "503 received ");
                  // The header is parsed as an HTTP date in UTC and reformatted in the device's
                  // zone before being appended to the message. A delta-seconds Retry-After value
                  // fails to parse; that error is caught below and the message is left without a
                  // time.
                  String dateStr = httpConnection.getHeaderField("Retry-After");
                  if (dateStr != null) {
                     SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
                     dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                     Date nextRetry = dateFormat.parse(dateStr);
                     dateFormat.setTimeZone(TimeZone.getDefault());
                     errorMessage += " " + dateFormat.format(nextRetry);
                  } else {
                    ArloLog.w(TAG_LOG, "503 Recieved but Header not found for Retry-After");
                  }

               } catch (Throwable t1) {
                  if (t1.getLocalizedMessage() != null) {
                    ArloLog.w(TAG_LOG, "Error in SSE 503 Processing :" + t1.getLocalizedMessage());
                  } else {
                    ArloLog.w(TAG_LOG, "Error in SSE 503 Processing");
                  }
               }
               // Runs whether or not the retry time could be appended.
               fatalLogoutHandler.handleFatalLogout(1000, errorMessage);
               vuezoneHttpResponse.setException(new Exception(errorMessage));

            } else if (responseCode == 401) {
              ArloLog.d(TAG_LOG, "401 received by notification channel");
               String errorMessage = null;

               try {
                  StringBuilder contents = new StringBuilder(3000);
                  String data;
                  // If no error stream was available, reader is null; the resulting
                  // NullPointerException is caught below and the default 401 text is used instead.
                  while ((data = reader.readLine()) != null) {
                     contents.append(data).append("\n");
                  }
                  String errorBody = contents.toString();
                  errorMessage = VuezoneHttpClient.getErrorMessage(errorBody);
               } catch (SSLException sslException) {
                  handleSSLException(vuezoneHttpResponse, sslException);
               } catch (Throwable t1) {
                  if (t1.getLocalizedMessage() != null) {
                    ArloLog.w(TAG_LOG, "Error in SSE 401 Processing :" + t1.getLocalizedMessage());
                  } else {
                    ArloLog.w(TAG_LOG, "Error in SSE 401 Processing");
                  }
               }

               // The exception is set only when the default text is used. A server-supplied
               // message leaves the response without an exception, so it is reported as completed.
               if (errorMessage == null || (errorMessage != null && errorMessage.trim().isEmpty())) {
                  errorMessage = AppSingleton.getInstance().getResources().getString(com.lansalor.app.R.string.http_401);
                  vuezoneHttpResponse.setException(new Throwable(errorMessage));
               }

               // STARTED_FAST is treated as a relogin already in progress, so the forced logout is
               // skipped to let that relogin finish.
               boolean isLoggedOut = LoginStateHolder.getCurrentLoginState() == LoginState.STARTED_FAST;

               if (isLoggedOut) {
                 ArloLog.w(TAG_LOG, "401 received, relogin started but not finished, waiting...");
               } else {
                  fatalLogoutHandler.handleFatalLogout(1002, errorMessage);
               }
            }
         } else {
           ArloLog.d(TAG_LOG, "====================== status is 200 and we are seting SSE subscribe to true");

            String data;
            // readLine blocks until the server sends a line and returns null when the server
            // closes the stream. A disconnect from another thread usually makes it throw, and that
            // exception is recorded by the outer catch.
            while ((data = reader.readLine()) != null) {

               if (closing) {
                  return null;
               }
               try {
                  // A listener exception is logged per line, so one bad event does not end the
                  // stream.
                  listener.onHttpStreamLine(data);
               } catch (Throwable t) {
                 ArloLog.w(TAG_LOG, "===== SSE Listener failed to process this line:" + data, t);
               }
               // Any line containing both words, such as a JSON status of connected, triggers
               // onSseStarted. The check runs on every line, so it can fire more than once per
               // stream.
               if (data.contains("status") && data.contains("connected")) {

                 ArloLog.d(TAG_LOG, "Starting ping basestations after receiving: " + data);
                  if (listener != null) {
                     listener.onSseStarted();
                  }
               }
            }
            // A server-side close is reported as a normal completion with this body, not as a
            // failure.
            vuezoneHttpResponse.setBody("Disconnected");
           ArloLog.d(TAG_LOG, "====================== SSE stream finished. Setting subscribe to false");

         }

      } catch (SSLException sslException) {
         handleSSLException(vuezoneHttpResponse, sslException);
      } catch (Throwable t) {
         ArloLog.w(TAG_LOG, "Exception", t);
         t.printStackTrace();
         vuezoneHttpResponse.setException(t);
      } finally {
        ArloLog.w(TAG_LOG, "!!!!!!!!!!!! SSE received end of streaming and will be reconncted");

         if (reader != null) {
            try {
               reader.close();
            } catch (Throwable t) {
               ArloLog.d(TAG_LOG, "Exception in SSE Finally");
               if (t.getMessage() != null) {
                  ArloLog.d(TAG_LOG, t.getMessage());
               }
            }
         }
      }

      return vuezoneHttpResponse;
   }

   /**
    * Pinning failures are first passed to the TrustKit handler. Every SSL error, pinned or not, is
    * then reported on the response as the localized no-internet message.
    */
   private void handleSSLException(VuezoneHttpResponse vuezoneHttpResponse, SSLException sslException) {
     ArloLog.d(TAG_LOG, "App Caught and Processed sslException");
     if(TrustkitPiningFailureHandler.isPinningException(sslException)){
        TrustkitPiningFailureHandler.handlePinningException(sslException);
     }
     sslException.printStackTrace();
      if (sslException.getMessage() != null) {
        ArloLog.d(TAG_LOG, sslException.getMessage());
      }

      String message = AppSingleton.getInstance().getResources().getString(R.string.error_no_internet_connection);
      vuezoneHttpResponse.setException(new Throwable(message.toString()));
   }

   protected void onPreExecute() {
     ArloLog.d(TAG_LOG, "VuezoneHttpSSEClient onPreExecute");
   }

   /**
    * Runs on the main thread after a non-cancelled run and maps the result onto exactly one
    * listener callback, in priority order: null first, then an attached exception, then success.
    */
   protected void onPostExecute(IHttpResponse response) {
     ArloLog.d(TAG_LOG, (response != null ? response.toString() : "Response JSON is NULL"));

      try {
         if (listener != null) {
            if (response == null) {
               listener.onHttpCallFailed(new Exception("Response JSON is NULL"));
            } else if (response.getException() != null) {
               listener.onHttpCallFailed(response.getException());
            } else {
               listener.onHttpCallCompleted(response);
            }
         }
      } catch (Throwable t) {
        ArloLog.d(TAG_LOG, "Exception in SSE Disconnect");
         if (t.getMessage() != null) {
           ArloLog.d(TAG_LOG, t.getMessage());
         }
      }
   }

   /**
    * Writes the message to the debug log under this class's tag.
    */
   public static void showMessage(Context context, String message) {
     ArloLog.d(TAG_LOG, message);
   }
}
