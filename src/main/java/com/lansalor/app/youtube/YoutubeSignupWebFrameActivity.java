/*
 * Shows a web sign-up flow in a WebView. Once navigation reaches a URL that begins with the
 * success URL passed in the intent, it starts YouTubeUploadService with the upload data from the
 * same intent and closes itself. The WebViewClient keeps the parent's loading, finished and
 * redirect flags current so the options menu is refreshed when a real page finishes, not on
 * intermediate redirects.
 */
package com.lansalor.app.youtube;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lansalor.web.viewer.WebActivity;

public class YoutubeSignupWebFrameActivity extends WebActivity {

    private String urlSuccessful;
    private UploadData uploadData;
    /**
     * Guards against starting the service twice if another page start with a matching URL arrives
     * before finish takes effect.
     */
    private boolean isServiceStarted = false;

    @Override
    protected void setup(){
        Intent intent = getIntent();
        urlSuccessful = intent.getStringExtra("URL_ACTION_SUCCESSFUL");
        uploadData = intent.getParcelableExtra("VIDEO_DATA");
        getWebView().setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url)
            {
                if (!isLoadingFinished()) {
                    // Page is redirecting when onPageFinished wasn't called yet
                    setRedirect(true);
                }
                // Marks the new navigation as unfinished, so a further override before
                // onPageFinished is also treated as a redirect.
                setLoadingFinished(false);
                return false; // let the WebView load the URL itself
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                setLoading(true);
                setLoadingFinished(false);
                // Checked at page start, so the success page is detected before it has loaded.
                checkUrlForSuccess(url);
                invalidateOptionsMenu();
                closeOptionsMenu();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setLoading(false);
                // During a redirect, loading stays unfinished and only the redirect flag is
                // cleared, so the menu updates wait for the final page.
                if (!isRedirect()) {
                    setLoadingFinished(true);
                    invalidateOptionsMenu();
                    closeOptionsMenu();
                }
                if (!isLoadingFinished() && isRedirect()) {
                    setRedirect(false);
                }
            }
        });

        // Clear web cache
        getWebView().clearCache(true);
        // Cache, history, form data and cookies are wiped so the sign-in page starts without state
        // from an earlier session.
        getWebView().clearHistory();
        getWebView().clearFormData();

        clearCookies();

        getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getWebView().getSettings().setJavaScriptEnabled(true);
        getWebView().getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void checkUrlForSuccess(String url){
        // Prefix match, so query strings or fragments after the success URL still count as
        // success.
        if (url.startsWith(urlSuccessful) && !isServiceStarted){
            startService(YouTubeUploadService.getStartUploadIntent(YoutubeSignupWebFrameActivity.this, uploadData));
            isServiceStarted = true;
            finish();
        }
    }

}
