/*
 * Home screen that shows the clinic cards and routes their clicks. The injected presenter drives
 * it: the activity attaches itself and asks the presenter to start. The presenter then calls back
 * to toggle progress, lay out card groups, open pages or screens, and report news or errors. All
 * navigation goes through BaseActivity.open, so each new screen shows its heading as its title.
 */
package tmg.healthsite.com.healthsite.view.clinic

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import org.koin.android.ext.android.inject
import tmg.healthsite.com.healthsite.R
import tmg.healthsite.com.healthsite.view.clinic.ClinicContract.ClinicCardHeading.*
import tmg.healthsite.com.healthsite.view.clinicinfo.ClinicInfoActivity
import tmg.healthsite.com.healthsite.view.common.BaseActivity
import tmg.healthsite.com.healthsite.view.education.EducationActivity
import tmg.healthsite.com.healthsite.view.newspost.NewsPostActivity
import tmg.healthsite.com.healthsite.view.webview.WebActivity

class ClinicActivity: BaseActivity(), ClinicContract.View {

    override val presenter: ClinicContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clinic)
        // The view must be attached before initialize so the presenter's callbacks have a target.
        // It must also come after setContentView so that findViewById can find the progress and
        // cards views.
        presenter.view = this
        initialize()
    }

    override fun initialize() = presenter.intialize()

    override fun showProgress(show: Boolean) {
        findViewById<View>(R.id.progress).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Each inner list becomes one vertical column of buttons, appended to cards in order; this
     * method only adds views and never removes any.
     */
    override fun displayCardItems(items: List<List<ClinicContract.ClinicCardItem>>) {
        items.forEach { group ->
            val block = LinearLayout(this)
            block.orientation = LinearLayout.VERTICAL
            group.forEach { item ->
                val card = Button(this)
                card.text = item.title
                // The click passes back the heading, not the title, so what a card does depends
                // only on the enum value.
                card.setOnClickListener { presenter.handleClinicItemClick(item.heading) }
                block.addView(card)
            }
            findViewById<LinearLayout>(R.id.cards).addView(block)
        }
    }

    override fun showWebView(heading: String, url: String) = open(WebActivity::class.java, heading, url)

    override fun showActivity(heading: String, clinicHeading: ClinicContract.ClinicCardHeading) {
        when (clinicHeading) {
            CLINIC_INFO -> open(ClinicInfoActivity::class.java, heading)
            // Contact info is the clinic's about_clinic text read from preferences at click time
            // and rendered as HTML, not loaded as a URL.
            CONTACT_INFO -> open(WebActivity::class.java, heading, prefs.activeClinic.about_clinic, true)
            EDUCATION_CENTER -> open(EducationActivity::class.java, heading)
            else -> {}
        }
    }

    /**
     * NewsPostActivity lists prefs.newsList, so it shows whatever news was last stored there.
     */
    override fun showNewsSuccess() = open(NewsPostActivity::class.java, "Notifications")

    override fun showNewsError() = Toast.makeText(this, "No news at this moment", Toast.LENGTH_LONG).show()

    override fun showError(error: Throwable) {
        AlertDialog.Builder(this).setMessage(error.message).show()
    }
}
