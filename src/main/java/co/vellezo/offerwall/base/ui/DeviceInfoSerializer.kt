/*
 * Converts DeviceInfoResult to and from a kotlinx.serialization structure of 13 indexed elements.
 * The descriptor fixes each element's name and index, and childSerializers gives the serializer
 * for each index. Both serialize and deserialize use those same indices, 0 to 12, in the same
 * order. Seven device strings, trackingId, width and height are non-null, while the three time
 * strings may be null. Decoding reads elements straight through when the format allows it.
 * Otherwise it reads keyed elements in any order and records which ones arrived in a bitmask
 * before building the result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package co.vellezo.offerwall.base.ui

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Implementing GeneratedSerializer lets the PluginGeneratedSerialDescriptor below ask this object
 * for childSerializers when it builds its element descriptors.
 */
object DeviceInfoSerializer : GeneratedSerializer<DeviceInfoResult> {

    override fun deserialize(decoder: Decoder): DeviceInfoResult {
        val deviceInfo: DeviceInfoResult
        // beginStructure must come before any element read, and the same CompositeDecoder must
        // later receive endStructure.
        var input: CompositeDecoder = decoder.beginStructure(descriptor)
        // This is true only when the format supplies every element in declaration order with none
        // missing, so indices 0 to 12 are read directly and no presence check is needed.
        if (input.decodeSequentially()) {
            deviceInfo = DeviceInfoResult(
                osVer = input.decodeStringElement(descriptor, 0),
                packageName = input.decodeStringElement(descriptor, 1),
                appVer = input.decodeStringElement(descriptor, 2),
                sdkVer = input.decodeStringElement(descriptor, 3),
                appId = input.decodeStringElement(descriptor, 4),
                deviceModel = input.decodeStringElement(descriptor, 5),
                deviceBrand = input.decodeStringElement(descriptor, 6),
                firstLaunchTime = input.decodeNullableSerializableElement(descriptor, 7, StringSerializer, null),
                firstInstallTime = input.decodeNullableSerializableElement(descriptor, 8, StringSerializer, null),
                lastUpdateTime = input.decodeNullableSerializableElement(descriptor, 9, StringSerializer, null),
                trackingId = input.decodeStringElement(descriptor, 10),
                width = input.decodeIntElement(descriptor, 11),
                height = input.decodeIntElement(descriptor, 12)
            )
        } else {
            // These holders start as null or 0. The presence mask, not these defaults, decides
            // whether a field was actually read.
            var osVer: String? = null
            var packageName: String? = null
            var appVer: String? = null
            var sdkVer: String? = null
            var appId: String? = null
            var deviceModel: String? = null
            var deviceBrand: String? = null
            var firstLaunchTime: String? = null
            var firstInstallTime: String? = null
            var lastUpdateTime: String? = null
            var trackingId: String? = null
            var width = 0
            var height = 0

            // Bit n of i is set when element n is read; for example, reading only osVer (0) and
            // height (12) gives 0x1001.
            var i = 0
            var loop = true
            while (loop) {
                // Returns the next index present in the input, or DECODE_DONE when the object is
                // finished, so elements may arrive in any order.
                val indexEl: Int = input.decodeElementIndex(descriptor)
                // Any index other than DECODE_DONE or 0 to 12 raises UnknownFieldException.
                when (indexEl) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        osVer = input.decodeStringElement(descriptor, 0)
                        i = i or 0x00000001
                    }
                    1 -> {
                        packageName = input.decodeStringElement(descriptor, 1)
                        i = i or 0x00000002
                    }
                    2 -> {
                        appVer = input.decodeStringElement(descriptor, 2)
                        i = i or 0x00000004
                    }
                    3 -> {
                        sdkVer = input.decodeStringElement(descriptor, 3)
                        i = i or 0x00000008
                    }
                    4 -> {
                        appId = input.decodeStringElement(descriptor, 4)
                        i = i or 0x00000010
                    }
                    5 -> {
                        deviceModel = input.decodeStringElement(descriptor, 5)
                        i = i or 0x00000020
                    }
                    6 -> {
                        deviceBrand = input.decodeStringElement(descriptor, 6)
                        i = i or 0x00000040
                    }
                    7 -> {
                        // The current value is passed as the previous value. If a key repeats, the
                        // later value replaces the earlier one and the bit stays set.
                        firstLaunchTime = input.decodeNullableSerializableElement(
                            descriptor,
                            7,
                            StringSerializer,
                            firstLaunchTime
                        ) as String?
                        i = i or 0x000000080
                    }
                    8 -> {
                        firstInstallTime = input.decodeNullableSerializableElement(
                            descriptor,
                            8,
                            StringSerializer,
                            firstInstallTime
                        ) as String?
                        i = i or 0x000000100
                    }
                    9 -> {
                        lastUpdateTime = input.decodeNullableSerializableElement(
                            descriptor,
                            9,
                            StringSerializer,
                            lastUpdateTime
                        ) as String?
                        i = i or 0x000000200
                    }
                    10 -> {
                        trackingId = input.decodeStringElement(descriptor, 10)
                        i = i or 0x000000400
                    }
                    11 -> {
                        width = input.decodeIntElement(descriptor, 11)
                        i = i or 0x000000800
                    }
                    12 -> {
                        height = input.decodeIntElement(descriptor, 12)
                        i = i or 0x000001000
                    }
                    else -> throw UnknownFieldException(indexEl)
                }
            }
            // All 13 fields are required
            if (0x1fff != (i and 0x1fff)) {
                // 0x1fff has bits 0 to 12 set. If width (bit 11, 0x800) never arrived, i is 0x17ff
                // and the check fails. throwMissingFieldException then uses i and the descriptor
                // to report which names are missing.
                throwMissingFieldException(i, 0x1fff, descriptor)
            }
            // Once the mask passes, each non-null string has been assigned by decodeStringElement,
            // so the !! assertions hold. The time fields may still be null.
            deviceInfo = DeviceInfoResult(
                osVer = osVer!!,
                packageName = packageName!!,
                appVer = appVer!!,
                sdkVer = sdkVer!!,
                appId = appId!!,
                deviceModel = deviceModel!!,
                deviceBrand = deviceBrand!!,
                firstLaunchTime = firstLaunchTime,
                firstInstallTime = firstInstallTime,
                lastUpdateTime = lastUpdateTime,
                trackingId = trackingId!!,
                width = width,
                height = height
            )
        }
        // This runs after both branches, so the decoder always closes the object it opened in
        // beginStructure.
        input.endStructure(descriptor)
        return deviceInfo
    }

    /**
     * Index k here must match index k in childSerializers, serialize and deserialize. The element
     * count of 13 must equal the number of addElement calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("co.vellezo.offerwall.base.ui.web.result.GetDeviceResult", this, 13).apply {
        // false marks each element as not optional. A keyed input that lacks one therefore fails
        // the mask check, even for the nullable time fields, which must be present, if only as
        // null.
        addElement("osVer", false)
        addElement("packageName", false)
        addElement("appVer", false)
        addElement("sdkVer", false)
        addElement("appId", false)
        addElement("deviceModel", false)
        addElement("deviceBrand", false)
        addElement("firstLaunchTime", false)
        addElement("firstInstallTime", false)
        addElement("lastUpdateTime", false)
        addElement("trackingId", false)
        addElement("width", false)
        addElement("height", false)
    }

    /**
     * Indices 7 to 9 use the nullable String serializer to match the nullable time fields; the
     * rest follow descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer,
            IntSerializer,
            IntSerializer
        )
    }

    /**
     * Writes all 13 elements in index order, so the output always contains every key that
     * deserialize requires, with null times written as null.
     */
    override fun serialize(encoder: Encoder, value: DeviceInfoResult) {
        var input = encoder.beginStructure(descriptor)
        input.encodeStringElement(descriptor, 0, value.osVer)
        input.encodeStringElement(descriptor, 1, value.packageName)
        input.encodeStringElement(descriptor, 2, value.appVer)
        input.encodeStringElement(descriptor, 3, value.sdkVer)
        input.encodeStringElement(descriptor, 4, value.appId)
        input.encodeStringElement(descriptor, 5, value.deviceModel)
        input.encodeStringElement(descriptor, 6, value.deviceBrand)
        input.encodeNullableSerializableElement(descriptor, 7, StringSerializer, value.firstLaunchTime)
        input.encodeNullableSerializableElement(descriptor, 8, StringSerializer, value.firstInstallTime)
        input.encodeNullableSerializableElement(descriptor, 9, StringSerializer, value.lastUpdateTime)
        input.encodeStringElement(descriptor, 10, value.trackingId)
        input.encodeIntElement(descriptor, 11, value.width)
        input.encodeIntElement(descriptor, 12, value.height)
        input.endStructure(descriptor)
    }
}
