/*
 * OkHttp interceptor that records the offset between server and device clocks from the
 * X-Server-Time header and turns unsuccessful responses into ApiErrorException. throwServerError
 * decodes error bodies as ErrorData and always throws. Exceptions whose messages point to a local
 * address become ApiErrorException with code 9999 and a fixed message, while other exceptions
 * propagate.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import co.vellezo.offerwall.common.utils.AODateUtils
import co.vellezo.offerwall.core.data.dto.ErrorData
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.Response

internal class ServerTimeErrorInterceptor: Interceptor {

    private val parameterRepository: ParameterRepository by AOServiceLocatorContext.serviceLocator.inject(ParameterRepository::class, "")

    /**
     * Stores server time minus device time in serverTimeGap. For example, a header parsing to
     * 10:00:05 while the device reads 10:00:00 gives 5000 ms. A header that fails to parse does
     * not throw.
     */
    private fun setServerTime(serverTime: String)  {
        val serverTimeMillis = runCatching {
            AODateUtils.yyyy_MM_dd_T_HH_mm_ssZ.parseDate(serverTime).time
        }.getOrDefault(0L)

        parameterRepository.serverTimeGap = serverTimeMillis - System.currentTimeMillis()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val response = chain.proceed(chain.request())

            // The header is read before the success check, so error responses update the gap too.
            response.headers["X-Server-Time"]?.let {
                setServerTime(it)
            }

            if (!response.isSuccessful) {
                // The response is not handed on, so it is closed here.
                response.use { throwServerError(it) }
            }

            return response
        } catch (exception: Exception) {
            if (exception.isLocalNetworkError()) {
                throw ApiErrorException(9999, "잘못된 접근입니다. VPN 혹은 광고 차단 서비스를 사용하고 있다면 해제해 주시길 권장합니다.", null)
            } else {
                throw exception
            }
        }
    }

    fun throwServerError(response: Response): Nothing {
        try {
            // peekBody copies the body without consuming it, and Long.MAX_VALUE sets no size limit
            // on the copy.
            val errorResponseString = response.peekBody(Long.MAX_VALUE).string()
            val errorResponse = Json.decodeFromString(ErrorData.serializer(), errorResponseString)

            throw ApiErrorException(
                errorResponse.code,
                errorResponse.dialog?.message ?: errorResponse.message,
                errorResponse.dialog
            )
        } catch (exception: Exception) {
            // A body that is not valid ErrorData JSON yields an ApiErrorException carrying the
            // HTTP status code instead of a server code.
            val finalEx = when (exception) {
                is SerializationException, is IllegalArgumentException -> {
                    ApiErrorException(response.code, "Failed to parse server error response (Code: ${response.code})", null)
                }
                else -> {
                    if (exception.isLocalNetworkError()) {
                        ApiErrorException(9999, "잘못된 접근입니다. VPN 혹은 광고 차단 서비스를 사용하고 있다면 해제해 주시길 권장합니다.", null)
                    } else {
                        exception
                    }
                }
            }

            throw finalEx
        }
    }

    private fun Exception.isLocalNetworkError(): Boolean {
        val isLocalhost = cause?.message?.contains("localhost") == true
        val isLocalBracketIPv6 = message?.contains("[::]") == true
        val isLocalIPv4 = message?.contains("0.0.0.0") == true

        return isLocalhost || isLocalBracketIPv6 || isLocalIPv4
    }
}
