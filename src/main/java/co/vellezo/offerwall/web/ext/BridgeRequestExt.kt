/*
 * Typed readers pull values out of a JSON object by key. Each required reader wraps its OrNull
 * sibling in requireNotNull, so a missing value fails with an IllegalArgumentException that names
 * the key. The map reader turns nested JSON into plain Kotlin values through toMap and
 * toKotlinValue.
 */
package co.vellezo.offerwall.web.ext

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull

fun JsonObject.aoToValueBoolean(key: String): Boolean =
    requireNotNull(aoToValueBooleanOrNull(key)) {
        "value is null for key: $key"
    }

/**
 * Gives null only for a missing key; a JSON null, non-boolean text, or an object or array value
 * throws.
 */
fun JsonObject.aoToValueBooleanOrNull(key: String): Boolean? = this[key]?.jsonPrimitive?.boolean

fun JsonObject.aoToValueDouble(key: String): Double =
    requireNotNull(aoToValueDoubleOrNull(key)) {
        "value is null or not a valid double for key: $key"
    }

/**
 * Parses the raw content, so 3.5 and the string "3.5" both give 3.5. JSON null or unparsable text
 * gives null, while an object or array still throws.
 */
fun JsonObject.aoToValueDoubleOrNull(key: String): Double? = this[key]?.jsonPrimitive?.content?.toDoubleOrNull()

fun JsonObject.aoToValueFloat(key: String): Float =
    requireNotNull(aoToValueFloatOrNull(key)) {
        "value is null or not a valid float for key: $key"
    }

fun JsonObject.aoToValueFloatOrNull(key: String): Float? = this[key]?.jsonPrimitive?.content?.toFloatOrNull()

fun JsonObject.aoToValueInt(key: String): Int =
    requireNotNull(aoToValueIntOrNull(key)) {
        "value is null for key: $key"
    }

/**
 * Gives null only for a missing key; a JSON null or a non-integer such as 1.5 throws.
 */
fun JsonObject.aoToValueIntOrNull(key: String): Int? = this[key]?.jsonPrimitive?.int

fun JsonObject.aoToValueJsonArray(key: String): JsonArray =
    requireNotNull(aoToValueJsonArrayOrNull(key)) {
        "value is null or not a JsonArray for key: $key"
    }

/**
 * A safe cast, so any non-array value, including JSON null, gives null instead of throwing.
 */
fun JsonObject.aoToValueJsonArrayOrNull(key: String): JsonArray? = this[key] as? JsonArray

fun JsonObject.aoToValueLong(key: String): Long =
    requireNotNull(aoToValueLongOrNull(key)) {
        "value is null for key: $key"
    }

fun JsonObject.aoToValueLongOrNull(key: String): Long? = this[key]?.jsonPrimitive?.long

fun JsonObject.aoToValueMapOrNull(key: String): Map<String, Any?>? = (this[key] as? JsonObject)?.toMap()

fun JsonObject.aoToValueString(key: String): String =
    requireNotNull(aoToValueStringOrNull(key)) {
        "value is null for key: $key"
    }

/**
 * JSON null yields Kotlin null, not the text "null".
 */
fun JsonObject.aoToValueStringOrNull(key: String): String? = this[key]?.jsonPrimitive?.contentOrNull

private fun JsonElement.toKotlinValue(): Any? =
    when (this) {
        is JsonNull -> null

        is JsonPrimitive -> {
            // Quoted strings stay text, so "5" is not turned into a number.
            if (isString) {
                content
            } else {
                val boolean = this.booleanOrNull
                if (boolean != null) {
                    boolean
                } else {
                    val content = this.content
                    // A dot or exponent means a decimal, so 2e3 becomes 2000.0. Text that does not
                    // parse stays as text.
                    val hasFractionOrExp = '.' in content || 'e' in content || 'E' in content
                    if (hasFractionOrExp) {
                        doubleOrNull ?: content
                    } else {
                        val long = longOrNull
                        if (long != null) {
                            // Narrows to Int when it fits, so 42 becomes Int. A value of
                            // 3000000000 exceeds Int.MAX_VALUE and stays a Long.
                            if (long in Int.MIN_VALUE..Int.MAX_VALUE) long.toInt() else long
                        } else {
                            // Integers beyond Long range end up as their raw text.
                            content
                        }
                    }
                }
            }
        }

        is JsonObject -> this.toMap()

        is JsonArray -> this.map { it.toKotlinValue() }
    }

/**
 * Keeps every key and converts each value recursively, so nested objects become maps and arrays
 * become lists.
 */
private fun JsonObject.toMap(): Map<String, Any?> = this.mapValues { it.value.toKotlinValue() }
