/*
 * Maps an enum to and from a JSON int: encoding writes code(value), decoding scans entries for a
 * matching code and falls back otherwise. Enums delegate their Serializer object to one instance.
 */
package co.vellezo.offerwall.core.data.enums

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes an enum as its int code, as AdStatusData does; unknown codes decode as fallback.
 */
internal class IntCodeSerializer<E : Enum<E>>(
    name: String,
    private val entries: List<E>,
    private val fallback: E,
    private val code: (E) -> Int,
) : KSerializer<E> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(name, PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): E {
        val value = decoder.decodeInt()
        // Linear scan, so if two entries share a code the first in entries wins; e.g.
        // LandingTypeData reading 3 matches nothing and gives EXTERNAL.
        return entries.firstOrNull { code(it) == value } ?: fallback
    }

    override fun serialize(encoder: Encoder, value: E) = encoder.encodeInt(code(value))
}
