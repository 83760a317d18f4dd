/*
 * Supplies the polymorphic serializer used for ImageBase values in popup requests.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
object PopupRequestSerializerLambda : () -> KSerializer<ImageBase> {
    /**
     * The class array and the serializer array are matched by position, so both must keep the same
     * order: PopupAd first, then Image.
     */
    override fun invoke() = SealedClassSerializer<ImageBase>(
        "co.vellezo.offerwall.base.ui.web.req.PopupRequest",
        ImageBase::class,
        arrayOf(
            PopupAd::class,
            Image::class
        ),
        arrayOf(
            PopupAd.serializer(),
            Image.serializer()
        )
    )
}
