package com.lansalor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * A WebView that always draws through a hardware layer.
 */
public class WebViewAccelerated extends WebView {

    public WebViewAccelerated(Context context) {
        super(context);
        init();
    }

    public WebViewAccelerated(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewAccelerated(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
