/*
 * Shows the account subscription screen. After a data model check, it either reveals a static
 * instructions panel or loads a subscription web page into a WebView, using a URL built from the
 * chosen AccountClientFlow and the model's token, payment ID and country code. The WebViewClient
 * checks each URL: ones ending in LaunchInExternalBrowser open outside the app, and finished pages
 * ending in closeClient or returnToApp leave the fragment. Back presses and the toolbar back arrow
 * first walk the WebView history, then fall through to the fragment's own back step. Request tasks
 * live in static fields shared by the whole class, and onPause cancels and clears every one that
 * is non-null.
 */
package com.lansalor.app.settings;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.lansalor.app.R;
import com.lansalor.app.data.utils.ArloDataModelIntegrityChecker;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BuildConfigUtilsKt;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.HardwareUtils;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.swrve.SwrveEventName;
import com.lansalor.app.utils.SwrveUtils;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.LocaleChangeReceiver;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.ArloToolbar;

import java.util.HashMap;

public class SettingsSubscriptionFragment extends SettingsBaseFragment implements AdapterView.OnItemClickListener
{
    private static final String TAG = SettingsSubscriptionFragment.class.getSimpleName();

    /**
     * These are static, so they outlive any one instance. onPause cancels each non-null task with
     * interruption and resets it to null, no matter which instance stored it.
     */
    public static AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> recycleAllUnlockedFilesTask = null;
    public static AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> locateDeviceTask = null;
    public static AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getServicePlanLevelTask = null;
    public static AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> updateAutoRenewFlagTask = null;
    public static AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getDeviceSupport = null;
    public static AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getServiceOffersTask = null;
    public static AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> billingTask = null;
    public static AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getArloSmartTask = null;

    private boolean onPaused = false;
    private View mainView;

    private boolean loadingFinished;
    private WebView webView;
    private AccountClientFlow subscriptionFlow;
    /**
     * Device list callback. On failure it only logs a warning, then still leaves the screen and
     * fires REFRESH_SELECTION, so the selection refreshes either way. onPause removes it from
     * DevicesFetcher.
     */
    private final IAsyncResponseProcessor getDevicesResponseProcessor = (success, errorCode, errorMessage) -> {
        if (!success)
        {
            ArloLog.w(TAG_LOG, "Error Getting New Device List after Service Change");
        }
        onBack();
        VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.REFRESH_SELECTION);
    };
    /**
     * Request code passed to startActivityForResult whenever a page is sent to an external
     * browser.
     */
    private int resultRequestCode = 0;
    /**
     * Cleared once the fragment starts leaving, either through toolbar back with no history or on
     * a closeClient/returnToApp page. After that isWebViewCanGoBack reports false, so a late back
     * press cannot move the WebView while the fragment exits.
     */
    private boolean isWebViewBackEnabled = true;

    public SettingsSubscriptionFragment()
    {
        super(R.layout.settings_subscription);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        onPaused = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        onPaused = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Returns no view when the check fails. Flow selection and web setup are then skipped, and
        // mainView stays unset.
        if (!new ArloDataModelIntegrityChecker().isDataModelSolid())
        {
            ArloLog.e(TAG, "onCreateView. check DataModelIntegrityChecker. DataModel is not solid", null, true);
            return null;
        }

        final View view = super.onCreateView(inflater, container, savedInstanceState);

        if (getArguments() != null)
        {
            // The caller's flow decides which URL getAccountUrl builds. A missing bundle or key
            // leaves this null and falls to the settings default below.
            subscriptionFlow = (AccountClientFlow)getArguments().getSerializable("com.lansalor.app.SUBSCRIPTION_FLOW_TYPE");
        }

        if (subscriptionFlow == null)
        {
            // Settings flow by default
            subscriptionFlow = new AccountClientFlow.SettingsDefault();
        }

        AppSingleton.getInstance().sendViewGA("Subscription");

        // The device check picks one layout: the instructions panel, or the payment WebView, which
        // also starts loading straight away.
        if (HardwareUtils.isAmazonDevice())
        {
            showSubscriptionInstructions(view);
        }
        else
        {
            showPaymentInWebView(view);
        }

        mainView = view;
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        SwrveUtils.sendSwrveEvent(SwrveEventName.SUBSCRIPTION_EVENT);
    }

    @SuppressWarnings("deprecation")
    private boolean isNightModeOn()
    {
        // Masks uiMode down to its night bits and compares them with UI_MODE_NIGHT_YES, so
        // NIGHT_NO and NIGHT_UNDEFINED both count as day.
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    private void showPaymentInWebView(View view)
    {
        final RelativeLayout webViewLayout = view.findViewById(R.id.settings_subscription_webview);
        final LinearLayout subscriptionLayout = view.findViewById(R.id.subscription_layout);
        webView = view.findViewById(R.id.webView);

        if(isNightModeOn()) {
            // Dark mode is requested only when the strategy feature exists. The strategy is set to
            // web-theme darkening only before FORCE_DARK is switched on, so the page's own dark
            // styling is used rather than the WebView recolouring it.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                WebSettingsCompat.setForceDarkStrategy(webView.getSettings(), WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY);
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                }
            } else {
                ArloLog.w(TAG, "Can't set dark theme on for WebView as FORCE_DARK_STRATEGY is not supported.");
            }
        }

        webViewLayout.setVisibility(View.VISIBLE);
        subscriptionLayout.setVisibility(View.GONE);
        // The WebView stays hidden behind the progress dialog until onPageFinished makes it
        // visible.
        webView.setVisibility(View.GONE);

        getProgressDialogManager().showProgress();
        LoadWebControl();
    }

    private void showSubscriptionInstructions(View view)
    {
        final RelativeLayout webViewLayout = view.findViewById(R.id.settings_subscription_webview);
        final LinearLayout subscriptionLayout = view.findViewById(R.id.subscription_layout);

        webViewLayout.setVisibility(View.GONE);
        subscriptionLayout.setVisibility(View.VISIBLE);
    }

    private String getAccountUrl()
    {
        // LoadWebControl skips loading entirely when this returns null.
        return subscriptionFlow.getUrl(VuezoneModel.getToken(), VuezoneModel.getPaymentID(), VuezoneModel.getCountryCode());
    }

    @Override
    protected boolean requiresFullScreen()
    {
        // Full screen is used only with the WebView layout, where the toolbar is hidden as well.
        return !HardwareUtils.isAmazonDevice();
    }

    private void handleToolbarBackClick()
    {
        // Toolbar back first steps back through page history. Only when there is none does it
        // clear the back flag and leave the fragment.
        if (isWebViewCanGoBack())
        {
            webView.goBack();
        }
        else
        {
            //disable webView back action before fragment back
            isWebViewBackEnabled = false;
            onBack();
        }
    }

    public boolean isWebViewCanGoBack()
    {
        // False when the back flag is cleared, when webView was never set because the instructions
        // layout was shown, or when there is no history.
        return isWebViewBackEnabled && webView != null && webView.canGoBack();
    }

    @Override
    public boolean onBackPressed()
    {
        // Returning true means the WebView consumed the press. Returning false lets the caller
        // handle the back press itself.
        if (isWebViewCanGoBack())
        {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar)
    {
        super.initArloToolBar(arloToolbar);
        arloToolbar.setTitle(com.lansalor.commonresources.R.string.account_settings_label_subscription);
        // The toolbar is visible only with the instructions panel, which matches
        // requiresFullScreen.
        arloToolbar.setVisibility(HardwareUtils.isAmazonDevice() ? View.VISIBLE : View.GONE);
        arloToolbar.setBackClickListener(() -> handleToolbarBackClick());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
    }

    @Override
    public void onPause()
    {
        super.onPause();
        onPaused = true;

        // Cancelling billingTask or getDeviceSupport also hides the progress dialog. The other
        // tasks are only cancelled and cleared.
        if (billingTask != null)
        {
            billingTask.cancel(true);
            ArloLog.d(TAG_LOG, "Stopped Billing Process in onPause");
            getProgressDialogManager().hideProgress();
            billingTask = null;
        }
        if (recycleAllUnlockedFilesTask != null)
        {
            recycleAllUnlockedFilesTask.cancel(true);
            recycleAllUnlockedFilesTask = null;
        }
        if (locateDeviceTask != null)
        {
            locateDeviceTask.cancel(true);
            locateDeviceTask = null;
        }
        if (getServicePlanLevelTask != null)
        {
            getServicePlanLevelTask.cancel(true);
            getServicePlanLevelTask = null;
        }

        if (updateAutoRenewFlagTask != null)
        {
            updateAutoRenewFlagTask.cancel(true);
            updateAutoRenewFlagTask = null;
        }

        if (getServiceOffersTask != null)
        {
            getServiceOffersTask.cancel(true);
            getServiceOffersTask = null;
        }

        if (getDeviceSupport != null)
        {
            getDeviceSupport.cancel(true);
            getDeviceSupport = null;
            getProgressDialogManager().hideProgress();
        }

        if (getArloSmartTask != null)
        {
            getArloSmartTask.cancel(true);
            getArloSmartTask = null;
        }

        DevicesFetcher.removeDevicesResponseListener(getDevicesResponseProcessor);
        // The singleton is flagged as devices changed on every pause, whether or not any task was
        // running.
        AppSingleton.getInstance().setDevicesChanged(true);
    }

    /**
     * Must run after showPaymentInWebView assigns webView. Clients and settings are installed and
     * the cache and history cleared before the account URL is loaded.
     */
    private void LoadWebControl()
    {
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString)
            {
                boolean externalUrl = false;

                // A link ending in LaunchInExternalBrowser opens through an ACTION_VIEW intent,
                // and returning true stops the WebView from loading it. Any other link loads in
                // place.
                if (urlNewString.endsWith("LaunchInExternalBrowser"))
                {
                    externalUrl = true;
                    ArloLog.d(TAG, "Override Launching external browser for:" + urlNewString);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                    startActivityForResult(intent, resultRequestCode);
                }

                return externalUrl;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // Any load error hides the progress dialog. While the fragment is attached to an
                // activity, it reports either a no-internet message or a server problem message,
                // depending on the network check.
                getProgressDialogManager().hideProgress();

                if (getActivity() != null)
                {
                    if (!NetworkUtils.getInstance().isInternetAvailable())
                    {
                        VuezoneModel.reportUIError(null, getString(com.lansalor.commonresources.R.string.error_no_internet_connection));
                    }
                    else
                    {
                        VuezoneModel.reportUIError(null, getString(com.lansalor.commonresources.R.string.login_server_problem_no_data));
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                loadingFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                try
                {
                    // Reaching the subscription page wipes history, so back from there leaves the
                    // fragment instead of returning to earlier pages.
                    if (url.contains("/settings/subscription"))
                    {
                        webView.clearHistory();
                    }
                    getProgressDialogManager().hideProgress();
                    webView.setVisibility(View.VISIBLE);

                    // Applies the external-browser rule to URLs that reach the finished stage
                    // without going through shouldOverrideUrlLoading, such as the one passed to
                    // loadUrl.
                    if (url.endsWith("LaunchInExternalBrowser"))
                    {
                        ArloLog.d(TAG, "onPageFinished Launching external browser for:" + url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivityForResult(intent, resultRequestCode);
                    }
                    else if (url.endsWith("closeClient") || url.endsWith("returnToApp"))
                    {
                        // Return to native code and dismiss the web payment
                        ArloLog.d(TAG_LOG, "exiting closeClient clicked");
                        isWebViewBackEnabled = false;

                        // onBack is posted to the main looper rather than called inline, so the
                        // fragment leaves only after this WebView callback returns.
                        new Handler(Looper.getMainLooper()).post(SettingsSubscriptionFragment.this::onBack);
                    }
                }
                catch (Throwable e)
                {
                    // Failures here are logged only when they carry a message. In every case they
                    // are swallowed, so the page stays as it is.
                    if (e.getMessage() != null)
                    {
                        ArloLog.d("Error Loading Web Page", e.getMessage());
                    }
                }
            }
        });

        // Page console output goes to the log only when this flag is on. Returning true marks each
        // message as handled.
        if(FeatureAvailability.isWebViewConsoleLoggingEnabled()) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    ArloLog.d("AccountClient", "Console: " + cm.message() + " -- From line "
                            + cm.lineNumber() + " of "
                            + cm.sourceId());
                    return true;
                }
            });
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        //Do not cache results
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);

        String url = getAccountUrl();
        if (FeatureAvailability.isPaymentLoggingEnabled())
        {
            ArloLog.d("URL for Payment:", url);
        }

        // Accept-Language carries the current app locale and Authorization carries the model
        // token. Both headers apply to this load request.
        if (url != null)
        {
            HashMap<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Accept-Language", LocaleChangeReceiver.getLanguage());
            extraHeaders.put("Authorization", VuezoneModel.getToken());
            webView.loadUrl(url, extraHeaders);
            if (BuildConfigUtilsKt.isInHouseBuild())
            {
                ArloLog.d("AccountClient", "URL: " + url);
            }
        }
    }
}
