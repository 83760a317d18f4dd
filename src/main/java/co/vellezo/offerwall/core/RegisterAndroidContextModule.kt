package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOModule

internal object RegisterAndroidContextModule : (AOModule) -> Unit {
    override operator fun invoke(module: AOModule) {
        // Binds AndroidContextProvider to AndroidContextProviderFactory through a single
        // registration.
        module.single(
            AndroidContextProvider::class,
            definition = AndroidContextProviderFactory
        )
    }
}
