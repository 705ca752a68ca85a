/*
 * Hands out two RxJava schedulers behind one interface: a shared pool for blocking I/O, and the
 * Android main-thread scheduler for view updates.
 */
package fr.ekito.myweatherapp.util.coroutines

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface SchedulerProvider {
    fun io(): Scheduler
    fun ui(): Scheduler
}

class ApplicationSchedulerProvider: SchedulerProvider {
    override fun io() = Schedulers.io()
    override fun ui() = AndroidSchedulers.mainThread()
}
