/*
 * Every view exposes its presenter, a start hook and error reporting.
 */
package tmg.healthsite.com.healthsite.view.common

interface BaseView<P> {
    val presenter: P
    fun initialize()
    fun showError(error: Throwable)
}
