/*
 * The shared HTTP pieces: one OkHttp client with the SDK's interceptors, and one Retrofit per
 * base URL.
 */
package co.vellezo.offerwall.core

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit

internal object ServiceRegistry {
    val retrofits: MutableMap<String, Retrofit> = java.util.concurrent.ConcurrentHashMap()

    val contentType: MediaType = "application/json".toMediaType()

    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(ServerTimeErrorInterceptor())
            .build()
    }
}
