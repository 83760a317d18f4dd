/*
 * Small extensions shared by the SDK: safe request headers and number formatting.
 */
package co.vellezo.offerwall.common.ext

import java.text.NumberFormat
import java.util.Locale
import okhttp3.Request

/**
 * Adds the header only when OkHttp accepts the value (non-empty, printable ASCII), so it never
 * throws.
 */
fun Request.Builder.aoAddCheckValueHeader(name: String, value: String): Request.Builder {
    if (value.isNotEmpty() && value.all { it == '\t' || it in ' '..'~' }) addHeader(name, value)
    return this
}

/** 1000 gives "1,000". */
fun Int.aoCommaSeparated(): String = NumberFormat.getNumberInstance(Locale.US).format(this)
