/*
 * Registers three singletons in the AOModule, one each for the postback, logic and ad API
 * interfaces. Each one reads its base URL from VellezoCore.aoServer. It takes the Retrofit cached
 * for that URL, or builds one with the shared OkHttp client and JSON converter, and then creates
 * the service proxy. Services with equal URLs share one Retrofit instance.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOModule
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

// Retrofit instances are cached per base URL in ServiceRegistry.retrofits.
val retrofitServicesDefinition: AOModule.() -> Unit = {

  single(PostbackApi::class) {
    val url = VellezoCore.aoServer.postbackUrl
    // The cache key is the URL, so a repeated URL reuses the cached instance and a new URL builds
    // a new Retrofit.
    val retrofit = ServiceRegistry.retrofits.getOrPut(url) {
      Retrofit.Builder()
        .baseUrl(url)
        .addConverterFactory(JsonConfig.json.asConverterFactory(ServiceRegistry.contentType))
        .client(ServiceRegistry.okHttpClient)
        .build()
    }
    retrofit.create(PostbackApi::class.java)
  }

  single(LogicService::class) {
    val url = VellezoCore.aoServer.logicUrl
    val retrofit = ServiceRegistry.retrofits.getOrPut(url) {
      Retrofit.Builder()
        .baseUrl(url)
        .addConverterFactory(JsonConfig.json.asConverterFactory(ServiceRegistry.contentType))
        .client(ServiceRegistry.okHttpClient)
        .build()
    }
    retrofit.create(LogicService::class.java)
  }

  single(OfferwallApiService::class) {
    val url = VellezoCore.aoServer.adUrl
    val retrofit = ServiceRegistry.retrofits.getOrPut(url) {
      Retrofit.Builder()
        .baseUrl(url)
        .addConverterFactory(JsonConfig.json.asConverterFactory(ServiceRegistry.contentType))
        .client(ServiceRegistry.okHttpClient)
        .build()
    }
    retrofit.create(OfferwallApiService::class.java)
  }
}
