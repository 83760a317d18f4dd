/*
 * A dotted version string ("9", "10.1", "13.0.2") compared part by part as numbers.
 */
package co.vellezo.offerwall.common.utils

class AOVersion(version: String) : Comparable<AOVersion> {
    private val parts: List<Int> = version.trim().split(".").map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }

    /**
     * Missing parts count as 0, so "10" equals "10.0".
     */
    override fun compareTo(other: AOVersion): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val diff = parts.getOrElse(i) { 0 }.compareTo(other.parts.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }
}
