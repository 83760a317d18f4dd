package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.AOBridgeGroup

/**
 * Bridge group "Api" exposes the postback and participation actions to web content.
 */
internal class ApiBridgeGroup(
    val postback: WrappedException,
    val requestParticipate: AdRewardFetcher,
    val participate: ParticipateCallback,
) : AOBridgeGroup() {

    override val name: String = "Api"

    init {
        registerUnitActionRequireParams(
            actionName = "sendPostback",
            handler = ClickKeyHandler(this)
        )

        // Errors from participation are mapped to bridge errors before they reach the web side.
        registerActionRequireParams(
            actionName = "requestParticipate",
            responseMapper = ErrorToBridgeErrorMapper,
            handler = AdRequestBridgeHandler(this)::handle
        )

        // Opens the participation screen and answers once the registry reports its outcome.
        registerUnitActionRequireParams("participate", ParticipateBridgeHandler(this)::handle)
    }
}
