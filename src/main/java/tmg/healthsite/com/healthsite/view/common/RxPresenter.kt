package tmg.healthsite.com.healthsite.view.common

abstract class RxPresenter<V>: BasePresenter<V>
