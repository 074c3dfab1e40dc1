/*
 * Activity that shows either a URL or an HTML string in a WebView, with a progress view covering
 * it while pages load and an options menu for back, refresh and forward. onCreate reads the intent
 * extras, installs the WebViewClient through setup, and then loads. The client's callbacks keep
 * the loadingFinished and redirect flags, which decide whether refresh is offered. Each page
 * start, and each finish that is not cut short by a redirect, invalidates the menu so that
 * onPrepareOptionsMenu rebuilds it from the WebView's history and those flags.
 */
package com.lansalor.app.youtube;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.lansalor.app.R;
import com.lansalor.app.utils.LocaleChangeReceiver;
import com.lansalor.app.utils.extension.activity.ActivityKt;
import com.lansalor.logger.ArloLog;

import java.util.HashMap;
import java.util.Map;

public class WebFrameActivity extends AppCompatActivity
{
    private final String TAG = WebFrameActivity.class.getSimpleName();
    /**
     * Intent extra key for the page address; when it is present it takes priority over the Content
     * extra that holds raw HTML.
     */
    public static final String URL_BUNDLE_KEY = "URL";

    WebView webView;
    String sURL = null;
    private View progressBar;
    /**
     * True only after a page finished without an intervening redirect; it decides whether the
     * refresh item is offered.
     */
    boolean loadingFinished = false;
    /**
     * Set when a new URL is requested before the current load finished, so that the earlier load's
     * finish is not treated as complete.
     */
    boolean redirect = false;
    String sContent = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The system UI flags are set on the decor view before super.onCreate runs.
        getWindow().getDecorView().setSystemUiVisibility(ActivityKt.createNavigationAndStatusBarStyleFlags(this));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_frame_activity);
        if (this.getSupportActionBar() != null)
        {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        progressBar = findViewById(com.lansalor.commonaccount.R.id.progressBar);
        Intent intent = getIntent();
        sURL = intent.getStringExtra(URL_BUNDLE_KEY);
        sContent = intent.getStringExtra("Content");
        webView = (WebView) findViewById(com.lansalor.privacycenter.R.id.webView);
        // The client must be installed before any load starts so that its callbacks see the first
        // page.
        setup();

        if(sURL != null)
        {
            Map<String, String> extraHeaders = new HashMap<>();
            // The app language is sent as Accept-Language only with this first request; links
            // loaded later through the client go without it.
            extraHeaders.put("Accept-Language", LocaleChangeReceiver.getLanguage());
            webView.loadUrl(sURL, extraHeaders);
        }
        else if(sContent != null)
        {
            // When no URL is given, the HTML extra is loaded as UTF-8 with no base URL; with
            // neither extra, nothing is loaded.
            webView.loadDataWithBaseURL(null, sContent, "text/html; charset=utf-8", "UTF-8", null);
        }
    }

    protected void setup()
    {
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Load the URL that the user clicked on.
                if (!loadingFinished)
                {
                    // A request that arrives before the current page finished counts as a
                    // redirect.
                    redirect = true;
                }

                loadingFinished = false;
                // Every link is loaded inside this same WebView, and returning true keeps the
                // default handling from loading it a second time.
                view.loadUrl(url);

                //Return true if the host application wants to leave the current WebView and handle the url itself, otherwise return false.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap Icon)
            {
                // Each start hides the WebView behind the progress view and withdraws the refresh
                // item until loading finishes.
                setLoading(true);
                loadingFinished = false;
                invalidateOptionsMenu();
                closeOptionsMenu();
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                setLoading(false);
                // Trace: page A starts and requests B before finishing, which sets redirect. If
                // A's finish then arrives, it leaves loadingFinished false. B's finish then marks
                // it true and brings back refresh.
                if (!redirect)
                {
                    loadingFinished = true;
                    invalidateOptionsMenu();
                    closeOptionsMenu();
                }

                // This clears redirect whenever it was set, so redirect is false after every
                // finish.
                if (!loadingFinished || redirect)
                {
                    redirect = false;
                }
            }
        });
        // JavaScript is on, file access is off, and the cache is bypassed so that each load
        // fetches from the network.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Item ids 1, 2 and 3 stand for back, refresh and forward here, in onPrepareOptionsMenu
        // and in onOptionsItemSelected.
        menu.add(Menu.NONE, 1, 0, getString(R.string.webview_back));
        menu.add(Menu.NONE, 2, 0, getString(R.string.webview_refresh));
        menu.add(Menu.NONE, 3, 0, getString(R.string.webview_forward));
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The menu is rebuilt from scratch each time: back and forward appear only when the
        // WebView has that history, and refresh only after a finished load.
        menu.clear();
        if(webView.canGoBack())
            menu.add(Menu.NONE, 1, 0, getString(R.string.webview_back));
        if(loadingFinished)
            menu.add(Menu.NONE, 2, 0, getString(R.string.webview_refresh));
        if (webView.canGoForward())
            menu.add(Menu.NONE, 3, 0, getString(R.string.webview_forward));
        return  true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            case android.R.id.home:
                // The up arrow leaves through the activity's back handling rather than the WebView
                // history.
                onBackPressed();
                return true;
            case 1:
                webView.goBack();
                return true;
            case 2:
                webView.reload();
                return true;
            case 3:
                webView.goForward();
                return  true;
            default:
                return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key walks the WebView history first and leaves the activity only when there is
        // no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (webView.canGoBack())
            {
                webView.goBack();

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    void setLoading(boolean loading)
    {
        // The WebView and the progress view are always shown one at a time.
        if(loading)
        {
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    protected void clearCookies()
    {

        // API 22 and later remove the cookies asynchronously with no callback and then flush the
        // cookie store to storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) // Lollipop MR1 & up - use new code
        {
            ArloLog.d(TAG, "Using clearCookies code for API >=" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1), true);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        }
        else // below Lollipop MR1 - use deprecated stuff
        {
            ArloLog.d(TAG, "Using clearCookies code for API <" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1), true);

            //noinspection deprecation
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
            // Older releases wrap the removal in a CookieSyncManager session and sync at the end
            // so that the removal is saved.
            cookieSyncMngr.startSync();

            //noinspection deprecation
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

}
