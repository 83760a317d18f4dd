/*
 * Retrofit interface that POSTs a raw request body to the SDK postback path, returning nothing.
 */
package co.vellezo.offerwall.core

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface PostbackApi {
    @POST("api/postbacks/sdk")
    suspend fun sendPostback(
        @Body requestBody: RequestBody
    )
}
