package tmg.healthsite.com.healthsite

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Looper.getMainLooper
import android.view.*
import android.webkit.WebView
import android.widget.*
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import tmg.healthsite.com.healthsite.view.clinic.ClinicActivity
import tmg.healthsite.com.healthsite.view.webview.WebActivity

@RunWith(RobolectricTestRunner::class)
class HealthsiteTest {

    private val server = MockWebServer()
    private val clinic = """{"online_appt_url":"u/book","self_checkin_url":"u/checkin","about_clinic":"<p>","our_services":"s",
        "our_team":"","script_renewal":"u/script","health_library":"u/library","health_tv":"u/tv","primary_colour":"#112233"}"""

    @Before fun start() = server.start(8080)

    @After fun stop() = stopKoin().also { server.shutdown() }

    private fun serve(body: String, code: Int = 200) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    private fun settle(done: () -> Boolean) = repeat(300) {
        shadowOf(getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }

    private fun <T: Activity> launch(screen: Class<T>, intent: Intent? = null): T = buildActivity(screen, intent).setup().get()

    private fun content(activity: Activity) = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    private fun next(activity: Activity): Intent {
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /** The screen that an intent opens, with its url, as HTML or as a link. */
    private fun says(intent: Intent) = "${intent.component!!.shortClassName} ${intent.getStringExtra(WebActivity.WEB_URL)} ${intent.getBooleanExtra(WebActivity.IS_HTML, false)}"

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) = launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)

    private fun home(json: String) = launch(ClinicActivity::class.java).also { serve(json); settle { cards(it).isNotEmpty() } }

    private fun cards(activity: Activity) = (activity.findViewById<ViewGroup>(R.id.cards)).let { groups ->
        (0 until groups.childCount).map { groups.getChildAt(it) as ViewGroup }.map { group -> (0 until group.childCount).map { group.getChildAt(it) as Button } }
    }

    private fun titles(activity: Activity) = cards(activity).map { group -> group.map { it.text } }.toString()

    private fun click(activity: Activity, title: String) = cards(activity).flatten().first { it.text == title }.performClick()

    private fun clinicInfo() = home(clinic).let { click(it, "CLINIC INFO"); open(next(it)) }

    @Test fun clinicInfoRowsTakeTheColourAndOpenTheirContent() {
        val activity = clinicInfo()
        assertEquals(Color.parseColor("#112233"), activity.findViewById<TextView>(R.id.services_our_clinic_text).currentTextColor)
        activity.findViewById<View>(R.id.about_clinic_selection).performClick()
        activity.findViewById<View>(R.id.team_clinic_selection).performClick()
        assertEquals(".view.webview.WebActivity <p> true", says(next(activity)))
    }

    @Test fun clinicInfoNewsRowListsTheNews() {
        val activity = clinicInfo()
        serve("""[{"title":"Flu","content":"Shots now"}]""")
        activity.findViewById<View>(R.id.news_clinic_selection).performClick()
        assertEquals("Flu\nShots now", (content(open(next(activity))) as ListView).adapter.getItem(0))
        server.takeRequest()
        assertEquals("/newsposts/88", server.takeRequest().path)
    }

    @Test fun webActivityShowsALinkOrHtmlUnderItsHeading() {
        val link = launch(WebActivity::class.java, Intent().putExtra("heading", "Online").putExtra(WebActivity.WEB_URL, "u/book"))
        assertEquals("Online", link.title)
        assertEquals("u/book", shadowOf(content(link) as WebView).lastLoadedUrl)
        val html = launch(WebActivity::class.java, Intent().putExtra(WebActivity.WEB_URL, "<b>").putExtra(WebActivity.IS_HTML, true))
        assertEquals("<b>", shadowOf(content(html) as WebView).lastLoadData.data)
    }

    @Test fun homeShowsProgressThenTheCardGroupsByTheRules() {
        val activity = launch(ClinicActivity::class.java)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progress).visibility)
        serve(clinic)
        settle { cards(activity).isNotEmpty() }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress).visibility)
        assertEquals("[[ONLINE BOOKINGS, MOBILE CHECK-IN, CLINIC INFO, CONTACT INFO, PRESCRIPTION RENEWAL, NOTIFICATIONS], [EDUCATION CENTER]]", titles(activity))
        assertEquals("/clinics/88?active=true", server.takeRequest().path)
        assertEquals("[[NOTIFICATIONS]]", titles(home("{}")))
        assertEquals("[[NOTIFICATIONS]]", titles(home("""{"health_library":"l"}""")))
        assertEquals("[[NOTIFICATIONS, EDUCATION CENTER]]", titles(home("""{"health_library":"l","health_tv":"t"}""")))
    }

    @Test fun linkCardsOpenTheirLink() {
        val activity = home(clinic)
        listOf("ONLINE BOOKINGS" to "book", "MOBILE CHECK-IN" to "checkin", "PRESCRIPTION RENEWAL" to "script").forEach { (title, url) ->
            click(activity, title)
            assertEquals(".view.webview.WebActivity u/$url false", says(next(activity)))
        }
    }

    @Test fun screenCardsOpenTheirScreens() {
        val activity = home(clinic)
        click(activity, "CLINIC INFO")
        assertEquals(".view.clinicinfo.ClinicInfoActivity null false", says(next(activity)))
        click(activity, "CONTACT INFO")
        assertEquals(".view.webview.WebActivity <p> true", says(next(activity)))
        click(activity, "EDUCATION CENTER")
        val education = open(next(activity))
        (content(education) as ViewGroup).getChildAt(1).performClick()
        assertEquals(".view.webview.WebActivity u/tv false", says(next(education)))
    }

    @Test fun notificationsOpenTheNewsOrSayThereIsNone() {
        val activity = home(clinic)
        serve("[]")
        click(activity, "NOTIFICATIONS")
        assertEquals("Notifications", next(activity).getStringExtra("heading"))
        serve("", 404)
        click(activity, "NOTIFICATIONS")
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No news at this moment", ShadowToast.getTextOfLatestToast())
    }

    @Test fun aFailedClinicFetchShowsTheErrorAndHidesProgress() {
        val activity = launch(ClinicActivity::class.java)
        serve("", 500)
        settle { ShadowDialog.getLatestDialog() != null }
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress).visibility)
    }
}
