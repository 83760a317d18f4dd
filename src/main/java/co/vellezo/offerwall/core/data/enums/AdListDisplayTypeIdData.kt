/*
 * Maps the ad list display type to and from plain integers for kotlinx.serialization. The
 * annotated Serializer object forwards every call to a private IntEnumSerializer, which reads or
 * writes an Int and converts it through the companion's fromValue and toValue.
 */
package co.vellezo.offerwall.core.data.enums

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = AdListDisplayTypeIdData.Serializer::class)
internal enum class AdListDisplayTypeIdData(val value: Int) {
    NORMAL(1),
    BRAND(2),
    ;

    /**
     * The annotation above points at this object, which holds one IntEnumSerializer instance and
     * delegates every member to it.
     */
    object Serializer : KSerializer<AdListDisplayTypeIdData> by IntEnumSerializer()

    private class IntEnumSerializer : KSerializer<AdListDisplayTypeIdData> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor(AdListDisplayTypeIdData::class.simpleName ?: "Enum", PrimitiveKind.INT)

        override fun deserialize(decoder: Decoder): AdListDisplayTypeIdData {
            return fromValue(decoder.decodeInt())
        }

        override fun serialize(encoder: Encoder, value: AdListDisplayTypeIdData) {
            encoder.encodeInt(toValue(value))
        }
    }

    companion object {
        fun fromValue(value: Int): AdListDisplayTypeIdData {
            // Scans the entries in order. An unmatched number such as 0 or 5 falls back to NORMAL
            // instead of throwing, so it would be written back as 1.
            return AdListDisplayTypeIdData.entries.firstOrNull { it.value == value } ?: NORMAL
        }

        fun toValue(data: AdListDisplayTypeIdData): Int {
            return data.value
        }
    }
}
