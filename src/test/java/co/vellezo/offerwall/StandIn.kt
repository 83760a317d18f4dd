package co.vellezo.offerwall

import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import co.vellezo.offerwall.model.VellezoServer
import stubs.offerwall.OfferwallStandInServer

/** The stand-in offerwall server for one test, and the SDK's lookups. */
object StandIn {
    fun start(): OfferwallStandInServer = OfferwallStandInServer().start()

    fun serverOf(standIn: OfferwallStandInServer) = VellezoServer(standIn.url)

    inline fun <reified T : Any> get(): T = AOServiceLocatorContext.serviceLocator.get(T::class)
}
