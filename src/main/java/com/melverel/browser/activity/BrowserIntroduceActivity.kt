/*
 * Shows an introduction page in a WebView with JavaScript and DOM storage turned on.
 */
package com.melverel.browser.activity

import android.os.Bundle

import com.oblefen.fastbrowser.R
import com.melverel.browser.base.BaseActivity
import com.melverel.browser.util.ViewUtils
import kotlinx.android.synthetic.main.browser_introduce_activity_of_layout.*

class BrowserIntroduceActivity : BaseActivity() {

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.browser_introduce_activity_of_layout)
        setTitle(R.string.about_us_introduce)


        ViewUtils.initWebView(webview, true)
        webview?.requestFocus()
        webview.isFocusableInTouchMode = true
        webview.reload()
        // These settings are applied before loadUrl, so the page loaded below runs with JavaScript
        // and DOM storage enabled.
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        // This load replaces whatever the earlier reload() started.
        webview.loadUrl("http://h5.browser.example/browser/?t=introduce&version=vendor")
    }
}
