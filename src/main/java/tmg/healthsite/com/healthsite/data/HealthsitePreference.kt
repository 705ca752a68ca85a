/*
 * Stores the current clinic and its news as JSON strings in the private "healthsite"
 * SharedPreferences file, converting both ways with Gson.
 */
package tmg.healthsite.com.healthsite.data

import android.content.Context
import com.google.gson.Gson
import tmg.healthsite.com.healthsite.data.json.Clinic
import tmg.healthsite.com.healthsite.data.json.NewsPost

class HealthsitePreference(context: Context) {

    private val preferences = context.getSharedPreferences("healthsite", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Each read parses the stored JSON again; with nothing stored, "{}" gives a Clinic whose
     * fields keep their empty-string defaults.
     */
    var activeClinic: Clinic
        get() = gson.fromJson(preferences.getString("activeClinic", "{}"), Clinic::class.java)
        set(value) = preferences.edit().putString("activeClinic", gson.toJson(value)).apply()

    /**
     * A missing key reads as "[]", which gives an empty list.
     */
    var newsList: List<NewsPost>
        get() = gson.fromJson(preferences.getString("newsList", "[]"), Array<NewsPost>::class.java).toList()
        set(value) = preferences.edit().putString("newsList", gson.toJson(value)).apply()
}
