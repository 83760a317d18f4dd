package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOModule

internal object RegisterAndroidContextModule : (AOModule) -> Unit {
    override operator fun invoke(module: AOModule) {
        // Binds ContextHolder to AndroidContextProviderFactory through a single
        // registration.
        module.single(
            ContextHolder::class,
            definition = AndroidContextProviderFactory
        )
    }
}
