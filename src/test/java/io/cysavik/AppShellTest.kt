/*
 * Starts the app under Robolectric and checks its start-up and main activity: whether Airbridge
 * initialization is logged for a given config, that MainActivity's bridge uses
 * CustomCapacitorWebView and has the CapacitorMetaSdk plugin, how that web view sets input flags,
 * and what page its client serves for the root URL. ConfiguredApplication supplies a generated
 * airbridge.json so the initialization path can run.
 */
package io.cysavik

import android.content.pm.PackageInfo
import android.content.res.AssetManager
import android.view.inputmethod.EditorInfo
import android.net.Uri
import android.webkit.WebResourceRequest
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWebView

/** An application whose assets hold the given airbridge.json instead of the shipped one. */
class ConfiguredApplication : MainApplication() {
    /**
     * Each call writes a temporary zip with a single assets/airbridge.json entry and loads it
     * through AssetManager's no-argument constructor and `addAssetPath`, both reached by
     * reflection. Only that path is added, so the generated file is the only asset visible.
     */
    override fun getAssets(): AssetManager {
        val apk = File.createTempFile("assets", ".apk")
        ZipOutputStream(apk.outputStream()).use {
            it.putNextEntry(ZipEntry("assets/airbridge.json"))
            it.write("""{"appName":"cysavik","appToken":"token123"}""".toByteArray())
        }
        return AssetManager::class.java.getConstructor().newInstance().also {
            AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(it, apk.path)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class AppShellTest {

    /**
     * Messages logged under the AirbridgeCordova tag, in the order they were logged.
     */
    private fun airbridgeLog() = ShadowLog.getLogsForTag("AirbridgeCordova").map { it.msg }

    @Test
    @Config(application = ConfiguredApplication::class)
    fun startInitializesAirbridgeWithAValidConfig() {
        // The single line carries the package name, app name and token read from the generated
        // config.
        assertEquals(listOf("initializeSDK io.cysavik cysavik token123"), airbridgeLog())
    }

    @Test
    fun startSkipsAirbridgeWhenTheTokenIsAPlaceholder() {
        // The shipped airbridge.json holds a token with "__"; the app still starts.
        assertEquals(emptyList<String>(), airbridgeLog())
    }

    @Test
    fun mainActivityShowsTheBridgeInTheCustomWebView() {
        // Gives ShadowWebView a current web view package, version 120.0, before any activity
        // builds its web view.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply {
            packageName = "com.google.android.webview"; versionName = "120.0"
        })
        // A first activity goes through a back press and the rest of its lifecycle before a second
        // is set up, so the checks run on an activity created after another was torn down.
        Robolectric.buildActivity(MainActivity::class.java).setup().apply { get().onBackPressedDispatcher.onBackPressed() }.pause().stop().destroy()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val webView = activity.bridge.webView
        assertTrue(webView is CustomCapacitorWebView)
        assertNotNull(activity.bridge.getPlugin("CapacitorMetaSdk"))

        val info = EditorInfo().apply { imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN }
        // Of the two flags, only IME_FLAG_NO_EXTRACT_UI may remain after
        // `onCreateInputConnection`: it must be set and IME_FLAG_NO_FULLSCREEN cleared.
        webView.onCreateInputConnection(info)
        assertEquals(EditorInfo.IME_FLAG_NO_EXTRACT_UI, info.imeOptions and
            (EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN))

        // The client's response to a main-frame GET of the root page is read as text. It must
        // contain the Capacitor native bridge script and the plugin's name, and the page is the
        // failure message.
        val page = webView.webViewClient.shouldInterceptRequest(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://localhost/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })!!.data.reader().readText()
        assertTrue(page, page.contains("Capacitor.nativePromise") && page.contains("CapacitorMetaSdk"))
    }
}
