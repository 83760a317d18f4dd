/*
 * The install-package store: packages installed through an ad, with their click keys, in a
 * local SQLite table.
 */
package co.vellezo.offerwall.core

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * An empty marker type; RepositoryModule binds it to InstallPackageLocalDataSourceImpl, and the
 * DAO is reached through installPackageDao.
 */
internal interface InstallPackageLocalDataSource

internal class InstallPackageLocalDataSourceImpl(val installPackageDao: InstallPackageDao) : InstallPackageLocalDataSource

internal class InstallPackageDao(context: Context) :
    SQLiteOpenHelper(context, "co.vellezo.offerwall.install_package.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // The table has no key or unique constraint, so one package can be recorded several times;
        // the lookups pick the newest row by created_at.
        db.execSQL("CREATE TABLE install_package (ad_id INTEGER NOT NULL, package_name TEXT NOT NULL, click_key TEXT NOT NULL, created_at INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /**
     * createdAt must use the same unit as the since arguments of the lookups, because both compare
     * the raw column value.
     */
    fun insertInstallPackage(adId: Int, packageName: String, clickKey: String, createdAt: Long) {
        writableDatabase.insert("install_package", null, ContentValues().apply {
            put("ad_id", adId)
            put("package_name", packageName)
            put("click_key", clickKey)
            put("created_at", createdAt)
        })
    }

    /** The latest package recorded since the given time. */
    fun getInstallPackage(since: Long): String? = queryString(
        "SELECT package_name FROM install_package WHERE created_at >= ? ORDER BY created_at DESC LIMIT 1", since.toString()
    )

    /**
     * Returns the click key of that package's newest row at or after since, or null; e.g. rows at
     * 100 and 200 with since 150 match only the row at 200.
     */
    fun getClickKey(packageName: String, since: Long): String? = queryString(
        "SELECT click_key FROM install_package WHERE package_name = ? AND created_at >= ? ORDER BY created_at DESC LIMIT 1",
        packageName, since.toString()
    )

    /**
     * Removes every row of the package, whatever its time.
     */
    fun deleteInstallPackage(packageName: String) {
        writableDatabase.delete("install_package", "package_name = ?", arrayOf(packageName))
    }

    /**
     * Arguments bind as text, and the INTEGER column's affinity makes SQLite compare since as a
     * number; only the first column of the first row is read, and use closes the cursor even if
     * reading throws.
     */
    private fun queryString(sql: String, vararg args: String): String? =
        readableDatabase.rawQuery(sql, args).use { if (it.moveToFirst()) it.getString(0) else null }
}
