/*
 * Loads images from URLs into ImageViews: downloads on OkHttp's threads, decodes there, and sets
 * the bitmap on the main thread. Decoded bitmaps are kept in a memory cache by URL.
 */
package co.vellezo.offerwall.common.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import androidx.annotation.DrawableRes
import co.vellezo.offerwall.common.log.AOLogger
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object AOImageLoader {

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Sized in KiB: an eighth of the heap. */
    private val cache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
    }

    /**
     * Shows [placeholder] (or nothing when it is 0) until the image of [url] arrives. The view is
     * tagged with the url, so a recycled view that was asked for another url since drops the late
     * result. A null, blank or unparsable url, or a failed download, leaves the placeholder.
     */
    fun downloadFileAsync(url: String?, imageView: ImageView, @DrawableRes placeholder: Int = 0) {
        imageView.tag = url
        cache.get(url ?: "")?.let {
            imageView.setImageBitmap(it)
            return
        }
        if (placeholder != 0) imageView.setImageResource(placeholder) else imageView.setImageDrawable(null)
        val httpUrl = url?.toHttpUrlOrNull() ?: return
        client.newCall(Request.Builder().url(httpUrl).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                AOLogger.w("image $url: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                val bitmap = response.use { if (it.isSuccessful) BitmapFactory.decodeStream(it.body?.byteStream()) else null }
                    ?: return AOLogger.w("image $url: HTTP ${response.code}")
                cache.put(url, bitmap)
                mainHandler.post {
                    if (imageView.tag == url) imageView.setImageBitmap(bitmap)
                }
            }
        })
    }
}
