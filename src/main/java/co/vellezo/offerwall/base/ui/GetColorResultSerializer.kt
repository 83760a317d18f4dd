/*
 * Reads and writes ThemeColors as a kotlinx.serialization structure whose serial name ends in
 * GetColorResult. It has three required string elements, primaryColor, primaryColorVariant and
 * onPrimaryColor, at indices 0 to 2. serialize writes them in index order. deserialize records
 * each element it reads as a bit in a mask, fails naming the missing elements unless all three
 * arrived, and builds the ThemeColors.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package co.vellezo.offerwall.base.ui

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object GetColorResultSerializer : GeneratedSerializer<ThemeColors> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("co.vellezo.offerwall.base.ui.web.result.GetColorResult", this, 3).apply {
            addElement("primaryColor", false)
            addElement("primaryColorVariant", false)
            addElement("onPrimaryColor", false)
        }

    /**
     * The order must match the descriptor indices; all three are plain String serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
        )
    }

    override fun serialize(encoder: Encoder, value: ThemeColors) {
        val enc = encoder.beginStructure(descriptor)
        enc.encodeStringElement(descriptor, 0, value.primaryColor)
        enc.encodeStringElement(descriptor, 1, value.primaryColorVariant)
        enc.encodeStringElement(descriptor, 2, value.onPrimaryColor)
        enc.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ThemeColors {
        val dec = decoder.beginStructure(descriptor)
        var primaryColor: String? = null
        var primaryColorVariant: String? = null
        var onPrimaryColor: String? = null
        // bit mask of the elements that were read
        var seenMask = 0
        // A sequential decoder delivers every element in index order, so all three are read
        // directly and the mask becomes 7 (bits 0, 1 and 2).
        if (dec.decodeSequentially()) {
            primaryColor = dec.decodeStringElement(descriptor, 0)
            primaryColorVariant = dec.decodeStringElement(descriptor, 1)
            onPrimaryColor = dec.decodeStringElement(descriptor, 2)
            seenMask = 7
        } else {
            // Otherwise elements can arrive in any order, and each one sets the bit for its index.
            // Input holding only primaryColor and onPrimaryColor gives mask 1 or 4 = 5, which fails
            // the check below. A repeated element overwrites the earlier value, and an
            // index outside 0 to 2 throws UnknownFieldException.
            loop@ while (true) {
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop

                    0 -> {
                        primaryColor = dec.decodeStringElement(descriptor, 0)
                        seenMask = seenMask or 1
                    }

                    1 -> {
                        primaryColorVariant = dec.decodeStringElement(descriptor, 1)
                        seenMask = seenMask or 2
                    }

                    2 -> {
                        onPrimaryColor = dec.decodeStringElement(descriptor, 2)
                        seenMask = seenMask or 4
                    }

                    else -> throw UnknownFieldException(i)
                }
            }
        }
        dec.endStructure(descriptor)
        // All three elements are required; 7 has bits 0 to 2 set.
        if (7 != (seenMask and 7)) {
            throwMissingFieldException(seenMask, 7, descriptor)
        }
        return ThemeColors(
            primaryColor!!,
            primaryColorVariant!!,
            onPrimaryColor!!,
        )
    }
}
