/*
 * OkHttp interceptor that adds common query parameters and install, launch and tracking headers to
 * GET requests before passing them down the chain. Parameters come from CommonParamsSource, and
 * timestamps from ParameterRepository. The tracking id comes from EventTrackingRepository. Both
 * repositories are obtained from the service locator through inject.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import co.vellezo.offerwall.common.ext.aoAddCheckValueHeader
import co.vellezo.offerwall.core.data.repo.EventTrackingRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Interceptor
import okhttp3.Response

internal class HeaderInterceptor : Interceptor {

    private val parameterRepository: ParameterRepository by AOServiceLocatorContext.serviceLocator.inject(ParameterRepository::class, "")
    private val eventTrackingRepository: EventTrackingRepository by AOServiceLocatorContext.serviceLocator.inject(EventTrackingRepository::class, "")

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val rb = originRequest.newBuilder()

        // Only GET requests are rewritten, and any other method is sent with its original URL and
        // headers.
        if (originRequest.method == "GET") {
            val urlBuilder = originRequest.url.newBuilder()
            // runBlocking holds the calling network thread until loadCommonParams finishes. Its
            // result and then commonParams are both appended, and addQueryParameter keeps any
            // query already on the URL.
            runBlocking { CommonParamsSource.loadCommonParams() }.forEach {
                urlBuilder.addQueryParameter(it.key, it.value.jsonPrimitive.content)
            }

            CommonParamsSource.commonParams.forEach {
                urlBuilder.addQueryParameter(it.key, it.value.jsonPrimitive.content)
            }

            rb.url(urlBuilder.build())

            val firstInstallTime = parameterRepository.firstInstallTime ?: ""
            val lastUpdateTime = parameterRepository.lastUpdateTime ?: ""
            val firstLaunchTime = parameterRepository.firstLaunchTime ?: ""

            rb.aoAddCheckValueHeader("Accept", "application/json")
            rb.aoAddCheckValueHeader("X-First-Install-Time", firstInstallTime)
            rb.aoAddCheckValueHeader("X-Last-Update-Time", lastUpdateTime)
            rb.aoAddCheckValueHeader("X-First-Launch-Time", firstLaunchTime)
            rb.aoAddCheckValueHeader("X-Tracking-Id", eventTrackingRepository.trackingId)
        }

        return chain.proceed(rb.build())
    }
}
