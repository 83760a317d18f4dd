/*
 * Reads and writes PopupAd as a kotlinx.serialization structure whose serial name ends in
 * PopupRequest.Ad. It has seven required elements at indices 0 to 6: id as an Int, landingUrl as a
 * String, priority as a Float, then buttonText, title, subtitle and thumbImage as Strings.
 * Encoding writes them in index order. Decoding records each element read as one bit of a mask and
 * passes that mask, with every value including nulls and defaults, to the PopupAd constructor.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object PopupRequestAdSerializer : GeneratedSerializer<PopupAd> {
    override val descriptor: PluginGeneratedSerialDescriptor =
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
        return PopupAd(
            seenMask,
            idValue,
            landingUrlValue,
            priorityValue,
            buttonTextValue,
            titleValue,
            subtitleValue,
            thumbImageValue,
        )
    }
}
