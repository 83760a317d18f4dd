/*
 * Converts java.util.Date to and from a string for kotlinx.serialization. One shared AODateUtils
 * formatter handles both directions, so a date written here is read back with the same pattern.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.utils.AODateUtils
import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateSerializer : KSerializer<Date> {

  private val dateUtils = AODateUtils.yyyy_MM_dd_T_HH_mm_ssZ

  /**
   * Declared as a primitive string, so formats encode the date as a plain string value, not an
   * object.
   */
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)

  override fun deserialize(decoder: Decoder): Date {
    val string = decoder.decodeString()
    return dateUtils.parseDate(string)
  }

  override fun serialize(encoder: Encoder, value: Date) {
    return encoder.encodeString(dateUtils.format(value))
  }
}
