package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import kotlinx.coroutines.CoroutineDispatcher

internal object InstallPackageRepositoryFactory : () -> Any {
    /**
     * Builds InstallPackageRepositoryImpl from the local source and the "IO" dispatcher; a
     * mistyped binding throws.
     */
    override fun invoke(): Any = InstallPackageRepositoryImpl(
        AOServiceLocatorContext.serviceLocator.get(InstallPackageLocalDataSource::class, ""),
        AOServiceLocatorContext.serviceLocator.get(CoroutineDispatcher::class, "IO")
    )
}
