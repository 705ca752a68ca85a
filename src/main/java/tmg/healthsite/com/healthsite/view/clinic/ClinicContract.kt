/*
 * Pairs the home screen's view and presenter interfaces with the card types they exchange. The
 * presenter builds ClinicCardItems, and the view draws them in groups. The view returns each click
 * as a ClinicCardHeading, and the presenter answers through the view's show methods.
 */
package tmg.healthsite.com.healthsite.view.clinic

import tmg.healthsite.com.healthsite.view.common.BasePresenter
import tmg.healthsite.com.healthsite.view.common.BaseView

class ClinicContract {

    interface View: BaseView<Presenter> {
        fun showProgress(show: Boolean)
        fun displayCardItems(items: List<List<ClinicCardItem>>)
        fun showWebView(heading: String, url: String)
        fun showActivity(heading: String, clinicHeading: ClinicCardHeading)
        fun showNewsSuccess()
        fun showNewsError()
    }

    interface Presenter: BasePresenter<View> {
        var clinicCardItems: MutableList<ClinicCardItem>
        fun handleClinicItemClick(clinicHeading: ClinicCardHeading)
        fun getNewsForClinic(id: Int)
        fun intialize()
    }

    enum class ClinicCardHeading {
        ONLINE_BOOKINGS, MOBILE_CHECKIN, CLINIC_INFO, CONTACT_INFO, PRESCRIPTION_RENEWAL, NOTIFICATIONS, EDUCATION_CENTER
    }

    /**
     * The title is display text only; the heading decides what a click does.
     */
    data class ClinicCardItem(val title: String, val heading: ClinicCardHeading)
}
