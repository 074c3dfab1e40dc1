/*
 * Frameless full-screen dialog that shows an optional title and a web page, with a progress bar
 * visible while a page loads. newInstance stores the title and address in the arguments, and
 * onCreate reads them. onCreateView binds the views, tints the spinner, enables JavaScript and
 * loads the page with an Accept-Language header taken from the app's language. The back control
 * steps back through the page history and dismisses the dialog only when there is no history left.
 */
package com.lansalor.app.setup.widget;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.lansalor.app.R;
import com.lansalor.devices.utils.LocaleChangeReceiver;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen dialog showing a title and a web page.
 */

public class PopupWebDialog extends DialogFragment {

    /**
     * Argument keys written by newInstance and read in onCreate.
     */
    private static final String TITLE = "PopupWebDialog.TITLE";
    private static final String URL = "PopupWebDialog.URL";

    private ArloTextView mTitleTextView;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    private String mTitle;
    private String mUrl;

    public static PopupWebDialog newInstance(String title, String url) {
        PopupWebDialog dialog = new PopupWebDialog();

        Bundle b = new Bundle(2);
        b.putString(URL, url);
        b.putString(TITLE, title);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);

        // getArguments is only filled when the dialog is built through newInstance.
        mTitle = getArguments().getString(TITLE);
        mUrl = getArguments().getString(URL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setup_popup_web_dialog, null);

        mWebView = (WebView) view.findViewById(R.id.setup_popup_web_webview);
        mProgressBar = (ProgressBar) view.findViewById(R.id.setup_popup_web_progressbar);
        mTitleTextView = (ArloTextView) view.findViewById(R.id.setup_text_title);

        view.findViewById(R.id.setup_image_back).setOnClickListener(v -> onBackPressed());

        if (mTitle != null) {
            mTitleTextView.setText(mTitle);
            mTitleTextView.setVisibility(View.VISIBLE);
        } else {
            mTitleTextView.setVisibility(View.GONE);
        }

        // mutate gives this bar its own drawable, so the tint does not reach other bars sharing
        // the same drawable; the tinted copy is also set as the progress drawable.
        final Drawable d = mProgressBar.getIndeterminateDrawable().mutate();
        d.setColorFilter(AttrUtil.getColorFromAttr(getActivity(), ir.mahdi.mzip.R.attr.colorAccent), PorterDuff.Mode.SRC_IN);
        mProgressBar.setProgressDrawable(d);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page start and page finish drive the progress bar; other navigation events keep the
        // default handling.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onLoading(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onLoading(false);
            }
        });

        // The header is passed with this loadUrl call only.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Accept-Language", LocaleChangeReceiver.getLanguage());

        mWebView.loadUrl(mUrl, extraHeaders);

        return view;
    }

    private void onLoading(boolean isLoading) {
        mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Private helper, not an Activity callback; only the back control calls it.
     */
    private void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            PopupWebDialog.this.dismiss();
        }
    }
}
