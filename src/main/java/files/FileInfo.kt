/*
 * What is known of one file or content URI: where it is, its name, size, type and dates.
 */
package files

import android.net.Uri

data class FileInfo(
    val path: String,
    val name: String,
    val uri: Uri,
    val size: Long,
    val type: ContentType,
    val createdAt: Long,
    val modifiedAt: Long,
)

/**
 * A file's content type.
 */
sealed class ContentType {
    data class Other(val mimeType: String) : ContentType()
}
