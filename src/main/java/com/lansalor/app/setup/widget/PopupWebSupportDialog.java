/*
 * Shows a web page full-screen in a frameless dialog, with an optional title, a back button and a
 * progress bar that is visible while a page loads. newInstance packs the title and URL into the
 * fragment arguments, onCreate copies them into fields, and onCreateView builds the views and
 * starts the load, so the arguments must be set before the fragment is created. The back button
 * walks back through the WebView's history and dismisses the dialog only when there is no earlier
 * page.
 */
package com.lansalor.app.setup.widget;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lansalor.app.R;
import com.lansalor.devices.utils.LocaleChangeReceiver;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

import java.util.HashMap;

public class PopupWebSupportDialog extends DialogFragment {

    private static final String TITLE = "PopupWebSupportDialog.TITLE";
    private static final String URL = "PopupWebSupportDialog.URL";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private String mTitle;
    private String mUrl;
    private ArloTextView mTitleTextView;

    public static PopupWebSupportDialog newInstance(String title, String url) {
        PopupWebSupportDialog dialog = new PopupWebSupportDialog();
        final Bundle bundle = new Bundle(2);

        bundle.putString(URL, url);
        bundle.putString(TITLE, title);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Frameless style on the Holo light theme, so the inflated layout supplies everything
        // visible in the dialog.
        this.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);

        final Bundle bundle = getArguments();

        mTitle = bundle.getString(TITLE);
        mUrl = bundle.getString(URL);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View tempView = inflater.inflate(R.layout.setup_popup_web_dialog, null);

        mWebView = tempView.findViewById(R.id.setup_popup_web_webview);
        mProgressBar = tempView.findViewById(R.id.setup_popup_web_progressbar);
        mTitleTextView = tempView.findViewById(R.id.setup_text_title);

        tempView.findViewById(R.id.setup_image_back).setOnClickListener(view -> onBackPressed());

        // A null title hides the title view entirely rather than leaving an empty line.
        if (mTitle != null) {
            mTitleTextView.setText(mTitle);
            mTitleTextView.setVisibility(View.VISIBLE);
        } else {
            mTitleTextView.setVisibility(View.GONE);
        }

        // Tint the progress bar with the theme's accent color
        Drawable drawable = mProgressBar.getIndeterminateDrawable().mutate();
        // mutate() gives this bar its own drawable state, so the colour filter does not tint other
        // progress bars sharing the same drawable.
        drawable.setColorFilter(AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent),
                PorterDuff.Mode.SRC_IN);
        mProgressBar.setProgressDrawable(drawable);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // The client keeps navigation inside the WebView and toggles the progress bar: shown when
        // any page starts loading, hidden when it finishes.
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                onLoading(true);
            }
            public void onPageFinished(WebView view, String url) {
                onLoading(false);
            }
        });
        HashMap<String, String> extraHeaders = new HashMap<>();
        // The app's current language is sent as Accept-Language with this initial request so the
        // page can be served in that language.
        extraHeaders.put("Accept-Language", LocaleChangeReceiver.getLanguage());
        mWebView.loadUrl(mUrl, extraHeaders);

        return tempView;
    }

    private void onLoading(boolean loading) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            dismiss();
        }
    }
}
