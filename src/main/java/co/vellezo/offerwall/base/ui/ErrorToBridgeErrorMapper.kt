/*
 * Turns any Throwable into a bridge error, and only VellezoException keeps its code.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.model.VellezoException
import co.vellezo.offerwall.web.data.AOBridgeError

internal object ErrorToBridgeErrorMapper : (Throwable) -> AOBridgeError {
    override fun invoke(throwable: Throwable): AOBridgeError {
        return if (throwable is VellezoException) {
            AOBridgeError(throwable.message, throwable.code)
        } else {
            // Other errors get no code, plus a fixed fallback text when their message is null.
            AOBridgeError(
                message = throwable.message ?: "일시적인 오류가 발생했습니다.\n잠시 후 다시 시도해주세요.",
            )
        }
    }
}
