package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.ShareLinkData
import kotlinx.coroutines.flow.FlowCollector

internal class ShareUrlCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<ShareLinkData> {

    // Prefers the short URL, falls back to the origin URL when it is blank
    override suspend fun emit(value: ShareLinkData) {
        val shortUrl = value.shortUrl
        // isBlank also treats a whitespace-only short URL as missing.
        collector.emit(if (shortUrl.isBlank()) value.originUrl else shortUrl)
    }
}
