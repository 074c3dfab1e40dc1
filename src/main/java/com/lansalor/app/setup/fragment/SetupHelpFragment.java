/*
 * Shows a help article page in a web view inside the setup layout. It falls back to a static
 * description when the page model has no article URL. The web view client switches the progress
 * bar on when a page starts loading and off when it finishes. The request carries an
 * Accept-Language header taken from LocaleChangeReceiver.getLanguage().
 */
package com.lansalor.app.setup.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lansalor.app.R;
import com.lansalor.app.widget.WebViewAccelerated;
import com.lansalor.devices.utils.LocaleChangeReceiver;
import com.lansalor.ui.view.ArloTextView;

import java.util.HashMap;
import java.util.Map;

public class SetupHelpFragment  extends SetupSimpleFragment{

    ProgressBar progressBar;
    WebViewAccelerated webView;

    public SetupHelpFragment() {
        super();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fullScreenLayout = super.onCreateContentView(inflater, container, savedInstanceState);

        View contentView =  inflater.inflate(R.layout.setup_help_fragment, null);

        webView = (WebViewAccelerated) contentView.findViewById(R.id.setup_help_fragment_webview);
        progressBar = (ProgressBar) contentView.findViewById(R.id.setup_help_fragment_progressbar);

        // TextUtils.isEmpty treats both null and empty as no URL, so either case takes the
        // fallback branch.
        if(!TextUtils.isEmpty(setupPageModel.getKbArticleUrl())) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    setLoading(true);
                }

                public void onPageFinished(WebView view, String url) {
                    setLoading(false);
                }
            });

            Map<String, String> arloHeaders = new HashMap<>();
            arloHeaders.put("Accept-Language", LocaleChangeReceiver.getLanguage());
            webView.loadUrl(setupPageModel.getKbArticleUrl(), arloHeaders);
        } else {
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            ((ArloTextView) contentView.findViewById(R.id.setup_help_description)).setVisibility(View.VISIBLE);
        }
        setMainContentView(contentView);
        return fullScreenLayout;
    }

    void setLoading(boolean loading) {
        // INVISIBLE, not GONE, keeps the bar's space in the layout so the content does not shift
        // between loads.
        progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
    }
}
