/*
 * Serves share-link requests as a cold flow that, on each collection, runs a CreateShareLinkAction
 * with the body, this repository and the target, and emits its single result.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.ShareLinkData
import co.vellezo.offerwall.core.data.dto.request.ShareLinkRequestData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * logicService is public because CreateShareLinkAction creates share links through it.
 */
internal class ShareLinkRepositoryImpl(val logicService: LogicService) : ShareLinkRepository {
    override fun getShareUrl(target: String, body: ShareLinkRequestData): Flow<ShareLinkData> = flow {
        emit(CreateShareLinkAction(body, this@ShareLinkRepositoryImpl, target).run())
    }
}
