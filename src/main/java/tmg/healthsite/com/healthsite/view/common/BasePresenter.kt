/*
 * The view is nullable because a presenter exists before a view attaches to it.
 */
package tmg.healthsite.com.healthsite.view.common

interface BasePresenter<V> {
    var view: V?
}

abstract class RxPresenter<V>: BasePresenter<V>
