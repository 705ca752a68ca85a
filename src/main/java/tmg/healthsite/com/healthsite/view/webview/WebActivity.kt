/*
 * Shows one page in a full-screen WebView.
 */
package tmg.healthsite.com.healthsite.view.webview

import android.os.Bundle
import android.webkit.WebView
import tmg.healthsite.com.healthsite.view.common.BaseActivity

class WebActivity: BaseActivity() {

    companion object {
        const val WEB_URL = "web_url"
        const val IS_HTML = "is_html"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        val url = intent.getStringExtra(WEB_URL)
        // With IS_HTML set, the WEB_URL extra holds markup loaded as text/html; otherwise,
        // including when the flag is absent, it is loaded as a URL.
        if (intent.getBooleanExtra(IS_HTML, false)) webView.loadData(url, "text/html", null) else webView.loadUrl(url)
    }
}
