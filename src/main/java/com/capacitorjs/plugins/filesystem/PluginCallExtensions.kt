/*
 * Adds helpers to PluginCall. One rejects a call using a FileError's message and code. The other
 * sets keep-alive before resolving, with or without a result.
 */
package com.capacitorjs.plugins.filesystem

import com.capacitorjs.plugins.filesystem.FileSystemErrors.FileError
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall

internal fun PluginCall.rejectWithError(error: FileError) {
    reject(error.message, error.code)
}

internal fun PluginCall.resolveKeepAlive(result: JSObject? = null, keepAlive: Boolean = false) {
    // Keep-alive is set before resolving, so it takes effect for this resolve.
    setKeepAlive(keepAlive)
    if (result != null) {
        resolve(result)
    } else {
        resolve()
    }
}
