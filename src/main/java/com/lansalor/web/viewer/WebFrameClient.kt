package com.lansalor.web.viewer

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Reports the page's loading steps to the web screen: a URL about to load in this view, a page that
 * started and a page that finished. Every URL loads in the same WebView.
 */
class WebFrameClient(
    private val onUrlLoading: () -> Unit,
    private val onLoadingStarted: () -> Unit,
    private val onLoadingFinished: () -> Unit
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        onUrlLoading()
        return false
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onLoadingStarted()
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        onLoadingFinished()
    }
}
