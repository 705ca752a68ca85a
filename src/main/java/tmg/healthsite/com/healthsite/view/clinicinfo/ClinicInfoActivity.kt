/*
 * Shows the clinic information screen as four rows: about, services, team and news. Each row's
 * icon and text are tinted with the clinic's primary colour from prefs.activeClinic. Rows that
 * have HTML content open it in WebActivity, and the news row asks the presenter for news. onCreate
 * must set the layout and attach itself as presenter.view before initialize runs, because
 * initialize looks views up in that layout and the presenter reports back through view. A
 * successful news fetch comes back through showNewsSuccess, which opens NewsPostActivity.
 */
package tmg.healthsite.com.healthsite.view.clinicinfo

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AlertDialog
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import org.koin.android.ext.android.inject
import tmg.healthsite.com.healthsite.R
import tmg.healthsite.com.healthsite.view.common.BaseActivity
import tmg.healthsite.com.healthsite.view.newspost.NewsPostActivity
import tmg.healthsite.com.healthsite.view.webview.WebActivity

class ClinicInfoActivity: BaseActivity(), ClinicInfoContract.View {

    override val presenter: ClinicInfoContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clinic_info)
        // Attached before initialize so that the callback from a news-row click reaches this
        // activity.
        presenter.view = this
        initialize()
    }

    /**
     * Each row's layout, icon and label are looked up and passed to setUpItem together with the
     * matching HTML field of activeClinic.
     */
    override fun initialize() {
        var layout: RelativeLayout
        var imageView: ImageView
        var textView: TextView

        layout = findViewById(R.id.about_clinic_selection)
        imageView = findViewById(R.id.about_our_clinic_image)
        textView = findViewById(R.id.about_our_clinic_text)
        setUpItem(layout, imageView, textView, prefs.activeClinic.about_clinic)

        layout = findViewById(R.id.services_clinic_selection)
        imageView = findViewById(R.id.services_our_clinic_image)
        textView = findViewById(R.id.services_our_clinic_text)
        setUpItem(layout, imageView, textView, prefs.activeClinic.our_services)

        layout = findViewById(R.id.team_clinic_selection)
        imageView = findViewById(R.id.team_our_clinic_image)
        textView = findViewById(R.id.team_our_clinic_text)
        setUpItem(layout, imageView, textView, prefs.activeClinic.our_team)

        layout = findViewById(R.id.news_clinic_selection)
        imageView = findViewById(R.id.news_our_clinic_image)
        textView = findViewById(R.id.news_our_clinic_text)
        // The news row gets an empty string, so setUpItem gives it only the tint and no web
        // listener; the listener below is its only click handler.
        setUpItem(layout, imageView, textView, "")

        // The result arrives later through showNewsSuccess or showNewsError.
        findViewById<RelativeLayout>(R.id.news_clinic_selection).setOnClickListener   { view ->
            presenter.getNewsForClinic(88)
        }

    }

    /**
     * Color.parseColor throws IllegalArgumentException if primary_colour is not a colour string it
     * recognises. mutate() lets the tint apply to this view's drawable without also changing other
     * views that load the same resource.
     */
    private fun setUpItem(layout: RelativeLayout, imageView: ImageView, textView: TextView, dataString: String) {
        val primaryColour: String = prefs.activeClinic.primary_colour
        val wrappedDrawable = DrawableCompat.wrap(imageView.drawable).mutate()
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(primaryColour))
        imageView.setImageDrawable(wrappedDrawable)
        textView.setTextColor(Color.parseColor(primaryColour))
        // Only rows with content become clickable. The string is sent with IS_HTML set to true, so
        // it is passed as HTML content rather than as an address.
        if(dataString != "") {
            layout.setOnClickListener { view ->
                val intent = Intent(this, WebActivity::class.java)
                val bundle = Bundle()
                bundle.putString(BaseActivity.HEADING, "Clinic")
                bundle.putString(WebActivity.WEB_URL, dataString)
                bundle.putBoolean(WebActivity.IS_HTML, true)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    override fun showNewsError() {

    }

    /**
     * The presenter has already stored the news list in preferences before this is called, so only
     * the heading is passed along.
     */
    override fun showNewsSuccess() {
        val intent = Intent(this, NewsPostActivity::class.java)
        val bundle = Bundle()
        bundle.putString(BaseActivity.HEADING, "Clinic")
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun showError(error: Throwable) {
        AlertDialog.Builder(this).setTitle("No news")
                .setMessage("No news at this moment").show()
    }

}
