/*
 * Landing-URL helpers built on the common parameters: the support page, the "{key}" macros and
 * the default query.
 */
package co.vellezo.offerwall.core

import android.net.Uri
import co.vellezo.offerwall.core.data.repo.UriHandlerRepository
import kotlinx.serialization.json.jsonPrimitive

internal class UriHandlerRepositoryImpl : UriHandlerRepository {

    /** The ad server's support page, with the default query. */
    override suspend fun getSupportUrl(): String = appendDefaultQueryParameter(VellezoCore.aoServer.adUrl + "support")

    /** Each common parameter as "{name}" to its value, e.g. "{uid}". */
    override suspend fun toHash(): HashMap<String, String> =
        params().mapKeysTo(HashMap()) { "{${it.key}}" }

    /** Adds the common parameters the URL does not have yet. */
    override suspend fun appendDefaultQueryParameter(url: String): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        params().filterKeys { uri.getQueryParameter(it) == null }.forEach { (k, v) -> builder.appendQueryParameter(k, v) }
        return builder.build().toString()
    }

    private suspend fun params(): Map<String, String> =
        (CommonParamsSource.loadCommonParams() + CommonParamsSource.commonParams).mapValues { it.value.jsonPrimitive.content }
}
