package tmg.healthsite.com.healthsite.view.common

interface BasePresenter<V> {
    var view: V?
}
