/*
 * Bridge group "App": the page's config and theme colours, stored values, the session's request
 * id, installed-package checks, and closing the screen. Each action runs one of the callbacks it
 * is built with.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.AOBridgeGroup
import co.vellezo.offerwall.web.ext.aoJson
import co.vellezo.offerwall.web.ext.aoToSingleBridgeResult
import co.vellezo.offerwall.web.ext.aoToValueString
import kotlinx.serialization.json.jsonObject

/**
 * Holds one callback per bridge action and does no work of its own: the actions registered in init
 * only read parameters, call the matching callback and wrap its result, so whoever builds the
 * group decides what each action really does.
 */
internal class AppBridgeGroup(
    val close: () -> Unit,
    val configProvider: () -> GetConfigResult,
    val colorProvider: () -> ThemeColors,
    val getValue: suspend (key: String) -> String?,
    val requestId: () -> String?,
    val putValue: (key: String, value: String) -> Unit,
    val isPackageInstalled: (packageName: String) -> Boolean,
    val isPassedTargetPackages: (targetPackages: String) -> Boolean,
) : AOBridgeGroup() {

    /**
     * The base group's name, under which every action registered below is grouped.
     */
    override val name: String = "App"

    /**
     * All nine actions are registered at construction. The RequireParams variants hand the handler
     * the request's parameters, and the Unit variants return no result.
     */
    init {
        registerUnitAction("close", CloseBridgeAction(this))
        registerAction("getConfig", null, GetConfigBridgeAction(this))
        registerAction("getColor") {
            // Encodes the current ThemeColors with GetColorResultSerializer. The jsonObject call
            // throws if that encoding is not a JSON object.
            aoJson.encodeToJsonElement(GetColorResultSerializer, colorProvider()).jsonObject
        }
        registerActionRequireParams("getValue", handler = GetValueBridgeAction(this)::invoke)
        registerAction("getRequestId", null, RequestIdBridgeAction(this))
        // Both "key" and "value" are read before putValue runs, so the callback is never called
        // with only one of them.
        registerUnitActionRequireParams("putValue") { putValue(it.aoToValueString("key"), it.aoToValueString("value")) }
        registerActionRequireParams("isPackageInstalled") {
            // The Boolean is wrapped as a single result named after the action.
            // isPassedTargetPackages below is wrapped the same way.
            isPackageInstalled(it.aoToValueString("packageName")).aoToSingleBridgeResult("isPackageInstalled")
        }
        registerActionRequireParams("isPassedTargetPackages") {
            isPassedTargetPackages(it.aoToValueString("targetPackages")).aoToSingleBridgeResult("isPassedTargetPackages")
        }
    }
}
