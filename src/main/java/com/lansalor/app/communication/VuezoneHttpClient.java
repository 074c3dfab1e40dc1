/*
 * Runs one HTTPS call per task on an AsyncTask background thread and reports the outcome to a
 * listener on the main thread. doInBackground builds the URL from the base or custom URL, the
 * request's fragment path and the query parameters. It then sets headers, the token and cookie,
 * writes any JSON body, and reads the reply into a VuezoneHttpResponse. Failure statuses and
 * network errors are recorded as an exception on that response instead of being thrown; 503 and
 * some 401 replies also start a fatal logout. A watchdog Runnable on a second thread disconnects
 * when connecting or reading a line runs too long. The cookie manager, module provider and
 * validation flag are static and shared by all instances, and the provider set by initialize is
 * read for every log level check.
 */
package com.lansalor.app.communication;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.lansalor.app.account.logout.fatal.FatalLogoutHandler;
import com.lansalor.app.module.HttpModuleProvider;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.TrustKitProvider;
import com.lansalor.app.utils.TrustkitPiningFailureHandler;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.repository.SessionDataRepo;
import com.lansalor.base.utils.extension.collection.CollectionKt;
import com.lansalor.commonresources.R;
import com.lansalor.devices.account.login.LoginState;
import com.lansalor.devices.account.login.LoginStateHolder;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.IHttpResponseListener;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.communication.VuezoneHttpRequest.FRAGMENT;
import com.lansalor.devices.communication.VuezoneHttpRequest.REQUEST;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.devices.utils.LocaleChangeReceiver;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import kotlin.Pair;

import org.json.JSONObject;

/**
 * One instance serves one request: AsyncTask runs a task at most once, and doInBackground
 * overwrites request, fullUrl and response on each run.
 */
public class VuezoneHttpClient extends AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> {

    private static final String TAG = VuezoneHttpClient.class.getName();

    /**
     * Built in doInBackground and read by InterruptThread for its timeout log line.
     */
    public String fullUrl;
    IHttpResponseListener listener;
    VuezoneHttpRequest request;
    /**
     * Created fresh in doInBackground. The read watchdog may set an exception on it from another
     * thread, and the read loop checks for that.
     */
    public VuezoneHttpResponse response = null;

    private static HttpModuleProvider httpModuleProvider;

    /**
     * Static, so every instance shares it, and reset installs it as the JVM-wide default cookie
     * handler. Token cookies added during requests stay in it until the next reset.
     */
    private static CookieManager cookieManager;
    private final ArloContext arloContext;

    /**
     * Milliseconds. connectTimeout is used both for setConnectTimeout and for the connect
     * watchdog's sleep; readTimeout is used both for setReadTimeout and for the watchdog that
     * guards each readLine.
     */
    int connectTimeout;
    int readTimeout;

    private SessionDataRepo sessionDataRepo;

    private String customUrl = null;

    /**
     * Its value goes into the ctx query parameter, but only when the context has a transaction id.
     */
    private HttpEventContext httpEventContext = HttpEventContext.FOREGROUND;
    /**
     * Static, so it affects only instances constructed after it is set.
     */
    private static boolean isArloContextValidationEnabled;
    /**
     * When false, the 503 and 401 paths only log the logout instead of calling the fatal logout
     * handler.
     */
    private boolean isAutoLogoutEnabled = true;

    /**
     * Used only as the starting capacity of the reply buffer. Longer replies still grow the buffer
     * and are read in full.
     */
    public final static int MAX_RESPONSE = 4096;
    public static final String REQUEST_DEEPLINK_HEADER = "InstallerDeepLink";


    /**
     * When non-null, its entries are set after the request's own headers and after Content-Type,
     * so a key found in both places takes the value from this map.
     */
    private HashMap<String, String> mapHeaders;

    /**
     * These keys are added as request parameters, so they end up in the query string. logResponse
     * reads the eventId back out of the parameters.
     */
    private static final String PARAM_TRANS_ID = "eventId";
    private static final String PARAM_TIMESTAMP = "timestamp";
    private static final String PARAM_CTX = "ctx";

    /**
     * Sent as a header on each request that has a transaction id, and logged in both the request
     * log and the timing log.
     */
    private static final String HEADER_TRANS_ID = "x-transaction-id";

    /**
     * Stores the settings. The first instance ever built creates the shared cookie manager through
     * reset, and later instances reuse it. When validation is switched on, the context's integrity
     * is checked here.
     */
    public VuezoneHttpClient(int connectTimeout, int readTimeout, ArloContext arloContext , SessionDataRepo mSessionDataRepo, IHttpResponseListener listener) {
        super();
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.listener = listener;
        this.arloContext = arloContext;
        this.sessionDataRepo = mSessionDataRepo;

        if(cookieManager == null) {
            VuezoneHttpClient.reset();
        }
        if (isArloContextValidationEnabled) {
            ArloContext.validateIntegrity(arloContext);
        }
    }

    /**
     * Delegates to the main constructor with a context from ArloContext.withNewTransId().
     */
    public VuezoneHttpClient(int connectTimeout, int readTimeout, SessionDataRepo mSessionDataRepo, IHttpResponseListener listener) {
        this(connectTimeout, readTimeout,ArloContext.withNewTransId(), mSessionDataRepo, listener);
    }

    /**
     * Repeats the main constructor's steps instead of delegating. In doInBackground, customUrl
     * takes the place of the base URL from AppSingleton.
     */
    public VuezoneHttpClient(String customUrl, int connectTimeout, int readTimeout, SessionDataRepo mSessionDataRepo, IHttpResponseListener listener) {
        super();
        this.arloContext = ArloContext.withNewTransId();
        this.customUrl = customUrl;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.listener = listener;
        this.sessionDataRepo = mSessionDataRepo;

        if(cookieManager == null) {
            VuezoneHttpClient.reset();
        }
        if (isArloContextValidationEnabled) {
            ArloContext.validateIntegrity(arloContext);
        }
    }

    /**
     * Returns null until the first instance is constructed or reset is called.
     */
    public static CookieManager getCookieManager() {
        return cookieManager;
    }

    /**
     * Must run before any request is made, because getLogLevel and getFatalLogoutHandler read this
     * provider and logRequest calls getLogLevel on every call.
     */
    public static void initialize(HttpModuleProvider provider) {
        httpModuleProvider = provider;
    }

    /**
     * Replaces the shared manager with an empty one, which drops every stored cookie, including
     * token cookies. Existing instances read the static field at request time, so they pick up the
     * new store too.
     */
    public static void reset() {
        cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
        ArloLog.d(TAG, "!!!!!!!!!!!!!!! COOKIES BEEN RESET !!!!!!!!!!!!!!!");
    }

    public static void setArloContextValidationEnabled(boolean enabled) {
        VuezoneHttpClient.isArloContextValidationEnabled = enabled;
    }

    public void setHttpEventContext(HttpEventContext httpEventContext) {
        this.httpEventContext = httpEventContext;
    }

    /**
     * Only the first request argument is used; with zero arguments the field keeps whatever it
     * held before. On nearly every path the shared response is returned, and a failure is shown by
     * an exception set on it, which finalExecute uses to choose between the completed and failed
     * callbacks.
     */
    @Override
    protected IHttpResponse doInBackground(VuezoneHttpRequest... requestA) {
        IHttpResponse result = null;
        HttpsURLConnection httpConnection = null;
        ExecutorService executor = null;
        BufferedReader rd = null;
        OutputStreamWriter printOut = null;
        if (requestA.length > 0) {
            request = requestA[0];
        }

        fullUrl = AppSingleton.getInstance().getVuezoneUrl() + request.getFullFragmentPath();

        // A custom URL fully replaces the base URL, while the fragment path stays the same.
        if(customUrl != null) {
            fullUrl = customUrl + request.getFullFragmentPath();
        }

        // For the users fragment, except session paths, the user id and country code are appended.
        // A "?" at index 0 counts as missing. Example: ".../users/devices" gets "?userId=…", while
        // ".../users/x?a=1" gets "&userId=…".
        if (request.getFragment() == FRAGMENT.users && !fullUrl.contains("/session")) {
            String sep = "&";
            if (fullUrl.indexOf("?") <= 0) {
                sep = "?";
            }
            fullUrl = fullUrl + sep + "userId=" + VuezoneModel.getUserID() + "&countryCode=" + VuezoneModel.getCountryCode();
        }

        // Must run before the parameter loop below, which is what moves the added tracking
        // parameters into the query string.
        setupTrackingParameters(request);

        if (request.getParameters() != null) {
            Map<String, String> map = request.getParameters();
            StringBuilder sb = new StringBuilder();

            // Tracks whether the URL already has a query. Example: with
            // "…/x?userId=7&countryCode=US" and the parameter eventId=t1, the loop appends
            // "&eventId=t1". Keys and values are appended exactly as stored, with no encoding
            // applied here, and in the map's iteration order.
            boolean bWritten = (fullUrl.indexOf("?") > 0);

            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (bWritten) {
                    sb.append("&");
                } else {
                    sb.append("?");
                    bWritten=true;
                }
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
            }
            fullUrl += sb.toString();
        }

        try {
            // Installs the JVM-wide default factory for HttpsURLConnection. A failure is only
            // logged, and the request carries on.
            HttpsURLConnection.setDefaultSSLSocketFactory(new TLSSocketFactory());
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            ArloLog.e(TAG, "Failed to make init TLS implementation", e, true, arloContext);
        }

        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(new TLSSocketFactory());
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            ArloLog.e(TAG, "Failed to make init TLS implementation", e, true, arloContext);
        }

        // A new response for each call. The request and URL stored on it let logResponse print the
        // method and address.
        response = new VuezoneHttpResponse();
        response.setRequest(request);
        request.setUrl(fullUrl);

        String body = null;
        try {

            URL url = new URL(fullUrl);
            // The connection is wrapped for Firebase Performance monitoring, and the cast requires
            // an HTTPS connection.
            httpConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // The per-URL factory from TrustKitProvider overrides the default factory installed
            // above, for this connection only.
            httpConnection.setSSLSocketFactory(TrustKitProvider.getSslSocketFactoryFor(url));
            // The HTTP verb is the REQUEST enum constant's name, so those names have to be valid
            // HTTP methods.
            httpConnection.setRequestMethod(request.getRequest().name());
            httpConnection.setRequestProperty("User-Agent", UserAgent.getExtended());
            if (request.getRegistrationToken() != null) {
                httpConnection.setRequestProperty("registrationToken", request.getRegistrationToken());
            }
            httpConnection.setRequestProperty("Connection", "Keep-Alive");
            // Built from the current app language and the locale's country, converted by the
            // backend language adapter.
            httpConnection.setRequestProperty(
                    "Accept-Language",
                    BackendSupportableLanguageAdapter.INSTANCE.convert(
                            new Pair<>(LocaleChangeReceiver.getLanguage(), LocaleChangeReceiver.getLocale().getCountry())
                    )
            );
            if (request.getCloudId() != null) {
                httpConnection.setRequestProperty("xcloudId", request.getCloudId());
            }

            if (arloContext.getTransactionId() != null) {
                httpConnection.setRequestProperty(HEADER_TRANS_ID, arloContext.getTransactionId());
            }

            // The request's own headers override the fixed headers set above. Content-Type,
            // Accept, Authorization, Cookie and Auth-Version are set later, so those override the
            // request's headers instead.
            if (request.getHeaders() != null) {
                Iterator iterator = request.getHeaders().keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = (String) request.getHeaders().get(key);
                    httpConnection.setRequestProperty(key, value);
                }
            }

            //Indicates that the application intends to read bytes from this URL connection.
            httpConnection.setDoInput(true);

            // Output is enabled only for POST and PUT.
            if ((request.getRequest() == REQUEST.POST) || (request.getRequest() == REQUEST.PUT)) {
                //Indicates that the application intends to write bytes to this URL connection.
                httpConnection.setDoOutput(true);
            }
            httpConnection.setUseCaches(false);
            httpConnection.setConnectTimeout(this.connectTimeout);
            httpConnection.setReadTimeout(this.readTimeout);
            // Set on every request, GET included.
            httpConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            if (mapHeaders != null) {
                for (String key : mapHeaders.keySet())
                    httpConnection.setRequestProperty(key, mapHeaders.get(key));
            }

            // A static lookup on the class; it does not use the injected sessionDataRepo.
            String installerDeepLink = SessionDataRepo.getInstallerDeeplink();
            if (installerDeepLink != null) {
                httpConnection.setRequestProperty(REQUEST_DEEPLINK_HEADER, installerDeepLink);
            }
            httpConnection.setRequestProperty("Accept", "application/json, text/plain, */*");
            // A token on the request wins. The model's token is used only when the request asks
            // for it. The token is added to the static cookie store, where it stays for later
            // requests until reset(). Every stored cookie is then joined with ";" into the Cookie
            // header, from a copy: the JVM's cookie store gives a live view of its list, which
            // another request may add to meanwhile.
            if (request.getToken() != null) {
                httpConnection.setRequestProperty("Authorization", request.getToken());
                cookieManager.getCookieStore().add(null, new HttpCookie("token", request.getToken()));
                httpConnection.setRequestProperty("Cookie", TextUtils.join(";", new ArrayList<>(cookieManager.getCookieStore().getCookies())));
            } else if ((VuezoneModel.getToken() != null) && request.useToken()) {
                httpConnection.setRequestProperty("Authorization", VuezoneModel.getToken());
                cookieManager.getCookieStore().add(null, new HttpCookie("token", VuezoneModel.getToken()));
                httpConnection.setRequestProperty("Cookie", TextUtils.join(";", new ArrayList<>(cookieManager.getCookieStore().getCookies())));
            }
            // Sent on every request, whether or not a token was attached.
            httpConnection.setRequestProperty("Auth-Version", "2");

            // A body is built only for methods other than GET. A JSON object takes priority over a
            // JSON array, and escaped "\/" sequences become "/". Content-Length uses the larger of
            // the char count and the byte count from the platform charset. Example: "café" is 4
            // chars but 5 UTF-8 bytes, so the header says 5.
            if (request.getRequest() != REQUEST.GET) {
                if (request.getJSONObject() != null) {
                    body = request.getJSONObject().toString();
                    body = body.replace("\\/", "/");
                    Integer totalLength = body.length();
                    int lengthInUTF8 = body.getBytes().length;

                    if (lengthInUTF8 > totalLength) {
                        httpConnection.setRequestProperty("Content-Length", String.valueOf(lengthInUTF8));
                    } else {
                        httpConnection.setRequestProperty("Content-Length", Integer.toString(body.length()));
                    }
                } else if (request.getjsonArray() != null) {
                    body = request.getjsonArray().toString();
                    body = body.replace("\\/", "/");
                    Integer totalLength = body.length();
                    int lengthInUTF8 = body.getBytes().length;

                    if (lengthInUTF8 > totalLength) {
                        httpConnection.setRequestProperty("Content-Length", String.valueOf(lengthInUTF8));
                    } else {
                        httpConnection.setRequestProperty("Content-Length", Integer.toString(body.length()));
                    }
                }
            }
            // Stored on the request so logRequest can print it at BODY level.
            request.setBody(body);

            // Must run before connect, because URLConnection refuses getRequestProperties once it
            // is connected.
            logRequest(request, httpConnection);

            // The call duration is measured from here, just before connecting, until the whole
            // body has been read.
            startTime = System.nanoTime();

            // The watchdog sleeps for connectTimeout on a single-thread executor and then
            // disconnects. future.cancel(true) interrupts that sleep once connect returns, so it
            // only fires when connect runs too long. It sets no exception itself. The same
            // executor is reused below for the read watchdog and shut down in finally.
            InterruptThread iInt = new InterruptThread(this, httpConnection, this.connectTimeout);
            executor = Executors.newSingleThreadExecutor();
            Future<?> future = executor.submit(iInt);
             //Connecting to serverURL...
            httpConnection.connect();
            // Cancel it if not yet done
            future.cancel(true);

            // The body is written after connect, and getResponseCode then waits for the reply
            // status.
            if (body != null) {
                printOut = new OutputStreamWriter(httpConnection.getOutputStream());
                printOut.write(body);
                printOut.flush();
            }

            // If the status cannot be read, the response is returned right away with an
            // ArloUnreachableException that wraps the cause. Its response code is left unset.
            int responseCode = 0;
            try {
                responseCode = httpConnection.getResponseCode();
            } catch (IOException ex) {
                ArloLog.d(TAG, "Exception from httpConnection.getResponseCode(); assuming 401 error", false, arloContext);
                response.setException(new ArloUnreachableException(ex));
                return response;
            }

            // getInputStream throws for error statuses. The IOException branch then reads the
            // error stream, or an empty stream when there is none, and flags the response.
            // SSLException and SocketException are subclasses of IOException, so they must be
            // caught before it.
            try {
                rd = new BufferedReader(new InputStreamReader(httpConnection.getInputStream(), "UTF-8"));
                response.setErrorStream(false);
            } catch (SSLException sslEx) {
                return handleSSLException(sslEx);
            } catch (SocketException ex) {
                ArloLog.d(TAG, "--App Caught and Processed SocketException--", false, arloContext);
                ex.printStackTrace();
                if (ex.getMessage() != null) {
                    ArloLog.d(TAG, ex.getMessage(), false, arloContext);
                }

                // A socket failure while opening the stream is reported with the timeout /
                // no-response message.
                String sMsg = AppSingleton.getInstance().getResources().getString(R.string.status_timeout_no_response);
                response.setException(new ArloUnreachableException(sMsg));
                return this.response;
            } catch (IOException e) {
                ArloLog.w(TAG, "doInBackground() exception: " + e.getMessage(), e, false, arloContext);

                // Just in case the response code is valid.
                responseCode = httpConnection.getResponseCode();
                InputStream errorStream = httpConnection.getErrorStream();
                rd = new BufferedReader(new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0]), "UTF-8"));
                response.setErrorStream(true);
            }

            response.setResponseCode(responseCode);

            // For 500–502 the body is never read. The message is chosen by status: 501 gives
            // error_http_501, 502 gives error_http_502, and 500 keeps error_http_500.
            if ((responseCode >= 500) && (responseCode <= 502)) {
                String msg = "--Response Full Error:" + response;
                ArloLog.d(TAG, msg, false, arloContext);

                //Inform user that service is unreachable
                String errorString = AppSingleton.getInstance().getResources().getString(R.string.error_http_500);
                if (responseCode == 501) {
                    errorString = AppSingleton.getInstance().getResources().getString(R.string.error_http_501);
                } else if (responseCode == 502) {
                    errorString = AppSingleton.getInstance().getResources().getString(R.string.error_http_502);
                }

                response.setException(new Throwable(errorString.toString()));

                result = response;
                return result;
            }

            String strData = "";
            // If the resource lookup fails, the failure is only logged and strData stays empty.
            // The fatal logout with reason 1000 and the exception still follow.
            if (responseCode == 503) {
                try {
                    strData = AppSingleton.getInstance().getResources().getString(R.string.error_http_503);
                    if (TextUtils.isEmpty(strData)) {
                        ArloLog.w(TAG, "Could not locate resource string 'error_http_503'", null, false, arloContext);
                    }
                } catch (Throwable t) {
                    if (t.getLocalizedMessage() != null) {
                        ArloLog.w(TAG, "Error in 503 Processing :" + t.getLocalizedMessage(), t, false, arloContext);
                    } else {
                        ArloLog.w(TAG, "Error in 503 Processing", t, false, arloContext);
                    }
                }

                onLogoutCriticalResponse(1000, strData);

                response.setException(new Throwable(strData));
                result = response;
                return result;
            }

            // The 401 body is read until end of stream or cancellation, and getErrorMessage
            // extracts a message from it. An exception is set only when nothing could be
            // extracted; in that case the http_401 string is used.
            if (responseCode == 401) {
                // 401 needs specific handling based on the reply message
                ArloLog.d(TAG, "401 received ", false, arloContext);

                try {
                    StringBuilder replyBuf = new StringBuilder(3000);
                    String data;
                    while (((data = rd.readLine()) != null) && !isCancelled()) {
                        replyBuf.append(data + "\n");
                    }
                    data = replyBuf.toString();
                    strData = getErrorMessage(data);
                    response.setBody(replyBuf.toString());
                } catch (SSLException sslEx) {
                    return handleSSLException(sslEx);
                } catch (Throwable t) {
                    if (t.getLocalizedMessage() != null) {
                        ArloLog.w(TAG, "Error in 401 Processing :" + t.getLocalizedMessage(), t, false, arloContext);
                    } else {
                        ArloLog.w(TAG, "Error in 401 Processing", t, false, arloContext);
                    }
                }

                if (strData == null || strData.trim().isEmpty()) {
                    strData = AppSingleton.getInstance().getResources().getString(com.lansalor.app.R.string.http_401);
                    response.setException(new Throwable(strData));
                }

                // STARTED_FAST outside setup gives no logout. FINISHED, or any state while in
                // setup, gives logout reason 1002. Any other state gives no logout.
                if (LoginStateHolder.getCurrentLoginState() == LoginState.STARTED_FAST && !VuezoneModel.getWasInSetup()) {
                    ArloLog.w(TAG, "401 received, login started but not finished, do not send to login page", null, false, arloContext);
                } else  if (LoginStateHolder.getCurrentLoginState() == LoginState.FINISHED || VuezoneModel.getWasInSetup()) {
                    onLogoutCriticalResponse(1002, strData);
                }

                result = response;
                return result;
            } else if (responseCode == 429) {
                ArloLog.i(TAG, "429 received ", false, arloContext);
                StringBuilder replyBuf = new StringBuilder(3000);
                String data;
                while (((data = rd.readLine()) != null) && !isCancelled()) {
                    replyBuf.append(data + "\n");
                }
                String msg = getErrorMessage(replyBuf.toString());
                response.setBody(replyBuf.toString());
                    response.setException(new Throwable(msg));
                    result = response;
                return result;
            }

            // Any other status reaches this point with no exception set, including 4xx codes other
            // than 401 and 429. The caller then sees a completed call and must check the response
            // code and the error-stream flag itself.
            StringBuilder replyBuf = new StringBuilder(MAX_RESPONSE);
            String data;
            // With bThrowRoot set, a readLine that takes longer than readTimeout gets a timeout
            // exception put on the response, and the connection is disconnected.
            iInt = new InterruptThread(this, httpConnection, readTimeout, true); //make readline operation cancelable

            // A fresh watchdog is submitted for each line and cancelled after it. The loop ends on
            // end of stream or cancellation. If the watchdog has already set an exception, the
            // response is returned without a body.
            while (!isCancelled()) {
                future = executor.submit(iInt);
                data = rd.readLine();
                // Cancel it if not yet done
                future.cancel(true);
                if ((data != null)  && !isCancelled()) {
                    replyBuf.append(data + "\n");
                } else {
                    result = this.response;
                    if (result.getException() != null) {
                        return result;
                    }
                    break;
                }
            }
            // Nanoseconds are converted to milliseconds and printed with one decimal. Example:
            // 1,234,567 ns becomes 1.234567 ms, shown as "1.2".
            double timeMs = (double) (System.nanoTime() - startTime) / 1E6;
            String x_transaction_id = httpConnection.getRequestProperty(HEADER_TRANS_ID);
            String measureTimeMsg = "HttpClient. Measure time. "+ HEADER_TRANS_ID +" : " + x_transaction_id + " Call duration:" + new DecimalFormat("#####.#").format(timeMs) + " ms Response size:" + replyBuf.length() + " chars";
            ArloLog.d(TAG, measureTimeMsg, false, arloContext);
            result = this.response;
            this.response.setBody(replyBuf.toString());
        } catch (SSLException sslEx) {
            result = handleSSLException(sslEx);
        } catch (UnknownHostException e) {
            String strData = AppSingleton.getInstance().getResources().getString(R.string.error_no_internet_connection);
            response.setException(new ArloUnreachableException(strData.toString()));
            result = this.response;
        } catch (ConnectException e) {
            String strData = "";
                ArloLog.d(TAG, "Processed java.io.ConnectException--", false, arloContext);
            if (!NetworkUtils.getInstance().isInternetAvailable()) {
                ArloLog.d(TAG, "--Response Exception No Internet--", false, arloContext);
                strData = AppSingleton.getInstance().getResources().getString(R.string.error_no_internet_connection);
                response.setException(new ArloUnreachableException(strData.toString()));
            } else {
                strData = AppSingleton.getInstance().getResources().getString(R.string.error_http_500);
                response.setException(new ArloUnreachableException(strData.toString()));
            }

            e.printStackTrace();

            result = this.response;

        } catch (IOException e) {
            String strData = "";
            ArloLog.d(TAG, "--App Caught and Processed java.io.IOException--", false, arloContext);
            // Keeps an exception already set, such as the read watchdog's timeout, instead of
            // overwriting it with a generic one.
            if (this.response.getException() != null) {
                ArloLog.d(TAG, "--Response Exception Exists!--", false, arloContext);
                result = this.response;
            } else if (!NetworkUtils.getInstance().isInternetAvailable()) {
                ArloLog.d(TAG, "--Response Exception No Internet--", false, arloContext);
                strData = AppSingleton.getInstance().getResources().getString(R.string.error_no_internet_connection);
                response.setException(new ArloUnreachableException(strData.toString()));
                result = this.response;
            } else {
                ArloLog.d(TAG, "--Response Exception Settings As IOException--", false, arloContext);
                e.printStackTrace();
                strData = AppSingleton.getInstance().getResources().getString(R.string.error_http_500);
                response.setException(new ArloUnreachableException(strData.toString()));
                result = this.response;
            }

        } catch (Throwable e) {
            //the generic error handler for any exception of the HTTP call
            String strData = "";
            // Catches everything else, including runtime errors. When online it sets a plain
            // Exception with the operation-failed text rather than ArloUnreachableException.
            if (!NetworkUtils.getInstance().isInternetAvailable()) {
                strData = AppSingleton.getInstance().getResources().getString(R.string.error_no_internet_connection);
                response.setException(new ArloUnreachableException(strData.toString()));
                result = this.response;
            } else {
                e.printStackTrace();
                String msg = "--Response Exception Full Error:" + e.getMessage();
                ArloLog.w(TAG, msg, e, false, arloContext);

                //Inform user that service is unreachable
                strData = AppSingleton.getInstance().getResources().getString(R.string.error_operation_failed);
                response.setException(new Exception(strData.toString()));
                result = this.response;
            }
        } finally {
            // shutdownNow interrupts any pending watchdog, so it cannot disconnect after the
            // method returns. Close failures are only logged.
            if (executor != null) {
                executor.shutdownNow();
            }
            if (rd != null) {
                try {
                    rd.close();
                } catch (Throwable t) {
                    ArloLog.d(TAG, "Exception in VuezoneHttpClient close", false, arloContext);
                    if (t.getMessage() != null) {
                        ArloLog.d(TAG, t.getMessage(), false, arloContext);
                    }
                }
            }


            if (printOut != null) {
                try {
                    printOut.close();
                } catch (Throwable t) {
                    ArloLog.d(TAG, "Exception in Printout close", false, arloContext);
                    if (t.getMessage() != null) {
                        ArloLog.d(TAG, t.getMessage(), false, arloContext);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Adds the parameters to the request object itself, so a request that is run again already
     * carries them. The timestamp is in epoch milliseconds. Nothing is added when there is no
     * transaction id.
     */
    private void setupTrackingParameters(VuezoneHttpRequest request) {

        if (arloContext.getTransactionId() != null) {
            request.addParameter(PARAM_TRANS_ID, arloContext.getTransactionId());
            request.addParameter(PARAM_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
            request.addParameter(PARAM_CTX, httpEventContext.getValue());
        }
    }

    /**
     * Pinning failures are handed to TrustkitPiningFailureHandler first. The stored message then
     * depends on connectivity, and the shared response is always returned.
     */
    private IHttpResponse handleSSLException(SSLException sslex){
        ArloLog.d(TAG, "--App Caught and Processed sslException--", false, arloContext);
        if (TrustkitPiningFailureHandler.isPinningException(sslex)) {
            TrustkitPiningFailureHandler.handlePinningException(sslex);
        }
        sslex.printStackTrace();
        if (sslex.getMessage() != null) {
            ArloLog.d(TAG, sslex.getMessage(), false, arloContext);
        }
        String strData = "";
        if (!NetworkUtils.getInstance().isInternetAvailable()) {
            ArloLog.d(TAG, "--Response Exception No Internet--", false, arloContext);
            strData = AppSingleton.getInstance().getResources().getString(R.string.error_no_internet_connection);
            response.setException(new ArloUnreachableException(strData.toString()));
        } else {
            strData = AppSingleton.getInstance().getResources().getString(R.string.error_http_500);
            response.setException(new ArloUnreachableException(strData.toString()));
        }
        return response;
    }

    /**
     * Expects a reply with a "data" member that parses as a JSON object holding "message".
     * Example: {"data":{"message":"Bad token"}} gives "Bad token". A missing key or non-JSON text
     * throws and is caught, so the reply comes back unchanged; "<html>" gives "<html>".
     */
    public static String getErrorMessage(String replyString) {
        String returnMessage = replyString;
        try {
            JSONObject jobJSONObject = new JSONObject(replyString);
            String errorContents = jobJSONObject.getString(IHttpResponse.JSON_NAMES.data.name());
            if (errorContents != null) {
                jobJSONObject = new JSONObject(errorContents);
                String message = jobJSONObject.getString(IHttpResponse.JSON_NAMES.message.name());
                if (message != null) {
                    returnMessage = message;
                } else {
                    returnMessage = errorContents;
                }
            }
        } catch (Throwable tx) {
            tx.printStackTrace();
            returnMessage = replyString;
        }
        return returnMessage;
    }

    /**
     * Runs on the main thread after doInBackground, but AsyncTask skips it when the task was
     * cancelled.
     */
    @Override
    protected void onPostExecute(IHttpResponse result) {
        finalExecute(result);
    }

    /**
     * Package-private, so it can be called directly with a result. A null result reaches the
     * failure callback as a generic Exception; a non-null result goes to it only when an exception
     * is set.
     */
    void finalExecute(IHttpResponse result) {

        if (result != null) {
            logResponse(result);
        } else {
            ArloLog.d(TAG, "No result", false, arloContext);
        }

        if (listener != null) {
            if ((result != null) && (result.getException() == null)) {
                listener.onHttpCallCompleted(result);
            } else {
                listener.onHttpCallFailed((result == null) ? new Exception("Uknown Error") : result.getException());
            }
        }
    }

    /**
     * Only takes effect before the task runs, since doInBackground reads the field.
     */
    public void setCustomUrl(String customUrl){
        this.customUrl = customUrl;
    }

    /**
     * Wraps executeOnExecutor. If starting fails, for example on a task that was already executed,
     * the error is logged, null is returned and the listener is not notified.
     */
    public final AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> Internal_executeOnExecutor (Executor exec, VuezoneHttpRequest request) {
        AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> t = null;
        try {
            t = super.executeOnExecutor(exec, request);
        } catch (Throwable e) {
            ArloLog.w(TAG, "Error Starting Thread", e, false, arloContext);
            if (e.getMessage() != null) {
                ArloLog.w(TAG, e.getMessage(), e, false, arloContext);
            }
            e.printStackTrace();
        }
        return t;
    }

    public void setAutoLogoutEnabled(boolean isAutoLogoutEnabled) {
        this.isAutoLogoutEnabled = isAutoLogoutEnabled;
    }

    /**
     * The reason codes are 1000 for a 503 and 1002 for a 401. This runs on the background thread.
     */
    private void onLogoutCriticalResponse(int reason, String message) {
        if (isAutoLogoutEnabled) {
            getFatalLogoutHandler().handleFatalLogout(reason, message);
        } else {
            ArloLog.w(TAG, "Logout event suppressed: " + message, null, false, arloContext);
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancel, so the listener gets onCancelled
     * and no completion callback.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if(listener != null) {
            listener.onCancelled();
        }
    }

    /**
     * An inner class, so isCancelled and arloContext in run belong to the enclosing task. Here
     * that is also the parent passed in.
     */
    public class InterruptThread implements  Runnable {
        VuezoneHttpClient parent;
        HttpsURLConnection con;
        int iTimeoutMS;
        /**
         * When true, a timeout sets an exception on the parent's response before disconnecting;
         * when false, the watchdog only disconnects.
         */
        boolean bThrowRoot = false;

        public InterruptThread(VuezoneHttpClient par, HttpsURLConnection cC, int iTO) {
            parent = par;
            con = cC;
            iTimeoutMS = iTO;
        }

        public InterruptThread(VuezoneHttpClient par, HttpsURLConnection cC, int iTO, boolean bThrow) {
            this(par,cC, iTO);
            bThrowRoot = bThrow;
        }

        @Override
        public void run() {
// Wait until done
            try {
                // future.cancel(true) or shutdownNow interrupts this sleep, and the
                // InterruptedException ends the watchdog quietly. The resource string is formatted
                // with the timeout in milliseconds.
                Thread.sleep(iTimeoutMS);
                // Checks whether the enclosing task was cancelled, not the future.
                if(!isCancelled() && con != null) {
                    ArloLog.w(TAG, "Connect Failed, took longer than " + String.valueOf(iTimeoutMS), null, false, arloContext);
                    ArloLog.w(TAG, "For: " + parent.fullUrl, null, false, arloContext);
                    if (bThrowRoot) {
                        String sMsg = AppSingleton.getInstance().getResources().getString(R.string.status_timeout_no_response);
                        String sFormat = String.format(sMsg, iTimeoutMS);
                        parent.response.setException(new ArloUnreachableException(sFormat.toString()));
                        con.disconnect();
                    } else {
                        con.disconnect();
                    }
                }
            } catch (InterruptedException eX) {
// Thread Finished
            } catch (Throwable t) {
                    ArloLog.w(TAG, "Exception , thread cancelled" + t.getMessage(), t, false, arloContext);

            }
        }
    }

    public ArloContext getArloContext() {
        return arloContext;
    }

    /**
     * Set in doInBackground just before connect.
     */
    long startTime;

    /**
     * NONE logs nothing. ENDPOINT logs the method and URL. HEADER adds every header with
     * credentials masked. BODY also adds the stored body. At every level except NONE, the
     * transaction id is logged at info level.
     */
    private void logRequest(VuezoneHttpRequest request, HttpsURLConnection httpConnection) {

        if (getLogLevel() == LogLevel.NONE) return;

        String message = "--> " + httpConnection.getRequestMethod() + " " + httpConnection.getURL().toString();

        if (getLogLevel().isAtLeast(LogLevel.HEADER)) {
            // Each header becomes "name: values", or "***" when the header is sensitive, and every
            // entry starts on a new line.
            message += "\n" + Stream.of(httpConnection.getRequestProperties().entrySet())
                    .map(stringListEntry -> new android.util.Pair<>(stringListEntry.getKey(),
                            isSensitiveHeader(stringListEntry.getKey()) ? "***" : CollectionKt.joinToString(stringListEntry.getValue())))
                    .collect(StringBuilder::new, (stringBuilder, stringStringPair) -> {
                        String str = stringStringPair.first + ": " + stringStringPair.second;
                        stringBuilder.append("\n").append(str);
                    });
        }

        if (getLogLevel().isAtLeast(LogLevel.BODY) && request.getBody() != null) {
            message += "\n\n" + request.getBody();
        }

        // Several values are joined with ";". An absent header gives an empty string.
        List<String> transactionIds = httpConnection.getRequestProperties().get(HEADER_TRANS_ID);
        String transactionIdString = transactionIds != null && !transactionIds.isEmpty() ? String.join(";", transactionIds) : "";
        ArloLog.i(TAG, "HttpClient. Request. " + HEADER_TRANS_ID + ": " + transactionIdString, false, arloContext);
        ArloLog.d(TAG, "HttpClient. Request. Message: " + message, false, arloContext);
    }

    // Headers carrying credentials are masked in the request log
    private static boolean isSensitiveHeader(String name) {
        // Names are compared ignoring case, so "cookie" or "AUTHORIZATION" are masked as well.
        return "Authorization".equalsIgnoreCase(name) || "Cookie".equalsIgnoreCase(name)
                || "registrationToken".equalsIgnoreCase(name);
    }

    /**
     * Any exception while building the message, such as a missing request, is caught and logged,
     * so it cannot stop finalExecute from calling the listener.
     */
    private void logResponse(IHttpResponse response) {
        if (getLogLevel() == LogLevel.NONE) return;
        try {
            String message = "<-- " +
                    response.getRequest().getRequest().name() + " " +
                    response.getRequest().getUrl() + "\n" +
                    response.getResponseCode();

            if (getLogLevel().isAtLeast(LogLevel.BODY)) {
                message += "\n" + response.getBody();
            }
            if (response.getRequest().getParameters() == null) {
                ArloLog.i(TAG, "HttpClient. Response. " + "Parameters is null. " + " ResponseCode: " + response.getResponseCode(), false, arloContext);
            } else {
                // Reads back the eventId added by setupTrackingParameters. It is null when no
                // transaction id was present.
                String eventIdString = response.getRequest().getParameters().get(PARAM_TRANS_ID);
                ArloLog.i(TAG, "HttpClient. Response. " + PARAM_TRANS_ID + ": " + eventIdString + " ResponseCode: " + response.getResponseCode(), false, arloContext);
            }
            ArloLog.d(TAG, "HttpClient. Response. Message: " + message, false, arloContext);
        } catch (Exception e) {
            ArloLog.w(TAG, "Caught an exception when logging http response.", e, true);
        }
    }

    /**
     * Static lookups through the provider set by initialize. Without it, this throws
     * NullPointerException.
     */
    private static FatalLogoutHandler getFatalLogoutHandler() {
        return httpModuleProvider.getHttpModule().getFatalLogoutHandler();
    }

    private static LogLevel getLogLevel() {
        return httpModuleProvider.getHttpModule().getLogLevel();
    }

    /**
     * isAtLeast compares ordinals, so the order of the constants is the order of verbosity.
     * Example: BODY.isAtLeast(HEADER) is true because 3 ≥ 2, and reordering the constants would
     * change what gets logged.
     */
    public enum LogLevel {
        NONE, ENDPOINT, HEADER, BODY;

        private boolean isAtLeast(LogLevel logLevel) {
            return this.ordinal() >= logLevel.ordinal();
        }
    }

}
