/*
 * Shows a web page in a WebView, loading either a URL from the intent, sent with an
 * Accept-Language header, or an HTML string. A WebViewClient tracks loading and redirects through
 * two shared flags. Each page start or finish rebuilds the options menu, which offers back,
 * refresh and forward only when they apply. The hardware back key walks back through the WebView
 * history before leaving. Subclasses replace setup to install their own client and can call
 * clearCookies.
 */
package com.lansalor.app.activity;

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
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.utils.LocaleChangeReceiver;

import java.util.HashMap;

public class WebFrameActivity extends AppCompatActivity {
  private final String TAG = WebFrameActivity.class.getSimpleName();

  public static final String URL_BUNDLE_KEY = "URL";

  WebView webView;
  String sURL = null;                                 // loaded one
  /**
   * True only after a page finishes with no redirect pending; the refresh menu item depends on it.
   */
  boolean loadingFinished = false;
  /**
   * Set when a new URL is requested before the previous load finished, so the next onPageFinished
   * does not mark loading complete.
   */
  boolean redirect = false;
  String sContent = null;                             // non-null for string loading
  private View progressBar;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.web_frame_activity);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    progressBar = findViewById(R.id.progressBar);

    Intent intent = getIntent();
    sURL = intent.getStringExtra(URL_BUNDLE_KEY);
    sContent = intent.getStringExtra("Content");

    webView = (WebView) findViewById(R.id.webView);
    // Runs after webView is assigned and before any load starts, so the client receives the first
    // page's events.
    setup();

    // A URL takes priority over content when both extras are present; with neither, the view stays
    // empty.
    if (sURL != null) {
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("Accept-Language", LocaleChangeReceiver.getLanguage());
      webView.loadUrl(sURL, map);
    } else if (sContent != null) {
      webView.loadDataWithBaseURL(null, sContent, "text/html; charset=utf-8", "UTF-8", null);
    }
  }

  protected void setup() {
    webView.setWebViewClient(new WebViewClient() {
      // Each navigation is loaded again by hand in this same WebView and reported as handled; a
      // request that arrives mid-load counts as a redirect.
      @Override public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        if (!loadingFinished) {
          redirect = true;
        }

        loadingFinished = false;
        webview.loadUrl(url);
        return true;
      }

      @Override public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        setLoading(true);
        loadingFinished = false;
        invalidateOptionsMenu();
        closeOptionsMenu();
      }

      // Example: page A starts, and a link to B is requested before A finishes, so redirect
      // becomes true. A's finish leaves loadingFinished false and clears redirect. B's finish then
      // sets loadingFinished true and refreshes the menu.
      @Override public void onPageFinished(WebView webview, String url) {
        setLoading(false);

        if (!redirect) {
          loadingFinished = true;
          invalidateOptionsMenu();
          closeOptionsMenu();
        }

        if (!loadingFinished || redirect) {
          redirect = false;
        }
      }
    });
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setAllowFileAccess(false);
    // Disable the browser cache
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {



    super.onCreateOptionsMenu(menu);


    // Ids 1, 2 and 3 are matched in onOptionsItemSelected; onPrepareOptionsMenu rebuilds this list
    // each time.
    menu.add(0, 1, 0, getString(R.string.webview_back));
    menu.add(0, 2, 0, getString(R.string.webview_refresh));
    menu.add(0, 3, 0, getString(R.string.webview_forward));

    return true;
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {


    // Rebuilds the items so only available actions show: back needs history, refresh needs a
    // finished load, and forward needs forward history.
    menu.clear();

    if (webView.canGoBack()) {
      menu.add(0, 1, 0, getString(R.string.webview_back));
    }

    if (loadingFinished) {
      menu.add(0, 2, 0, getString(R.string.webview_refresh));
    }

    if (webView.canGoForward()) {
      menu.add(0, 3, 0, getString(R.string.webview_forward));
    }

    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case 1:
        webView.goBack();
        return true;
      case 2:
        webView.reload();
        return true;
      case 3:
        webView.goForward();
        return true;
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return false;
    }
  }


  /**
   * The back key first moves back through page history and uses normal handling only when there is
   * none.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
      webView.goBack();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }


  /**
   * Shows either the progress indicator or the WebView, never both at once.
   */
  void setLoading(boolean value) {
    if (value) {
      webView.setVisibility(View.GONE);
      progressBar.setVisibility(View.VISIBLE);
    } else {
      progressBar.setVisibility(View.GONE);
      webView.setVisibility(View.VISIBLE);
    }
  }

  protected void clearCookies() {
    int currentapiVersion = Build.VERSION.SDK_INT;
    // From API 22, cookies are removed through CookieManager and flushed; older versions use
    // CookieSyncManager around the removal of all cookies and session cookies.
    if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      ArloLog.d(TAG, "Using clearCookies code for API >=" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1), true);
      CookieManager.getInstance().removeAllCookies(null);
      CookieManager.getInstance().flush();
    } else {
      ArloLog.d(TAG, "Using clearCookies code for API <" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1), true);
      CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
      cookieSyncMngr.startSync();
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.removeAllCookie();
      cookieManager.removeSessionCookie();
      cookieSyncMngr.stopSync();
      cookieSyncMngr.sync();
    }
  }
}
