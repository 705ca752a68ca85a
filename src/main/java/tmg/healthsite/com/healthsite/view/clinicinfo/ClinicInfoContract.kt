/*
 * Pairs the clinic info screen with a presenter that fetches news by clinic id and answers through
 * exactly one of the two view callbacks.
 */
package tmg.healthsite.com.healthsite.view.clinicinfo

import tmg.healthsite.com.healthsite.view.common.BasePresenter
import tmg.healthsite.com.healthsite.view.common.BaseView

class ClinicInfoContract {

    interface View: BaseView<Presenter> {
        fun showNewsError()
        fun showNewsSuccess()
    }

    interface Presenter: BasePresenter<View> {

        fun getNewsForClinic(id: Int)

    }

}
