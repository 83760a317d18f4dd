package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.aoAndroidContext

internal object AndroidContextProviderFactory : () -> Any {
    /**
     * Wraps the context from aoAndroidContext() in a new ContextHolder on each call.
     */
    override fun invoke(): Any = ContextHolder(aoAndroidContext())
}
