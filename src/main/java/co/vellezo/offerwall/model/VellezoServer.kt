/*
 * Where the SDK sends its requests: the base URLs of the ad, logic and postback servers (each
 * ending in "/") and the full event-upload URL. Set it before Vellezo.initialize.
 */
package co.vellezo.offerwall.model

data class VellezoServer(
    val adUrl: String,
    val logicUrl: String,
    val postbackUrl: String,
    val eventUrl: String,
) {
    /**
     * One server for everything: VellezoServer("http://127.0.0.1:8080/") gives that base for the
     * three servers and "http://127.0.0.1:8080/api/events" for events.
     */
    constructor(baseUrl: String) : this(baseUrl, baseUrl, baseUrl, baseUrl + "api/events")

    companion object {
        /**
         * Used until a server is set. Its base is empty, so no request goes anywhere: building a
         * service fails with Retrofit's "no scheme" error.
         */
        @JvmField
        val UNSET = VellezoServer("")
    }
}
