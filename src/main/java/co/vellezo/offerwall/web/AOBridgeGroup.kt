/*
 * A named group of bridge actions. Subclasses register their actions in init; the owning AOBridge
 * calls them by action name and each call answers the page once, with a success or an error
 * result under the request's id.
 */
package co.vellezo.offerwall.web

import co.vellezo.offerwall.web.data.AOBridgeError
import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.data.AOBridgeResult
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

abstract class AOBridgeGroup {
    /**
     * The group name the page sends in AOBridgeRequest.group.
     */
    abstract val name: String

    /**
     * Set by [AOBridge.registerGroups]; results are dropped while the group is not registered.
     */
    internal var bridge: AOBridge? = null

    private val actions = HashMap<String, suspend (AOBridgeRequest) -> Any?>()

    internal fun action(name: String): (suspend (AOBridgeRequest) -> Any?)? = actions[name]

    private fun put(
        name: String,
        handler: suspend (AOBridgeRequest, JsonObject?) -> JsonObject?,
        errorMapper: ((Exception) -> AOBridgeError?)?,
    ) {
        actions[name] = BridgeActionCall(handler, this, name, errorMapper)
    }

    /**
     * An action that answers with the handler's object; params are not read.
     */
    internal fun registerAction(
        name: String,
        errorMapper: ((Exception) -> AOBridgeError?)? = null,
        handler: suspend (AOBridgeRequest) -> JsonObject? = NullResultHandler(),
    ) = put(name, RequestWithParamsHandler(handler), errorMapper)

    /**
     * An action that answers with null data.
     */
    internal fun registerUnitAction(name: String, handler: suspend (AOBridgeRequest) -> Unit) =
        put(name, RequestOnlyHandler(handler), null)

    /**
     * An action that needs params (the request's data); without them it answers with an error.
     */
    internal fun registerActionRequireParams(
        actionName: String,
        errorMapper: ((Exception) -> AOBridgeError?)? = null,
        handler: suspend AOBridgeRequest.(JsonObject) -> JsonObject? = NullResultParamsHandler(),
    ) = put(actionName, NamedParamsRequiredHandler(actionName, handler), errorMapper)

    internal fun registerUnitActionRequireParams(
        actionName: String,
        handler: suspend AOBridgeRequest.(JsonObject) -> Unit,
    ) = put(actionName, ParamsRequiredHandler(handler), null)

    internal fun success(requestId: String, action: String, data: JsonElement?) {
        bridge?.send(AOBridgeResult.success(requestId, name, action, data))
    }

    internal fun error(requestId: String, action: String, message: String, code: Int?) {
        bridge?.send(AOBridgeResult.error(requestId, name, action, message, code))
    }

    internal fun defaultBridgeErrorPayload(e: Exception): AOBridgeError =
        AOBridgeError(e.message ?: e.javaClass.simpleName)
}
