/*
 * Copies, deletes, reads and describes content URIs through a ContentResolver, and runs every
 * suspend method on the IO dispatcher. Each suspend method wraps its work in runCatching and
 * passes any failure to wrapFailure. That step turns FileNotFoundException and
 * UnsupportedOperationException into FileException types and leaves other exceptions unchanged.
 * streamFile instead returns a cold Flow that emits text chunks and rethrows mapped errors.
 * getFileInfo reads the first cursor row through the Cursor helpers, which fall back across
 * alternative columns.
 */
package app.media

import streams.StreamUtils

import files.ContentType
import files.FileException
import files.FileInfo
import files.ReadOptions
import files.StreamOptions

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore

import java.io.File
import java.io.FileNotFoundException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ContentUriReader(
    private val contentResolver: ContentResolver,
) {

    suspend fun copyToFile(uri: Uri, path: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val outputFile = File(path)
            // A directory target is rejected before anything is opened, and a missing parent
            // directory fails instead of being created, so the caller must create it first.
            if (outputFile.isDirectory) throw FileException.FileSystemError.DirectoryException()
            outputFile.parentFile
                ?.takeIf { !it.exists() }
                ?.let { throw FileException.FileSystemError.MissingParentException() }
            // A null input stream fails the copy, and use closes both streams even when copyTo
            // throws; copyTo returns the number of bytes copied.
            val bytesCopied = contentResolver.openInputStream(uri)
                ?.use { input ->
                    outputFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
                ?: throw FileException.FileOperationException()
            // A source that yields zero bytes is reported as a failure.
            if (bytesCopied <= 0L) throw FileException.FileOperationException()
        }.wrapFailure(uri)
    }

    suspend fun deleteUri(uri: Uri): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val rows = contentResolver.delete(uri, null, null)
            // delete returns the number of affected rows, so zero means nothing matched the URI.
            if (rows <= 0) throw FileException.FileOperationException()
        }.wrapFailure(uri)
    }

    suspend fun getFileInfo(uri: Uri): Result<FileInfo> = withContext(Dispatchers.IO) {
        runCatching {
            val cursor = contentResolver.query(uri, null, null, null, null)
                ?: throw FileException.FileOperationException()
            cursor.use {
                // An empty cursor means the provider has no row for this URI, which is reported as
                // UriNotFoundException with the URI string.
                if (!it.moveToFirst()) throw FileException.UriNotFoundException(uri.toString())
                // The path is empty when the URI has none, and the MIME type is
                // application/octet-stream when the resolver reports none.
                FileInfo(
                    uri.path.orEmpty(),
                    it.getDisplayName(),
                    uri,
                    it.getSize(uri),
                    ContentType.Other(contentResolver.getType(uri) ?: "application/octet-stream"),
                    it.getDateTaken(),
                    it.getDateModified(),
                )
            }
        }.wrapFailure(uri)
    }

    suspend fun readText(uri: Uri, options: ReadOptions): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            contentResolver.openInputStream(uri)
                ?.use { StreamUtils.readText(it, options) }
                ?: throw FileException.FileOperationException()
        }.wrapFailure(uri)
    }

    /**
     * Nothing opens until the flow is collected; flowOn moves the reading and emitting onto IO,
     * and catch, placed after it, rethrows upstream failures in mapped form.
     */
    fun streamFile(uri: Uri, options: StreamOptions): Flow<String> = flow {
        contentResolver.openInputStream(uri)?.use { stream ->
            StreamUtils.readStream(stream, options, DEFAULT_STREAM_BUFFER) { chunk ->
                emit(chunk)
            }
        } ?: throw FileException.FileOperationException()
    }.flowOn(Dispatchers.IO).catch { throw it.toDomainError(uri) }

    /**
     * The display name is required, so a missing column or a null value fails the whole
     * getFileInfo call.
     */
    private fun Cursor.getDisplayName(): String =
        getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
            .takeIf { it >= 0 }
            ?.let(::getString)
            ?: throw FileException.FileOperationException()

    // Falls back to the descriptor length when the size column is missing or empty.
    private fun Cursor.getSize(uri: Uri): Long =
        getColumnIndex(MediaStore.MediaColumns.SIZE)
            .takeIf { it >= 0 }
            ?.let(::getString)
            ?.toLongOrNull()
            ?: contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
            ?: 0L

    /**
     * DATE_TAKEN is preferred over DATE_ADDED. The first column that exists wins even if its value
     * is null, in which case the result is 0, and values are returned unconverted.
     */
    private fun Cursor.getDateTaken(): Long =
        findColumnIndex(
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED,
        )?.let(::getString)?.toLongOrNull()
            ?: 0L

    /**
     * When no modified column yields a number, this uses the date-taken chain, so a cursor with
     * none of the four date columns gives 0 for both dates.
     */
    private fun Cursor.getDateModified(): Long =
        findColumnIndex(
            MediaStore.Images.Media.DATE_MODIFIED,
            DocumentsContract.Document.COLUMN_LAST_MODIFIED,
        )?.let(::getString)?.toLongOrNull()
            ?: getDateTaken()

    /**
     * Returns the index of the first listed name the cursor has, or null if it has none; with only
     * DATE_ADDED present, it returns that column's index.
     */
    private fun Cursor.findColumnIndex(vararg names: String): Int? =
        names.firstNotNullOfOrNull { name ->
            getColumnIndex(name).takeIf { it >= 0 }
        }

    /**
     * A successful result passes through as is, and only a failure's exception is mapped.
     */
    private fun <T> Result<T>.wrapFailure(uri: Uri): Result<T> =
        exceptionOrNull()?.let { Result.failure<T>(it.toDomainError(uri)) } ?: this

    // Maps platform exceptions to the app's file errors.
    private fun Throwable.toDomainError(uri: Uri): Throwable =
        when (this) {
            is FileNotFoundException -> FileException.UriNotFoundException(uri.toString(), this)
            is UnsupportedOperationException -> FileException.FileOperationException(this)
            else -> this
        }

    companion object {
        /**
         * Buffer size handed to StreamUtils.readStream for streamFile.
         */
        private const val DEFAULT_STREAM_BUFFER = 8192
    }
}
