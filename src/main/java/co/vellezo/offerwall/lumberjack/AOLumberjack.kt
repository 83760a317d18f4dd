/*
 * The lumberjack event client: builds an event for each track call, queues it locally, and
 * uploads the queue to the event endpoint on flush.
 */
package co.vellezo.offerwall.lumberjack

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import co.vellezo.offerwall.common.utils.AODateUtils
import co.vellezo.offerwall.lumberjack.data.dto.AppData
import co.vellezo.offerwall.lumberjack.data.dto.DeviceData
import co.vellezo.offerwall.lumberjack.data.dto.EventData
import co.vellezo.offerwall.lumberjack.data.dto.EventPrevData
import co.vellezo.offerwall.lumberjack.data.dto.EventRequestData
import co.vellezo.offerwall.lumberjack.data.dto.RecordRequestData
import co.vellezo.offerwall.lumberjack.data.dto.UserData
import co.vellezo.offerwall.lumberjack.data.enums.AOLbjkEventType
import java.io.IOException
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Each instance is one session: it gets a new random session id and creation time, and its event
 * sequence starts at zero, so events queued by two instances never share a session id.
 */
class AOLumberjack internal constructor(
    context: Context,
    private val okHttpClient: OkHttpClient,
    private val json: Json,
    private val sdkVersionName: String,
) {
    private val appContext = context.applicationContext
    private val database = AOLumberjackDatabase(appContext, json)
    private val sessionId: String = UUID.randomUUID().toString()
    private val sessionCreatedAt: Long = System.currentTimeMillis()
    /**
     * Both are changed only inside the synchronized track; each event carries the type and name of
     * the event stored before it, and the first event of a session has a null eventPrev.
     */
    private var eventSeq = 0
    private var eventPrev: EventPrevData? = null
    /**
     * Volatile because the setters may run on other threads than track and flush; all three stay
     * empty until set, flush fails while endPoint is empty, and an empty ADID counts as limited
     * tracking.
     */
    @Volatile private var endPoint: String = ""
    @Volatile private var nUid: String = ""
    @Volatile private var nAdvertisingId: String = ""

    /**
     * Made once per install and kept in the preferences.
     */
    val trackingId: String by lazy {
        // The lazy block runs once even if several threads read it first; apply writes in the
        // background, and a cleared preferences file yields a new id.
        val prefs = appContext.getSharedPreferences("co.vellezo.offerwall.lumberjack", Context.MODE_PRIVATE)
        prefs.getString("tracking_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("tracking_id", it).apply()
        }
    }

    fun setEndPoint(endPoint: String) { this.endPoint = endPoint }

    fun setNAdvertisingId(nAdvertisingId: String) { this.nAdvertisingId = nAdvertisingId }

    fun setNUid(nUid: String) { this.nUid = nUid }

    /**
     * Queues one event: a page view when value is null, else the action value on that page.
     * Options become the event's info.
     */
    @Synchronized
    fun track(page: String?, value: String?, options: Map<String, Any?>?): Result<Unit> = runCatching {
        val now = Date()
        // track("list", null, null) gives a PAGE event named "list"; track("list", "click", opts)
        // gives an ACTION event named "click" with parent "list".
        val type = if (value == null) AOLbjkEventType.PAGE else AOLbjkEventType.ACTION
        val name = value ?: page.orEmpty()
        // time is in seconds and timeOffset in minutes, so a UTC+9 zone gives 32400000 / 60000 =
        // 540; eventSeq is incremented before use, so the first event is 1.
        val event = EventData(
            sessionId = sessionId,
            sessionCreatedAt = sessionCreatedAt,
            type = type,
            name = name,
            parent = page.orEmpty(),
            time = (now.time / 1000).toInt(),
            timeOffset = TimeZone.getDefault().getOffset(now.time) / 60000,
            timestamp = AODateUtils.yyyy_MM_dd_T_HH_mm_ssZ.format(now),
            eventSeq = ++eventSeq,
            device = DeviceData("android", Build.VERSION.RELEASE.orEmpty(), Build.BRAND.orEmpty(), Build.MODEL.orEmpty(), if (isLimitAdTracking()) 1 else 0),
            app = appData(),
            user = UserData(trackingId, nUid, nAdvertisingId),
            eventPrev = eventPrev,
            info = options?.mapValues { it.value.toJsonElement() },
        )
        database.insert(event, now.time)
        // Set only after the row is stored, so a failed insert leaves eventPrev pointing at the
        // last stored event.
        eventPrev = EventPrevData(type, name)
    }

    /**
     * Uploads the queued events in batches and deletes each batch once the server took it.
     */
    fun flush(): Result<Unit> = runCatching {
        // The failed check becomes a failure Result through runCatching, and nothing is read or
        // sent.
        check(endPoint.isNotEmpty()) { "No lumberjack endpoint set" }
        while (true) {
            // Oldest rows first, at most BATCH_SIZE per request.
            val rows = database.select(BATCH_SIZE)
            if (rows.isEmpty()) break
            // Each row's id, as a string, is the record id in the upload body.
            val body = json.encodeToString(
                EventRequestData.serializer(),
                EventRequestData(rows.map { RecordRequestData(it.id.toString(), it.data) })
            ).toRequestBody("application/json; charset=utf-8".toMediaType())
            // execute blocks the calling thread, so flush must not run on the main thread; use
            // closes the response, and a non-2xx answer throws so the batch stays queued for a
            // later flush.
            okHttpClient.newCall(Request.Builder().url(endPoint).post(body).build()).execute().use {
                if (!it.isSuccessful) throw IOException("Event upload failed: HTTP ${it.code}")
            }
            // Deletes every row up to the batch's last id, including rows inside that range that
            // were skipped because they no longer decode.
            database.deleteUpTo(rows.last().id)
            // A short batch ends the loop without another select; rows left behind are sent by the
            // next flush.
            if (rows.size < BATCH_SIZE) break
        }
    }

    /** An unknown or all-zero ADID means tracking is limited. */
    private fun isLimitAdTracking() = nAdvertisingId.isEmpty() || nAdvertisingId.all { it == '0' || it == '-' }

    private fun appData(): AppData {
        val info: PackageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
        @Suppress("DEPRECATION")
        val versionCode = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
        return AppData(
            sdkPlatform = "android",
            sdkVersionName = sdkVersionName,
            packageName = appContext.packageName,
            appName = appContext.applicationInfo.loadLabel(appContext.packageManager).toString(),
            installDate = info.firstInstallTime,
            versionCode = versionCode,
            versionName = info.versionName.orEmpty(),
        )
    }

    /**
     * Nulls, JSON elements, numbers and booleans keep their type; anything else becomes its
     * toString text, so a list value of 1 and 2 is sent as the string "[1, 2]".
     */
    private fun Any?.toJsonElement(): JsonElement = when (this) {
        null -> JsonNull
        is JsonElement -> this
        is Number -> JsonPrimitive(this)
        is Boolean -> JsonPrimitive(this)
        else -> JsonPrimitive(toString())
    }

    private companion object {
        /**
         * Rows per upload request.
         */
        const val BATCH_SIZE = 100
    }
}
