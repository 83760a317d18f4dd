/*
 * How a file's content is read: as text in [encoding], or as base64 when [encoding] is null.
 */
package files

import java.nio.charset.Charset

data class ReadOptions(val encoding: Charset? = Charsets.UTF_8)

data class StreamOptions(val encoding: Charset? = Charsets.UTF_8)
