/*
 * The file errors that the filesystem plugin's readers raise: file-system conditions on the target
 * path, a failed operation, and a URI that resolves to nothing.
 */
package files

sealed class FileException(message: String, cause: Throwable? = null) : Exception(message, cause) {

    sealed class FileSystemError(message: String) : FileException(message) {
        class DirectoryException : FileSystemError("The path is a directory")
        class MissingParentException : FileSystemError("The parent directory does not exist")
    }

    class FileOperationException(cause: Throwable? = null) :
        FileException("The file operation failed", cause)

    class UriNotFoundException(val uri: String, cause: Throwable? = null) :
        FileException("Nothing found at $uri", cause)
}
