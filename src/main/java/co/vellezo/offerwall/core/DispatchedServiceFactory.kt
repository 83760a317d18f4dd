package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import kotlinx.coroutines.CoroutineDispatcher

internal object DispatchedServiceFactory : Function0<Any> {
    /**
     * Builds InstallPackageRepositoryImpl from the local source and the "IO" dispatcher; casts
     * throw on mistyped bindings.
     */
    override fun invoke(): Any = InstallPackageRepositoryImpl(
        AOServiceLocatorContext.serviceLocator.get(InstallPackageLocalDataSource::class, "") as InstallPackageLocalDataSource,
        AOServiceLocatorContext.serviceLocator.get(CoroutineDispatcher::class, "IO") as CoroutineDispatcher
    )
}
