/*
 * The parameters every request carries: app, device and user in loadCommonParams, and the
 * session's request id in commonParams (GET queries get both; POST bodies the first).
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import co.vellezo.offerwall.core.data.repo.GoogleAdIdRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.SessionRepository
import co.vellezo.offerwall.core.data.repo.UserRepository
import co.vellezo.offerwall.core.data.enums.toDto
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * The repositories come through delegates on the service locator rather than being passed in, so
 * the locator must already hold them before any parameter is read.
 */
internal object CommonParamsSource {
    private val parameterRepository: ParameterRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val userRepository: UserRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val googleAdIdRepository: GoogleAdIdRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val sessionRepository: SessionRepository by AOServiceLocatorContext.serviceLocator.inject()

    /**
     * Builds a new map on each call from the repositories' current values; uid and inventory are
     * left out when null rather than sent as null, while every other key is always present.
     */
    suspend fun loadCommonParams(): Map<String, JsonElement> = buildMap {
        put("appId", JsonPrimitive(parameterRepository.appId))
        userRepository.uid?.let { put("uid", JsonPrimitive(it)) }
        put("adid", JsonPrimitive(googleAdIdRepository.getGoogleAdId()))
        // Flags are sent as 1 or 0 rather than true or false; for example, a device with limited
        // ad tracking gives isLat 1, and isTester follows the same rule.
        put("isLat", JsonPrimitive(if (googleAdIdRepository.isLimitAdTrackingEnabled()) 1 else 0))
        put("os", JsonPrimitive("android"))
        put("osVersion", JsonPrimitive(parameterRepository.osVersion))
        put("sdkVersion", JsonPrimitive(parameterRepository.sdkVersion))
        put("packageName", JsonPrimitive(parameterRepository.packageName))
        put("versionName", JsonPrimitive(parameterRepository.versionName))
        put("deviceModel", JsonPrimitive(parameterRepository.deviceModel))
        put("deviceBrand", JsonPrimitive(parameterRepository.deviceBrand))
        put("isTester", JsonPrimitive(if (parameterRepository.isTester) 1 else 0))
        parameterRepository.inventory?.let { put("inventory", JsonPrimitive(it)) }
        put("birthYear", JsonPrimitive(userRepository.birthYear))
        put("gender", JsonPrimitive(userRepository.gender.toDto().value))
    }

    /**
     * This is a getter, so each read takes the session's current request id and returns a new
     * one-entry map.
     */
    val commonParams: Map<String, JsonElement>
        get() = mapOf("requestId" to JsonPrimitive(sessionRepository.requestId))
}
