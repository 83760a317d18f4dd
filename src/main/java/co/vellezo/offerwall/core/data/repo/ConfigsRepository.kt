/*
 * The app's configuration (the web-view list) and its last value.
 */
package co.vellezo.offerwall.core.data.repo

import co.vellezo.offerwall.model.entity.AOConfig
import co.vellezo.offerwall.model.entity.AOConfigWebView

interface ConfigsRepository {
    var configWebViewCache: AOConfigWebView?
    suspend fun getConfig(): Result<AOConfig>
}
