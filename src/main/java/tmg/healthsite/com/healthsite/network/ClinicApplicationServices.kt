/*
 * Declares the two Retrofit GET calls: one fetches a clinic by id with an "active" query flag, the
 * other fetches the news posts for an id. Each returns a Single that errors on a non-2xx reply.
 */
package tmg.healthsite.com.healthsite.network

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import tmg.healthsite.com.healthsite.data.json.Clinic
import tmg.healthsite.com.healthsite.data.json.NewsPost

interface ClinicApplicationServices {

    @GET("clinics/{id}")
    fun getClinicInfo(@Path("id") id: Int, @Query("active") active: Boolean): Single<Clinic>

    @GET("newsposts/{id}")
    fun getNewspostList(@Path("id") id: Int): Single<List<NewsPost>>
}
