/*
 * Wraps ConfigData with a timestamp; toEntity returns only the config's AOConfig.
 */
package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.model.entity.AOConfig
import java.util.Date
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal data class ConfigsData(
    val configs: ConfigData ,
    @Contextual val lastUpdatedAt: Date = Date()
) {
    fun toEntity() = configs.toEntity()
}
