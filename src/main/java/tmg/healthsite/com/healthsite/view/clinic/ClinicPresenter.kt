/*
 * Builds the card groups for the clinic home screen and routes taps on those cards. intialize
 * loads the clinic record on the io scheduler. On the ui scheduler it stores the record in
 * healthsitePreference.activeClinic, and calculateDisplayItems then turns it into grouped card
 * items for the view. handleClinicItemClick reads its URLs from that stored activeClinic, so taps
 * depend on the load having succeeded first. Every view call goes through view?, so results that
 * arrive while no view is attached are dropped.
 */
package tmg.healthsite.com.healthsite.view.clinic

import fr.ekito.myweatherapp.util.coroutines.SchedulerProvider
import java.util.ArrayList
import tmg.healthsite.com.healthsite.data.HealthsitePreference
import tmg.healthsite.com.healthsite.data.json.Clinic
import tmg.healthsite.com.healthsite.network.ClinicApplicationServices
import tmg.healthsite.com.healthsite.view.common.RxPresenter

class ClinicPresenter(private val clinicServices: ClinicApplicationServices,
                      private val schedulerProvider: SchedulerProvider,
                      val healthsitePreference: HealthsitePreference): RxPresenter<ClinicContract.View>(), ClinicContract.Presenter {

    override var clinicCardItems = mutableListOf<ClinicContract.ClinicCardItem>()

    /**
     * Three cards open a web view with a URL from the stored activeClinic. Clinic info, contact
     * and education open an activity keyed by their heading. Notifications first fetch news, and
     * the view only navigates once that fetch finishes.
     */
    override fun handleClinicItemClick(clinicHeading: ClinicContract.ClinicCardHeading) {
        when (clinicHeading) {
            ClinicContract.ClinicCardHeading.ONLINE_BOOKINGS -> {
                view?.showWebView("Online", healthsitePreference.activeClinic.online_appt_url)
            }
            ClinicContract.ClinicCardHeading.MOBILE_CHECKIN -> {
                view?.showWebView("Mobile Checkin", healthsitePreference.activeClinic.self_checkin_url)
            }
            ClinicContract.ClinicCardHeading.CLINIC_INFO -> {
                view?.showActivity("Clinic", ClinicContract.ClinicCardHeading.CLINIC_INFO)
            }
            ClinicContract.ClinicCardHeading.CONTACT_INFO -> {
                view?.showActivity("Contact", ClinicContract.ClinicCardHeading.CONTACT_INFO)
            }
            ClinicContract.ClinicCardHeading.PRESCRIPTION_RENEWAL -> {
                view?.showWebView("Prescription", healthsitePreference.activeClinic.script_renewal)
            }
            ClinicContract.ClinicCardHeading.NOTIFICATIONS -> {
                // Uses the same fixed id that intialize passes to getClinicInfo.
                getNewsForClinic(88)
            }
            ClinicContract.ClinicCardHeading.EDUCATION_CENTER -> {
                view?.showActivity("Education", ClinicContract.ClinicCardHeading.EDUCATION_CENTER)
            }
        }
    }

    /**
     * Stores the fetched list in healthsitePreference.newsList before calling showNewsSuccess, so
     * the screen opened next can read it from preferences. On failure the previously stored list
     * is left as it was.
     */
    override fun getNewsForClinic(id: Int) {
        clinicServices.getNewspostList(id)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ clinicNewsList ->
                    healthsitePreference.newsList = clinicNewsList
                    view?.showNewsSuccess()
                }, { t: Throwable -> view?.showNewsError() }
                )
    }

    override fun intialize() {
        getClinicInfo(88)
    }

    /**
     * Progress is switched on before the request. On success it is switched off at the end of
     * calculateDisplayItems; on failure it is switched off here before the error is shown.
     */
    private fun getClinicInfo(id: Int) {
        view?.showProgress(true)
        clinicServices.getClinicInfo(id, true)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ clinicInfo ->
                    healthsitePreference.activeClinic = clinicInfo
                    // activeClinic is assigned before the cards are built, so any card the user
                    // taps can already read its URL from preferences.
                    calculateDisplayItems(clinicInfo)
                }, { t: Throwable -> view?.showProgress(false); view?.showError(t) })
    }

    /**
     * Walks the headings in enum declaration order, so the cards appear in that order. A card is
     * added only when its backing field is not an empty string, except notifications, which is
     * always added. The result is a list of groups: the first is always present, even if empty,
     * and the second only if it got an item.
     */
    private fun calculateDisplayItems(clinicInfo: Clinic) {
        val items = ArrayList<ArrayList<ClinicContract.ClinicCardItem>>()
        val smallItems = ArrayList<ClinicContract.ClinicCardItem>()
        val mediumItems = ArrayList<ClinicContract.ClinicCardItem>()

        ClinicContract.ClinicCardHeading.values().forEach {
            when(it) {
                ClinicContract.ClinicCardHeading.ONLINE_BOOKINGS -> {
                    if (clinicInfo.online_appt_url != "") {
                        smallItems.add(ClinicContract.ClinicCardItem("ONLINE BOOKINGS", it))
                    }
                }
                ClinicContract.ClinicCardHeading.MOBILE_CHECKIN -> {
                    if (clinicInfo.self_checkin_url != "") {
                        smallItems.add(ClinicContract.ClinicCardItem("MOBILE CHECK-IN", it))
                    }
                }
                ClinicContract.ClinicCardHeading.CLINIC_INFO -> {
                    if (clinicInfo.about_clinic != "") {
                        smallItems.add(ClinicContract.ClinicCardItem("CLINIC INFO", it))
                    }
                }
                ClinicContract.ClinicCardHeading.CONTACT_INFO -> {
                    if (clinicInfo.about_clinic != "") {
                        smallItems.add(ClinicContract.ClinicCardItem("CONTACT INFO", it))
                    }
                }
                ClinicContract.ClinicCardHeading.PRESCRIPTION_RENEWAL -> {
                    if (clinicInfo.script_renewal != "") {
                        smallItems.add(ClinicContract.ClinicCardItem("PRESCRIPTION RENEWAL", it))
                    }
                }
                ClinicContract.ClinicCardHeading.NOTIFICATIONS -> {
                    smallItems.add(ClinicContract.ClinicCardItem("NOTIFICATIONS", it))
                }
                ClinicContract.ClinicCardHeading.EDUCATION_CENTER -> {
                    // Education needs both health_library and health_tv to be non-empty. For
                    // example, if six cards were added before it, it becomes the only item in a
                    // second group. If only five were added, it joins the first group as its sixth
                    // item.
                    if (clinicInfo.health_library != "" && clinicInfo.health_tv != "") {
                        // Goes to a second group once the first one holds six items
                        if(smallItems.size >= 6) mediumItems.add(ClinicContract.ClinicCardItem("EDUCATION CENTER", it))
                        else smallItems.add(ClinicContract.ClinicCardItem("EDUCATION CENTER", it))
                    }
                }
            }
        }
        items.add(smallItems)
        // The view therefore receives either one group or two, never an empty second group.
        if(mediumItems.size > 0) {
            items.add(mediumItems)
        }
        view?.showProgress(false)
        view?.displayCardItems(items)
    }

    /**
     * Null until a view is attached, which is why every callback above uses view?.
     */
    override var view: ClinicContract.View? = null

}
