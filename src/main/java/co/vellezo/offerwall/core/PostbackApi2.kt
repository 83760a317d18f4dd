package co.vellezo.offerwall.core

/**
 * Returns nothing, so callers learn only that the call completed.
 */
interface PostbackApi2 {
    @K2.o_2("api/postbacks/sdk")
    suspend fun sendPostback(
        @K2.a_2 requestBody: t2.C_2
    )
}
