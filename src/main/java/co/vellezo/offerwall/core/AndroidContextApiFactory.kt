package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.aoAndroidContext

internal object AndroidContextApiFactory : () -> Any {
    /**
     * Wraps the context returned by aoAndroidContext() in a new ContextHolder.
     */
    override fun invoke(): Any = ContextHolder(aoAndroidContext())
}
