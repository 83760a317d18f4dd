/*
 * Reads and writes PopupAd as a kotlinx.serialization structure whose serial name ends in
 * PopupRequest.Ad. It has seven required elements at indices 0 to 6: id as an Int, landingUrl as a
 * String, priority as a Float, then buttonText, title, subtitle and thumbImage as Strings.
 * Encoding writes them in index order. Decoding records each element read as one bit of a mask,
 * fails naming the missing elements unless all seven arrived, and builds the PopupAd.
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

object PopupRequestAdSerializer : GeneratedSerializer<PopupAd> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("co.vellezo.offerwall.base.ui.web.req.PopupRequest.Ad", this, 7).apply {
            addElement("id", false)
            addElement("landingUrl", false)
            addElement("priority", false)
            addElement("buttonText", false)
            addElement("title", false)
            addElement("subtitle", false)
            addElement("thumbImage", false)
        }

    /**
     * Element serializers in descriptor index order; each type must agree with the encode and
     * decode calls below, for example index 2 is a Float for priority.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Int.serializer(),
            String.serializer(),
            Float.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
        )
    }

    override fun serialize(encoder: Encoder, value: PopupAd) {
        val enc = encoder.beginStructure(descriptor)
        enc.encodeIntElement(descriptor, 0, value.id)
        enc.encodeStringElement(descriptor, 1, value.landingUrl)
        enc.encodeFloatElement(descriptor, 2, value.priority)
        enc.encodeStringElement(descriptor, 3, value.buttonText)
        enc.encodeStringElement(descriptor, 4, value.title)
        enc.encodeStringElement(descriptor, 5, value.subtitle)
        enc.encodeStringElement(descriptor, 6, value.thumbImage)
        enc.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PopupAd {
        val dec = decoder.beginStructure(descriptor)
        // id and priority start at 0 and 0.0f rather than null, so for these two only the mask
        // shows whether they were present in the input.
        var idValue = 0
        var landingUrlValue: String? = null
        var priorityValue = 0.0f
        var buttonTextValue: String? = null
        var titleValue: String? = null
        var subtitleValue: String? = null
        var thumbImageValue: String? = null
        // bit mask of the elements that were read
        var seenMask = 0

        // With a sequential decoder all seven elements arrive in index order, so the mask is set
        // to 127, which is bits 0 through 6.
        if (dec.decodeSequentially()) {
            idValue = dec.decodeIntElement(descriptor, 0)
            landingUrlValue = dec.decodeStringElement(descriptor, 1)
            priorityValue = dec.decodeFloatElement(descriptor, 2)
            buttonTextValue = dec.decodeStringElement(descriptor, 3)
            titleValue = dec.decodeStringElement(descriptor, 4)
            subtitleValue = dec.decodeStringElement(descriptor, 5)
            thumbImageValue = dec.decodeStringElement(descriptor, 6)
            seenMask = 127
        } else {
            // Otherwise each decoded index sets its own bit: 1, 2, 4, 8, 0x10, 0x20 and 0x40 for
            // indices 0 to 6. Input holding only id and title gives mask 1 or 0x10 = 0x11 (17),
            // with priority left at 0.0f and the other strings null.
            loop@ while (true) {
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop

                    0 -> {
                        idValue = dec.decodeIntElement(descriptor, 0)
                        seenMask = seenMask or 1
                    }

                    1 -> {
                        landingUrlValue = dec.decodeStringElement(descriptor, 1)
                        seenMask = seenMask or 2
                    }

                    2 -> {
                        priorityValue = dec.decodeFloatElement(descriptor, 2)
                        seenMask = seenMask or 4
                    }

                    3 -> {
                        buttonTextValue = dec.decodeStringElement(descriptor, 3)
                        seenMask = seenMask or 8
                    }

                    4 -> {
                        titleValue = dec.decodeStringElement(descriptor, 4)
                        seenMask = seenMask or 0x10
                    }

                    5 -> {
                        subtitleValue = dec.decodeStringElement(descriptor, 5)
                        seenMask = seenMask or 0x20
                    }

                    6 -> {
                        thumbImageValue = dec.decodeStringElement(descriptor, 6)
                        seenMask = seenMask or 0x40
                    }

                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // Reached only after DECODE_DONE or a sequential read; an UnknownFieldException thrown in
        // the loop leaves the structure unended.
        dec.endStructure(descriptor)
        // All seven elements are required; 0x7f has bits 0 to 6 set.
        if (0x7f != (seenMask and 0x7f)) {
            throwMissingFieldException(seenMask, 0x7f, descriptor)
        }
        return PopupAd(
            idValue,
            landingUrlValue!!,
            priorityValue,
            buttonTextValue!!,
            titleValue!!,
            subtitleValue!!,
            thumbImageValue!!,
        )
    }
}
