/*
 * Tests ContentUriReader under Robolectric against FolderProvider, a content provider registered
 * for the media.test authority that serves the files of a temporary folder. setUp points the
 * provider at a fresh folder and writes a multi-byte text file and an empty file. It then
 * registers the provider and only after that builds the reader on the application's content
 * resolver. Each test runs one reader operation and checks the successful Result. It also checks
 * the FileException subtype expected for a missing URI or a bad target.
 */
package app.media

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.Base64
import files.ContentType
import files.FileException
import files.ReadOptions
import files.StreamOptions
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A provider serving files from a folder: `content://media.test/<name>`. */
class FolderProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Names ending in .txt report text/plain and all others report null; that null type is why
     * empty.bin is expected back as application/octet-stream.
     */
    override fun getType(uri: Uri) = if (uri.lastPathSegment!!.endsWith(".txt")) "text/plain" else null

    /**
     * The mode is ignored and every file opens read-only. A name with no file behind it throws
     * FileNotFoundException, which the tests expect the reader to report as UriNotFoundException.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        File(folder, uri.lastPathSegment!!).takeIf { it.exists() }
            ?.let { ParcelFileDescriptor.open(it, ParcelFileDescriptor.MODE_READ_ONLY) }
            ?: throw FileNotFoundException(uri.toString())

    /**
     * Projection, selection and sort order are ignored, and a missing file gives an empty cursor
     * rather than null. No size column is returned, so the size that getFileInfo is checked
     * against cannot come from this row.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor {
        val file = File(folder, uri.lastPathSegment!!)
        val cursor = MatrixCursor(arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED))
        // The test expects this one value back as both createdAt and modifiedAt.
        if (file.exists()) cursor.addRow(arrayOf(file.name, "1700000000"))
        return cursor
    }

    /**
     * Answers one deleted row or zero; deleting a.txt a second time answers zero, which deleteUri
     * is expected to turn into FileOperationException.
     */
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = if (File(folder, uri.lastPathSegment!!).delete()) 1 else 0
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    /**
     * Robolectric constructs the provider itself, so the folder is held here; setUp must assign it
     * before setupContentProvider, or reading it throws UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var folder: File
    }
}

@RunWith(RobolectricTestRunner::class)
class ContentUriReaderTest {

    @get:Rule
    val temp = TemporaryFolder()

    private lateinit var reader: ContentUriReader
    /**
     * Twelve characters repeated 1000 times give 12000 characters, but é and ö take two bytes each
     * in UTF-8, so the file holds 14000 bytes, the size getFileInfo must report.
     */
    private val text = "héllo wörld ".repeat(1000)

    @Before
    fun setUp() {
        FolderProvider.folder = temp.newFolder("provided")
        File(FolderProvider.folder, "a.txt").writeText(text)
        File(FolderProvider.folder, "empty.bin").writeBytes(ByteArray(0))
        Robolectric.setupContentProvider(FolderProvider::class.java, "media.test")
        reader = ContentUriReader(RuntimeEnvironment.getApplication().contentResolver)
    }

    private fun uri(name: String) = Uri.parse("content://media.test/$name")

    /**
     * The message is the Result's own text, so a failure shows what came back instead.
     */
    private inline fun <reified T> Result<*>.assertFails() =
        assertTrue("$this", exceptionOrNull() is T)

    @Test
    fun copyToFileCopiesAndRejectsBadTargets() = runBlocking {
        val target = File(temp.root, "copy.txt")
        assertTrue(reader.copyToFile(uri("a.txt"), target.path).isSuccess)
        assertEquals(text, target.readText())

        // The source exists here, so each failure comes from the target: temp.root is a directory,
        // and the folder no does not exist.
        reader.copyToFile(uri("a.txt"), temp.root.path).assertFails<FileException.FileSystemError.DirectoryException>()
        reader.copyToFile(uri("a.txt"), File(temp.root, "no/such.txt").path)
            .assertFails<FileException.FileSystemError.MissingParentException>()
        reader.copyToFile(uri("gone.txt"), target.path).assertFails<FileException.UriNotFoundException>()
        // An empty source is expected to fail rather than leave an empty copy.
        reader.copyToFile(uri("empty.bin"), target.path).assertFails<FileException.FileOperationException>()
    }

    @Test
    fun deleteUriFailsWhenNothingIsDeleted() = runBlocking {
        assertTrue(reader.deleteUri(uri("a.txt")).isSuccess)
        reader.deleteUri(uri("a.txt")).assertFails<FileException.FileOperationException>()
    }

    @Test
    fun getFileInfoReadsTheRowAndFallsBack() = runBlocking {
        val info = reader.getFileInfo(uri("a.txt")).getOrThrow()
        assertEquals("a.txt", info.name)
        assertEquals("/a.txt", info.path)
        assertEquals(text.toByteArray().size.toLong(), info.size)
        assertEquals(ContentType.Other("text/plain"), info.type)
        assertEquals(1700000000L, info.createdAt)
        assertEquals(1700000000L, info.modifiedAt)
        assertEquals(ContentType.Other("application/octet-stream"), reader.getFileInfo(uri("empty.bin")).getOrThrow().type)
        reader.getFileInfo(uri("gone.txt")).assertFails<FileException.UriNotFoundException>()
    }

    @Test
    fun readTextAndStreamFileGiveTheContent() = runBlocking {
        assertEquals(text, reader.readText(uri("a.txt"), ReadOptions()).getOrThrow())
        val base64 = reader.readText(uri("a.txt"), ReadOptions(encoding = null)).getOrThrow()
        assertEquals(text, String(Base64.decode(base64, Base64.DEFAULT)))
        reader.readText(uri("gone.txt"), ReadOptions()).assertFails<FileException.UriNotFoundException>()

        val chunks = reader.streamFile(uri("a.txt"), StreamOptions()).toList()
        assertTrue(chunks.size > 1)
        assertEquals(text, chunks.joinToString(""))
        // Joined base64 chunks equal the one-shot base64 only if every chunk but the last encodes
        // a multiple of three bytes; otherwise padding would appear inside the string.
        val base64Chunks = reader.streamFile(uri("a.txt"), StreamOptions(encoding = null)).toList()
        assertEquals(base64, base64Chunks.joinToString(""))
        // runCatching catches the failure whether streamFile throws at once or only when toList
        // collects the flow.
        val missing = runCatching { reader.streamFile(uri("gone.txt"), StreamOptions()).toList() }
        missing.assertFails<FileException.UriNotFoundException>()
    }
}
