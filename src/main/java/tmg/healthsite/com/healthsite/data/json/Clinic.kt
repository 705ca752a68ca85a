/*
 * Models the API's JSON; Clinic's property names match its JSON keys, and each property defaults
 * to an empty string.
 */
package tmg.healthsite.com.healthsite.data.json

data class Clinic(
    val online_appt_url: String = "",
    val self_checkin_url: String = "",
    val about_clinic: String = "",
    val our_services: String = "",
    val our_team: String = "",
    val script_renewal: String = "",
    val health_library: String = "",
    val health_tv: String = "",
    val primary_colour: String = "")

data class NewsPost(val title: String, val content: String)
