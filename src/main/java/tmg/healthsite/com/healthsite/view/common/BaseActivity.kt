/*
 * Common base for every screen: it injects the shared preferences store and starts other screens
 * with the same set of extras.
 */
package tmg.healthsite.com.healthsite.view.common

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import org.koin.android.ext.android.inject
import tmg.healthsite.com.healthsite.data.HealthsitePreference
import tmg.healthsite.com.healthsite.view.webview.WebActivity

abstract class BaseActivity: AppCompatActivity() {

    companion object {
        const val HEADING = "heading"
    }

    val prefs: HealthsitePreference by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the heading extra is missing, the default title stays.
        intent.getStringExtra(HEADING)?.let { title = it }
    }

    /**
     * Always sends all three extras: url may be null, and isHtml tells WebActivity whether url
     * holds markup.
     */
    fun open(screen: Class<*>, heading: String, url: String? = null, isHtml: Boolean = false) {
        startActivity(Intent(this, screen)
                .putExtra(HEADING, heading)
                .putExtra(WebActivity.WEB_URL, url)
                .putExtra(WebActivity.IS_HTML, isHtml))
    }
}
