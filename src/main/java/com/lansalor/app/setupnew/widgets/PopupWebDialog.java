/*
 * Shows a web page in a dialog with an optional title, a loading spinner and back navigation.
 * newInstance stores the title and URL as arguments and onCreate reads them back; onCreateView
 * builds the view, tints the spinner, enables JavaScript, ties page start and finish to the
 * spinner's visibility and loads the URL with an Accept-Language header. The back button steps
 * back through the WebView's history first and dismisses only when there is no page to return to.
 */
package com.lansalor.app.setupnew.widgets;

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

import androidx.core.content.ContextCompat;

import com.lansalor.app.R;
import com.lansalor.app.utils.LocaleChangeReceiver;
import com.lansalor.app.widget.ArloTextView;

import java.util.HashMap;

public class PopupWebDialog extends DialogFragment {

    /**
     * Argument keys prefixed with the class name so they stay apart from other keys.
     */
    private static final String TITLE = PopupWebDialog.class.getSimpleName()+".TITLE";
    private static final String URL = PopupWebDialog.class.getSimpleName()+".URL";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private ArloTextView mTitleTextView;
    private String mTitle;
    private String mUrl;

    public static PopupWebDialog newInstance(String title, String url) {

        PopupWebDialog dialog = new PopupWebDialog();
        Bundle args = new Bundle(2);
        args.putString(URL, url);
        args.putString(TITLE, title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // getArguments is only set by newInstance, so creating the fragment any other way leaves
        // it null here.
        mTitle = getArguments().getString(TITLE);
        mUrl = getArguments().getString(URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setup_popup_web_dialog, null);

        mWebView  = view.findViewById(R.id.setup_popup_web_webview);
        mProgressBar = view.findViewById(R.id.setup_popup_web_progressbar);
        mTitleTextView = view.findViewById(R.id.setup_text_title);
        view.findViewById(R.id.setup_image_back).setOnClickListener(v -> onBackPressed());

        if (mTitle != null) {
            mTitleTextView.setText(mTitle);
            mTitleTextView.setVisibility(View.VISIBLE);
            
        } else {
            mTitleTextView.setVisibility(View.GONE);
        }

        // mutate gives this bar its own drawable state, so the green tint does not spread to other
        // views sharing the same drawable.
        Drawable bar = mProgressBar.getIndeterminateDrawable().mutate();
        bar.setColorFilter(ContextCompat.getColor(getActivity(), R.color.arlo_green), PorterDuff.Mode.SRC_IN);
        mProgressBar.setProgressDrawable(bar);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page start shows the spinner and page finish hides it; both run for every page load,
        // including links followed inside the page.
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

        // The header map applies to this loadUrl call only, with the language taken from
        // LocaleChangeReceiver.getLanguage.
        HashMap<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Accept-Language", LocaleChangeReceiver.getLanguage());
        mWebView.loadUrl(mUrl, extraHeaders);

        return view;
    }

    private void onLoading(boolean isLoading) {
        mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Reached from the dialog's own back image, not from the system back key.
     */
    private void onBackPressed() {

        if (mWebView.canGoBack())
        {
            mWebView.goBack();
        } else {
            dismiss();
        }
    }
}
