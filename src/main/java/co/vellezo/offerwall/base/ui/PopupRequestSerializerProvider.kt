/*
 * Supplies the polymorphic serializer used for PopupRequest values in popup requests.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
object PopupRequestSerializerProvider : () -> KSerializer<PopupRequest> {
    /**
     * The class array and the serializer array are matched by position, so both must keep the same
     * order: PopupAd first, then Image.
     */
    override fun invoke() = SealedClassSerializer<PopupRequest>(
        "co.vellezo.offerwall.base.ui.web.req.PopupRequest",
        PopupRequest::class,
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
