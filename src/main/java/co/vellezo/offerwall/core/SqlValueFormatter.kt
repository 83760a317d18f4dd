/*
 * Renders a Kotlin value as SQL literal text.
 */
package co.vellezo.offerwall.core

object SqlValueFormatter {

  fun toSqlLiteral(value: Any?): String {
    // Single quotes are doubled, so it's becomes 'it''s', and Booleans become 1 or 0.
    return when (value) {
      null -> "NULL"
      is String -> "'${value.replace("'", "''")}'"
      is Number -> value.toString()
      is Boolean -> if (value) "1" else "0"
      else -> "'${value.toString().replace("'", "''")}'"
    }
  }
}
