/*
 * Registers the actions of the "Api" bridge group, and each one hands parameters from web content
 * to a callback or function given to the constructor. The init block runs during construction, so
 * all five actions are registered before the group can be used. The postback and both
 * participation actions go through handler objects that receive the group itself. insertCpiAd and
 * track read their parameters inline.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.AOBridgeGroup
import co.vellezo.offerwall.web.ext.aoToValueInt
import co.vellezo.offerwall.web.ext.aoToValueMapOrNull
import co.vellezo.offerwall.web.ext.aoToValueString
import co.vellezo.offerwall.web.ext.aoToValueStringOrNull

/**
 * Bridge group "Api" exposes the postback, participation, CPI install record and event tracking
 * actions to web content.
 */
internal class ApiBridgeGroup(
    val postback: PostbackCallback,
    val requestParticipate: RequestParticipateCallback,
    val participate: ParticipateCallback,
    val insertCpiAd: (adId: Int, packageName: String, clickKey: String) -> Unit,
    val track: suspend (page: String?, value: String?, info: Map<String, Any?>?) -> Unit,
) : AOBridgeGroup() {

    override val name: String = "Api"

    init {
        registerUnitActionRequireParams(
            actionName = "sendPostback",
            handler = SendPostbackBridgeHandler(this)
        )

        // This is the only action registered through registerActionRequireParams rather than the
        // Unit variant, and the only one given an error mapper, ErrorToBridgeErrorMapper.
        registerActionRequireParams(
            actionName = "requestParticipate",
            errorMapper = ErrorToBridgeErrorMapper,
            handler = RequestParticipateBridgeHandler(this)::handle
        )

        // Opens the participation screen and answers once the registry reports its outcome.
        registerUnitActionRequireParams("participate", ParticipateBridgeHandler(this)::handle)

        registerUnitActionRequireParams("insertCpiAd") {
            insertCpiAd(it.aoToValueInt("adId"), it.aoToValueString("packageName"), it.aoToValueString("clickKey"))
        }

        registerUnitActionRequireParams("track") {
            // page, value and info are optional, so each is read with an OrNull accessor and may
            // reach track as null. insertCpiAd above uses non-null readers for all three of its
            // parameters.
            track(it.aoToValueStringOrNull("page"), it.aoToValueStringOrNull("value"), it.aoToValueMapOrNull("info"))
        }
    }
}
