package co.vellezo.offerwall.core.data.dto.request

import co.vellezo.offerwall.core.HashUtils
import co.vellezo.offerwall.core.data.dto.ImpressionItemData
import kotlinx.serialization.Serializable

@Serializable
data class ImpressionRequestData(
    val from: String,
    val requestId: String,
    val ads: List<ImpressionItemData>
): RequestData {
    // Folds requestId into the running hash, then adds the ads' hash.
    override fun hashCode(): Int {
        var result = from.hashCode() * 31
        result = HashUtils.combine(requestId, result, 31)
        // Added without weighting; List.hashCode depends on element order, so the same ads
        // reordered give a different hash.
        return ads.hashCode() + result
    }
}
