/*
 * Runs a sign-in flow in the WebView after clearing cache, history, form data and cookies, with
 * DOM storage turned on. Each page start compares its URL with a success prefix taken from the
 * intent. On the first match, it starts the upload service with the bundled extras and closes the
 * activity.
 */
package com.lansalor.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lansalor.app.youtube.YouTubeUploadService;

public class YoutubeSignupWebFrameActivity extends WebFrameActivity {
  private boolean isServiceStarted;

  private String urlSuccessful;
  private Bundle youtubeUploadBundle;

  @Override protected void setup() {
    Intent intent = getIntent();
    urlSuccessful = intent.getStringExtra("URL_ACTION_SUCCESSFUL");
    youtubeUploadBundle = intent.getBundleExtra("UPLOAD_EXTRA");

    webView.setWebViewClient(new WebViewClient() {
      // Returning false lets the WebView load the URL itself, unlike the base client, which
      // reloads it by hand; the flags are still updated.
      @Override public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        if (!loadingFinished) {
          redirect = true;
        }

        loadingFinished = false;

        return false;
      }

      @Override public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        setLoading(true);
        loadingFinished = false;

        // Checked on every page start, so a redirect that passes through the success URL also
        // counts.
        checkUrlForSuccess(url);
        invalidateOptionsMenu();
        closeOptionsMenu();
      }

      @Override public void onPageFinished(WebView webview, String url) {
        setLoading(false);

        if (!redirect) {
          loadingFinished = true;
          invalidateOptionsMenu();
          closeOptionsMenu();
        }

        if (!loadingFinished && redirect) {
          redirect = false;
        }
      }
    });

    webView.clearCache(true);
    webView.clearHistory();

    // Clear form data info
    webView.clearFormData();

    // Clear Cookies
    clearCookies();

    // Disable the browser cache
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  private void checkUrlForSuccess(String url) {
    // isServiceStarted makes sure the service starts at most once, even if more matching pages
    // start before the activity finishes.
    if (url.startsWith(urlSuccessful) && !isServiceStarted) {
      Intent intent = new Intent(this, YouTubeUploadService.class);
      intent.putExtras(youtubeUploadBundle);
      startService(intent);

      isServiceStarted = true;

      finish();
    }
  }
}
