/*
 * Checks two PluginCall extensions by building a PluginCall whose MessageHandler subclass records,
 * without sending anything, the success result, the error result and the keep-alive flag of each
 * response. Every `newCall` writes into the same three fields, so each assertion reads what the
 * most recent response left.
 */
package com.capacitorjs.plugins.filesystem

import android.webkit.WebView
import com.capacitorjs.plugins.filesystem.FileSystemErrors.FileError
import com.getcapacitor.JSObject
import com.getcapacitor.MessageHandler
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PluginCallExtensionsTest {

    /**
     * These stay null until a response is sent; a null after a call means no result of that kind
     * was sent.
     */
    private var success: PluginResult? = null
    private var error: PluginResult? = null
    private var keptAlive: Boolean? = null

    private fun newCall() = PluginCall(object : MessageHandler(null, WebView(RuntimeEnvironment.getApplication()), null) {
        override fun sendResponseMessage(call: PluginCall, successResult: PluginResult?, errorResult: PluginResult?) {
            success = successResult; error = errorResult; keptAlive = call.isKeptAlive
        }
    }, "Filesystem", "1", "readFile", JSObject())

    @Test
    fun rejectWithErrorSendsTheErrorsMessageAndCode() {
        // The error result carries the FileError's message and code as JSON fields, and no success
        // result is sent.
        newCall().rejectWithError(FileError("OS-PLUG-FILE-0008", "File does not exist"))
        val sent = JSObject(error!!.toString())
        assertEquals("File does not exist", sent.getString("message"))
        assertEquals("OS-PLUG-FILE-0008", sent.getString("code"))
        assertNull(success)
    }

    @Test
    fun resolveKeepAliveSetsKeepAliveBeforeResolving() {
        newCall().resolveKeepAlive(JSObject().put("data", "abc"), keepAlive = true)
        assertEquals(true, keptAlive)
        assertEquals("abc", JSObject(success!!.toString()).getString("data"))

        // With its defaults the call still reaches `sendResponseMessage`, since `keptAlive`
        // changes from true to false, but both results are null.
        newCall().resolveKeepAlive()
        assertEquals(false, keptAlive)
        assertNull(success)
        assertNull(error)
    }
}
