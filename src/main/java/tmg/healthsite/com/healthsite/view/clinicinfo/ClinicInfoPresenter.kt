/*
 * Fetches a clinic's news list on the io scheduler and, on the ui scheduler, stores it in
 * healthsitePreference.newsList. It then calls showNewsSuccess on the attached view, or
 * showNewsError if the request fails.
 */
package tmg.healthsite.com.healthsite.view.clinicinfo

import fr.ekito.myweatherapp.util.coroutines.SchedulerProvider
import tmg.healthsite.com.healthsite.data.HealthsitePreference
import tmg.healthsite.com.healthsite.network.ClinicApplicationServices
import tmg.healthsite.com.healthsite.view.common.RxPresenter

class ClinicInfoPresenter(private val clinicServices: ClinicApplicationServices,
                          private val schedulerProvider: SchedulerProvider,
                          val healthsitePreference: HealthsitePreference): RxPresenter<ClinicInfoContract.View>(), ClinicInfoContract.Presenter {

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

    /**
     * Assigned by ClinicInfoActivity.onCreate; while it is null the list is still stored but no
     * view is notified.
     */
    override var view: ClinicInfoContract.View? = null

}
