/*
 * Defines the module-wide Json instance, which always writes out nulls and default values.
 */
package co.vellezo.offerwall.web

import kotlinx.serialization.json.Json

internal val json = Json {
    ignoreUnknownKeys = true  // 알 수 없는 필드 무시
    explicitNulls = true
    encodeDefaults = true
}
