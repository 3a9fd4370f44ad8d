// Stands in for the kotlin-android-extensions plugin, which generated this view property from
// res/layout/browser_introduce_activity_of_layout.xml (the plugin no longer exists).
package kotlinx.android.synthetic.main.browser_introduce_activity_of_layout

import android.app.Activity
import android.webkit.WebView
import com.oblefen.fastbrowser.R

val Activity.webview: WebView
    get() = findViewById<WebView>(R.id.webview)!!
