/*
 * Offers the stored clinic's health library and health TV links as buttons; each button opens
 * WebActivity under its own heading.
 */
package tmg.healthsite.com.healthsite.view.education

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import tmg.healthsite.com.healthsite.view.common.BaseActivity
import tmg.healthsite.com.healthsite.view.webview.WebActivity

class EducationActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rows = LinearLayout(this)
        rows.orientation = LinearLayout.VERTICAL
        val clinic = prefs.activeClinic
        // mapOf keeps insertion order, so Health Library is child 0 and Health TV is child 1; an
        // unset URL is passed on as an empty string.
        mapOf("Health Library" to clinic.health_library, "Health TV" to clinic.health_tv).forEach { (heading, url) ->
            val row = Button(this)
            row.text = heading
            row.setOnClickListener { open(WebActivity::class.java, heading, url) }
            rows.addView(row)
        }
        setContentView(rows)
    }
}
