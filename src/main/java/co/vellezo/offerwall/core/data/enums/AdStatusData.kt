/*
 * Converts ad status between its integer form and the AOAdStatus model. A private
 * IntEnumSerializer, reached through the annotated Serializer object, decodes and encodes the Int
 * via the companion's fromValue and toValue, and toEntity maps each entry onto its AOAdStatus
 * counterpart.
 */
package co.vellezo.offerwall.core.data.enums

import co.vellezo.offerwall.model.enums.AOAdStatus
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = AdStatusData.Serializer::class)
internal enum class AdStatusData(private val value: Int) {
    NONE(-1),
    NORMAL(0),
    EXCEED_TIME_CAP(1),
    NO_PARTICIPATE(2),
    ;

    object Serializer : KSerializer<AdStatusData> by IntEnumSerializer()

    private class IntEnumSerializer : KSerializer<AdStatusData> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor(AdStatusData::class.simpleName ?: "Enum", PrimitiveKind.INT)

        override fun deserialize(decoder: Decoder): AdStatusData {
            return fromValue(decoder.decodeInt())
        }

        override fun serialize(encoder: Encoder, value: AdStatusData) {
            encoder.encodeInt(toValue(value))
        }
    }

    fun toEntity(): AOAdStatus {
        // The when has no else branch, so a new entry will not compile until it is mapped here.
        return when (this) {
            NONE -> AOAdStatus.NONE
            NORMAL -> AOAdStatus.NORMAL
            EXCEED_TIME_CAP -> AOAdStatus.EXCEED_TIME_CAP
            NO_PARTICIPATE -> AOAdStatus.NO_PARTICIPATE
        }
    }

    companion object {
        fun fromValue(value: Int): AdStatusData {
            // For example, 1 gives EXCEED_TIME_CAP, while an unknown 7 gives NONE and is later
            // written back as -1.
            return AdStatusData.entries.firstOrNull { it.value == value } ?: NONE
        }

        fun toValue(data: AdStatusData): Int {
            return data.value
        }
    }
}
