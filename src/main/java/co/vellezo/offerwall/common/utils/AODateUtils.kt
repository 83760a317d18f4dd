/*
 * Date helpers: the server's "yyyy-MM-dd'T'HH:mm:ssZ" format and day counting.
 */
package co.vellezo.offerwall.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object AODateUtils {
    val yyyy_MM_dd_T_HH_mm_ssZ = AODateFormat("yyyy-MM-dd'T'HH:mm:ssZ")

    /**
     * Whole days from the given date until now (epoch 0 gives a large number).
     */
    fun daysLeft(popupLastShowAt: Date): Int =
        TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - popupLastShowAt.time).toInt()

    /**
     * One pattern for parsing and formatting; SimpleDateFormat is not thread-safe, so each call
     * makes its own.
     */
    class AODateFormat(private val pattern: String) {
        private fun formatter() = SimpleDateFormat(pattern, Locale.US)

        fun parseDate(text: String): Date = formatter().parse(text) ?: throw IllegalArgumentException("Unparseable date: $text")

        /** Epoch milliseconds of the text. */
        fun parse(text: String): Long = parseDate(text).time

        fun format(date: Date): String = formatter().format(date)
    }
}
