/*
 * Launches the home screen without a mock server and prints each card group's titles, one line per
 * group. If no cards appear within settle's limit, nothing is printed.
 */
package tmg.healthsite.com.healthsite

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import tmg.healthsite.com.healthsite.view.clinic.ClinicActivity

@RunWith(RobolectricTestRunner::class)
class RunApp {

    @Test fun run() {
        val home = buildActivity(ClinicActivity::class.java).setup().get()
        settle { cards(home).isNotEmpty() }
        titles(home).forEach(::println)
    }
}
