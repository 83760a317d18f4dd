/*
 * Factories of the data sources that coreModule names.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import co.vellezo.offerwall.common.di.aoAndroidContext
import co.vellezo.offerwall.lumberjack.AOLumberjack

/**
 * Resolved at each use, so a factory uses whatever locator is installed when it runs, not when
 * this file loads.
 */
private val locator get() = AOServiceLocatorContext.serviceLocator

internal object EventTrackingRemoteDataSourceFactory {
    /**
     * Each lambda builds a new instance per call; this one also builds its own AOLumberjack from
     * the shared OkHttp client, the JSON config and the SDK version.
     */
    val FACTORY = {
        EventTrackingDataSource(AOLumberjack(aoAndroidContext(), ServiceRegistry.okHttpClient, JsonConfig.json, VellezoCore.SDK_VERSION))
    }
}

internal object ContextProviderFactory {
    /**
     * Builds the same holder as AndroidContextProviderFactory, but typed as ContextHolder instead
     * of Any.
     */
    val FACTORY = { ContextHolder(aoAndroidContext()) }
}

internal object ImpressionRemoteDataSourceFactory {
    /**
     * These lookups pass no qualifier argument, unlike the factory objects that pass an empty one.
     */
    val FACTORY = { ImpressionSubmitterImpl(locator.get(LogicService::class)) }
}

internal object ParticipateRemoteDataSourceFactory {
    val FACTORY = { ParticipateRemoteDataSourceImpl(locator.get(LogicService::class)) }
}

internal object PostbackRemoteDataSourceFactory {
    val FACTORY = { PostbackDataSourceImpl(locator.get(PostbackApi::class)) }
}

internal object ShareLinkRepositoryFactory {
    val FACTORY = { ShareLinkRepositoryImpl(locator.get(LogicService::class)) }
}

internal object TagsRemoteDataSourceFactory {
    val FACTORY = { TagsRemoteDataSourceImpl(locator.get(OfferwallApiService::class)) }
}

/** Builds the configs source over the ad server. */
internal object ConfigsRemoteDataSourceFactory {
    val FACTORY = { ConfigsRemoteDataSourceImpl(locator.get(OfferwallApiService::class)) }
}
