package co.vellezo.offerwall.core.data.enums

import co.vellezo.offerwall.model.enums.AOShowStatus
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Who may see an ad, banner or popup, sent as an int code; unknown codes are NONE (hidden).
 */
@Serializable(with = ShowStatusData.Serializer::class)
enum class ShowStatusData(val value: Int) {
    NONE(0),
    ALL(1),
    TESTER(2),
    COMPLETED(3),
    ;

    internal object Serializer : KSerializer<ShowStatusData> by IntCodeSerializer("ShowStatusData", entries, NONE, { it.value })

    fun toEntity(): AOShowStatus = when (this) {
        NONE -> AOShowStatus.NONE
        ALL -> AOShowStatus.ALL
        TESTER -> AOShowStatus.TESTER
        COMPLETED -> AOShowStatus.COMPLETED
    }
}
