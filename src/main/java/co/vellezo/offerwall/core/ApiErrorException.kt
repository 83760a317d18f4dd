/*
 * Carries an API error code, message and optional custom dialog data as an IOException, and
 * converts itself into a VellezoException.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.CustomDialogData
import co.vellezo.offerwall.model.VellezoException
import java.io.IOException

/**
 * Api Error Exception
 */
public class ApiErrorException(
    public val code: Int,
    override val message: String,
    public val customDialogData: CustomDialogData?
) : IOException(message) {

    fun toVellezoException(): VellezoException {
        // Prefers the dialog's message; without dialog data the exception's own message is used.
        val customDialogMessage = customDialogData?.message ?: message
        return VellezoException(code, customDialogMessage)
    }
}
