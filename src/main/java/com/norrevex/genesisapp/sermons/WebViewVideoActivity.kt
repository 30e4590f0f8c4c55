/*
 * Makes its WebView in code and sets it as the whole content view; the view is kept in a field
 * only so onDestroy can release it.
 */
package com.norrevex.genesisapp.sermons

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.norrevex.genesisapp.helpers.Constants

/**
 * Plays a web video (Vimeo) full screen in a web view; closes at once without a URL.
 */
class WebViewVideoActivity : AppCompatActivity() {

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(Constants.argMediaItemURL)
        // A null or blank extra closes before a WebView exists, so webView stays null and
        // onDestroy skips it.
        if (url.isNullOrBlank()) {
            finish()
            return
        }
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            // Lets the video start without the user tapping first.
            settings.mediaPlaybackRequiresUserGesture = false
            // A plain WebViewClient keeps navigation inside this view instead of handing links to
            // a browser.
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
            loadUrl(url)
        }
        setContentView(webView)
    }

    override fun onDestroy() {
        webView?.destroy()
        super.onDestroy()
    }
}
