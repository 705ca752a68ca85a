/*
 * Starts Koin with one module that wires the whole app. Singles hold the preferences store, the
 * scheduler provider and the Retrofit service. The two presenters are factories, so every screen
 * that injects one gets a new instance. Each of a presenter's three get() calls is resolved by its
 * constructor parameter type from the definitions in this module.
 */
package tmg.healthsite.com.healthsite

import android.app.Application
import fr.ekito.myweatherapp.util.coroutines.ApplicationSchedulerProvider
import fr.ekito.myweatherapp.util.coroutines.SchedulerProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import tmg.healthsite.com.healthsite.data.HealthsitePreference
import tmg.healthsite.com.healthsite.network.ClinicApplicationServices
import tmg.healthsite.com.healthsite.view.clinic.*
import tmg.healthsite.com.healthsite.view.clinicinfo.*

class HealthsiteApplication: Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@HealthsiteApplication)
            modules(module {
                single { HealthsitePreference(androidContext()) }
                single<SchedulerProvider> { ApplicationSchedulerProvider() }
                single {
                    // The base URL comes from a string resource; Gson maps the JSON bodies, and
                    // the RxJava2 adapter turns each call into a Single.
                    Retrofit.Builder().baseUrl(getString(R.string.api_url))
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build().create(ClinicApplicationServices::class.java)
                }
                factory<ClinicInfoContract.Presenter> { ClinicInfoPresenter(get(), get(), get()) }
                factory<ClinicContract.Presenter> { ClinicPresenter(get(), get(), get()) }
            })
        }
    }
}
