/*
 * The errors that the filesystem plugin rejects its calls with: a message and an error code.
 */
package com.capacitorjs.plugins.filesystem

object FileSystemErrors {
    data class FileError(val code: String, val message: String)
}
