/*
 * Runs the real app under Robolectric against a local MockWebServer and checks what each home card
 * and clinic-info row opens. Helpers launch activities, queue HTTP replies and pump the main
 * looper until a condition holds. They also follow each started intent into a newly built
 * activity. A test therefore reads as a click path that ends in a short description of the screen
 * reached.
 */
package tmg.healthsite.com.healthsite

import android.app.Activity
import android.content.Intent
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

/**
 * Runs the queued main-thread tasks, then sleeps 10 ms, for up to 300 rounds (about 3 s), and
 * returns as soon as done() holds. It never fails on its own, so a condition that never comes true
 * shows up in the next assertion.
 */
fun settle(done: () -> Boolean) = repeat(300) {
    shadowOf(getMainLooper()).idle()
    if (done()) return
    Thread.sleep(10)
}

/**
 * Reads cards as groups of buttons, matching how displayCardItems nests them; any other child type
 * would fail the casts.
 */
fun cards(home: Activity) = home.findViewById<ViewGroup>(R.id.cards).let { groups ->
    List(groups.childCount) { groups.getChildAt(it) as ViewGroup }.map { group -> List(group.childCount) { group.getChildAt(it) as Button } }
}

fun titles(home: Activity) = cards(home).map { group -> group.map { it.text } }

@RunWith(RobolectricTestRunner::class)
class HealthsiteTest {

    private val server = MockWebServer()
    private val clinic = """{"online_appt_url":"u/book","self_checkin_url":"u/in","about_clinic":"<p>","our_services":"s","our_team":"",
        "script_renewal":"u/rx","health_library":"u/lib","health_tv":"u/tv","primary_colour":"#112233"}"""

    /**
     * The server listens on fixed port 8080 and is a new instance for each test.
     */
    @Before fun start() = server.start(8080)

    /**
     * Each test's Application starts Koin again, so Koin must be stopped after every test.
     */
    @After fun stop() = stopKoin().also { server.shutdown() }

    /**
     * Replies are used in queue order, one per request. A request that arrives before anything is
     * queued waits, so tests can launch a screen first and serve its reply afterwards.
     */
    fun serve(body: String, code: Int = 200) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    fun <T: Activity> launch(screen: Class<T>, intent: Intent? = null) = buildActivity(screen, intent).setup().get()

    fun content(screen: Activity) = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    fun next(screen: Activity): Activity {
        settle { shadowOf(screen).peekNextStartedActivity() != null }
        // Pops the pending intent and builds the named activity from it, so the new screen sees
        // the same extras.
        return shadowOf(screen).nextStartedActivity.let { launch(Class.forName(it.component!!.className) as Class<Activity>, it) }
    }

    /**
     * A WebView screen is described as "title: url", or as "title: html markup" when markup was
     * loaded; any other screen is described by its class name.
     */
    fun shows(screen: Activity) = (content(screen) as? WebView)?.let { shadowOf(it) }
        ?.let { "${screen.title}: " + (it.lastLoadedUrl ?: "html ${it.lastLoadData.data}") } ?: screen.javaClass.simpleName

    /**
     * Returns the home screen once its card groups have appeared.
     */
    fun home(json: String) = launch(ClinicActivity::class.java).also { serve(json); settle { cards(it).isNotEmpty() } }

    /**
     * Clicks each titled card in turn and returns the opened screens in click order; first throws
     * if no card has that title.
     */
    fun open(home: Activity, vararg titles: String) = titles.map { title -> cards(home).flatten().first { it.text == title }.performClick(); next(home) }

    @Test fun clinicInfoRowsTakeTheColourAndOpenTheirContent() {
        val info = open(home(clinic), "CLINIC INFO")[0]
        // primary_colour #112233 is expected as the opaque ARGB colour 0xFF112233 on the services
        // text.
        assertEquals(0xFF112233.toInt(), info.findViewById<TextView>(R.id.services_our_clinic_text).currentTextColor)
        info.findViewById<View>(R.id.about_clinic_selection).performClick()
        info.findViewById<View>(R.id.team_clinic_selection).performClick()
        assertEquals("Clinic: html <p>", shows(next(info)))
    }

    @Test fun clinicInfoNewsRowListsTheNews() {
        val info = open(home(clinic), "CLINIC INFO")[0]
        // Queued after the clinic reply, so this reply answers the news request that the row
        // triggers.
        serve("""[{"title":"Flu","content":"Shots"}]""")
        info.findViewById<View>(R.id.news_clinic_selection).performClick()
        assertEquals("Flu\nShots", (content(next(info)) as ListView).adapter.getItem(0))
    }

    @Test fun webActivityShowsALinkUnderItsHeading() {
        assertEquals("Online: u/book", shows(launch(WebActivity::class.java, Intent().putExtra("heading", "Online").putExtra(WebActivity.WEB_URL, "u/book"))))
    }

    @Test fun homeShowsProgressThenTheCardGroupsByTheRules() {
        val home = launch(ClinicActivity::class.java)
        val progress = home.findViewById<View>(R.id.progress)
        // Progress is still visible because the clinic request is waiting for a reply.
        assertEquals(View.VISIBLE, progress.visibility)
        serve(clinic)
        settle { progress.visibility == View.GONE }
        assertEquals("[[ONLINE BOOKINGS, MOBILE CHECK-IN, CLINIC INFO, CONTACT INFO, PRESCRIPTION RENEWAL, NOTIFICATIONS], [EDUCATION CENTER]]", titles(home).toString())
        // Each home call launches a new home screen. With only health_library set, just
        // NOTIFICATIONS shows; EDUCATION CENTER appears only when health_tv is set as well.
        assertEquals("[[NOTIFICATIONS]]", titles(home("""{"health_library":"u/lib"}""")).toString())
        assertEquals("[[NOTIFICATIONS, EDUCATION CENTER]]", titles(home("""{"health_library":"l","health_tv":"t"}""")).toString())
    }

    @Test fun linkCardsOpenTheirLink() {
        assertEquals(listOf("Online: u/book", "Mobile Checkin: u/in", "Prescription: u/rx"),
                open(home(clinic), "ONLINE BOOKINGS", "MOBILE CHECK-IN", "PRESCRIPTION RENEWAL").map { shows(it) })
    }

    @Test fun screenCardsOpenTheirScreens() {
        val screens = open(home(clinic), "CLINIC INFO", "CONTACT INFO", "EDUCATION CENTER")
        assertEquals(listOf("ClinicInfoActivity", "Contact: html <p>", "EducationActivity"), screens.map { shows(it) })
        (content(screens[2]) as ViewGroup).getChildAt(1).performClick()
        assertEquals("Health TV: u/tv", shows(next(screens[2])))
    }

    @Test fun notificationsOpenTheNewsOrSayThereIsNone() {
        val home = home(clinic)
        // An empty list still counts as success and opens the Notifications screen.
        serve("[]")
        assertEquals("Notifications", open(home, "NOTIFICATIONS")[0].title)
        serve("", 404)
        // Index 5 of the first group is NOTIFICATIONS; this time the 404 reply must lead to the
        // no-news toast.
        cards(home)[0][5].performClick()
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No news at this moment", ShadowToast.getTextOfLatestToast())
    }

    @Test fun aFailedClinicFetchShowsTheErrorAndHidesProgress() {
        val home = launch(ClinicActivity::class.java)
        serve("", 500)
        settle { ShadowDialog.getLatestDialog() != null }
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.GONE, home.findViewById<View>(R.id.progress).visibility)
    }
}
