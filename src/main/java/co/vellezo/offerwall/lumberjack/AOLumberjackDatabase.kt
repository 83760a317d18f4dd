/*
 * Local queue of lumberjack events (SQLite), kept until an upload succeeds.
 */
package co.vellezo.offerwall.lumberjack

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import co.vellezo.offerwall.lumberjack.data.dto.EventData
import co.vellezo.offerwall.lumberjack.data.dto.EventTableData
import kotlinx.serialization.json.Json

/**
 * Schema version 1 with an empty onUpgrade, so raising the version keeps the existing table and
 * its rows as they are.
 */
internal class AOLumberjackDatabase(context: Context, private val json: Json) :
    SQLiteOpenHelper(context, "co.vellezo.offerwall.lumberjack.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // AUTOINCREMENT never reuses an id, so id order is insertion order and deleting by id
        // threshold removes only older rows.
        db.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL, create_at INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun insert(data: EventData, createAt: Long) {
        writableDatabase.insert("event", null, ContentValues().apply {
            // The whole event is stored as JSON text, with create_at as epoch milliseconds.
            put("data", json.encodeToString(EventData.serializer(), data))
            put("create_at", createAt)
        })
    }

    /** Oldest first; a row that no longer decodes is skipped (and deleted with the batch). */
    fun select(limit: Int): List<EventTableData> =
        readableDatabase.query("event", arrayOf("id", "data", "create_at"), null, null, null, null, "id", limit.toString()).use { c ->
            generateSequence { if (c.moveToNext()) c else null }.mapNotNull {
                // Columns are read by index in the projection's order: id, data, create_at.
                runCatching { EventTableData(it.getInt(0), json.decodeFromString(EventData.serializer(), it.getString(1)), it.getLong(2)) }.getOrNull()
            }.toList()
        }

    fun deleteUpTo(id: Int) {
        // Removes by threshold, not by list, so rows skipped during select are removed too.
        writableDatabase.delete("event", "id <= ?", arrayOf(id.toString()))
    }
}
