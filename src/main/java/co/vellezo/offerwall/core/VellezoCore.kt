/*
 * The data layer's entry: listeners, the server, the service-locator modules, start-up and
 * clearing.
 */
package co.vellezo.offerwall.core

import android.content.Context
import co.vellezo.offerwall.common.di.AOModule
import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import co.vellezo.offerwall.common.di.aoModule
import co.vellezo.offerwall.core.data.repo.EventTrackingRepository
import co.vellezo.offerwall.core.data.repo.GoogleAdIdRepository
import co.vellezo.offerwall.core.data.repo.ImpressionRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.SessionRepository
import co.vellezo.offerwall.listener.VellezoErrorListener
import co.vellezo.offerwall.listener.VellezoParticipateFailureListener
import co.vellezo.offerwall.listener.VellezoParticipateSuccessListener
import co.vellezo.offerwall.model.VellezoServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object VellezoCore {
    const val SDK_VERSION = "5.2.2"

    var errorListener: VellezoErrorListener? = null
    var participateFailureListener: VellezoParticipateFailureListener? = null
    var participateSuccessListener: VellezoParticipateSuccessListener? = null

    /**
     * Read when the Retrofit services are first built, so set it before initialize.
     */
    @Volatile
    var server: VellezoServer = VellezoServer.UNSET

    internal val aoServer: VellezoServer
        get() = server

    val coreModules: List<AOModule>
        get() = listOf(coreModule, aoModule(retrofitServicesDefinition), aoModule(RegisterAndroidContextModule), repositoryModule)

    /**
     * Call after the service locator has started with [coreModules]: opens the preferences, records
     * the first launch, and points event tracking at the server's event URL with the ADID.
     */
    fun initialize(context: Context) {
        SharedPrefsInitializer().initialize(context)
        (AOServiceLocatorContext.serviceLocator.get(ParameterRepository::class) as ParameterRepositoryImpl).initialize()
        val eventTrackingRepository = AOServiceLocatorContext.serviceLocator.get(EventTrackingRepository::class)
        eventTrackingRepository.setEndPoint(server.eventUrl)
        // The ADID lookup talks to Play services, so it runs off the caller's thread.
        CoroutineScope(Dispatchers.IO).launch {
            eventTrackingRepository.setNAdvertisingId(AOServiceLocatorContext.serviceLocator.get(GoogleAdIdRepository::class).getGoogleAdId())
        }
    }

    /**
     * Resets the list visit (action id, tab and tag) and drops the impressions not yet sent.
     */
    fun clear() {
        AOServiceLocatorContext.serviceLocator.get(SessionRepository::class).clear()
        (AOServiceLocatorContext.serviceLocator.get(ImpressionRepository::class) as ImpressionRepositoryImpl).impressions.clear()
    }
}
